/*
 * Binds the generic table provider to the "attendance" table, and CONTENT_URI equals the URI the
 * base class builds from getName().
 */
package com.vellario.wm.app.provider;

import android.net.Uri;

public class AttendanceProvider extends BaseProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.vellario.wm.app.attendanceprovider/contents");

    @Override
    protected String getTableName() {
        return "attendance";
    }

    @Override
    protected String getName() {
        return "attendanceprovider";
    }
}
