/*
 * Lists the images of one album from the media store, newest first, and returns the chosen file
 * paths. The hooks narrow ProviderListActivity's query to the album named in the intent. They also
 * show the DATA column in multiple-choice rows. The Done control walks the checked positions
 * through the adapter's cursor to collect the paths.
 */
package com.vellario.wm.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vellario.wm.app.R;
import com.vellario.wm.app.Utils;

import java.util.ArrayList;

/**
 * The images of the album in bucket_display_name; the user checks up to
 * max_selectable_image_count of them and Done returns their paths under "images".
 */
public class MultiplePickActivity extends ProviderListActivity {
	public static final String EXTRA_IMAGES = "images";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is set before super.onCreate because the action bar header built there reads
		// it.
		setTitle(getIntent().getStringExtra("bucket_display_name"));
		super.onCreate(savedInstanceState);
		final int max = getIntent().getIntExtra("max_selectable_image_count", 0);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has already toggled the tapped row when this runs, so going over max
				// undoes that check. With max 3, a fourth tap leaves its row unchecked. Without
				// the extra, max is 0 and no row stays checked.
				if (listView.getCheckedItemCount() > max) {
					listView.setItemChecked(position, false);
				}
			}
		});
		// This replaces the header that super.onCreate set with one that also has the Done text.
		Utils.setCustomViewWithTextAndBack(this, getString(R.string.done), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> images = new ArrayList<String>();
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				Cursor cursor = adapter_.getCursor();
				for (int i = 0; i < checked.size(); ++i) {
					// The sparse array keeps rows that were unchecked, with a false value, so only
					// true entries are read. A position the cursor cannot reach is skipped.
					if (checked.valueAt(i) && cursor.moveToPosition(checked.keyAt(i))) {
						images.add(cursor.getString(cursor.getColumnIndex(Media.DATA)));
					}
				}
				setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_IMAGES, images));
				finish();
			}
		});
	}

	@Override
	protected Uri getContentUri() {
		return Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected String getSelection() {
		return Media.BUCKET_DISPLAY_NAME + " = ?";
	}

	@Override
	protected String[] getSelectionArgs() {
		return new String[] { getIntent().getStringExtra("bucket_display_name") };
	}

	@Override
	protected String getSortOrder() {
		return Media.DATE_TAKEN + " DESC";
	}

	@Override
	protected String getColumn() {
		return Media.DATA;
	}

	@Override
	protected int getItemLayout() {
		return android.R.layout.simple_list_item_multiple_choice;
	}
}
