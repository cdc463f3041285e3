/*
 * Builds one SQLite database, "wm.db" at version 1, with a table for each name in TABLES, and
 * gives out one shared helper. Every table gets an integer _id and a text column. The chat and
 * news tables add their own columns on top of those. An upgrade drops every table and recreates
 * it, so all stored rows are lost.
 */
package com.vellario.wm.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store: one table per content provider.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String[] TABLES = new String[] {
			"homework", "attendance", "bound_class", "card", "chat", "child", "children",
			"contact", "menu", "moment", "news", "picker", "student_attendance" };

	private static DatabaseHelper instance_;
	private final Context context_;

	private DatabaseHelper(Context context) {
		super(context, "wm.db", null, 1);
		context_ = context;
	}

	/**
	 * One shared helper for the application.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		Context application = context.getApplicationContext();
		// The helper is keyed to the application context, so callers passing any activity get the
		// same one. A new helper is made only the first time, or if the application context
		// differs from the stored one.
		if (instance_ == null || instance_.context_ != application) {
			instance_ = new DatabaseHelper(application);
		}
		return instance_;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			// text is the column that ProviderListActivity shows by default, so every table needs
			// it.
			String columns = "_id INTEGER PRIMARY KEY, text TEXT";
			if (table.equals("chat")) {
				columns += ", sender INTEGER, receiver INTEGER, time INTEGER";
			} else if (table.equals("news")) {
				columns += ", type INTEGER";
			}
			db.execSQL("CREATE TABLE " + table + " (" + columns + ")");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}
}
