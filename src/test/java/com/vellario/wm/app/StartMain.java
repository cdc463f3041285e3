/*
 * Launches the main screen against a local SchoolServer and prints its visible view tree once at
 * start and once after tapping the chat tab. The wait in between is a fixed 50 looper idles, 100
 * ms apart (about 5 s), rather than a condition, so slow replies may be missing from the second
 * print. The print helper walks the tree depth first, indenting two spaces per level.
 */
package com.vellario.wm.app;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;


import com.vellario.wm.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not one of the tests): launches MainActivity as a signed-in parent, or a teacher with
 * -Drole=teacher, against the school server replacement on loopback, and prints the main screen.
 * Run: mvn test -Dtest=StartMain [-Drole=teacher]
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
	@Test
	public void start() throws Exception {
		boolean teacher = "teacher".equals(System.getProperty("role"));
		Application app = RuntimeEnvironment.getApplication();
		// Port 0 lets the server choose a free port, which server.port() then reports.
		SchoolServer server = new SchoolServer(0, "stubs/server/chats.tsv");
		LocalStorage.preferences(app).edit()
				.putString(LocalStorage.SERVER_URL, "http://localhost:" + server.port() + "/").commit();
		// A teacher signs in as user 7 and a parent as user 2.
		LocalStorage.signIn(app, teacher ? 7 : 2, teacher ? Role.TEACHER : Role.PARENT);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		print(activity);
		activity.findViewById(R.id.activity_main_chat).performClick();
		for (int i = 0; i < 50; ++i) {
			Thread.sleep(100);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		print(activity);
		server.stop();
	}

	private static void print(MainActivity activity) {
		System.out.println("== " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			System.out.println(indent + "list of " + list.getAdapter().getCount());
		}
		if (view instanceof Button) {
			// Index 1 of the compound drawables is the top one.
			android.graphics.drawable.Drawable icon = ((Button) view).getCompoundDrawables()[1];
			// The Button branch comes before the TextView one because a Button is a TextView.
			System.out.println(indent + "[" + ((Button) view).getText() + "]" + (icon == null ? ""
					: " icon " + view.getResources().getResourceEntryName(shadowOf(icon).getCreatedFromResId())));
		} else if (view instanceof TextView) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view.getBackground() != null && view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
			// Only leaf views with a background and an id are printed, by their id's resource
			// name.
			System.out.println(indent + "(mark " + view.getResources().getResourceEntryName(view.getId()) + ")");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); ++i) print(group.getChildAt(i), indent + "  ");
		}
	}
}
