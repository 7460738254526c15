/*
 * Stand-in for Firebase Realtime Database: why a listener was cancelled. The in-memory tree never cancels
 * one, so nothing here creates it.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
