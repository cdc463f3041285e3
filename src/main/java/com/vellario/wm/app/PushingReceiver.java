/*
 * Handles push broadcasts: an action must appear in PushMessage.ACTIONS (teachers also drop
 * ATTENDANCE), then the JSON payload's user_id decides whether Badge counters are incremented and
 * broadcast. When the app is not visible and the sender is not the stored user, a system
 * notification is posted. Its title comes from getTitle, its text is the alert with that title
 * prefix stripped by getMessage, and its id comes from getNotificationId, which groups it by
 * action. Any exception is logged through Utils.error and the broadcast is otherwise dropped.
 */
package com.vellario.wm.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avospush.notification.NotificationCompat;
import com.vellario.wm.app.activity.MainActivity;
import com.vellario.wm.app.activity.chat.ChatActivity;
import com.vellario.wm.app.model.PushMessage;
import com.vellario.wm.app.view.Badge;

import org.json.JSONObject;

public class PushingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			
			// Unlisted actions return before the payload is read, so they never touch badges or
			// notifications.
			if (!isInterestedAt(action)) return;
			
			if (User.isTeacher(context)) {
				// Teachers get neither a badge update nor a notification for attendance pushes.
				if (action.equals("com.vellario.wm.app.ATTENDANCE")) return;
			}
			
			Badge badge = new Badge(context);
			// A missing extra or malformed JSON throws here and ends in the catch below.
			JSONObject data = new JSONObject(intent.getExtras()
					.getString("com.avos.avoscloud.Data"));
			
			// user_id is compared with the stored user id; getInt throws when the key is absent.
			int user_id = data.getInt("user_id");
			if (action.equals("com.vellario.wm.app.CHATS")) {
				// Chat counts skip the user's own messages and messages from the sender whose chat
				// is open, as reported by ChatActivity.target().
				if (user_id != LocalStorage.userId(context)
						&& ChatActivity.target() != user_id) {
					// increase unread chat number with sender's id
					badge.increment(Badge.getActionForChat(user_id));

					// increase unread chat number for accumulated
					// counting
					badge.increment(action);

					// notify with Intent
					badge.broadcast(action);
				}
			} else {
				if (!isFromSelf(context, user_id)) {
					badge.increment(action);
					badge.broadcast(action);
				}
			}

			// While the app is visible the badge broadcast is enough, so no system notification is
			// posted.
			if (Utils.isApplicationVisible(context)) {
				return;
			}

			if (!isFromSelf(context, user_id)) {
				String message = data.getString("alert");
				// create a notification.
				Intent target = new Intent(context, MainActivity.class);
				target.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				stackBuilder.addParentStack(MainActivity.class);
				stackBuilder.addNextIntent(target);
				// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
				// PendingIntent, which is updated in place.
				PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,
						PendingIntent.FLAG_UPDATE_CURRENT);
				Uri ringUri = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						AVOSCloud.applicationContext)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(getTitle(context, action))
						.setContentText(getMessage(context, message, action)).setSound(ringUri)
						.setTicker(message);

				builder.setContentIntent(pendingIntent);
				builder.setAutoCancel(true);

				// based on group(action) create notifications
				int notification_id = getNotificationId(action);
				NotificationManager manager = (NotificationManager) AVOSCloud.applicationContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Posting with an id already shown replaces that notification, so only the latest
				// one per action stays.
				manager.notify(notification_id, builder.build());
			}
		} catch (Exception e) {
			Utils.error(e);
		}
	}

	/**
	 * One id per action, so a newer notification replaces the older one
	 * of the same kind.
	 */
	private int getNotificationId(String action) {
		// Unknown or empty actions fall back to 10000, so they share one slot; for example
		// SCHOOL_NEWS maps to 10 and CHATS to 1.
		int id = 10000;
		
		if (TextUtils.isEmpty(action)) return id;
		
		if (action.equals("com.vellario.wm.app.CHATS")) {
			id = 1;
		} else if (action.equals("com.vellario.wm.app.SCHOOL_NEWS")) {
			id = 10;
		} else if (action.equals("com.vellario.wm.app.CLASS_NEWS")) {
			id = 11;
		} else if (action.equals("com.vellario.wm.app.SCHOOL_NEWS_INTERNAL")) {
			id = 12;
		} else if (action.equals("com.vellario.wm.app.MOMENTS")) {
			id = 3;
		} else if (action.equals("com.vellario.wm.app.MENUS")) {
			id = 4;
		} else if (action.equals("com.vellario.wm.app.HOMEWORK")) {
			id = 5;
		} else if (action.equals("com.vellario.wm.app.ATTENDANCE")) {
			id = 6;
		}

		return id;
	}

	/**
	 * Strips a leading "title: " from the alert; with title "Chat", "Chat: hi" becomes "hi". With
	 * an empty title no colon is added and startsWith("") matches, so substring(0) returns the
	 * message unchanged.
	 */
	private String getMessage(Context context, String message, String action) {
		String tip = getTitle(context, action);
		if (!TextUtils.isEmpty(tip)) {
			tip += ": ";
		}
		if (message.startsWith(tip)) {
			return message.substring(tip.length());
		}
		
		return message;
	}
	
	private String getTitle(Context context, String action) {
		// An unmatched action keeps the empty string, which leaves the notification title blank.
		String tip = "";
		
		if (TextUtils.isEmpty(action)) return tip;
		
		if (action.equals("com.vellario.wm.app.CHATS")) {
			tip = context.getString(R.string.chat);
		} else if (action.equals("com.vellario.wm.app.MOMENTS")) {
			tip = context.getString(R.string.title_activity_moment);
		} else if (action.equals("com.vellario.wm.app.SCHOOL_NEWS")) {
			tip = context.getString(R.string.school_news);
		} else if (action.equals("com.vellario.wm.app.CLASS_NEWS")) {
			tip = context.getString(R.string.class_news);
		} else if (action.equals("com.vellario.wm.app.SCHOOL_NEWS_INTERNAL")) {
			tip = context.getString(R.string.school_news_internal);
		} else if (action.equals("com.vellario.wm.app.MENUS")) {
			tip = context.getString(R.string.new_menu);
		} else if (action.equals("com.vellario.wm.app.HOMEWORK")) {
			tip = context.getString(R.string.action_homework);
		} else if (action.equals("com.vellario.wm.app.ATTENDANCE")) {
			tip = context.getString(R.string.attendance);
		}
		return tip;
	}

	private boolean isFromSelf(Context context, int user_id) {
		return LocalStorage.userId(context) == user_id;
	}

	private boolean isInterestedAt(String action) {
		String[] actions = PushMessage.ACTIONS;

		for (int i = 0; i < actions.length; ++i) {
			if (actions[i].equals(action))
				return true;
		}

		return false;
	}

}
