/*
 * Turns a finished cover image load into a dimmed header background and tells the tab's observer
 * the list color; the start, failure and cancel callbacks do nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;

public final class CoverImageListener implements InfoFlowImageLoader.InfoFlowImageListener {
    final VideoListTab listTab;

    public CoverImageListener(VideoListTab videoListTab) {
        this.listTab = videoListTab;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap leaves the header, the list and the status bar untouched.
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            // mutate gives this drawable its own state before alpha 100 of 255 is set, so the
            // cover shows at about 39% opacity.
            bitmapDrawable.mutate().setAlpha(100);
            this.listTab.headerView.setBackgroundDrawable(bitmapDrawable);
            this.listTab.listView.setBackgroundColor(VideoListTab.bgColor);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.VALUE, VideoListTab.bgColor);
            // When VideoChannelWindow built the tab, its handleAction receives action 557 and
            // stores this color for its status bar strip, unless the immerse assistant claims the
            // action first.
            this.listTab.uiObserver.handleAction(557, params, null);
            params.recycle();
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
