package com.vellario.wm.app.activity;

import android.app.Activity;
import android.app.LoaderManager.LoaderCallbacks;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.vellario.wm.app.R;
import com.vellario.wm.app.RequestCode;
import com.vellario.wm.app.Utils;
import com.vellario.wm.app.adapter.AlbumListAdapter;

public class AlbumListActivity extends StatisticsActivity implements
		LoaderCallbacks<Cursor> {

	public static final String COLUMN_IMAGE_COUNT = "image_count";
	SimpleCursorAdapter adapter_;
	ListView listView;
	int max_selectable_count_;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_list);

		Utils.setCustomViewWithBack(this, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Intent intent = getIntent();
		// Callers must pass max_selectable_image_count; the activity refuses to start without it.
		if (intent == null || !intent.hasExtra("max_selectable_image_count")) {
			throw new RuntimeException("Max selectable image number is required.");
		}
		
		max_selectable_count_ = intent.getIntExtra("max_selectable_image_count", 0);
		
		// Columns the adapter binds, in the same order as the two view ids below.
		String[] mProjection = new String[] {
				Media.BUCKET_DISPLAY_NAME,
				// An alias so it's easy to extract the groupCount from the Cursor
				COLUMN_IMAGE_COUNT};

		adapter_ = new AlbumListAdapter(this, R.layout.album_list_item, null,
				mProjection, new int[] { R.id.album_list_item_name,
						R.id.album_list_item_count }, 0);

		listView = (ListView) findViewById(R.id.activity_album_list_view);
		listView.setAdapter(adapter_);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView albumName = (TextView) view.findViewById(R.id.album_list_item_name);
				
				Intent intent = new Intent(AlbumListActivity.this, MultiplePickActivity.class);
				intent.putExtra("bucket_display_name", albumName.getText().toString());
				intent.putExtra("max_selectable_image_count", max_selectable_count_);
				// A successful multiple pick is passed straight back to this activity's caller in
				// onActivityResult.
				startActivityForResult(intent, RequestCode.MULTIPLE_PICK);
			}
		});
		// Prepare the loader. Either re-connect with an existing one,
		// or start a new one.
		getLoaderManager().initLoader(500, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Create a new CursorLoader with the following query parameters.
		CursorLoader cursorLoader = null;
		// Any other id returns null.
		if (id == 500) {
			String[] mProjection = {

					// The columns we want
					Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media._ID,
					// This alias will let us get the images in each bucket
					"count(*) as image_count",
					// The following columns are required to get the images from
					// each bucket
					Media.DATE_TAKEN,
					Media.DATA

			};
			// The selection is closed into the query so that it groups by bucket
			String mSelectionClause = "1) GROUP BY 1, (2"
					+ ") HAVING image_count > (0";

			cursorLoader = new CursorLoader(AlbumListActivity.this,
					Media.EXTERNAL_CONTENT_URI, mProjection, mSelectionClause,
					null,
					// Sort by the bucket name first
					Media.BUCKET_DISPLAY_NAME
							+ " ASC, "
							// And then by the most recently taken date
							+ "MAX(" + Media.DATE_TAKEN + ") DESC");
		}
		
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Once cursor is loaded, get the contents of each bucket and display
		// them. The logic here is all app-specific and set by the query above.
		if (loader.getId() == 500) {
			// Determine the columns corresponding to the buckets and images
			// Only logs each bucket; the adapter reads the cursor on its own after the swap.
			while (data != null && data.moveToNext()) {
				// buckets
				int bucketIndex = data.getColumnIndex(Media.BUCKET_ID);
				String bucketId = data.getString(bucketIndex);

				// bucket name
				int nameIndex = data
						.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
				String name = data.getString(nameIndex);

				Utils.log("Bucket id: " + bucketId);
				Utils.log("Bucket name: " + name);

				// image
				int imageIndex = data.getColumnIndex(Media.DATA);
				String image = data.getString(imageIndex);
				Utils.log("data: " + image);

				// count
				int countIndex = data.getColumnIndex("image_count");
				String count = data.getString(countIndex);
				Utils.log("count: " + count);
			}

			// The adapter now owns the cursor; the loader closes the old one.
			adapter_.swapCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// For whatever reason, the Loader's data is now unavailable.
		// Remove any references to the old data by replacing it with
		// a null Cursor.
		adapter_.swapCursor(null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == RequestCode.MULTIPLE_PICK && resultCode == Activity.RESULT_OK) {
			// Forwards the picked images unchanged to the caller.
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
}
