/*
 * Lists the news of the type given in extra_news_type, which defaults to 1, under a title taken
 * from TITLES.
 */
package com.vellario.wm.app.activity.manage;

import android.net.Uri;
import android.os.Bundle;

import com.vellario.wm.app.R;
import com.vellario.wm.app.activity.ProviderListActivity;
import com.vellario.wm.app.provider.NewsProvider;

/**
 * The news of the type in extra_news_type: 1 school, 2 class, 3 internal.
 */
public class NewsListActivity extends ProviderListActivity {
	private static final int[] TITLES = new int[] {
			R.string.school_news, R.string.class_news, R.string.school_news_internal };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Type n takes TITLES[n - 1], so type 2 gives class_news; only types 1 to 3 have a title.
		// It is set before super.onCreate so the header built there shows it.
		setTitle(TITLES[getIntent().getIntExtra("extra_news_type", 1) - 1]);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Uri getContentUri() {
		return NewsProvider.CONTENT_URI;
	}

	@Override
	protected String getSelection() {
		return "type = ?";
	}

	@Override
	protected String[] getSelectionArgs() {
		// This uses the same extra and default as the title, so a list titled class news selects
		// type = 2.
		return new String[] { Integer.toString(getIntent().getIntExtra("extra_news_type", 1)) };
	}
}
