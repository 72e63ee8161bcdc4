package app.telephony;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import app.tasks.types.Task;

/**
 * The SDK's job scheduler.
 */
public class JobSchedulerProxy implements Task {
    public final JobScheduler jobScheduler;

    public JobSchedulerProxy(Context context) {
        this.jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public void cancel(int jobId) {
        if (jobScheduler != null) {
            jobScheduler.cancel(jobId);
        }
    }

    public int schedule(JobInfo jobInfo) {
        return jobScheduler != null ? jobScheduler.schedule(jobInfo) : JobScheduler.RESULT_FAILURE;
    }
}
