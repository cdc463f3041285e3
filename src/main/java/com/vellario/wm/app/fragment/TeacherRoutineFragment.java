/*
 * Shows a teacher's routine screen with buttons for homework, attendance, class news, school news,
 * internal news and menus. It keeps badged icons on the five buttons that have Badge keys in step
 * with Badge state. onCreateView shows a badged icon for each key Badge still holds. It then
 * registers badgeReceiver_ for the same keys with a ".badge" suffix so that later broadcasts
 * switch icons to their badged form, and onDestroyView unregisters it. Each badged button clears
 * its key, restores the plain icon and asks MainActivity to hide the teacher routine badge once
 * all five keys are empty. The three news buttons share NewsListActivity and differ only in the
 * "extra_news_type" they send.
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
import com.vellario.wm.app.activity.manage.HomeworkListActivity;
import com.vellario.wm.app.activity.manage.MenuListActivity;
import com.vellario.wm.app.activity.manage.NewsListActivity;
import com.vellario.wm.app.activity.manage.StudentAttendanceActivity;
import com.vellario.wm.app.view.Badge;

public class TeacherRoutineFragment extends Fragment {
	Button homework;
	Button menu;
	Button attendance;
	Button class_news;
	Button school_news;
	Button internal_news;

	/**
	 * Only ever switches icons to their badged form; the click handlers do the clearing. An action
	 * that, once cut, matches none of the five keys leaves every icon as it is.
	 */
	BroadcastReceiver badgeReceiver_ = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && Badge.isBadgeAction(action)) {
				// strip the ".badge" suffix
				action = action.substring(0, action.length() - 6);

				// Example: "com.vellario.wm.app.SCHOOL_NEWS_INTERNAL.badge" loses its 6-character
				// ".badge" and matches the internal news branch. The same cut is applied to every
				// action that passes Badge.isBadgeAction.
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
				} else if (action.equals("com.vellario.wm.app.SCHOOL_NEWS_INTERNAL")) {
					Utils.setBadgeIcon(internal_news,
							R.drawable.school_news_internal_with_badge);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_routine,
				container, false);

		getActivity().setTitle(R.string.education);
		Utils.setCustomView(getActivity());

		// Shared by all click handlers and the startup checks below; isBadgeEmpty makes its own
		// instance.
		final Badge badge = new Badge(getActivity());

		homework = (Button) view.findViewById(R.id.fragment_class_homework);
		homework.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Homework opens its list before clearing; the clear, the icon reset and the hide
				// check still all run within this click.
				startActivity(new Intent(getActivity(),
						HomeworkListActivity.class));

				badge.clear("com.vellario.wm.app.HOMEWORK");
				Utils.setBadgeIcon(homework, R.drawable.ic_homework_teacher);
				tryToHideRoutineBadge();
			}
		});

		attendance = (Button) view.findViewById(R.id.fragment_class_attendance);
		attendance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Attendance has no Badge key, so this click only opens StudentAttendanceActivity.
				startActivity(new Intent(getActivity(),
						StudentAttendanceActivity.class));
			}
		});

		class_news = (Button) view
				.findViewById(R.id.fragment_class_class_news);
		class_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				badge.clear("com.vellario.wm.app.CLASS_NEWS");
				Utils.setBadgeIcon(class_news, R.drawable.ic_class_news);
				tryToHideRoutineBadge();

				Intent intent = new Intent(getActivity(),
						NewsListActivity.class);
				// NewsListActivity tells the lists apart by this extra: 2 here, 1 for school news
				// and 3 for internal news.
				intent.putExtra("extra_news_type", 2);
				startActivity(intent);
			}
		});

		school_news = (Button) view
				.findViewById(R.id.fragment_class_school_news);
		school_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				badge.clear("com.vellario.wm.app.SCHOOL_NEWS");
				Utils.setBadgeIcon(school_news, R.drawable.ic_school_news);
				tryToHideRoutineBadge();

				Intent intent = new Intent(getActivity(),
						NewsListActivity.class);
				intent.putExtra("extra_news_type", 1);
				startActivity(intent);
			}
		});

		internal_news = (Button) view
				.findViewById(R.id.fragment_class_internal_news);
		internal_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing first lets tryToHideRoutineBadge, which builds a new Badge, see this
				// key as empty.
				badge.clear("com.vellario.wm.app.SCHOOL_NEWS_INTERNAL");
				Utils.setBadgeIcon(internal_news, R.drawable.ic_school_news_internal);
				tryToHideRoutineBadge();

				Intent intent = new Intent(getActivity(),
						NewsListActivity.class);
				intent.putExtra("extra_news_type", 3);
				startActivity(intent);
			}
		});

		menu = (Button) view.findViewById(R.id.fragment_class_menu);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				badge.clear("com.vellario.wm.app.MENUS");
				Utils.setBadgeIcon(menu, R.drawable.ic_menu);
				tryToHideRoutineBadge();

				startActivity(new Intent(getActivity(), MenuListActivity.class));
			}
		});

		// Badges set before the receiver is registered show up through these checks, not through
		// onReceive.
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
		if (!badge.isEmpty("com.vellario.wm.app.SCHOOL_NEWS_INTERNAL")) {
			Utils.setBadgeIcon(internal_news, R.drawable.school_news_internal_with_badge);
		}

		IntentFilter intentFilter = new IntentFilter();
		String[] badgeActions = new String[] { "com.vellario.wm.app.HOMEWORK",
				"com.vellario.wm.app.MENUS", "com.vellario.wm.app.CLASS_NEWS",
				"com.vellario.wm.app.SCHOOL_NEWS", "com.vellario.wm.app.SCHOOL_NEWS_INTERNAL" };
		// Each key gets the ".badge" suffix that onReceive strips, so the five branches there
		// match these five entries.
		for (int i = 0; i < badgeActions.length; ++i) {
			intentFilter.addAction(badgeActions[i] + ".badge");
		}
		// Must stay paired with the unregister in onDestroyView; a later onCreateView registers
		// again after the earlier view was destroyed.
		getActivity().registerReceiver(badgeReceiver_, intentFilter);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// relies on onCreateView having run.
		getActivity().unregisterReceiver(badgeReceiver_);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(getString(R.string.classes)); // 统计页面
	}

	@Override
	public void onPause() {
		// Uses the same page name as onResume so the analytics start and end events pair up.
		MobclickAgent.onPageEnd(getString(R.string.classes));
		super.onPause();
	}

	/**
	 * The cast requires MainActivity as host; any other host activity throws ClassCastException.
	 */
	private void tryToHideRoutineBadge() {
		if (isBadgeEmpty()) {
			((MainActivity) getActivity()).hideTeacherRoutineBadge();
		}
	}

	/**
	 * True only when all five keys are empty; the order of checks differs from the other lists but
	 * the && result does not. Attendance has no key and is not checked.
	 */
	private boolean isBadgeEmpty() {
		Badge badge = new Badge(getActivity());
		return badge.isEmpty("com.vellario.wm.app.HOMEWORK")
				&& badge.isEmpty("com.vellario.wm.app.MENUS")
				&& badge.isEmpty("com.vellario.wm.app.SCHOOL_NEWS_INTERNAL")
				&& badge.isEmpty("com.vellario.wm.app.SCHOOL_NEWS")
				&& badge.isEmpty("com.vellario.wm.app.CLASS_NEWS");
	}
}
