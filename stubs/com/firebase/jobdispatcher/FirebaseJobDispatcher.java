package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher: Play services' job scheduler is a host and is not rebuilt,
 * so a scheduled job is handed to its driver at once.
 */
public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        driver.schedule(job);
    }
}
