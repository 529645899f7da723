/*
 * Handles the button clicks of a city channel dialog. The first button saves the channel name
 * through CityQueryManager.saveCityData. The second button hands the name to the owning
 * CityChannelController.saveCity with false. Any other button id does nothing, and every click
 * returns false.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.channelmodel.CityQueryManager;
import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;

final class ChannelDialogClickListener implements IDialogOnClickListener {
    final String channelName;
    final CityChannelController owner;

    ChannelDialogClickListener(CityChannelController controller, String str) {
        this.owner = controller;
        this.channelName = str;
    }

    @Override
    public final boolean onDialogClick(BaseDialog baseDialog, int i, Object obj) {
        if (i == BaseButtonDialog.firstButtonId) {
            CityQueryManager.getInstance();
            CityQueryManager.saveCityData(this.channelName);
        } else if (i == BaseButtonDialog.secondButtonId) {
            this.owner.saveCity(this.channelName, false);
        }
        return false;
    }
}
