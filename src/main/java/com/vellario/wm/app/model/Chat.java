/*
 * Copies chats from a server JSON array into ChatProvider, skipping the ids that are already
 * stored.
 */
package com.vellario.wm.app.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vellario.wm.app.Utils;
import com.vellario.wm.app.provider.ChatProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat {
	/**
	 * Stores each chat of the server's list whose id is not stored yet.
	 */
	public static void addIfNotExist(Context context, JSONArray chats) {
		for (int i = 0; i < chats.length(); ++i) {
			try {
				JSONObject chat = chats.getJSONObject(i);
				long id = chat.getLong("id");
				// Existence is checked by querying the id appended to the content URI. With ids 5
				// and 6 stored, a list of 5 and 7 inserts only 7.
				Cursor cursor = context.getContentResolver().query(
						ContentUris.withAppendedId(ChatProvider.CONTENT_URI, id), null, null, null, null);
				boolean exists = cursor != null && cursor.getCount() > 0;
				if (cursor != null) cursor.close();
				if (exists) continue;

				ContentValues values = new ContentValues();
				// The server id becomes _id, so a later run finds the chat through the same
				// lookup.
				values.put("_id", id);
				values.put("sender", chat.getInt("sender"));
				values.put("receiver", chat.getInt("receiver"));
				values.put("text", chat.getString("text"));
				values.put("time", chat.getLong("time"));
				context.getContentResolver().insert(ChatProvider.CONTENT_URI, values);
			} catch (JSONException e) {
				Utils.error(e);
			}
		}
	}
}
