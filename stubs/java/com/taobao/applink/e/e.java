// Stand-in for the Taobao AppLink SDK (com.taobao.applink.e): the SDK's application holder.
package com.taobao.applink.e;

import android.app.Application;

/**
 * The application the SDK was set up with ({@code eOX}).
 */
public final class e {
    public static volatile Application eOX;

    private e() {
    }

    public static Application getApplication() {
        return eOX;
    }
}
