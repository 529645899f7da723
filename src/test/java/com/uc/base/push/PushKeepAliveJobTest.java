package com.uc.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.uc.base.push.daemon.DaemonJobService;
import com.uc.base.system.context.AppContextHolder;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The push process's start schedules the 30-minute daemon job and its hourly
 * alarm; a run of the job or the alarm wakes the push process, which counts the wake-up, and the
 * alarm sets the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class PushKeepAliveJobTest {
    /** PushCore's daily counter of fifo wake-ups (as PushCore names it). */
    private static final String FIFO_WAKEUPS = "0B30451D7A772C3AA299CDF5E282D18C";
    /** PushCore's daily counter of alarm wake-ups (as PushWakeupHandler names it). */
    private static final String ALARM_WAKEUPS = "A5F79E33687823E9081DDF1789E2CB1E";

    @Test
    public void theAppsStartSchedulesTheDaemonJob() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            assertNotNull("the main process's start schedules the daemon job", jobs.getPendingJob(1));
        } finally {
            app.stop();
        }
    }

    @Test
    public void daemonJobWakesThePushProcess() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
            assertNotNull("the daemon job is scheduled", job);
            assertEquals(DaemonJobService.class.getName(), job.getService().getClassName());
            assertEquals(1800000L, job.getIntervalMillis());

            final int before = PushCore.Holder.INSTANCE.getCount(FIFO_WAKEUPS, 0);
            Robolectric.buildService(DaemonJobService.class).create().get().onStartJob(null);
            assertTrue("the push process counts the daemon wake-up",
                    PushServices.runUntil(() -> PushCore.Holder.INSTANCE.getCount(FIFO_WAKEUPS, 0) == before + 1));
        } finally {
            app.stop();
        }
    }

    @Test
    public void hourlyAlarmWakesThePushProcessAndSetsTheNextOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.initialize(context);
        UcParamService.getInstance().init();
        StringBuilder everyHour = new StringBuilder("0");
        for (int hour = 1; hour < 24; hour++) {
            everyHour.append(':').append(hour);
        }
        // The wake-up hours come from the settings the app sends to the push process at start.
        UcParamService.getInstance().setUcParam("push_alarm_trigger_time", everyHour.toString());
        UcParamService.getInstance().save();
        RunningApp app = RunningApp.start();
        try {
            PushController.initMainProcess();
            final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            // the app's start set an alarm before these hours reached the push process: wait for
            // the one that follows them
            assertTrue("the push process sets its hourly alarm",
                    PushServices.runUntil(() -> alarms.peekNextScheduledAlarm() != null
                            && alarms.peekNextScheduledAlarm().getTriggerAtMs() <= System.currentTimeMillis() + 2 * 3600 * 1000L));
            ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
            assertTrue(first.getTriggerAtMs() > System.currentTimeMillis());
            assertTrue(first.getTriggerAtMs() <= System.currentTimeMillis() + 2 * 3600 * 1000L);

            final int before = PushCore.Holder.INSTANCE.getCount(ALARM_WAKEUPS, 0);
            first.operation.send();
            assertTrue("the alarm wakes the push process",
                    PushServices.runUntil(() -> PushCore.Holder.INSTANCE.getCount(ALARM_WAKEUPS, 0) == before + 1));
            assertNotNull("the next alarm is set", alarms.peekNextScheduledAlarm());
        } finally {
            app.stop();
        }
    }
}
