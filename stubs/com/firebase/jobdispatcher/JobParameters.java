package com.firebase.jobdispatcher;

/**
 * Stand-in: what a running job knows of itself.
 */
public interface JobParameters {
    String getTag();

    Class<? extends JobService> getService();
}
