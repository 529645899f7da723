/*
 * Bridges InfoFlowChannelArticleModel callbacks to InfoFlowController. A list update makes the
 * controller notify all of its tabs that their data changed. A network error shows a toast with
 * the refresh-failure string and a duration argument of 0.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;

final class ListViewUpdateCallback implements InfoFlowChannelArticleModel.IUpdateListViewCallBack {
    final InfoFlowController owner;

    ListViewUpdateCallback(InfoFlowController infoFlowController) {
        this.owner = infoFlowController;
    }

    @Override
    public final void updateListView() {
        this.owner.notifyAllTabsDataChanged();
    }

    @Override
    public final void onNetError() {
        ToastManager.getInstance().showText(ResTools.getUCString(R.string.infoflow_constellation_refresh_fail), 0);
    }
}
