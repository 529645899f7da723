/*
 * Runs one-off and repeating jobs on one shared scheduled thread through a process-wide instance.
 * Repeating jobs are registered by job id, so an id already taken is refused. After each run that
 * returns normally, the time is stored in the mipush_extra preferences under last_job_time plus
 * the id, and scheduleJob reads it to delay the first run until a full interval has passed.
 */
package com.xiaomi.channel.commonutils.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobScheduler {

    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    /**
     * Guarded by lock; entries are only added, so an id stays taken for the life of the instance.
     */
    private SparseArray<ScheduledFuture> scheduledJobs = new SparseArray<ScheduledFuture>();
    private Object lock = new Object();
    private static volatile JobScheduler instance;
    SharedPreferences preferences;

    public static JobScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (JobScheduler.class) {
                if (instance == null) {
                    instance = new JobScheduler(context);
                }
            }
        }
        return instance;
    }

    private JobScheduler(Context context) {
        this.preferences = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
    }

    private ScheduledFuture getScheduledFuture(Job job) {
        ScheduledFuture scheduledFuture;
        synchronized (this.lock) {
            scheduledFuture = this.scheduledJobs.get(job.getJobId());
        }
        return scheduledFuture;
    }

    public final void schedule(Runnable runnable, int delay) {
        this.executor.schedule(runnable, delay, TimeUnit.SECONDS);
    }

    /**
     * Times are in seconds. The method's monitor makes the lookup and the later put one step, so
     * two callers cannot both register an id.
     */
    public final synchronized boolean scheduleJob(Job job, int timeInterval, int startDelay) {
        if (getScheduledFuture(job) != null) {
            return false;
        }
        String key = "last_job_time" + job.getJobId();
        PersistentJobRunner persistentJobRunner = new PersistentJobRunner(this, job, key);
        long lastScheduleTime = this.preferences.getLong(key, 0);
        int delayTime = startDelay;
        // Example: interval 3600, startDelay 10, last run 600 s ago: 600 < 3590, so the first run
        // waits 3000 s; with no stored time the gap is huge and startDelay stands.
        long intervalTime = Math.abs(System.currentTimeMillis() - lastScheduleTime) / 1000;
        // Shift the first run so that the interval since the last recorded run is kept.
        if (intervalTime < ((long) (timeInterval - delayTime))) {
            delayTime = (int) (((long) timeInterval) - intervalTime);
        }
        ScheduledFuture scheduledFuture = this.executor.scheduleAtFixedRate(persistentJobRunner, (long) delayTime, (long) timeInterval, TimeUnit.SECONDS);
        synchronized (this.lock) {
            this.scheduledJobs.put(job.getJobId(), scheduledFuture);
        }
        return true;
    }

    public static abstract class Job implements Runnable {
        public abstract int getJobId();
    }

    static class JobWrapper implements Runnable {

        Job job;

        public JobWrapper(Job job) {
            this.job = job;
        }

        @Override
        public void run() {
            this.job.run();
            onRun();
        }

        void onRun() {
        }
    }
}
