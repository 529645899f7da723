package com.uc.base.push.daemon;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Bundle;

import com.uc.base.push.client.PushSwitchChecker;

/**
 * The periodic keep-alive job that PushController.initMainProcess schedules (every 30 minutes): each run
 * wakes the push process with a daemon wake-up (command 9, source "d-fifo"), which PushDaemonHandler
 * counts and answers with a push switch check.
 */
public class DaemonJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Bundle data = new Bundle();
        data.putString("source", "d-fifo");
        try {
            PushSwitchChecker.sendCommand(getApplicationContext(), 9, data);
        } catch (Throwable e) {
            // a wake-up is best effort; the next period tries again
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
