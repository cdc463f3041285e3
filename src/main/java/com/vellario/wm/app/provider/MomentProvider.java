/*
 * Points the generic table provider at the "moment" table under the "momentprovider" authority
 * registered by the base constructor.
 */
package com.vellario.wm.app.provider;

import android.net.Uri;

public class MomentProvider extends BaseProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.vellario.wm.app.momentprovider/contents");

    @Override
    protected String getTableName() {
        return "moment";
    }

    @Override
    protected String getName() {
        return "momentprovider";
    }
}
