/*
 * Points the generic table provider at the "homework" table under the "homeworkprovider"
 * authority, and also declares two public string constants, AUTHOR_ID and SELECTED_ID.
 */
package com.vellario.wm.app.provider;

import android.net.Uri;

public class HomeworkProvider extends BaseProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.vellario.wm.app.homeworkprovider/contents");

    public static final String AUTHOR_ID = "authorId";
    public static final String SELECTED_ID = "selectedHomeworkId";

    @Override
    protected String getTableName() {
        return "homework";
    }

    @Override
    protected String getName() {
        return "homeworkprovider";
    }

}
