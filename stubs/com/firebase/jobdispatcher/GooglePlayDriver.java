/*
 * Stand-in for firebase-jobdispatcher: instead of Google Play services' scheduler, hands the job to
 * Android's own JobScheduler, under an id made from the tag.
 */
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

public class GooglePlayDriver implements Driver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public int schedule(Job job) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int id = job.tag.hashCode();
        if (!job.replaceCurrent) {
            for (JobInfo pending : scheduler.getAllPendingJobs()) {
                if (pending.getId() == id) {
                    return JobScheduler.RESULT_SUCCESS;
                }
            }
        }
        JobInfo.Builder builder = new JobInfo.Builder(id, new ComponentName(context, job.service))
                .setPersisted(job.lifetime == Lifetime.FOREVER)
                .setBackoffCriteria(job.retryStrategy.initialBackoffSeconds * 1000L, job.retryStrategy.policy);
        long start = job.trigger.windowStart * 1000L;
        long end = job.trigger.windowEnd * 1000L;
        if (!job.recurring) {
            builder.setMinimumLatency(start).setOverrideDeadline(end);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Runs once in each period, in its last (end - start).
            builder.setPeriodic(end, end - start);
        } else {
            builder.setPeriodic(end);
        }
        for (int constraint : job.constraints) {
            if (constraint == Constraint.ON_ANY_NETWORK) {
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            }
        }
        // A job with the same id is replaced.
        return scheduler.schedule(builder.build());
    }
}
