/*
 * Tests jobs that talk to the server replacement, SchoolServer. Before each test it is started on
 * a free port, its URL is stored in the app's preferences, and user 2 signs in as a parent. The
 * tests cover sending complaints (success, a server refusal, and an unreachable server) and the
 * recent-chats list: loading it, badges, opening a chat, and refreshing when a chat is added
 * locally. Server work finishes on another thread, so each test waits with Support.idleUntil
 * before asserting, and it reads what the server received through server.complaints().
 */
package com.vellario.wm.app;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellario.wm.app.activity.ComplaintActivity;
import com.vellario.wm.app.activity.MainActivity;
import com.vellario.wm.app.activity.chat.ChatActivity;
import com.vellario.wm.app.activity.chat.ContactsActivity;
import com.vellario.wm.app.model.Chat;
import com.vellario.wm.app.model.Complaint;
import com.vellario.wm.app.provider.ChatProvider;
import com.vellario.wm.app.request.RequestCompletedListener;
import com.vellario.wm.app.view.Badge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	Application app = RuntimeEnvironment.getApplication();
	SchoolServer server;

	@Before
	public void startServer() throws Exception {
		// Binding port 0 picks a free port, and the URL written to preferences is what the app's
		// requests use. It must run before any activity that makes a request.
		server = Support.startServer(app);
		LocalStorage.signIn(app, 2, Role.PARENT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The complaint is about message 42 of type 1.
	 */
	ComplaintActivity complain() {
		return Robolectric.buildActivity(ComplaintActivity.class,
				new Intent().putExtra("message_type", 1).putExtra("message_id", 42)).setup().get();
	}

	static void send(ComplaintActivity activity) {
		activity.getActionBar().getCustomView().findViewById(R.id.action_bar_text).performClick();
	}

	@Test
	public void aComplaintSendsTheCheckedReasonsAndCloses() throws Exception {
		final ComplaintActivity activity = complain();
		ListView choices = (ListView) activity.findViewById(R.id.activity_complain_choices);
		EditText other = (EditText) activity.findViewById(R.id.activity_complain_custom_reason);
		// Position 0 leaves the custom reason hidden. Position 3, which appears as "Other" in the
		// sent type, shows it.
		choices.performItemClick(null, 0, 0);
		assertEquals(View.GONE, other.getVisibility());
		choices.performItemClick(null, 3, 3);
		assertEquals(View.VISIBLE, other.getVisibility());
		other.setText("Rude words");
		send(activity);
		// The request completes off the main thread, and the activity only finishes after the
		// reply.
		Support.idleUntil(activity::isFinishing);

		assertEquals(1, server.complaints().size());
		Map<String, String> complaint = server.complaints().get(0);
		// The checked reasons' labels are joined with ", " in list order. The ids arrive at the
		// server as strings, and user_id 2 comes from the sign-in.
		assertEquals("Spam, Other", complaint.get("type"));
		assertEquals("Rude words", complaint.get("detail"));
		assertEquals("42", complaint.get("message_id"));
		assertEquals("2", complaint.get("user_id"));
		assertEquals(app.getString(R.string.complain_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aComplaintWithoutReasonOrServerShowsWhyAndStays() throws Exception {
		ComplaintActivity activity = complain();
		// With nothing checked, only a prompt toast shows and no request is made, so the server's
		// list stays empty below.
		send(activity);
		assertEquals(app.getString(R.string.prompt_empty_complaint_reason), ShadowToast.getTextOfLatestToast());

		// The one-element array gives the anonymous listener a result slot it can write to.
		final String[] refusal = new String[1];
		// A complaint with no reason reaches the server directly. The server refuses it, and its
		// "message" reaches onFail.
		User.complain(app, new Complaint.Builder().messageId(42).build(), new RequestCompletedListener() {
			@Override
			public void onSucceed(JSONObject data) {
				refusal[0] = "accepted";
			}

			@Override
			public void onFail(JSONObject data) {
				refusal[0] = data.optString("message");
			}
		});
		Support.idleUntil(() -> refusal[0] != null);
		assertEquals("A complaint needs a reason.", refusal[0]);
		assertTrue(server.complaints().isEmpty());

		// With the server stopped, the send fails. The wait counts two toasts, the earlier prompt
		// and this failure, and the activity stays open.
		server.stop();
		((ListView) activity.findViewById(R.id.activity_complain_choices)).performItemClick(null, 0, 0);
		send(activity);
		Support.idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(app.getString(R.string.operation_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void recentChatsComeFromTheServerAndATapOpensThatChat() throws Exception {
		// A local row from sender 5 is inserted before opening, yet the list is expected to settle
		// at the 2 server rows (9, then 7).
		ContentValues stale = new ContentValues();
		stale.put("sender", 5);
		stale.put("receiver", 2);
		app.getContentResolver().insert(ChatProvider.CONTENT_URI, stale);
		Badge badge = new Badge(app);
		// Only sender 7 gets a badge, so 9's row hides its mark and 7's shows it.
		badge.increment(Badge.getActionForChat(7));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.activity_main_chat).performClick();
		shadowOf(main.getMainLooper()).idle();
		final ListView list = (ListView) main.findViewById(R.id.activity_chat_list_recent);
		Support.idleUntil(() -> list.getCount() == 2);
		View nine = list.getAdapter().getView(0, null, list);
		View seven = list.getAdapter().getView(1, null, list);
		assertEquals("The trip is on Friday", ((TextView) nine.findViewById(R.id.chat_list_item_text)).getText());
		assertEquals(View.GONE, nine.findViewById(R.id.chat_list_item_badge).getVisibility());
		assertEquals(View.VISIBLE, seven.findViewById(R.id.chat_list_item_badge).getVisibility());

		main.getActionBar().getCustomView().findViewById(R.id.action_bar_text).performClick();
		assertEquals(ContactsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A broadcast on CHATS shows the main screen's chat mark.
		badge.broadcast("com.vellario.wm.app.CHATS");
		shadowOf(main.getMainLooper()).idle();
		View chatMark = main.findViewById(R.id.activity_main_chat_badge);
		assertEquals(View.VISIBLE, chatMark.getVisibility());
		// Tapping 7's row starts its chat with target_user 7, clears 7's badge and hides the main
		// chat mark.
		list.performItemClick(seven, 1, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(7, chat.getIntExtra("target_user", 0));
		assertTrue(badge.isEmpty(Badge.getActionForChat(7)));
		assertEquals(View.GONE, chatMark.getVisibility());

		ListView conversation = (ListView) Robolectric.buildActivity(ChatActivity.class, chat).setup().get()
				.findViewById(R.id.activity_list_view);
		// The conversation loads 2 messages from the server. The second row holds the later one.
		Support.idleUntil(() -> conversation.getCount() == 2);
		assertEquals("Homework is on page 12", ((TextView) conversation.getAdapter()
				.getView(1, null, conversation).findViewById(android.R.id.text1)).getText().toString());

		// A chat added through Chat.addIfNotExist reaches the already loaded recent list, which
		// grows to 3.
		Chat.addIfNotExist(app, new JSONArray("[{id: 9, sender: 5, receiver: 2, text: 'New', time: 1800000000000}]"));
		Support.idleUntil(() -> list.getCount() == 3);
		assertEquals(3, list.getCount());
	}

	@Test
	public void withoutRecentChatsTheEmptyPromptShows() throws Exception {
		// User 99 has no chats on the server, so the list's empty view must appear with the prompt
		// text.
		LocalStorage.signIn(app, 99, Role.PARENT);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.activity_main_chat).performClick();
		shadowOf(main.getMainLooper()).idle();
		final ListView list = (ListView) main.findViewById(R.id.activity_chat_list_recent);
		Support.idleUntil(() -> list.getEmptyView() != null);
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals(app.getString(R.string.chat_empty_prompt), ((TextView) list.getEmptyView()).getText().toString());
	}
}
