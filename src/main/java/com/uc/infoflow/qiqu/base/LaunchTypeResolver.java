/*
 * Turns a LaunchParams target and action code into an integer launch type and keeps it in a static
 * field for later reads; that field is -1 until the first resolve.
 */
package com.uc.infoflow.qiqu.base;

import android.text.TextUtils;

public final class LaunchTypeResolver {
    private static int launchType = -1;

    public static void resolveLaunchType(LaunchParams data) {
        // 2 survives only for third_main or for openUrl with action 63; for example openUrl with
        // 79 gives 3, and unknown targets give -1.
        int type = 2;
        if (data == null || TextUtils.equals(data.target, "main")) {
            type = 0;
        } else if (TextUtils.equals(data.target, "openUrl")) {
            if (data.actionCode == 61) {
                type = 1;
            } else if (data.actionCode != 63) {
                type = data.actionCode == 79 ? 3 : -1;
            }
        } else if (TextUtils.equals(data.target, "openWeather")) {
            type = 3;
        } else if (!TextUtils.equals(data.target, "third_main")) {
            type = TextUtils.equals(data.target, "openAudio") ? 4 : -1;
        }

        launchType = type;
    }

    public static int getLaunchType() {
        return launchType;
    }
}
