/*
 * Shows a parent's routine screen of five buttons that open the homework, menu, attendance, class
 * news and school news screens, and keeps badged icons on four of them in step with Badge state.
 * onCreateView sets a badged icon for each key Badge still holds. It then registers badgeReceiver_
 * so that later broadcasts ending in ".badge" switch icons to their badged form while the view
 * lives, and onDestroyView unregisters it. Tapping a badged button clears its key, restores the
 * plain icon and asks MainActivity to hide the routine badge once none of the four keys has a
 * badge.
 */
package com.vellario.wm.app.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.vellario.wm.app.R;
import com.vellario.wm.app.Utils;
import com.vellario.wm.app.activity.MainActivity;
import com.vellario.wm.app.activity.manage.ChildAttendanceActivity;
import com.vellario.wm.app.activity.manage.HomeworkListActivity;
import com.vellario.wm.app.activity.manage.MenuListActivity;
import com.vellario.wm.app.activity.manage.NewsListActivity;
import com.vellario.wm.app.view.Badge;

public class ParentRoutineFragment extends Fragment {
	Button homework;
	Button menu;
	Button attendance;
	Button class_news;
	Button school_news;

	/**
	 * Handles the ".badge" broadcasts registered in onCreateView and only ever sets badged icons;
	 * the click handlers remove them. An action matching none of the four keys changes nothing.
	 */
	BroadcastReceiver badgeReceiver_ = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && Badge.isBadgeAction(action)) {
				// strip the ".badge" suffix
				action = action.substring(0, action.length() - 6);

				// Example: "com.vellario.wm.app.HOMEWORK.badge" minus its 6-character suffix
				// becomes "com.vellario.wm.app.HOMEWORK" and matches here. The cut assumes the
				// ".badge" suffix that the filter below appends to every key.
				if (action.equals("com.vellario.wm.app.HOMEWORK")) {
					Utils.setBadgeIcon(homework,
							R.drawable.homework_with_badge);
				} else if (action.equals("com.vellario.wm.app.MENUS")) {
					Utils.setBadgeIcon(menu, R.drawable.menu_with_badge);
				} else if (action.equals("com.vellario.wm.app.CLASS_NEWS")) {
					Utils.setBadgeIcon(class_news,
							R.drawable.class_news_with_badge);
				} else if (action.equals("com.vellario.wm.app.SCHOOL_NEWS")) {
					Utils.setBadgeIcon(school_news,
							R.drawable.school_news_with_badge);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_parent_routine,
				container, false);

		getActivity().setTitle(R.string.baby);
		Utils.setCustomView(getActivity());

		// One Badge instance is captured by every click handler below and also used for the
		// startup icon checks.
		final Badge badge = new Badge(getActivity());

		homework = (Button) view.findViewById(R.id.fragment_baby_homework);
		homework.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The stored badge is cleared first so that tryToHideParentRoutineBadge, which
				// builds its own Badge, sees this key as empty.
				badge.clear("com.vellario.wm.app.HOMEWORK");
				Utils.setBadgeIcon(homework, R.drawable.ic_homework_teacher);
				tryToHideParentRoutineBadge();

				startActivity(new Intent(getActivity(),
						HomeworkListActivity.class));
			}
		});

		menu = (Button) view.findViewById(R.id.fragment_baby_menu);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				badge.clear("com.vellario.wm.app.MENUS");
				Utils.setBadgeIcon(menu, R.drawable.ic_menu);
				tryToHideParentRoutineBadge();

				startActivity(new Intent(getActivity(), MenuListActivity.class));
			}
		});

		// Attendance has no Badge key, so its handler only opens the screen.
		attendance = (Button) view.findViewById(R.id.fragment_baby_attendance);
		attendance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),
						ChildAttendanceActivity.class));
			}
		});

		class_news = (Button) view.findViewById(R.id.fragment_baby_class_news);
		class_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				badge.clear("com.vellario.wm.app.CLASS_NEWS");
				Utils.setBadgeIcon(class_news, R.drawable.ic_class_news);
				tryToHideParentRoutineBadge();

				Intent intent = new Intent(getActivity(),
						NewsListActivity.class);
				// NewsListActivity tells the lists apart by this extra: this button sends 2 and
				// the school news button sends 1.
				intent.putExtra("extra_news_type", 2);
				startActivity(intent);
			}
		});

		school_news = (Button) view
				.findViewById(R.id.fragment_baby_school_news);
		school_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				badge.clear("com.vellario.wm.app.SCHOOL_NEWS");
				Utils.setBadgeIcon(school_news, R.drawable.ic_school_news);
				tryToHideParentRoutineBadge();

				Intent intent = new Intent(getActivity(),
						NewsListActivity.class);
				intent.putExtra("extra_news_type", 1);
				startActivity(intent);
			}
		});

		// Restores badged icons for entries still pending when the view is created, since the
		// receiver only catches broadcasts sent after it is registered.
		if (!badge.isEmpty("com.vellario.wm.app.HOMEWORK")) {
			Utils.setBadgeIcon(homework, R.drawable.homework_with_badge);
		}
		if (!badge.isEmpty("com.vellario.wm.app.MENUS")) {
			Utils.setBadgeIcon(menu, R.drawable.menu_with_badge);
		}
		if (!badge.isEmpty("com.vellario.wm.app.CLASS_NEWS")) {
			Utils.setBadgeIcon(class_news, R.drawable.class_news_with_badge);
		}
		if (!badge.isEmpty("com.vellario.wm.app.SCHOOL_NEWS")) {
			Utils.setBadgeIcon(school_news, R.drawable.school_news_with_badge);
		}

		IntentFilter intentFilter = new IntentFilter();
		String[] badgeActions = new String[] { "com.vellario.wm.app.HOMEWORK",
				"com.vellario.wm.app.MENUS", "com.vellario.wm.app.CLASS_NEWS",
				"com.vellario.wm.app.SCHOOL_NEWS" };
		// Each key gets the ".badge" suffix that onReceive strips off again.
		for (int i = 0; i < badgeActions.length; ++i) {
			intentFilter.addAction(badgeActions[i] + ".badge");
		}
		// Registered on the activity, so it must stay paired with the unregister in onDestroyView;
		// each new view registers again.
		getActivity().registerReceiver(badgeReceiver_, intentFilter);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Balances the registration in onCreateView; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(badgeReceiver_);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(getString(R.string.baby_education)); // 统计页面
	}

	@Override
	public void onPause() {
		// Uses the same page name as onResume so the analytics start and end events pair up.
		MobclickAgent.onPageEnd(getString(R.string.baby_education));
		super.onPause();
	}

	/**
	 * The cast requires MainActivity as host; any other host activity throws ClassCastException.
	 */
	private void tryToHideParentRoutineBadge() {
		if (isBadgeEmpty()) {
			((MainActivity) getActivity()).hideParentRoutineBadge();
		}
	}

	/**
	 * True only when all four badged keys are empty; the && chain stops at the first key that
	 * still has a badge. Attendance is not checked.
	 */
	private boolean isBadgeEmpty() {
		Badge badge = new Badge(getActivity());
		return badge.isEmpty("com.vellario.wm.app.HOMEWORK")
				&& badge.isEmpty("com.vellario.wm.app.MENUS")
				&& badge.isEmpty("com.vellario.wm.app.CLASS_NEWS")
				&& badge.isEmpty("com.vellario.wm.app.SCHOOL_NEWS");
	}
}
