/*
 * Lazily created singleton with two Handlers: one on the main looper, and one on a HandlerThread
 * that the first postAsync starts and that is never quit here. cancel removes a task from both
 * queues, so a caller need not know where the task was posted.
 */
package com.baidu.voicesearchsdk.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs DelayedTasks on the main thread (post, postDelayed) or on one background thread
 * (postAsync).
 */
public class TaskScheduler {

    /**
     * Created by the first getInstance call, under the class lock.
     */
    private static TaskScheduler instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler asyncHandler;

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void post(DelayedTask task) {
        mainHandler.post(task);
    }

    public void post(DelayedTask task, long delay) {
        postDelayed(task, delay);
    }

    public void postDelayed(DelayedTask task, long delay) {
        mainHandler.postDelayed(task, delay);
    }

    /**
     * Synchronized so that two first calls cannot start two threads.
     */
    public synchronized void postAsync(DelayedTask task, long delay) {
        if (asyncHandler == null) {
            HandlerThread thread = new HandlerThread("VoiceSearchTasks");
            thread.start();
            asyncHandler = new Handler(thread.getLooper());
        }
        asyncHandler.postDelayed(task, delay);
    }

    public synchronized void cancel(DelayedTask task) {
        if (task == null) {
            return;
        }
        mainHandler.removeCallbacks(task);
        // The async queue is skipped when postAsync has never run.
        if (asyncHandler != null) {
            asyncHandler.removeCallbacks(task);
        }
    }
}
