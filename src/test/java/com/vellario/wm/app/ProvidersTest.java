/*
 * Tests the app's content providers through the ContentResolver. They check the shared row-URI
 * scheme, and the update and delete rules when a row id is combined with a selection. They also
 * check the recent-chats query, fed by Chat.addIfNotExist. The helper text builds values with only
 * a "text" column, so each listed provider's table must accept that column.
 */
package com.vellario.wm.app;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.vellario.wm.app.model.Chat;
import com.vellario.wm.app.provider.*;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
	Application app = RuntimeEnvironment.getApplication();
	ContentResolver resolver = app.getContentResolver();

	static ContentValues text(String text) {
		ContentValues values = new ContentValues();
		values.put("text", text);
		return values;
	}

	/**
	 * An empty vararg is passed as null selection args rather than as an empty array. The cursor
	 * is closed before returning.
	 */
	int count(Uri uri, String selection, String... args) {
		Cursor cursor = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void eachProviderServesItsTableOnTheContentRoutes() {
		Uri[] uris = { HomeworkProvider.CONTENT_URI, AttendanceProvider.CONTENT_URI,
				BoundClassProvider.CONTENT_URI, CardProvider.CONTENT_URI, ChatProvider.CONTENT_URI,
				ChildProvider.CONTENT_URI, ChildrenProvider.CONTENT_URI, ContactProvider.CONTENT_URI,
				MenuProvider.CONTENT_URI, MomentProvider.CONTENT_URI, NewsProvider.CONTENT_URI,
				PickerProvider.CONTENT_URI, StudentAttendanceProvider.CONTENT_URI };
		// For every provider, insert must return CONTENT_URI + "/" + id, and querying that row URI
		// must give exactly one row.
		for (Uri uri : uris) {
			Uri row = resolver.insert(uri, text("a"));
			assertEquals(uri + "/" + ContentUris.parseId(row), row.toString());
			assertEquals(1, count(row, null));
		}

		// Trace on the menu table: "a" from the loop and "b" as second. second becomes "c", so
		// updating second where text = "b" matches 0. "a" becomes "d". Deleting second where text
		// = "d" matches 0, since second is "c". Deleting second alone matches 1, and deleting
		// where text = "d" leaves 0 rows.
		Uri uri = MenuProvider.CONTENT_URI;
		Uri second = resolver.insert(uri, text("b"));
		assertEquals(2, count(uri, null));
		assertEquals(1, resolver.update(second, text("c"), null, null));
		assertEquals(0, resolver.update(second, text("d"), "text = ?", new String[] { "b" }));
		assertEquals(1, resolver.update(uri, text("d"), "text = ?", new String[] { "a" }));
		assertEquals(1, count(uri, "text = ?", "d"));
		assertEquals(0, resolver.delete(second, "text = ?", new String[] { "d" }));
		assertEquals(1, resolver.delete(second, null, null));
		assertEquals(1, resolver.delete(uri, "text = ?", new String[] { "d" }));
		assertEquals(0, count(uri, null));

		// Insert on a row URI is rejected, and so is a query on an unknown path under the menu
		// authority.
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(second, text("e")));
		assertThrows(IllegalArgumentException.class,
				() -> resolver.query(Uri.parse("content://com.vellario.wm.app.menuprovider/other"), null, null, null, null));
	}

	@Test
	public void recentChatsGiveOneRowPerSenderToTheUserNewestFirst() throws Exception {
		LocalStorage.signIn(app, 2, Role.PARENT);
		Chat.addIfNotExist(app, new JSONArray("[{id: 1, sender: 7, receiver: 2, text: 'a', time: 100},"
				+ " {id: 2, sender: 9, receiver: 2, text: 'b', time: 300},"
				+ " {id: 3, sender: 2, receiver: 7, text: 'c', time: 400}]"));
		// id 1 already exists, so its row keeps text 'a' rather than 'changed'. Only id 4 is
		// added, giving 4 rows.
		Chat.addIfNotExist(app, new JSONArray("[{id: 1, sender: 7, receiver: 2, text: 'changed', time: 100},"
				+ " {id: 4, sender: 7, receiver: 2, text: 'd', time: 200}]"));
		assertEquals(4, count(ChatProvider.CONTENT_URI, null));
		assertEquals(1, count(ChatProvider.CONTENT_URI, "_id = 1 AND text = ?", "a"));

		// Messages to user 2 come from sender 7 (times 100 and 200) and sender 9 (time 300). One
		// row per sender gives 2, and 9 comes first because its newest message (300) is later than
		// 7's (200).
		Cursor recent = resolver.query(ChatProvider.RECENT_CHATS_URI, null, null, null, null);
		assertEquals(2, recent.getCount());
		recent.moveToFirst();
		assertEquals(9, recent.getInt(recent.getColumnIndex("sender")));
		recent.moveToNext();
		assertEquals(7, recent.getInt(recent.getColumnIndex("sender")));
		recent.close();
	}
}
