/*
 * Updates item 3 of the personal panel's toolbar to match the stored night mode flag. With night
 * mode on, it shows the day mode text and user_icon_fine.png; otherwise it shows the night mode
 * text and user_icon_fine_night.png. It returns early when the panel has no content or the content
 * has no toolbar.
 */
package com.uc.infoflow.qiqu.business.account;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.business.account.personal.PersonalView;
import com.uc.model.DeviceStore;

final class NightModeSettingRefresher implements Runnable {
    final AccountController manager;

    NightModeSettingRefresher(AccountController accountController) {
        this.manager = accountController;
    }

    public final void run() {
        AccountPersonalWindow personalWindow = this.manager.getPersonalPanel();
        if (personalWindow.personalContent == null) {
            return;
        }
        PersonalView personalView = personalWindow.personalContent;
        if (personalView.toolbar != null) {
            // IsNightMode defaults to false, so with no stored value the item offers night mode.
            boolean z = DeviceStore.getBoolean("IsNightMode", false);
            personalView.toolbar.setItemText(3, ResTools.getUCString(z ? R.string.day_mode_setting_item : R.string.night_mode_setting_item));
            personalView.toolbar.setItemIcon(3, ResTools.getXxhdpiDrawable(z ? "user_icon_fine.png" : "user_icon_fine_night.png"));
        }
    }
}
