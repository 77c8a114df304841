/*
 * Stand-in for the Umeng online-config SDK's OnlineConfigAgent (no registry serves it). Its
 * online settings are not fetched from Umeng: it holds those set on it, in memory.
 */
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private final Map<String, String> params = new ConcurrentHashMap<>();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    /** The online setting, or null when none is set. */
    public String getConfigParams(Context context, String key) {
        return params.get(key);
    }

    public void setConfigParams(String key, String value) {
        params.put(key, value);
    }
}
