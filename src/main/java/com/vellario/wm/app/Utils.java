/*
 * Helpers shared by the screens: a visibility check and a network check, logging under one tag,
 * toasts, button icons and the action bar header. All four public setCustomView methods route to
 * the private one. They pass null for the controls they leave out, and the private method then
 * hides those controls.
 */
package com.vellario.wm.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class Utils {
	private static final String TAG = "wm";

	/**
	 * This needs the application to be App. The count is above zero while some activity is between
	 * onResume and onPause, because App adds one on resume and subtracts one on pause.
	 */
	public static boolean isApplicationVisible(Context context) {
		return ((App) context.getApplicationContext()).resumedActivities_ > 0;
	}

	public static void error(Exception e) {
		Log.e(TAG, e.toString(), e);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Makes the drawable the button's top icon.
	 */
	public static void setBadgeIcon(Button button, int drawable) {
		// The drawable goes on top; the zeros leave the other three sides with no drawable.
		button.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, and that counts as
		// not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Adds a view with the message beside the list, for the list to show while it is empty.
	 */
	public static View createEmptyView(Context context, ListView listView, int message) {
		// This only adds the view to the list's parent, which must be a ViewGroup, and returns it.
		// Making it the list's empty view is left to the caller.
		TextView view = new TextView(context);
		view.setText(message);
		((ViewGroup) listView.getParent()).addView(view);
		return view;
	}

	public static void setCustomView(Activity activity) {
		setCustomView(activity, null, null, null);
	}

	public static void setCustomViewWithBack(Activity activity, View.OnClickListener back) {
		setCustomView(activity, back, null, null);
	}

	public static void setCustomViewWithText(Activity activity, String text, View.OnClickListener listener) {
		setCustomView(activity, null, text, listener);
	}

	/**
	 * The back control finishes the activity; the text control calls the listener.
	 */
	public static void setCustomViewWithTextAndBack(final Activity activity, String text,
			View.OnClickListener listener) {
		setCustomView(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		}, text, listener);
	}

	/**
	 * Shows the activity's title in the action bar's custom view, with a back control and a text
	 * control where their listeners are given.
	 */
	private static void setCustomView(Activity activity, View.OnClickListener back, String text,
			View.OnClickListener listener) {
		ActionBar actionBar = activity.getActionBar();
		View view = activity.getLayoutInflater().inflate(R.layout.action_bar, null);
		((TextView) view.findViewById(R.id.action_bar_title)).setText(activity.getTitle());
		Button backButton = (Button) view.findViewById(R.id.action_bar_back);
		// A null back listener hides the back control, and a null text hides the text control.
		backButton.setVisibility(back == null ? View.GONE : View.VISIBLE);
		backButton.setOnClickListener(back);
		Button textButton = (Button) view.findViewById(R.id.action_bar_text);
		textButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
		textButton.setText(text);
		textButton.setOnClickListener(listener);
		// Calling setDisplayOptions with one flag replaces all display options. The standard title
		// and home are turned off, and only the custom view, which carries the title, is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
