/*
 * Passes its arguments to SimpleCursorAdapter and adds no behavior of its own.
 */
package com.vellario.wm.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * The album rows: name and image count.
 */
public class AlbumListAdapter extends SimpleCursorAdapter {
	public AlbumListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}
}
