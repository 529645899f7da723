/*
 * Handles action 210, which turns a channel into a default channel and moves it to an insertion
 * position; all other actions are forwarded to the parent observer. The class also owns a
 * SingleChannelUiManager that receives a channel config when a channel is entered. Action 210
 * reorders a separate list and hands both the model's list and the reordered list to the model
 * through removeChannels with a ChannelAddCallback.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.content.Context;

import com.uc.base.system.NetworkUtil;
import com.uc.framework.BaseWindowManager;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.infoflow.qiqu.base.params.ActionParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChannelPositionController implements IUiObserver {
    IUiObserver observer;
    SingleChannelUiManager uiManager;

    public ChannelPositionController(Context context, BaseWindowManager baseWindowManager, IUiObserver iUiObserver) {
        this.observer = iUiObserver;
        this.uiManager = new SingleChannelUiManager(context, baseWindowManager, this);
    }

    @Override
    public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
        // z marks the action as consumed here. Only case 210 leaves it true, even when it changes
        // nothing, and a consumed action is not forwarded.
        boolean z = true;
        switch (i) {
            case 210:
                if (actionParams != null) {
                    long longValue = ((Long) actionParams.get(ParamKeys.KEY_CHANNEL_ID)).longValue();
                    List channelList = InfoFlowChannelModel.getInstance().getChannelList();
                    // Reordering happens on a new list, so the list object taken from the model
                    // keeps its order and can be passed to the callback as the original.
                    List arrayList = new ArrayList();
                    Iterator it = channelList.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((ChannelItem) it.next()).copy());
                    }
                    ChannelItem channelItem = null;
                    // Searches from the end and stops at the first match. An id that is already a
                    // default channel ends handling with true and no change.
                    for (int size = arrayList.size() - 1; size >= 0; size--) {
                        ChannelItem channelItem2 = (ChannelItem) arrayList.get(size);
                        if (channelItem2.id == longValue) {
                            if (channelItem2.defaultChannel) {
                                return true;
                            }
                            arrayList.remove(channelItem2);
                            channelItem = channelItem2;
                            break;
                        }
                    }
                    if (channelItem != null) {
                        channelItem.defaultChannel = true;
                        // ask the observer where the channel should be inserted
                        ActionParams xv = ActionParams.obtain();
                        this.observer.handleAction(203, null, xv);
                        int intValue = ((Integer) xv.get(ParamKeys.KEY_INSERT_POSITION)).intValue();
                        xv.recycle();
                        // A negative position from the observer falls back to 3. For example, -1
                        // inserts the channel as the fourth entry, which needs at least three
                        // remaining items in the list.
                        if (intValue < 0) {
                            intValue = 3;
                        }
                        arrayList.add(intValue, channelItem);
                        InfoFlowChannelModel.getInstance().removeChannels(arrayList, new ChannelAddCallback(this, longValue, channelList, arrayList));
                        break;
                    }
                }
                break;
            default:
                z = false;
                break;
        }
        return z ? true : this.observer.handleAction(i, actionParams, actionParams2);
    }

    public final void reportChannelEnter(ChannelConfig channelConfig) {
        String str = "0";
        if (channelConfig != null) {
            // A null config skips both the push and the stat. The shortcut_creat value is always
            // reported as "0".
            this.uiManager.pushChannel(channelConfig);
            int i = channelConfig.mode;
            WaEntry.recordStat("corepv", new WaEntryBuilder().addParam("ev_ct", "infoflow").addParam("ev_ac", "channel_enter").addParam("enter_op", String.valueOf(i)).addParam("apn", NetworkUtil.getApnName()).addParam("shortcut_creat", str).incrementEventCountDeprecated(), new String[0]);
        }
    }
}
