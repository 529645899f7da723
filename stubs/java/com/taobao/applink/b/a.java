// Stand-in for the Taobao AppLink SDK (com.taobao.applink.b): runs the SDK's setup.
package com.taobao.applink.b;

import com.taobao.applink.g.d;

/**
 * Takes the setup request; the last one is kept ({@code current}).
 */
public final class a {
    public static volatile d current;

    private a() {
    }

    public static void a(d setup) {
        current = setup;
    }
}
