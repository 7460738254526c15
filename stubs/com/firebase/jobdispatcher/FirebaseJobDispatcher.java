/*
 * Stand-in for firebase-jobdispatcher: builds jobs and hands them to its Driver (GooglePlayDriver passes
 * them on to Android's JobScheduler).
 */
package com.firebase.jobdispatcher;

import android.app.job.JobScheduler;

public class FirebaseJobDispatcher {

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    // Throws when the scheduler refuses the job.
    public void mustSchedule(Job job) {
        if (driver.schedule(job) != JobScheduler.RESULT_SUCCESS) {
            throw new RuntimeException("Job " + job.tag + " could not be scheduled");
        }
    }
}
