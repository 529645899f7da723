/*
 * Holds a context, a message dispatcher and a channel-list callback, each set once by the
 * constructor and kept final; none of the code shown here reads them back.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.content.Context;

import com.uc.application.infoflow.model.channelmodel.IInfoFlowChannelListDataCallback;
import com.uc.framework.core.MsgDispatcher;

public final class ChannelDataLoader {
    private final IInfoFlowChannelListDataCallback channelCallback;
    private final Context mContext;
    private final MsgDispatcher dispatcher;

    public ChannelDataLoader(Context context, MsgDispatcher msgDispatcher, IInfoFlowChannelListDataCallback callback) {
        mContext = context;
        dispatcher = msgDispatcher;
        channelCallback = callback;
    }
}
