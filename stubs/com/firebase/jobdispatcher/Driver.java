/*
 * Stand-in for firebase-jobdispatcher: what schedules a job; returns a JobScheduler result code.
 */
package com.firebase.jobdispatcher;

public interface Driver {

    int schedule(Job job);
}
