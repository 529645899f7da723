/*
 * Releases a GifCardView's bindings when run, calling unbind on its three-gif layout and then on
 * its six-gif layout.
 */
package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.gif;

import com.uc.application.infoflow.model.util.ThreadHelper;

public final class GifCardRunnable extends ThreadHelper.BaseRunnable {

    final GifCardView view;

    public GifCardRunnable(GifCardView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.primaryView.unbind();
        view.secondaryView.unbind();
    }
}
