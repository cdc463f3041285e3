package com.vellario.wm.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.avos.avoscloud.AVOSCloud;

/**
 * Starts the push SDK at process start and counts the resumed activities, so that
 * Utils.isApplicationVisible can tell whether the app is shown.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
	/**
	 * Activities between onResume and onPause; above zero means one of this app's activities is in
	 * front.
	 */
	int resumedActivities_ = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		AVOSCloud.initialize(this);
		// Registered in onCreate, so every activity of the process is counted from its first
		// resume.
		registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		++resumedActivities_;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		--resumedActivities_;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}
}
