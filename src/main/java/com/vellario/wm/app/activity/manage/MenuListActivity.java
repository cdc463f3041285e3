/*
 * Lists the text of every MenuProvider row, using ProviderListActivity's defaults.
 */
package com.vellario.wm.app.activity.manage;

import android.net.Uri;

import com.vellario.wm.app.activity.ProviderListActivity;
import com.vellario.wm.app.provider.MenuProvider;

public class MenuListActivity extends ProviderListActivity {
	@Override
	protected Uri getContentUri() {
		return MenuProvider.CONTENT_URI;
	}
}
