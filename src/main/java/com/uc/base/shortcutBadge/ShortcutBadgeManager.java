package com.uc.base.shortcutBadge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Shows a count on the app's launcher icon: the count is kept and sent in the badge broadcast
 * that launchers with badge support listen for.
 */
public final class ShortcutBadgeManager {

    static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static volatile int sCount;

    private ShortcutBadgeManager() {
    }

    public static int getCount() {
        return sCount;
    }

    /** Shows the count (0 clears the badge). */
    public static void applyCount(Context context, int count) {
        sCount = Math.max(count, 0);
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent(ACTION_BADGE);
        intent.putExtra("badge_count", sCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }

    public static void clearBadge(Context context) {
        applyCount(context, 0);
    }
}
