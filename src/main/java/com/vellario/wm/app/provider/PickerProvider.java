/*
 * Points the generic table provider at the "picker" table under the "pickerprovider" authority
 * registered by the base constructor.
 */
package com.vellario.wm.app.provider;

import android.net.Uri;

public class PickerProvider extends BaseProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.vellario.wm.app.pickerprovider/contents");

    @Override
    protected String getTableName() {
        return "picker";
    }

    @Override
    protected String getName() {
        return "pickerprovider";
    }
}
