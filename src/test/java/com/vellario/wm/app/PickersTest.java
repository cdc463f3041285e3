package com.vellario.wm.app;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellario.wm.app.activity.AlbumListActivity;
import com.vellario.wm.app.activity.CalendarActivity;
import com.vellario.wm.app.activity.ImageViewActivity;
import com.vellario.wm.app.activity.MultiplePickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import media.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Puts one image row through the app's content resolver. The bucket id is album.hashCode(), so
	 * rows with the same album name fall into one bucket. It needs the media provider registered
	 * first, as the first test does before its inserts.
	 */
	void image(String album, String path, long taken) {
		ContentValues values = new ContentValues();
		values.put(Media.BUCKET_ID, album.hashCode());
		values.put(Media.BUCKET_DISPLAY_NAME, album);
		values.put(Media.DATA, path);
		values.put(Media.DATE_TAKEN, taken);
		app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Throws ClassCastException if the view under id is not a TextView.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void albumsListWithCountsAndTheImagesPickedInOneGoBackToTheCaller() throws Exception {
		// This must come before the image calls so that their inserts reach this provider's SQLite
		// table.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		image("Trip", "/sdcard/trip/1.jpg", 1);
		image("Camera", "/sdcard/camera/1.jpg", 1);
		image("Camera", "/sdcard/camera/2.jpg", 2);
		image("Camera", "/sdcard/camera/3.jpg", 3);
		// The picker allows at most 2 images. The last assertion of this test shows that leaving
		// out this extra makes setup throw.
		AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class,
				new Intent().putExtra("max_selectable_image_count", 2)).setup().get();
		final ListView albumList = (ListView) albums.findViewById(R.id.activity_album_list_view);
		// The albums load asynchronously. Support.idleUntil pumps the main looper at most 500
		// times with 10 ms sleeps, and returns silently if the list never fills, so a timeout
		// shows up as a failed assertion below.
		Support.idleUntil(() -> albumList.getCount() == 2);
		// The test expects Camera (3 images) at position 0 and Trip (1 image) at position 1.
		View camera = albumList.getAdapter().getView(0, null, albumList);
		assertEquals("Camera", text(camera, R.id.album_list_item_name));
		assertEquals("3", text(camera, R.id.album_list_item_count));
		assertEquals("1", text(albumList.getAdapter().getView(1, null, albumList), R.id.album_list_item_count));

		albumList.performItemClick(camera, 0, 0);
		// The album click only records a started intent, so the picker is built from that intent,
		// with whatever extras the album list put on it.
		Intent pickIntent = shadowOf(albums).getNextStartedActivity();
		MultiplePickActivity pick = Robolectric.buildActivity(MultiplePickActivity.class, pickIntent).setup().get();
		final ListView images = (ListView) pick.findViewById(R.id.activity_list_view);
		Support.idleUntil(() -> images.getCount() == 3);
		// Three clicks are made under a limit of 2, so the third click must be refused, leaving 2
		// checked items.
		for (int i = 0; i < 3; ++i) {
			images.performItemClick(null, i, i);
		}
		assertEquals(2, images.getCheckedItemCount());
		pick.getActionBar().getCustomView().findViewById(R.id.action_bar_text).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		Intent picked = shadowOf(pick).getResultIntent();

		// The expected paths show the picker lists newest datetaken first (3, 2, 1). Clicking
		// positions 0 and 1 therefore picks 3.jpg and 2.jpg, and the album list forwards them in
		// that order and finishes.
		shadowOf(albums).receiveResult(pickIntent, Activity.RESULT_OK, picked);
		assertTrue(albums.isFinishing());
		assertEquals(Arrays.asList("/sdcard/camera/3.jpg", "/sdcard/camera/2.jpg"),
				shadowOf(albums).getResultIntent().getStringArrayListExtra(MultiplePickActivity.EXTRA_IMAGES));

		assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(AlbumListActivity.class).setup());
	}

	/**
	 * The activity takes seconds as an int extra but returns a long "time" extra, which the caller
	 * treats as milliseconds. If the extra is missing, the result is 0.
	 */
	long pickDate(long seconds) {
		CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class,
				new Intent().putExtra("time", (int) seconds)).setup().get();
		activity.getActionBar().getCustomView().findViewById(R.id.action_bar_text).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getLongExtra("time", 0);
	}

	/**
	 * This keys a date by calendar day in the default time zone, ignoring time of day. For
	 * example, day 45 of year 2024 gives 2024045. Because a day of the year never exceeds 366,
	 * keys of different days never collide.
	 */
	static int dayOf(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
	}

	@Test
	public void theCalendarPreselectsADayInItsRangeElseTodayAndReturnsMilliseconds() {
		long now = System.currentTimeMillis();
		// 3 days is 259,200,000 ms. The L on the last factor makes the final multiplication long.
		long inThreeDays = now + 3 * 24 * 3600 * 1000L;
		assertEquals(dayOf(inThreeDays), dayOf(pickDate(inThreeDays / 1000)));
		// 30 days ahead (2,592,000 s) lies outside the calendar's range, so today is expected to
		// be preselected instead.
		assertEquals(dayOf(now), dayOf(pickDate(now / 1000 + 30 * 24 * 3600)));
	}

	@Test
	public void theImageViewerShowsTheStartPageAndMovesItsDotWithThePage() {
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg"));
		// The paths travel under the extra name Intent.ACTION_VIEW, and DEFAULT_POSITION 1 selects
		// the middle image.
		ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, new Intent()
				.putStringArrayListExtra(Intent.ACTION_VIEW, paths)
				.putExtra(ImageViewActivity.DEFAULT_POSITION, 1)).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.activity_image_view_pager);
		RadioGroup dots = (RadioGroup) viewer.findViewById(R.id.activity_image_view_page_indicator);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, dots.getVisibility());
		assertEquals(3, dots.getChildCount());
		assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
		// Paging moves the check from dot 1 to dot 2, so only one dot is checked at a time.
		pager.setCurrentItem(2);
		assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());
		assertFalse(((RadioButton) dots.getChildAt(1)).isChecked());
		viewer.findViewById(R.id.activity_image_view_back).performClick();
		assertTrue(viewer.isFinishing());

		// With a single path, the page indicator is expected to be GONE.
		ImageViewActivity single = Robolectric.buildActivity(ImageViewActivity.class, new Intent()
				.putStringArrayListExtra(Intent.ACTION_VIEW, new ArrayList<String>(paths.subList(0, 1))))
				.setup().get();
		assertEquals(View.GONE, single.findViewById(R.id.activity_image_view_page_indicator).getVisibility());
	}
}
