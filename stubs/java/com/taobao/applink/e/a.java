// Stand-in for the Taobao AppLink SDK (com.taobao.applink.e): the SDK's string helpers.
package com.taobao.applink.e;

/**
 * String checks.
 */
public final class a {
    private a() {
    }

    /** Whether the text is null, empty or only blanks. */
    public static boolean a(String text) {
        return text == null || text.trim().length() == 0;
    }
}
