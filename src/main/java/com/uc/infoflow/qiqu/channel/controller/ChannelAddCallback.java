/*
 * Handles the channel list returned once a channel has been added. It records a tip for the
 * channel, forwards the new list to the owner's observer, shows a toast and refreshes the current
 * channel view. It then filters the two captured lists and reports a channel-edit stat. Each
 * ActionParams is obtained, used for one handleAction call and then recycled.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.channelmodel.IInfoFlowChannelListDataCallback;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

import java.util.List;

final class ChannelAddCallback implements IInfoFlowChannelListDataCallback {
    final ChannelPositionController owner;
    final long channelId;
    final List addedList;
    final List extraList;

    ChannelAddCallback(ChannelPositionController owner, long channelId, List addedList, List extraList) {
        this.owner = owner;
        this.channelId = channelId;
        this.addedList = addedList;
        this.extraList = extraList;
    }

    @Override
    public final void onChannelListData(List result) {
        InfoFlowChannelTipsModel.addChannelTip(this.channelId);
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.CHANNEL_LIST, result);
        // The observer receives params by reference, so it is recycled only after handleAction
        // returns.
        this.owner.observer.handleAction(204, params, null);
        params.recycle();
        ToastManager.getInstance().showText(ResTools.getUCString(R.string.infoflow_aready_add_channel_tips), 0);
        SingleChannelUiManager singleChannelUiManager = this.owner.uiManager;
        // The refresh is skipped when no channel view is current.
        if (singleChannelUiManager.currentChannelView != null) {
            singleChannelUiManager.currentChannelView.refreshContentList();
        }
        InfoFlowUtils.filterVisibleItems(this.addedList);
        InfoFlowUtils.filterVisibleItems(this.extraList);
        ActionParams ext = ActionParams.obtain();
        // Action 206 is given ext as an output bag, and IS_SINGLE_CHANNEL is read back from it
        // before ext is recycled.
        this.owner.observer.handleAction(206, null, ext);
        String type = "3";
        // If the observer left IS_SINGLE_CHANNEL unset or not a Boolean, this cast and unboxing
        // throw.
        boolean isSingleChannel = ((Boolean) ext.get(ParamKeys.IS_SINGLE_CHANNEL)).booleanValue();
        ext.recycle();
        WaStatTracker.getInstance().reportChannelEdit(type, isSingleChannel, false);
    }
}
