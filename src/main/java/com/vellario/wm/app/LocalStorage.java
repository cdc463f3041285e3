package com.vellario.wm.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the server's address, kept in SharedPreferences.
 */
public class LocalStorage {
	public static final String USER_ID = "user_id";
	public static final String ROLE = "role";
	/** Overrides the server address of the resources (R.string.server_url). */
	public static final String SERVER_URL = "server_url";

	public static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("local_storage", Context.MODE_PRIVATE);
	}

	public static int userId(Context context) {
		// 0 until signIn has stored a user.
		return preferences(context).getInt(USER_ID, 0);
	}

	public static int role(Context context) {
		return preferences(context).getInt(ROLE, 0);
	}

	public static String serverUrl(Context context) {
		// A stored address wins over the resource. User appends paths such as "complaints"
		// directly, so the address must end with "/".
		return preferences(context).getString(SERVER_URL, context.getString(R.string.server_url));
	}

	/**
	 * Stores the user as a sign-in does.
	 */
	public static void signIn(Context context, int userId, int role) {
		// Both keys in one edit, so they change together; commit writes before returning.
		preferences(context).edit().putInt(USER_ID, userId).putInt(ROLE, role).commit();
	}
}
