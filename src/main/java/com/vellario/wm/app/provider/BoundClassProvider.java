package com.vellario.wm.app.provider;

import android.net.Uri;

/**
 * Points the generic table provider at the "bound_class" table, with CONTENT_URI matching the base
 * URI built from "boundclassprovider".
 */
public class BoundClassProvider extends BaseProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.vellario.wm.app.boundclassprovider/contents");

    @Override
    protected String getTableName() {
        return "bound_class";
    }

    @Override
    protected String getName() {
        return "boundclassprovider";
    }
}
