package com.vellario.wm.app.request;

import org.json.JSONObject;

/**
 * Called on the main thread with the server's answer: onSucceed for code 0, onFail otherwise.
 */
public interface RequestCompletedListener {
	void onSucceed(JSONObject data);

	/**
	 * Also receives the local failure answer, which holds only message.
	 */
	void onFail(JSONObject data);
}
