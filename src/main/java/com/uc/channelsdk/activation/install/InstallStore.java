/*
 * Classifies the current launch as a first install, an upgrade or neither, using the app's shared
 * preferences. The result goes into the static installState field, where other code can read it.
 * Preferences hold a first-run flag and the last version code that was seen, and each check may
 * update them.
 */
package com.uc.channelsdk.activation.install;

import android.content.Context;

import com.uc.channelsdk.base.util.PrefsStore;
import com.uc.channelsdk.base.util.VersionUtils;

public final class InstallStore {

    /**
     * Holds 0 until checkVersionState runs with a non-null context. After that it is 1 on first
     * run, 2 when the version code changed, and -1 otherwise.
     */
    public static int installState = 0;

    private Context context;
    public InstallStore(Context context) {
        super();
        this.context = context;
    }

    public final void checkVersionState() {
        if (this.context != null) {
            boolean isNewInstall = true;
            int versionCode = VersionUtils.getVersionCode(this.context);
            PrefsStore prefs = PrefsStore.from(this.context);
            // The flag defaults to true, so a missing key counts as a new install.
            if (prefs.preferences.getBoolean("uclink_is_new", true)) {
                isNewInstall = true;
            } else {
                isNewInstall = false;
            }
            if (isNewInstall) {
                installState = 1;
                // The flag is cleared so that every later launch takes the comparison branch,
                // which checks against the version code saved below.
                prefs.editor.putBoolean("uclink_is_new", false);
                prefs.editor.apply();
                prefs.setInt("uclink_version_code", versionCode);
            } else {
                int version = prefs.preferences.getInt("uclink_version_code", 0);
                // An upgrade needs both codes to be positive. For example, a stored 120 and a
                // current 121 gives 2, but a stored 0 gives -1 and leaves the stored value alone.
                if ((versionCode != version) && (versionCode > 0) && (version > 0)) {
                    isNewInstall = true;
                } else {
                    isNewInstall = false;
                }
                if (isNewInstall) {
                    installState = 2;
                    prefs.setInt("uclink_version_code", versionCode);
                } else {
                    installState = -1;
                }
            }
        }
    }
}
