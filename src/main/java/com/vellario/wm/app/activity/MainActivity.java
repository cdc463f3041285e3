/*
 * Hosts the main screen. Two tabs swap fragments into one container: a routine fragment chosen by
 * the user's role, and the recent chats fragment. Two marks show unread content. onCreate sets
 * them from the counts stored by Badge, and a receiver registered for the matching .badge
 * broadcasts turns them on while the activity lives. The public hide methods turn them off again.
 */
package com.vellario.wm.app.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.vellario.wm.app.R;
import com.vellario.wm.app.User;
import com.vellario.wm.app.fragment.ParentRoutineFragment;
import com.vellario.wm.app.fragment.RecentChatFragment;
import com.vellario.wm.app.fragment.TeacherRoutineFragment;
import com.vellario.wm.app.view.Badge;

/**
 * The main screen: a routine tab (the teacher's or the parent's) and a chat tab, each with a
 * badge mark.
 */
public class MainActivity extends StatisticsActivity {
	private static final String CHATS = "com.vellario.wm.app.CHATS";
	/** The actions that the routine screens badge; internal news, the last, is the teacher's only. */
	private static final String[] ROUTINE_ACTIONS = new String[] {
			"com.vellario.wm.app.HOMEWORK", "com.vellario.wm.app.MENUS",
			"com.vellario.wm.app.CLASS_NEWS", "com.vellario.wm.app.SCHOOL_NEWS",
			"com.vellario.wm.app.SCHOOL_NEWS_INTERNAL" };

	View routineBadge_;
	View chatBadge_;
	boolean teacher_;

	BroadcastReceiver badgeReceiver_ = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other received action is a routine one, because the filter holds only the chat
			// action and the routine .badge actions.
			if (intent.getAction().equals(CHATS + ".badge")) {
				chatBadge_.setVisibility(View.VISIBLE);
			} else {
				routineBadge_.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		teacher_ = User.isTeacher(this);
		routineBadge_ = findViewById(R.id.activity_main_routine_badge);
		chatBadge_ = findViewById(R.id.activity_main_chat_badge);

		Badge badge = new Badge(this);
		IntentFilter filter = new IntentFilter(CHATS + ".badge");
		// A parent skips the last action, internal news. With five actions, the loop runs i from 0
		// to 3 for a parent and from 0 to 4 for a teacher. One non-empty count is enough to show
		// the routine mark.
		for (int i = 0, n = ROUTINE_ACTIONS.length - (teacher_ ? 0 : 1); i < n; ++i) {
			String action = ROUTINE_ACTIONS[i];
			filter.addAction(action + ".badge");
			if (!badge.isEmpty(action)) {
				routineBadge_.setVisibility(View.VISIBLE);
			}
		}
		if (!badge.isEmpty(CHATS)) {
			chatBadge_.setVisibility(View.VISIBLE);
		}
		// The receiver is registered in onCreate and unregistered in onDestroy. Broadcasts
		// therefore reach the marks for the activity's whole lifetime, not only while it is shown.
		registerReceiver(badgeReceiver_, filter);

		findViewById(R.id.activity_main_routine).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRoutine();
			}
		});
		findViewById(R.id.activity_main_chat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new RecentChatFragment());
			}
		});
		// After recreation, the fragment manager restores the shown fragment, so a new one is
		// added only on the first start.
		if (savedInstanceState == null) {
			showRoutine();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(badgeReceiver_);
		super.onDestroy();
	}

	private void showRoutine() {
		show(teacher_ ? new TeacherRoutineFragment() : new ParentRoutineFragment());
	}

	private void show(Fragment fragment) {
		getFragmentManager().beginTransaction().replace(R.id.activity_main_content, fragment).commit();
	}

	public void hideParentRoutineBadge() {
		routineBadge_.setVisibility(View.GONE);
	}

	public void hideTeacherRoutineBadge() {
		routineBadge_.setVisibility(View.GONE);
	}

	/**
	 * Hides the chat mark and clears the accumulated chat badge, so that it stays hidden at the
	 * next start.
	 */
	public void hideChatBadge() {
		chatBadge_.setVisibility(View.GONE);
		// This clears only the CHATS count. Per-sender counts, kept under the actions from
		// Badge.getActionForChat, are left as they are.
		new Badge(this).clear(CHATS);
	}
}
