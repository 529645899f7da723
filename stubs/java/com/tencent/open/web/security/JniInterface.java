// Stand-in for the Tencent QQ Open SDK (com.tencent.open.web.security): the native password keeper of
// the web sign-in dialog.
package com.tencent.open.web.security;

/**
 * The native keeper of passwords typed into the web sign-in dialog; the stand-in keeps none.
 */
public final class JniInterface {
    private JniInterface() {
    }

    /** Forgets every kept password; there are none to forget here. */
    public static void clearAllPWD() {
    }
}
