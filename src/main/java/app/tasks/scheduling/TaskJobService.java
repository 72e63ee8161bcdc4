/*
 * Registers this object as the NetPerformJobService listener and schedules a periodic job for the
 * registered service component. On platforms below API 21 it does nothing.
 */
package app.tasks.scheduling;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.os.Build;

import app.event.CoreMediator;
import app.tasks.types.Task;
import app.telephony.JobSchedulerProxy;
import app.telephony.ServiceLocator;
import app.telephony.ServiceRegistry;

import com.ixvoza.netperform.runtime.NetPerformJobService;

@TargetApi(21)
public abstract class TaskJobService implements NetPerformJobService.JobServiceListener {
	@Override
	public void onStopJob(JobParameters params) {
		// do nothing
	}

	public void scheduleJob(final int jobId, final long intervalMillis) {
		if (ServiceLocator.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
			NetPerformJobService.registerListener(this);
			ComponentName localComponentName = new ComponentName(
					CoreMediator.instance.context, ServiceRegistry.ServiceComponent.getComponentClass());
			// The job repeats every intervalMillis, survives reboots and needs any network.
			// Retries back off linearly from 900000 ms, which is 15 minutes.
			JobInfo jobInfo = new JobInfo.Builder(jobId, localComponentName)
					.setPeriodic(intervalMillis)
					.setPersisted(true)
					.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
					.setBackoffCriteria(900000L, JobInfo.BACKOFF_POLICY_LINEAR)
					.build();
			Task task = ServiceLocator.getTask();
			// Throws ClassCastException if the located task is not a JobSchedulerProxy.
			JobSchedulerProxy jobScheduler = (JobSchedulerProxy) task;
			// Cancelling first removes any job already under this id before the new one is added.
			jobScheduler.cancel(jobInfo.getId());
			jobScheduler.schedule(jobInfo);
		}
		return;
	}
}
