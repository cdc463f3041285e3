/*
 * Points the generic table provider at the "child" table under the "childprovider" authority
 * registered by the base constructor.
 */
package com.vellario.wm.app.provider;

import android.net.Uri;

public class ChildProvider extends BaseProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.vellario.wm.app.childprovider/contents");

    @Override
    protected String getTableName() {
        return "child";
    }

    @Override
    protected String getName() {
        return "childprovider";
    }
}
