/*
 * Sends the signed-in user's requests to the server and passes the JSON answer back. complain and
 * getRecentChats build a path, and an optional form body, from LocalStorage values and the given
 * data. They hand these to request, which does the network work on a new thread and posts the
 * outcome to the main thread. A request with a body is a POST; one without a body is a GET.
 */
package com.vellario.wm.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import com.vellario.wm.app.model.Complaint;
import com.vellario.wm.app.request.RequestCompletedListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

/**
 * The signed-in user and the calls it makes to the school's server.
 */
public class User {

	/**
	 * The role is read as a set of bits: any stored role with the TEACHER bit counts as a teacher.
	 * The default 0, stored when no one has signed in, never does.
	 */
	public static boolean isTeacher(Context context) {
		return (LocalStorage.role(context) & Role.TEACHER) != 0;
	}

	public static void complain(Context context, Complaint complaint, RequestCompletedListener listener) {
		// A Uri.Builder holding only query parameters yields a form-encoded string such as
		// user_id=2&type=...&detail=.... That matches the content type that request sets for
		// bodies.
		String body = new Uri.Builder()
				.appendQueryParameter("user_id", Integer.toString(LocalStorage.userId(context)))
				.appendQueryParameter("type", complaint.type)
				.appendQueryParameter("detail", complaint.detail)
				.appendQueryParameter("message_type", Integer.toString(complaint.messageType))
				.appendQueryParameter("message_id", Integer.toString(complaint.messageId))
				.build().getEncodedQuery();
		request(context, "complaints", body, listener);
	}

	public static void getRecentChats(Context context, RequestCompletedListener listener) {
		request(context, "chats/recent?user_id=" + LocalStorage.userId(context), null, listener);
	}

	/**
	 * Runs the request off the main thread, a POST when there is a body, and calls the listener
	 * on the main thread.
	 */
	private static void request(Context context, final String path, final String body,
			final RequestCompletedListener listener) {
		// The path is appended to the stored or resource server address as is, with no separator
		// added.
		final String url = LocalStorage.serverUrl(context) + path;
		final String failed = context.getString(R.string.operation_failed);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (body != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = connection.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					// For a status of 400 or more the error stream is read, so the server's JSON
					// error still reaches onFail.
					InputStream in = connection.getResponseCode() < 400
							? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						bytes.write(buffer, 0, n);
					}
					in.close();
					answer = new JSONObject(bytes.toString("UTF-8"));
				} catch (Exception e) {
					Utils.error(e);
					// Any failure, whether in the network or in parsing, becomes an answer that
					// holds only a message and no code.
					answer = new JSONObject(Collections.singletonMap("message", failed));
				}
				final JSONObject result = answer;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Success needs code 0 exactly. The failure answer has no code, so optInt
						// gives -1 and onFail is called.
						if (result.optInt("code", -1) == 0) {
							listener.onSucceed(result);
						} else {
							listener.onFail(result);
						}
					}
				});
			}
		}).start();
	}
}
