/*
 * Generic ContentProvider that maps each subclass onto one SQLite table: a subclass supplies only
 * a table name and an authority suffix, and the query, insert, update and delete methods here all
 * run against that table through the DatabaseHelper obtained in onCreate. Incoming URIs are sorted
 * by a static UriMatcher into either the whole table or a single row picked by its numeric _id.
 * The row case becomes an "_id = n" clause combined with any caller selection. After each write a
 * change notification goes to the content resolver, and query cursors watch the URI they were read
 * from so observers can reload.
 */
package com.vellario.wm.app.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.vellario.wm.app.DatabaseHelper;

public abstract class BaseProvider extends ContentProvider {
  /**
   * Set in onCreate; every CRUD method dereferences it, so none of them may run before the
   * framework has created the provider.
   */
  private DatabaseHelper databaseHelper_;
  /**
   * Match codes returned by uriMatcher_: CONTENTS for the table URI ".../contents", CONTENT_ID for
   * ".../contents/<digits>", where the last path segment is the row id.
   */
  private static final int CONTENTS = 1;
  private static final int CONTENT_ID = 2;

  /**
   * Static, so one matcher holding every provider's routes is shared by all subclasses; an
   * unmatched URI yields NO_MATCH (-1), which each method's default branch turns into
   * IllegalArgumentException.
   */
  private static UriMatcher uriMatcher_ =
      new UriMatcher(UriMatcher.NO_MATCH);

  /**
   * Name of the SQLite table that every operation in this class reads or writes; it is
   * concatenated into the SQL as is.
   */
  protected abstract String getTableName();
  /**
   * Authority suffix after "com.vellario.wm.app.". It must match a route registered in the
   * constructor, or every call throws "Unknown URI".
   */
  protected abstract String getName();

  /**
   * Registers the table and single-row routes for each provider authority; '#' matches only a run
   * of digits, so ".../contents/abc" yields NO_MATCH. Authorities are listed explicitly, so a new
   * subclass with its own authority needs its pair of routes added here.
   */
  public BaseProvider() {
    uriMatcher_.addURI("com.vellario.wm.app.homeworkprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.homeworkprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.attendanceprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.attendanceprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.boundclassprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.boundclassprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.cardprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.cardprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.chatprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.chatprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.childprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.childprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.contactprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.contactprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.menuprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.menuprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.momentprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.momentprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.newsprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.newsprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.pickerprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.pickerprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.studentattendanceprovider", "contents", CONTENTS);
    uriMatcher_.addURI("com.vellario.wm.app.studentattendanceprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.childrenprovider", "contents/#", CONTENT_ID);
    uriMatcher_.addURI("com.vellario.wm.app.childrenprovider", "contents", CONTENTS);
  }

  /**
   * Deletes from the subclass table and returns the number of rows removed. For the row URI
   * ".../contents/7" with selection "done = 1", the clause becomes "_id = 7 and done = 1"; with an
   * empty selection the args are dropped and only "_id = 7" is used.
   */
  @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper_.getWritableDatabase();
        int count = 0;

        switch (uriMatcher_.match(uri)) {
        case CONTENTS:
            count = db.delete(getTableName(), selection, selectionArgs);
            break;

        case CONTENT_ID:
            String id = uri.getLastPathSegment();

            if (TextUtils.isEmpty(selection)) {
                count = db.delete(getTableName(), "_id = " + id, null);
            }
            else {
                count = db.delete(getTableName(), "_id = " + id + " and " + selection,
                                  selectionArgs);
            }

            break;

        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Notifies the table URI from getContentUri rather than the incoming uri, so a row delete
        // is reported as a change to the whole table.
        if (getContext() != null)
            getContext().getContentResolver().notifyChange(getContentUri(), null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Only the table URI accepts inserts; a row URI such as ".../contents/7" is rejected as
     * unknown. insertOrThrow raises SQLException on a failed insert instead of returning -1, so
     * this method returns only with a real row id.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = databaseHelper_.getWritableDatabase();
        long rowId = 0;
        switch (uriMatcher_.match(uri)) {
        case CONTENTS:
            rowId = db.insertOrThrow(getTableName(), null, values);
            if (getContext() != null)
                getContext().getContentResolver().notifyChange(uri, null);
            return Uri.parse(getContentUri().toString() + "/" + rowId);

        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // Runs once when the framework creates the provider; returning true reports that it
        // loaded.
        databaseHelper_ = DatabaseHelper.getInstance(getContext());
        return true;
    }

    /**
     * For a row URI, appendWhere adds "_id = n", which SQLiteQueryBuilder ANDs with the caller's
     * selection. Returns null if no readable database is obtained; otherwise the cursor watches
     * the requested uri, so a notifyChange on it triggers a reload.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        queryBuilder.setTables(getTableName());
        Cursor cursor = null;
        switch (uriMatcher_.match(uri)) {
        case CONTENTS:
            break;

        case CONTENT_ID:
            queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
            break;

        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = databaseHelper_.getReadableDatabase();

        if (db != null) {
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

            if (cursor != null && getContext() != null)
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    /**
     * Same URI handling as delete: ".../contents/3" with "seen = 0" updates rows where "_id = 3
     * and seen = 0". Returns the number of rows changed; unlike delete, it notifies the incoming
     * uri.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper_.getWritableDatabase();
        int count = 0;

        switch (uriMatcher_.match(uri)) {
        case CONTENTS:
            count = db.update(getTableName(), values, selection, selectionArgs);
            break;

        case CONTENT_ID:
            String id = uri.getLastPathSegment();

            if (TextUtils.isEmpty(selection)) {
                count = db.update(getTableName(), values, "_id = " + id, null);
            }
            else {
                count = db.update(
                    getTableName(),
                    values,
                    "_id = " + id + " and " + selection,
                    selectionArgs);
            }
            break;

        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (getContext() != null)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * For getName() "cardprovider" this gives exactly CardProvider.CONTENT_URI, which is why each
     * subclass's name must agree with its own URI constant.
     */
    private Uri getContentUri() {
        return Uri.parse("content://com.vellario.wm.app." + getName() + "/contents");
    }
}
