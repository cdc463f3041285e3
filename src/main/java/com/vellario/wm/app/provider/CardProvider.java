/*
 * Points the generic table provider at the "card" table under the "cardprovider" authority
 * registered by the base constructor.
 */
package com.vellario.wm.app.provider;

import android.net.Uri;

public class CardProvider extends BaseProvider {
    public static final Uri CONTENT_URI  =
            Uri.parse("content://com.vellario.wm.app.cardprovider/contents");

    @Override
    protected String getTableName() {
        return "card";
    }

    @Override
    protected String getName() {
        return "cardprovider";
    }
}
