package com.vellario.wm.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Unread counts per push action, kept in SharedPreferences.
 */
public class Badge {
	private static final String SUFFIX = ".badge";
	private final Context context_;
	private final SharedPreferences preferences_;

	public Badge(Context context) {
		context_ = context;
		preferences_ = context.getSharedPreferences("badge", Context.MODE_PRIVATE);
	}

	public int count(String action) {
		return preferences_.getInt(action, 0);
	}

	public void increment(String action) {
		// commit writes before returning, so a following count sees the new value.
		preferences_.edit().putInt(action, count(action) + 1).commit();
	}

	public void clear(String action) {
		// Removing the key makes count return 0.
		preferences_.edit().remove(action).commit();
	}

	public boolean isEmpty(String action) {
		return count(action) == 0;
	}

	/**
	 * Sends action + ".badge" to the receivers of this app.
	 */
	public void broadcast(String action) {
		// setPackage keeps the broadcast within this app.
		context_.sendBroadcast(new Intent(action + SUFFIX).setPackage(context_.getPackageName()));
	}

	public static boolean isBadgeAction(String action) {
		// True for every action that broadcast sends.
		return action.endsWith(SUFFIX);
	}

	/**
	 * The badge action of the chats from one sender.
	 */
	public static String getActionForChat(int userId) {
		// A per-sender key, apart from the CHATS key: clearing one leaves the other.
		return "com.vellario.wm.app.CHATS." + userId;
	}
}
