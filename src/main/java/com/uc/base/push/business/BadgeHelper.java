/*
 * Keeps two separately stored unread counts and shows their sum as the launcher icon badge, and
 * sends a badge-count broadcast limited to this app's own package. setBadgeCount overwrites one
 * count and then reapplies the total; sendBadgeBroadcast only reads stored values and changes
 * nothing.
 */
package com.uc.base.push.business;

import android.content.Intent;

import com.uc.base.push.PushParamModel;
import com.uc.base.shortcutBadge.ShortcutBadgeManager;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.SharedPreferencesUtil;

public final class BadgeHelper {

    /**
     * type 0 replaces the push-parameter count and type 1 the shared-preferences count; any other
     * type stores nothing but still reapplies the current sum. Example: type 0 with count 3 while
     * the preference holds 2 gives a badge of 5.
     */
    public static void setBadgeCount(int type, int count) {
        int dmCount = PushParamModel.getIntValue("f908ef739a4f4dc0eef008d2f669c8a7");
        int settingsCount = SharedPreferencesUtil.getIntValue(AppContextHolder.getApplicationContext(), "F872D48A862D52BB8CDC08BD9AFE4557", "886BB73B3156B0AA24AAC99D2DE0B238", 0);

        switch (type) {
            case 0:
                dmCount = count;
                PushParamModel.putIntValue("f908ef739a4f4dc0eef008d2f669c8a7", dmCount);
                break;

            case 1:
                settingsCount = count;
                SharedPreferencesUtil.putIntValue(AppContextHolder.getApplicationContext(), "F872D48A862D52BB8CDC08BD9AFE4557", "886BB73B3156B0AA24AAC99D2DE0B238", settingsCount);
                break;

            default:
                break;
        }

        try {
            // The new count is already persisted here, so a badge failure, which is swallowed,
            // leaves the stored values updated without surfacing an error.
            ShortcutBadgeManager.applyCount(AppContextHolder.getApplicationContext(), settingsCount+dmCount);
        } catch (Throwable t) {

        }
    }

    public static void sendBadgeBroadcast(){
        Intent intent = new Intent("com.notify.data.change");
        intent.putExtra("get_badge_count",true);
        // This count is read under a different key from the one setBadgeCount writes for type 0.
        int dmCount = PushParamModel.getIntValue("10f2c096e38a05ecc37f2d6cb5d4785f");
        boolean headUpReminder = PushParamModel.getBoolean("c58ba0de6ade8aebf22361b4a2068831", false);
        intent.putExtra("type",1);
        intent.putExtra("count",dmCount);
        intent.putExtra("headup",headUpReminder);
        // setPackage restricts delivery to receivers inside this application.
        intent.setPackage(AppContextHolder.getApplicationContext().getPackageName());
        AppContextHolder.getApplicationContext().sendBroadcast(intent);
    }
}
