/*
 * GifViewManager tied to a GifHostView owner, built with a null second argument and ignoring theme
 * changes.
 */
package com.uc.infoflow.qiqu.channel.widget.gifcard;

import android.content.Context;

import com.uc.infoflow.qiqu.channel.widget.humorous.GifViewManager;

final class InnerGifViewManager extends GifViewManager {
    final GifHostView owner;

    InnerGifViewManager(GifHostView gifHostView, Context context) {
        super(context, null);
        this.owner = gifHostView;
    }

    @Override
    public final void onThemeChanged() {
    }
}
