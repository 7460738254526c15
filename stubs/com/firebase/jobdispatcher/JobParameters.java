/*
 * Stand-in for firebase-jobdispatcher: the running job, around the system's JobParameters.
 */
package com.firebase.jobdispatcher;

public class JobParameters {

    final android.app.job.JobParameters params;

    JobParameters(android.app.job.JobParameters params) {
        this.params = params;
    }
}
