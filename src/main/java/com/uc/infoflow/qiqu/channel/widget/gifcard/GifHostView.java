/*
 * Adapts HumorousChannelView for a GIF card. It keeps the GifPlayerView it was built for and
 * supplies an InnerGifViewManager bound to itself when the base view asks for a GIF manager.
 */
package com.uc.infoflow.qiqu.channel.widget.gifcard;

import android.content.Context;

import com.uc.infoflow.qiqu.channel.widget.humorous.GifViewManager;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousChannelView;

final class GifHostView extends HumorousChannelView {
    final GifPlayerView gifPlayerView;

    GifHostView(GifPlayerView gifPlayerView, Context context) {
        super(context, null);
        this.gifPlayerView = gifPlayerView;
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.humorous.HumorousChannelView
    public final GifViewManager createGifManager() {
        return new InnerGifViewManager(this, getContext());
    }
}
