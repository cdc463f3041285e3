/*
 * Points the generic table provider at the "children" table, and CONTENT_URI matches the base URI
 * built from "childrenprovider".
 */
package com.vellario.wm.app.provider;

import android.net.Uri;

public class ChildrenProvider extends BaseProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.vellario.wm.app.childrenprovider/contents");

    @Override
    protected String getTableName() {
        return "children";
    }

    @Override
    protected String getName() {
        return "childrenprovider";
    }
}
