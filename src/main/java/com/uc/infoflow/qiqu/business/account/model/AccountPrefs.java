package com.uc.infoflow.qiqu.business.account.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.Utilities;

/**
 * The account's small settings in the "account" preferences: the mobile of the last SMS login,
 * the profile's mobile, the login platform, the avatar audit state and whether the audit tip
 * has been shown.
 */
final class AccountPrefs {
    static SharedPreferences prefs;

    private AccountPrefs() {
    }

    /** Opens the preferences once. */
    static synchronized void init() {
        if (prefs == null) {
            prefs = AppContextHolder.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE);
        }
    }

    static void putString(String key, String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        Utilities.applySharedPreference(edit);
    }

    /** The avatar audit state the profile last reported; 0 when none was stored. */
    static int getAvatarAuditState() {
        return prefs.getInt("avatar_audit_state", 0);
    }

    /** True once the user has been shown the avatar audit tip. */
    static boolean isProfileUpdated() {
        return prefs.getBoolean("have_shown_error_tips", false);
    }

    /** The mobile number the profile reported. */
    static String getLoginName() {
        return prefs.getString("account_mobile", "");
    }

    /** The mobile number of the last SMS login, the login window's prefill. */
    static String getAvatarUrl() {
        return prefs.getString("account_last_login_mobile", "");
    }

    static String getPlatformName() {
        return prefs.getString("account_logined_platform_name", "");
    }
}
