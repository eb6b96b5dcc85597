/*
 * Job started for pushes that carry a data payload; it only logs a message. Returning false from
 * onStartJob marks the work finished at once, and returning false from onStopJob asks for no
 * retry.
 */
package com.ralnoro.iwawa.iwawavideo.service;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        Log.d("MyJobService", "Performing long running task in scheduled job");

        return false;
    }


    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
