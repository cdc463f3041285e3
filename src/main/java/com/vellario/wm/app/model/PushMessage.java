/*
 * Lists the push action names the app handles: chats, news, moments, menus, homework and
 * attendance.
 */
package com.vellario.wm.app.model;

/**
 * The push actions that the app handles.
 */
public class PushMessage {
	public static final String[] ACTIONS = new String[] {
			"com.vellario.wm.app.CHATS", "com.vellario.wm.app.SCHOOL_NEWS",
			"com.vellario.wm.app.CLASS_NEWS", "com.vellario.wm.app.SCHOOL_NEWS_INTERNAL",
			"com.vellario.wm.app.MOMENTS", "com.vellario.wm.app.MENUS",
			"com.vellario.wm.app.HOMEWORK", "com.vellario.wm.app.ATTENDANCE" };
}
