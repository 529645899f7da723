/*
 * Lazily builds the channel edit view (Capability), passing this controller to it twice, and
 * relays that view's actions to an outer observer. Action 202 is rewritten as action 278 carrying
 * the same params. Every other action id is forwarded unchanged with both parameter objects.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.content.Context;

import com.uc.framework.BaseWindowManager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.channeledit.Capability;

public final class ChannelEditController extends EmptyWindowCallBacks implements IUiObserver {
    private Capability channelEditView;
    private final IUiObserver observer;
    private final Context mContext;
    final BaseWindowManager window;

    public ChannelEditController(Context context, BaseWindowManager windowManager, IUiObserver observer) {
        this.mContext = context;
        this.observer = observer;
        this.window = windowManager;
    }

    @Override
    public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
        switch (i) {
            // Returns true even when the params are null, so a 202 without params is consumed and
            // never forwarded.
            case 202:
                if (actionParams != null) {
                    this.observer.handleAction(278, actionParams, null);
                }
                return true;
            default:
                return this.observer.handleAction(i, actionParams, actionParams2);
        }
    }

    public final Capability getChannelEditView() {
        // Created on the first call and reused afterwards, so every caller gets the same view
        // instance.
        if (this.channelEditView == null) {
            this.channelEditView = new Capability(this.mContext, this, this);
        }
        return this.channelEditView;
    }
}
