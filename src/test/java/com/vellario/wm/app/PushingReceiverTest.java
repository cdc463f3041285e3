/*
 * Tests the push receiver by broadcasting push intents and reading badge counts and the shadow
 * notification manager. The badges, notifications and badge broadcasts depend on the sender, the
 * signed-in role and whether that sender's chat is open. Each test begins signed in as user 2, a
 * parent, and may re-sign in with another role midway.
 */
package com.vellario.wm.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.vellario.wm.app.activity.MainActivity;
import com.vellario.wm.app.activity.chat.ChatActivity;
import com.vellario.wm.app.view.Badge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushingReceiverTest {
	/**
	 * This action is also a badge key, and CHATS + ".badge" is the broadcast watched in the second
	 * test.
	 */
	static final String CHATS = "com.vellario.wm.app.CHATS";
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * A Badge built here reads the same counts that the receiver writes.
	 */
	Badge badge = new Badge(app);
	ShadowNotificationManager notifications;

	@Before
	public void signIn() {
		LocalStorage.signIn(app, 2, Role.PARENT);
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * The payload goes under the extra key the push SDK uses. Idling the main looper makes the
	 * receiver run before the caller asserts.
	 */
	void push(String action, String data) {
		app.sendBroadcast(new Intent(action).putExtra("com.avos.avoscloud.Data", data));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPushWhileTheAppIsHiddenNotifiesOncePerKindAndOpensTheMainScreen() {
		push(CHATS, "{\"user_id\": 7, \"alert\": \"Chat: hi\"}");
		push(CHATS, "{\"user_id\": 7, \"alert\": \"Chat: are you there?\"}");

		// Two chat pushes leave one notification under id 1, showing the later alert. The alert
		// "Chat: are you there?" is split at ": " into title and text, and the full alert becomes
		// the ticker.
		assertEquals(1, notifications.size());
		Notification notification = notifications.getNotification(1);
		assertEquals("Chat", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("are you there?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Chat: are you there?", notification.tickerText.toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// Each push adds 1 to both the CHATS count and the sender 7 chat count, giving 2.
		assertEquals(2, badge.count(CHATS));
		assertEquals(2, badge.count(Badge.getActionForChat(7)));
	}

	@Test
	public void badgesAndNotificationsFollowTheSenderTheRoleAndWhatIsShown() {
		// None of these three pushes counts: the first comes from the signed-in user (2), the
		// second has no user_id, and the third arrives while the role is teacher. No notification
		// is posted either.
		push("com.vellario.wm.app.HOMEWORK", "{\"user_id\": 2, \"alert\": \"own\"}");
		push("com.vellario.wm.app.MENUS", "{\"alert\": \"no sender\"}");
		LocalStorage.signIn(app, 2, Role.TEACHER);
		push("com.vellario.wm.app.ATTENDANCE", "{\"user_id\": 7, \"alert\": \"late\"}");
		assertTrue(badge.isEmpty("com.vellario.wm.app.HOMEWORK"));
		assertTrue(badge.isEmpty("com.vellario.wm.app.MENUS"));
		assertTrue(badge.isEmpty("com.vellario.wm.app.ATTENDANCE"));
		assertEquals(0, notifications.size());

		LocalStorage.signIn(app, 2, Role.PARENT);
		// The same attendance push counts once the role is parent: 1 badge and 1 notification.
		push("com.vellario.wm.app.ATTENDANCE", "{\"user_id\": 7, \"alert\": \"late\"}");
		assertEquals(1, badge.count("com.vellario.wm.app.ATTENDANCE"));
		assertEquals(1, notifications.size());

		// While the chat with user 7 is shown: no badge for 7, a badge but no notification for 9.
		final List<String> broadcasts = new ArrayList<String>();
		// This counts the CHATS + ".badge" broadcasts, to check that only the push from 9 sends
		// one.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, new IntentFilter(CHATS + ".badge"));
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent(app, ChatActivity.class).putExtra("target_user", 7)).setup();
		push(CHATS, "{\"user_id\": 7, \"alert\": \"Chat: hi\"}");
		assertTrue(badge.isEmpty(Badge.getActionForChat(7)));
		push(CHATS, "{\"user_id\": 9, \"alert\": \"Chat: hello\"}");
		assertEquals(1, badge.count(Badge.getActionForChat(9)));
		assertEquals(1, broadcasts.size());
		// The count stays at 1, the earlier attendance notification, so the push from 9 posted
		// none while a chat was shown.
		assertEquals(1, notifications.size());
		// Running the rest of the lifecycle lets the activity stop being the shown chat.
		chat.pause().stop().destroy();
	}
}
