/*
 * Stand-in for Firebase Realtime Database: the callback of a value listener, called on the main thread.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
