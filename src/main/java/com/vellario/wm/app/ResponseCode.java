/*
 * Holds the ACCOUNT_DISABLED response code, value 20.
 */
package com.vellario.wm.app;

public class ResponseCode {
	public static final int ACCOUNT_DISABLED = 20;
}
