package com.baidu.voicesearchsdk.utils;

import java.util.HashMap;

/**
 * A task for TaskScheduler. Subclasses override execute; the params map travels with the task.
 */
public class DelayedTask implements Runnable {

    private final HashMap<String, Object> params;

    public DelayedTask() {
        this(null);
    }

    public DelayedTask(HashMap<String, Object> params) {
        this.params = params;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * @return true when the task did its work
     */
    public boolean execute() {
        return true;
    }

    @Override
    public final void run() {
        execute();
    }
}
