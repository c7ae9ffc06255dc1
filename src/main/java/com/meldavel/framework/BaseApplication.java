/*
 * Installs LeakCanary when the app starts and hands its RefWatcher to any code that holds a
 * Context.
 */
package com.meldavel.framework;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class BaseApplication extends Application {

	private RefWatcher mRefWatcher;

	/**
	 * The cast fails unless the application object is a BaseApplication, and before onCreate runs
	 * the watcher is still null.
	 */
	public static RefWatcher getRefWatcher(Context context) {
		BaseApplication application = (BaseApplication) context.getApplicationContext();
		return application.mRefWatcher;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		mRefWatcher = LeakCanary.install(this);
	}
}
