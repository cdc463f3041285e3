/*
 * Robolectric tests of the main screen for each role. Each test stores rows through the providers,
 * raises a Badge count, signs in with a role and starts MainActivity. It then checks the routine
 * fragment, the routine mark and the button icons. Finally it taps buttons to check which list
 * activity starts and what that list's rows show. The test's Badge and the app share the badge
 * preferences, so counts set here are what MainActivity reads in onCreate.
 */
package com.vellario.wm.app;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.vellario.wm.app.activity.MainActivity;
import com.vellario.wm.app.activity.manage.HomeworkListActivity;
import com.vellario.wm.app.activity.manage.NewsListActivity;
import com.vellario.wm.app.activity.manage.StudentAttendanceActivity;
import com.vellario.wm.app.fragment.ParentRoutineFragment;
import com.vellario.wm.app.fragment.TeacherRoutineFragment;
import com.vellario.wm.app.provider.HomeworkProvider;
import com.vellario.wm.app.provider.NewsProvider;
import com.vellario.wm.app.view.Badge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Application app = RuntimeEnvironment.getApplication();
	Badge badge = new Badge(app);

	void store(android.net.Uri uri, String text, int newsType) {
		ContentValues values = new ContentValues();
		values.put("text", text);
		// A newsType of 0 leaves out the type column, for tables that have none.
		if (newsType > 0) values.put("type", newsType);
		app.getContentResolver().insert(uri, values);
	}

	MainActivity start(int userId, int role) {
		// Signing in comes first because onCreate reads the role to pick the fragment and the
		// actions to badge.
		LocalStorage.signIn(app, userId, role);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs posted work, such as the fragment transaction committed in onCreate.
		shadowOf(main.getMainLooper()).idle();
		return main;
	}

	/** Starts the activity that the main screen opened, and the texts that its list shows. */
	String opened(MainActivity main, Class<?> expected) throws Exception {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Building the list activity with the started intent carries its extras, such as the news
		// type, into its query.
		final ListView list = (ListView) Robolectric.buildActivity(
				expected.asSubclass(android.app.Activity.class), intent).setup().get()
				.findViewById(R.id.activity_list_view);
		// The CursorLoader fills the list after setup, so rows are read only once the list has
		// some.
		Support.idleUntil(() -> list.getCount() > 0);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getCount(); ++i) {
			texts.append(((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(android.R.id.text1)).getText()).append(";");
		}
		// Each row's text ends with a semicolon, so a single row reads as "Read page 3;".
		return texts.toString();
	}

	@Test
	public void aParentSeesTheBadgedRoutineAndATapOpensItsList() throws Exception {
		store(HomeworkProvider.CONTENT_URI, "Read page 3", 0);
		store(NewsProvider.CONTENT_URI, "Sports day", 1);
		store(NewsProvider.CONTENT_URI, "Class trip", 2);
		// The count set before start is what makes onCreate show the routine mark.
		badge.increment("com.vellario.wm.app.HOMEWORK");
		MainActivity main = start(2, Role.PARENT);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.activity_main_content)
				instanceof ParentRoutineFragment);
		View routineMark = main.findViewById(R.id.activity_main_routine_badge);
		assertEquals(View.VISIBLE, routineMark.getVisibility());
		Button homework = (Button) main.findViewById(R.id.fragment_baby_homework);
		Button menu = (Button) main.findViewById(R.id.fragment_baby_menu);
		assertEquals(R.drawable.homework_with_badge, Support.icon(homework));
		assertEquals(R.drawable.ic_menu, Support.icon(menu));

		// The broadcast alone, with no count change, is enough for the menu icon to take its badge
		// form.
		badge.broadcast("com.vellario.wm.app.MENUS");
		shadowOf(main.getMainLooper()).idle();
		assertEquals(R.drawable.menu_with_badge, Support.icon(menu));

		homework.performClick();
		assertEquals(R.drawable.ic_homework_teacher, Support.icon(homework));
		assertTrue(badge.isEmpty("com.vellario.wm.app.HOMEWORK"));
		assertEquals(View.GONE, routineMark.getVisibility());
		// The one stored homework row is all that the list shows.
		assertEquals("Read page 3;", opened(main, HomeworkListActivity.class));

		main.findViewById(R.id.fragment_baby_class_news).performClick();
		// Of the two news rows, only the type 2 row matches the class news list.
		assertEquals("Class trip;", opened(main, NewsListActivity.class));
	}

	@Test
	public void aTeacherSeesInternalNewsAndStudentsAttendance() throws Exception {
		store(NewsProvider.CONTENT_URI, "Staff meeting", 3);
		store(NewsProvider.CONTENT_URI, "Sports day", 1);
		// Internal news is badged only for a teacher, as the last of MainActivity's routine
		// actions.
		badge.increment("com.vellario.wm.app.SCHOOL_NEWS_INTERNAL");
		MainActivity main = start(7, Role.TEACHER);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.activity_main_content)
				instanceof TeacherRoutineFragment);
		View routineMark = main.findViewById(R.id.activity_main_routine_badge);
		assertEquals(View.VISIBLE, routineMark.getVisibility());
		Button internal = (Button) main.findViewById(R.id.fragment_class_internal_news);
		assertEquals(R.drawable.school_news_internal_with_badge, Support.icon(internal));

		internal.performClick();
		assertEquals(View.GONE, routineMark.getVisibility());
		// The type 1 row is filtered out, leaving only the type 3 row.
		assertEquals("Staff meeting;", opened(main, NewsListActivity.class));

		main.findViewById(R.id.fragment_class_attendance).performClick();
		assertEquals(StudentAttendanceActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
