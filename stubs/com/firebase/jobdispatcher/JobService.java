/*
 * Stand-in for firebase-jobdispatcher: the service a job runs, an Android JobService, so it runs when
 * the system's JobScheduler runs the job.
 */
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {

    // true while work goes on and jobFinished is (or has been) called for it.
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters(params));
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        jobFinished(job.params, needsReschedule);
    }
}
