/*
 * Stand-in for the app's native security component ("wsg"/M9): key management of the absent
 * native library. The stand-in is ready at once and changes no key.
 */
package com.uc.base.secure;

/**
 * Constants the security component holds for the app.
 */
public final class SecureConstants {

    /** Auth code for the push channel; the stand-in push service takes any value. */
    public static final String ACCS_AUTH_CODE = "";

    private SecureConstants() {
    }
}
