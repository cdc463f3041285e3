/*
 * Stand-in for the push service SDK's notification builder, which no registry serves: only the
 * members that the app calls, each handed on to support-v4's NotificationCompat.Builder.
 */
package com.avos.avospush.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
	public static class Builder {
		private final android.support.v4.app.NotificationCompat.Builder builder_;

		public Builder(Context context) {
			builder_ = new android.support.v4.app.NotificationCompat.Builder(context);
		}

		public Builder setSmallIcon(int icon) {
			builder_.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder_.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder_.setContentText(text);
			return this;
		}

		public Builder setSound(Uri sound) {
			builder_.setSound(sound);
			return this;
		}

		public Builder setTicker(CharSequence ticker) {
			builder_.setTicker(ticker);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder_.setContentIntent(intent);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder_.setAutoCancel(autoCancel);
			return this;
		}

		public Notification build() {
			return builder_.build();
		}
	}
}
