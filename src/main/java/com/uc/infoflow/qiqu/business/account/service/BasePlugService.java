/*
 * Gives each login service a guard against repeated taps: isRapidClick keeps the time of the last
 * accepted click per instance and rejects any click within the following second, showing a toast.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;

public abstract class BasePlugService {
    private long mLastClickTime = 0;

    public final boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // Rejected clicks leave mLastClickTime unchanged, so the window counts from the last
        // accepted click. Example: clicks at 5000, 5800 and 6001 ms give false, true, false.
        if (currentTimeMillis - this.mLastClickTime > 1000) {
            this.mLastClickTime = currentTimeMillis;
        } else {
            ToastManager toastManager = ToastManager.getInstance();
            Theme theme = ThemeManager.getInstance().currentTheme;
            toastManager.showToast(Theme.getString(R.string.third_plug_toast_msg_violence_click), 0);
            return true;
        }
        return false;
    }
}
