/*
 * Points the generic table provider at the "menu" table under the "menuprovider" authority
 * registered by the base constructor.
 */
package com.vellario.wm.app.provider;

import android.net.Uri;

public class MenuProvider extends BaseProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.vellario.wm.app.menuprovider/contents");

    @Override
    protected String getTableName() {
        return "menu";
    }

    @Override
    protected String getName() {
        return "menuprovider";
    }
}
