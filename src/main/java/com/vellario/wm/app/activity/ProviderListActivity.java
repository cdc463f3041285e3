/*
 * Base of the list screens. A subclass names the content URI and may narrow the query, sort it,
 * and choose the shown column and the row layout. onCreate builds the adapter from getItemLayout
 * and getColumn, then starts loader 0. The loader's onCreateLoader reads the query hooks, and the
 * finished cursor is swapped into the adapter.
 */
package com.vellario.wm.app.activity;

import android.app.LoaderManager.LoaderCallbacks;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.vellario.wm.app.R;
import com.vellario.wm.app.Utils;

/**
 * Lists the rows of a provider through a CursorLoader, with a back control and an empty view.
 */
public abstract class ProviderListActivity extends StatisticsActivity implements
		LoaderCallbacks<Cursor> {
	protected ListView listView;
	protected SimpleCursorAdapter adapter_;

	protected abstract Uri getContentUri();

	protected String getSelection() {
		return null;
	}

	protected String[] getSelectionArgs() {
		return null;
	}

	protected String getSortOrder() {
		return null;
	}

	/** The column that each row shows. */
	protected String getColumn() {
		// This matches the text column that every table of DatabaseHelper has.
		return "text";
	}

	protected int getItemLayout() {
		return android.R.layout.simple_list_item_1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		Utils.setCustomViewWithBack(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter_ = new SimpleCursorAdapter(this, getItemLayout(), null,
				new String[] { getColumn() }, new int[] { android.R.id.text1 }, 0);
		listView = (ListView) findViewById(R.id.activity_list_view);
		// The empty view is shown while the adapter has no rows, including before the first load
		// finishes.
		listView.setEmptyView(findViewById(R.id.activity_list_empty));
		listView.setAdapter(adapter_);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, getContentUri(), null, getSelection(), getSelectionArgs(),
				getSortOrder());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter_.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The loader owns the cursor, so dropping it here keeps the adapter from using a cursor
		// that the loader closes.
		adapter_.swapCursor(null);
	}
}
