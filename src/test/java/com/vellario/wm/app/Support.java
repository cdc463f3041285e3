package com.vellario.wm.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Button;

import java.util.function.BooleanSupplier;

import server.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the tests. */
final class Support {
	/** Runs the main looper until the condition holds, for work that ends on another thread. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Stops after 500 rounds of 10 ms, about 5 s plus idle time. It returns quietly on
		// timeout, and the caller's asserts then fail.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); ++i) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Starts the server replacement and points the app at it. */
	static SchoolServer startServer(Context context) throws Exception {
		SchoolServer server = new SchoolServer(0, "stubs/server/chats.tsv");
		LocalStorage.preferences(context).edit()
				.putString(LocalStorage.SERVER_URL, "http://localhost:" + server.port() + "/").commit();
		return server;
	}

	/** The resource of the button's top icon. */
	static int icon(Button button) {
		// Index 1 is the top drawable.
		Drawable top = button.getCompoundDrawables()[1];
		return shadowOf(top).getCreatedFromResId();
	}
}
