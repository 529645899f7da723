package com.uc.util;

import android.content.Context;

/**
 * Whether statistics may be sent: the user can switch them off in the settings
 * (preference "stat_disabled" of the "stat_policy" file).
 */
public final class StatPolicy {

    private StatPolicy() {
    }

    public static boolean isStatDisabled(Context context) {
        return context != null && context.getSharedPreferences("stat_policy", Context.MODE_PRIVATE)
                .getBoolean("stat_disabled", false);
    }
}
