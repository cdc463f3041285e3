/*
 * Lists the text of every StudentAttendanceProvider row, using only the defaults of
 * ProviderListActivity.
 */
package com.vellario.wm.app.activity.manage;

import android.net.Uri;

import com.vellario.wm.app.activity.ProviderListActivity;
import com.vellario.wm.app.provider.StudentAttendanceProvider;

public class StudentAttendanceActivity extends ProviderListActivity {
	@Override
	protected Uri getContentUri() {
		return StudentAttendanceProvider.CONTENT_URI;
	}
}
