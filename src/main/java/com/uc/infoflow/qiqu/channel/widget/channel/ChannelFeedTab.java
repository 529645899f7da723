/*
 * Makes the channel content tab into a feed whose list supports fling scrolling and is filled by
 * the video list adapter. The base class builds its list and adapter through the two factory
 * methods overridden here.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.listwidget.FlingListView;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowAdapter;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.channel.widget.listwidget.VideoListAdapter;

public final class ChannelFeedTab extends InfoFlowChannelContentTab {

    public ChannelFeedTab(Context context, ChannelItem channelItem, String str, IUiObserver iuiobserver) {
        super(context, -1, channelItem, str, 9, iuiobserver, 3);
    }

    @Override
    protected final InfoFlowListView createListView() {
        return new FlingListView(getContext(), this);
    }

    @Override
    protected final InfoFlowAdapter createAdapter(long l) {
        // The adapter gets this tab, the long id supplied by the base class, and the inherited tag
        // and source fields.
        return new VideoListAdapter(this, l, mTag, mFrom);
    }
}
