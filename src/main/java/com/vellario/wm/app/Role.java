/*
 * Role codes as distinct single-bit values: 1, 2, 8 and 16.
 */
package com.vellario.wm.app;

public class Role {
	public final static int PARENT = 0x01;
	public final static int TEACHER = 0x02;
	public final static int HEADMASTER = 0x08;
	public final static int DOCTOR = 0x10;
}
