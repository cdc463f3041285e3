package com.vellario.wm.app.activity.chat;

import android.net.Uri;

import com.vellario.wm.app.LocalStorage;
import com.vellario.wm.app.activity.ProviderListActivity;
import com.vellario.wm.app.provider.ChatProvider;

/**
 * The conversation with the user in target_user, oldest first.
 */
public class ChatActivity extends ProviderListActivity {
	/** No user has this id. */
	private static final int NO_TARGET = -1;
	/**
	 * Static, so other code can ask which chat is in front without a reference to the activity.
	 */
	private static int target_ = NO_TARGET;

	/**
	 * The user whose chat is open and resumed, else an id that no user has.
	 */
	public static int target() {
		return target_;
	}

	private int targetUser() {
		return getIntent().getIntExtra("target_user", NO_TARGET);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on resume, cleared on pause, so target() names a chat only while it is in front.
		target_ = targetUser();
	}

	@Override
	protected void onPause() {
		target_ = NO_TARGET;
		super.onPause();
	}

	@Override
	protected Uri getContentUri() {
		return ChatProvider.CONTENT_URI;
	}

	@Override
	protected String getSelection() {
		// Both directions of one conversation; the arguments come as target, self, self, target.
		return "(sender = ? AND receiver = ?) OR (sender = ? AND receiver = ?)";
	}

	@Override
	protected String[] getSelectionArgs() {
		String target = Integer.toString(targetUser());
		String self = Integer.toString(LocalStorage.userId(this));
		return new String[] { target, self, self, target };
	}

	@Override
	protected String getSortOrder() {
		return "time ASC";
	}
}
