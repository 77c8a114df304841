/*
 * Process-wide singleton that holds the Application passed to init; getApplication returns null
 * before that call, and a later init replaces the value.
 */
package com.wellelor.voiceback.utils;

import android.app.Application;

/**
 * App-wide holder of the application.
 */
public class AppManager {
	private static final AppManager INSTANCE = new AppManager();

	private Application application;

	public static AppManager getInstance() {
		return INSTANCE;
	}

	public void init(Application application) {
		this.application = application;
	}

	public Application getApplication() {
		return application;
	}
}
