/*
 * Points the generic table provider at the "news" table under the "newsprovider" authority
 * registered by the base constructor.
 */
package com.vellario.wm.app.provider;

import android.net.Uri;

public class NewsProvider extends BaseProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.vellario.wm.app.newsprovider/contents");

    @Override
    protected String getTableName() {
        return "news";
    }

    @Override
    protected String getName() {
        return "newsprovider";
    }
}
