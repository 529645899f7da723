/*
 * Infers soft-keyboard visibility from global layout passes. When the visible window height
 * changes, a height of at least 90% of the screen counts as keyboard hidden and anything less as
 * shown. Only changes of that state are reported, as message 2002 (hidden) or 2001 (shown) to the
 * owner's UI handler.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.view.ViewTreeObserver;

import com.uc.base.util.device.HardwareUtil;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PersonalLoginView owner;

    KeyboardLayoutListener(PersonalLoginView personalLoginView) {
        this.owner = personalLoginView;
    }

    @Override
    public final void onGlobalLayout() {
        int windowHeight = PersonalLoginView.getVisibleWindowHeight(this.owner);
        if (windowHeight != this.owner.lastWindowHeight) {
            // On a 1920 px screen the threshold is 1728 px, so a visible height of 1100 px means
            // the keyboard is up.
            if (windowHeight >= HardwareUtil.screenHeight * 0.9) {
                if (this.owner.keyboardVisible) {
                    this.owner.keyboardVisible = false;
                    this.owner.uiHandler.sendEmptyMessage(2002);
                }
            } else if (!this.owner.keyboardVisible) {
                this.owner.keyboardVisible = true;
                this.owner.uiHandler.sendEmptyMessage(2001);
            }
            this.owner.lastWindowHeight = windowHeight;
        }
    }
}
