package com.vellario.wm.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.vellario.wm.app.R;
import com.vellario.wm.app.view.Badge;

import java.util.HashMap;
import java.util.Map;

/**
 * The recent chats, each row with the unread count that Badge holds for its sender.
 */
public class ChatListCursorAdapter extends SimpleCursorAdapter {
	/**
	 * Filled only as rows are bound, so senders never shown are absent.
	 */
	private final Map<Integer, Integer> badges_ = new HashMap<Integer, Integer>();

	public ChatListCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		int sender = cursor.getInt(cursor.getColumnIndex("sender"));
		// Read from SharedPreferences on every bind, so the count is current when a row is
		// rebound.
		int count = new Badge(context).count(Badge.getActionForChat(sender));
		// A rebind overwrites the sender's earlier count.
		badges_.put(sender, count);
		TextView badge = (TextView) view.findViewById(R.id.chat_list_item_badge);
		badge.setText(Integer.toString(count));
		badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** Each shown sender with its unread count. */
	public Map<Integer, Integer> getBadges() {
		return badges_;
	}

	/** How many senders still have unread chats. */
	public int getBadgeCount() {
		int senders = 0;
		for (int count : badges_.values()) {
			// Counts senders, not messages: unread counts 3 and 0 give 1.
			if (count > 0) ++senders;
		}
		return senders;
	}
}
