/*
 * Lazily creates one shared instance whose single daemon thread, named eid-channel, runs posted
 * tasks one at a time in submission order.
 */
package com.solvetec.eid.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The background thread the channel work runs on.
 */
public class AppExecutors {
    private static AppExecutors instance;
    /**
     * A daemon thread cannot keep the process alive, and a single thread serializes all channel
     * work.
     */
    private final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "eid-channel");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Synchronized so two first callers cannot create two executors.
     */
    public static synchronized AppExecutors getAppExecutors() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public void postScheduledExecutorThread(Runnable runnable) {
        scheduledExecutor.execute(runnable);
    }
}
