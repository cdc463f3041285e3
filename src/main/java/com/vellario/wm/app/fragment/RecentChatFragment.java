/*
 * Lists recent chats from ChatProvider through a CursorLoader and keeps row badges and the main
 * chat badge in step. onCreateView builds the adapter with no cursor and starts loader 901. When
 * online, it also fetches recent chats from the server. The response replaces the local chat rows
 * and notifies RECENT_CHATS_URI, so the loader requeries and onLoadFinished swaps the new cursor
 * into the adapter. Tapping a row opens ChatActivity for that row's sender and clears its badge,
 * hiding MainActivity's chat badge once the adapter counts none.
 */
package com.vellario.wm.app.fragment;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vellario.wm.app.R;
import com.vellario.wm.app.User;
import com.vellario.wm.app.Utils;
import com.vellario.wm.app.activity.MainActivity;
import com.vellario.wm.app.activity.chat.ChatActivity;
import com.vellario.wm.app.activity.chat.ContactsActivity;
import com.vellario.wm.app.adapter.ChatListCursorAdapter;
import com.vellario.wm.app.model.Chat;
import com.vellario.wm.app.provider.ChatProvider;
import com.vellario.wm.app.request.RequestCompletedListener;
import com.vellario.wm.app.view.Badge;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentChatFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	ListView listView;
	ChatListCursorAdapter adapter_;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_chat_list, container,
				false);

		getActivity().setTitle(R.string.chat);
		Utils.setCustomViewWithText(getActivity(),
				getString(R.string.contacts), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(new Intent(getActivity(),
								ContactsActivity.class));
					}
				});

		// Binds the cursor's "text" column to the item's text view; the two arrays pair up by
		// position.
		String[] from = new String[] { "text" };
		int[] to = new int[] { R.id.chat_list_item_text };

		// Starts with no cursor; onLoadFinished supplies one.
		adapter_ = new ChatListCursorAdapter(getActivity(),
				R.layout.chat_list_item, null, from, to, 0);

		listView = (ListView) view
				.findViewById(R.id.activity_chat_list_recent);
		listView.setAdapter(adapter_);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);

				Cursor cursor = adapter_.getCursor();
				// moveToPosition fails if the cursor has no row at the tapped position, and then
				// the tap does nothing.
				if (cursor != null && cursor.moveToPosition(i)) {
					view.findViewById(R.id.chat_list_item_badge).setVisibility(View.GONE);

					// The sender id becomes the chat target. For example, a row with sender 42
					// opens ChatActivity with target_user 42 and clears
					// Badge.getActionForChat(42).
					int target = cursor.getInt(cursor
							.getColumnIndex("sender"));
					intent.putExtra("target_user", target);
					startActivity(intent);

					// clear the badge.
					Badge badge = new Badge(getActivity());
					badge.clear(Badge.getActionForChat(target));

					// Dropping the entry from the adapter's own badge record keeps getBadgeCount,
					// used here and in onResume, in step with the cleared Badge.
					adapter_.getBadges().remove(target);
					if (adapter_.getBadgeCount() == 0) {
						((MainActivity) getActivity()).hideChatBadge();
					}
				}
			}
		});
		// Loader id 901 must match the checks in the three loader callbacks below.
		getLoaderManager().initLoader(901, null, this);

		if (Utils.isNetworkConnected(getActivity())) {
			getChats();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// adapter_ is only set in onCreateView, hence the null check.
		if (adapter_ != null && adapter_.getBadgeCount() == 0) {
			((MainActivity) getActivity()).hideChatBadge();
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == 901) {
			return new CursorLoader(getActivity(),
					ChatProvider.RECENT_CHATS_URI, null, null, null, null);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		if (loader.getId() == 901) {
			// swapCursor leaves the old cursor open, so the loader can close it.
			adapter_.swapCursor(c);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == 901) {
			// Drops the adapter's reference before the loader closes the cursor.
			adapter_.swapCursor(null);
		}
	}

	private void getChats() {
		User.getRecentChats(getActivity(), new RequestCompletedListener() {
			@Override
			public void onSucceed(JSONObject jsonObject) {
				// The reply may arrive after the fragment has left its activity; then
				// getActivity() is null and the result is dropped.
				if (getActivity() != null) {
					// Every cached chat is deleted before the new ones are added, so the server
					// list replaces the local one.
					getActivity().getContentResolver().delete(
							ChatProvider.CONTENT_URI, null, null);

					JSONArray array = jsonObject.optJSONArray("data");
					if (array != null && array.length() > 0) {
						Chat.addIfNotExist(getActivity(), array);
					}
					// A missing or empty array means there is no chat.
					else if (listView != null) {
						listView.setEmptyView(Utils.createEmptyView(getActivity(), listView,
								R.string.chat_empty_prompt));
					}

					// notify outside to refresh if there is new chat or
					// without chat.
					getActivity().getContentResolver().notifyChange(
							ChatProvider.RECENT_CHATS_URI, null);
				}
			}

			@Override
			public void onFail(JSONObject jsonObject) {
				// The empty prompt shows only while the adapter has no rows; cached rows already
				// in the provider are left in place.
				if (getActivity() != null && listView != null) {
					listView.setEmptyView(Utils.createEmptyView(getActivity(), listView,
							R.string.chat_empty_prompt));
				}
				Utils.error("Failed to get recent chats.");
			}
		});
	}
}
