/*
 * Stand-in for firebase-jobdispatcher: how long a scheduled job is kept; FOREVER survives reboots.
 */
package com.firebase.jobdispatcher;

public final class Lifetime {

    // Left unset, a job is kept until the next boot.
    public static final int FOREVER = 1;

    private Lifetime() {
    }
}
