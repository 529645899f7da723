/*
 * Runnable that takes the child at index 1 of the owner tab's list view and, if it is a
 * VideoItemView, asks it to play.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.view.View;

final class AutoPlayTask implements Runnable {
    final VideoListTab owner;

    AutoPlayTask(VideoListTab owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        View child = owner.listView.getChildAt(1);
        if ((child instanceof VideoItemView))
            ((VideoItemView) child).playVideo(true);
    }
}
