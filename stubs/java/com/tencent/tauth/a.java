// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth): Tencent, the app's entry to QQ.
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.a.m;

/**
 * Holds the QQ auth object ({@code eCA}) of one app id.
 */
public final class a {
    public final m eCA;

    private a(String appId, Context context) {
        eCA = new m(appId, context);
    }

    /** Creates the entry for the app id. */
    public static a e(String appId, Context context) {
        return new a(appId, context);
    }

    public boolean isSessionValid() {
        return eCA.eCv.isSessionValid();
    }
}
