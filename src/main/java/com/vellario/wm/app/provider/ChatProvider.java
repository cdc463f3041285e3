/*
 * Chat-table provider that keeps the base class's inserts, updates and deletes but overrides query
 * to add a "recent-chats" route. That route runs a raw grouped SQL query that lists the latest
 * message from each sender to the current user taken from LocalStorage. The table and single-row
 * routes behave as in the base query. The class keeps its own matcher and database helper next to
 * the base ones, so the routes added in its constructor are seen only by this query.
 */
package com.vellario.wm.app.provider;

import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.vellario.wm.app.DatabaseHelper;
import com.vellario.wm.app.LocalStorage;

public class ChatProvider extends BaseProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.vellario.wm.app.chatprovider/contents");
    public static final Uri RECENT_CHATS_URI = Uri.parse("content://com.vellario.wm.app.chatprovider/recent-chats");
    /**
     * Hides the base field; onCreate fills both, the base one through super.onCreate for the
     * inherited write methods and this one for query.
     */
    private DatabaseHelper databaseHelper_;
    private static final int CONTENTS = 1;
    private static final int CONTENT_ID = 2;
    /**
     * Code for ".../recent-chats"; it exists only in this class's own static matcher, not the base
     * one.
     */
    private static final int RECENT_CHATS = 3;

    private static UriMatcher uriMatcher_ =
                                            new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        super.onCreate();
        databaseHelper_ = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    protected String getTableName() {
        return "chat";
    }

    @Override
    protected String getName() {
        return "chatprovider";
    }

    /**
     * Registers this provider's three routes on its own matcher; the implicit base constructor has
     * already run and filled the base matcher.
     */
    public ChatProvider() {
        uriMatcher_.addURI("com.vellario.wm.app.chatprovider", "contents", CONTENTS);
        uriMatcher_.addURI("com.vellario.wm.app.chatprovider", "contents/#", CONTENT_ID);
        uriMatcher_.addURI("com.vellario.wm.app.chatprovider", "recent-chats", RECENT_CHATS);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(getTableName());
        Cursor cursor = null;

        SQLiteDatabase db;

        switch (uriMatcher_.match(uri)) {
        case CONTENTS:
            break;

        case CONTENT_ID:
            queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
            break;

        case RECENT_CHATS:
            if (getContext() != null) {
                // The user id is passed as a bound argument for "receiver = ?", so it is never
                // spliced into the SQL text.
                int id = LocalStorage.userId(getContext());
                String receiverArgs[] = new String[]{Integer.toString(id)};
                db = databaseHelper_.getReadableDatabase();
                // One row per sender of messages to the current user, newest conversations first.
                // With MAX(time), SQLite takes the bare columns from each sender's latest chat.
                String rawQuery = "SELECT *, MAX(time) FROM (SELECT * FROM chat WHERE "
                                  +"receiver = ? ORDER BY time ASC ) AS temp GROUP BY sender order by time DESC";
                cursor = db.rawQuery(rawQuery, receiverArgs);
                if (cursor != null && getContext() != null) {
                    // The rows come from the chat table, so any change to its contents reloads them.
                    cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);

                }
                // Returns here, so projection, selection, selectionArgs and sortOrder are ignored
                // for this route.
                return cursor;
            }
            // Without a context the switch breaks, and the caller gets the ordinary table query
            // below with its own arguments.
            break;

        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Reached for the table and row routes, and mirrors BaseProvider.query, where the row id
        // is ANDed with any caller selection.
        db = databaseHelper_.getReadableDatabase();

        if (db != null) {
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

            if (cursor != null && getContext() != null)
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

}
