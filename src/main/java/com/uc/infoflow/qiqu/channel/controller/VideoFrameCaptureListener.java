/*
 * Receives the current video frame and shows the controller's video window, attaching the frame as
 * its drawable when a usable frame arrives.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.business.media.mediaplayer.IVideoViewAdapter;

final class VideoFrameCaptureListener implements IVideoViewAdapter.OnGetCurrentFrameListener {
    final VideoImmersionController controller;

    VideoFrameCaptureListener(VideoImmersionController videoImmersionController) {
        this.controller = videoImmersionController;
    }

    @Override
    public final void onGetCurrentFrame(Rect rect, Rect rect2, Bitmap bitmap) {
        // A null or recycled bitmap leaves the drawable and autoPlayed unchanged.
        if (!(bitmap == null || bitmap.isRecycled())) {
            this.controller.videoWindow.bitmapDrawable = new BitmapDrawable(AppContextHolder.getResources(), bitmap);
            this.controller.videoWindow.autoPlayed = true;
        }
        // The window is shown in every case, with or without a captured frame.
        this.controller.windowManager.showWindow(this.controller.videoWindow, false);
    }
}
