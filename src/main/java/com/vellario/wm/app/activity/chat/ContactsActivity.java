/*
 * Lists the contacts and opens ChatActivity with the contact that is tapped.
 */
package com.vellario.wm.app.activity.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.vellario.wm.app.activity.ProviderListActivity;
import com.vellario.wm.app.provider.ContactProvider;

/**
 * The contacts; tapping one opens the chat with that contact.
 */
public class ContactsActivity extends ProviderListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item id is the row's _id. It is narrowed to int because ChatActivity reads
				// target_user with getIntExtra.
				startActivity(new Intent(ContactsActivity.this, ChatActivity.class)
						.putExtra("target_user", (int) id));
			}
		});
	}

	@Override
	protected Uri getContentUri() {
		return ContactProvider.CONTENT_URI;
	}
}
