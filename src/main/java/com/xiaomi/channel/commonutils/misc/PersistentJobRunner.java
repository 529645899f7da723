/*
 * Stores the current time under the job's key in the scheduler's preferences after each normal
 * run, for scheduleJob to read later.
 */
package com.xiaomi.channel.commonutils.misc;

final class PersistentJobRunner extends JobScheduler.JobWrapper {

    final JobScheduler owner;
    final String jobKey;

    PersistentJobRunner(JobScheduler jobScheduler, JobScheduler.Job job, String jobKey) {
        super(job);
        this.owner = jobScheduler;
        this.jobKey = jobKey;
    }

    @Override
    final void onRun() {
        this.owner.preferences.edit().putLong(this.jobKey, System.currentTimeMillis()).commit();
    }
}
