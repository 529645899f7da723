package com.uc.base.util.exception;

/**
 * Assertions that report a broken expectation without stopping the app.
 */
public final class Should {

    private Should() {
    }

    /** Logs when the value is null. */
    public static void notNull(Object value) {
        if (value == null) {
            android.util.Log.w("Should", "unexpected null", new NullPointerException());
        }
    }
}
