package com.ixvoza.netperform.runtime;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's job service: the jobs the SDK schedules run on its registered listeners.
 */
public class NetPerformJobService extends JobService {

    public interface JobServiceListener {
        void onStartJob(JobParameters params);

        void onStopJob(JobParameters params);
    }

    private static final List<JobServiceListener> listeners = new CopyOnWriteArrayList<>();

    public static void registerListener(JobServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        for (JobServiceListener listener : listeners) {
            listener.onStartJob(params);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        for (JobServiceListener listener : listeners) {
            listener.onStopJob(params);
        }
        return false;
    }
}
