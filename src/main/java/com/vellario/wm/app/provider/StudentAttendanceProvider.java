/*
 * Points the generic table provider at the "student_attendance" table under the
 * "studentattendanceprovider" authority, which the base constructor registers for both table and
 * row URIs.
 */
package com.vellario.wm.app.provider;

import android.net.Uri;

public class StudentAttendanceProvider extends BaseProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.vellario.wm.app.studentattendanceprovider/contents");

    @Override
    protected String getTableName() {
        return "student_attendance";
    }

    @Override
    protected String getName() {
        return "studentattendanceprovider";
    }
}
