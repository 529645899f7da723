/*
 * Callback for a city support query. When the city is supported, it shows a dialog offering to
 * switch to that city's channel; an unsupported city shows nothing.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.channelmodel.IInfoFlowCityQueryCallback;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.dialog.RecommendDialog;
import com.uc.infoflow.qiqu.R;

final class CityQueryCallback implements IInfoFlowCityQueryCallback {
    final CityChannelController controller;
    final String cityName;

    CityQueryCallback(CityChannelController cityChannelController, String str) {
        this.controller = cityChannelController;
        this.cityName = str;
    }

    @Override
    public final void isSupportCity(boolean z) {
        if (z) {
            CityChannelController cityChannelController = this.controller;
            String str = this.cityName;
            // The city name fills the tips template and is appended to the switch button label, so
            // both dialog texts name the city.
            String stringAndReplaceFromXML = StringUtils.getStringAndReplaceFromXML(ResTools.getUCString(R.string.infoflow_local_city_tips), new String[]{str});
            String uCString = ResTools.getUCString(R.string.button_cancel);
            String uCString2 = ResTools.getUCString(R.string.infoflow_local_city_switch);
            RecommendDialog recommendDialog = new RecommendDialog(AppContextHolder.getContext());
            recommendDialog.addMessage(stringAndReplaceFromXML).addButtons(uCString, uCString2 + str);
            // Button clicks go to a ChannelDialogClickListener built with the same controller and
            // city name.
            recommendDialog.clickListener = new ChannelDialogClickListener(cityChannelController, str);
            recommendDialog.show();
        }
    }
}
