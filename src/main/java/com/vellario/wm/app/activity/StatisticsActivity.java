package com.vellario.wm.app.activity;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports each activity's resume and pause to the analytics.
 */
public class StatisticsActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// The agent calls sit inside the super calls on both sides.
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
