/*
 * Lists the text of every AttendanceProvider row, using only the defaults of ProviderListActivity.
 */
package com.vellario.wm.app.activity.manage;

import android.net.Uri;

import com.vellario.wm.app.activity.ProviderListActivity;
import com.vellario.wm.app.provider.AttendanceProvider;

public class ChildAttendanceActivity extends ProviderListActivity {
	@Override
	protected Uri getContentUri() {
		return AttendanceProvider.CONTENT_URI;
	}
}
