/*
 * Lists the text of every HomeworkProvider row, using ProviderListActivity's defaults.
 */
package com.vellario.wm.app.activity.manage;

import android.net.Uri;

import com.vellario.wm.app.activity.ProviderListActivity;
import com.vellario.wm.app.provider.HomeworkProvider;

public class HomeworkListActivity extends ProviderListActivity {
	@Override
	protected Uri getContentUri() {
		return HomeworkProvider.CONTENT_URI;
	}
}
