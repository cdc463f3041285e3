/*
 * Stand-in for the device's media store, which Robolectric has none of: a provider for the
 * authority "media" that keeps image rows (_id, bucket_id, bucket_display_name, _data,
 * datetaken) in SQLite and answers a query with the caller's projection, selection and order as
 * SQL. Runs and tests register it and insert the images they use.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
	private SQLiteOpenHelper helper_;

	@Override
	public boolean onCreate() {
		// A null database name keeps the images in memory, so rows last only as long as this
		// provider instance.
		helper_ = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id TEXT,"
						+ " bucket_display_name TEXT, _data TEXT, datetaken INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("images");
		// The URI is ignored, so every URI under the authority reads the whole images table,
		// unlike the device media store.
		return builder.query(helper_.getReadableDatabase(), projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, helper_.getWritableDatabase().insert("images", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Nothing is changed and 0 is returned here, unlike the device media store, which updates
		// or deletes matching rows.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Always null here; the device media store gives a MIME type.
		return null;
	}
}
