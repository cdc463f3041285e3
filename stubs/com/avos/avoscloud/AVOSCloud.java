/*
 * Stand-in for the push service's SDK, which no registry serves: only the members that the app
 * calls. It holds the application context that the SDK's initialize sets at process start.
 */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
	public static Context applicationContext;

	public static void initialize(Context context) {
		// Only keeps the application context; unlike the real SDK, this sets up no connection to
		// the push service.
		applicationContext = context.getApplicationContext();
	}
}
