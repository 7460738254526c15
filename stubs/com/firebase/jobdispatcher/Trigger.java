/*
 * Stand-in for firebase-jobdispatcher: when a job may run, a window in seconds from now.
 */
package com.firebase.jobdispatcher;

public class Trigger {

    final int windowStart;
    final int windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }
}
