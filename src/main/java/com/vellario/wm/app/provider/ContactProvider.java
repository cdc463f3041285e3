/*
 * Points the generic table provider at the "contact" table, and CONTENT_URI matches the base URI
 * built from "contactprovider".
 */
package com.vellario.wm.app.provider;

import android.net.Uri;

public class ContactProvider extends BaseProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.vellario.wm.app.contactprovider/contents");

    @Override
    protected String getTableName() {
        return "contact";
    }

    @Override
    protected String getName() {
        return "contactprovider";
    }
}
