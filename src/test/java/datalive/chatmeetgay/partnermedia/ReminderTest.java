/*
 * Opening LoginActivity schedules NotificationJobService with the system JobScheduler as a
 * periodic, persisted job. Running that job posts a single notification, and tapping it leads to
 * SplashScree. openSignUp builds the login screen and returns the jobs pending at that moment,
 * which both tests then inspect.
 */
package datalive.chatmeetgay.partnermedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import datalive.chatmeetgay.partnermedia.LoadData.SplashScree;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.LoginActivity;
import datalive.chatmeetgay.partnermedia.pushNotificationFCM.NotificationJobService;

/**
 * The reminder notification.
 */
public class ReminderTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    private List<JobInfo> openSignUp() {
        Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void signUpScreenKeepsOneJob() {
        openSignUp();
        List<JobInfo> jobs = openSignUp();
        // Opening the sign-up screen twice leaves one job; scheduling again does not add a second
        // one.
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(NotificationJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic() && job.isPersisted());
        // The job repeats every 5 hours within a 30 minute flex window and needs only some
        // network.
        assertEquals(TimeUnit.HOURS.toMillis(5), job.getIntervalMillis());
        assertEquals(TimeUnit.MINUTES.toMillis(30), job.getFlexMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
    }

    @Test
    public void jobPostsNotificationOpeningLauncher() throws Exception {
        JobInfo job = openSignUp().get(0);
        // As the system runs the job: the service gets the job's parameters.
        JobService service = Robolectric.buildService(NotificationJobService.class).create().get();
        // Gives the service the job's id and extras as the system would; the remaining arguments
        // are left null, 0 or false.
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null));
        // The service marks the job finished itself.
        assertTrue(shadowOf(service).getIsJobFinished());

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // Sending the content intent acts as a tap on the notification; the activity it starts
        // must be SplashScree.
        shown.get(0).contentIntent.send();
        next(SplashScree.class);
    }
}
