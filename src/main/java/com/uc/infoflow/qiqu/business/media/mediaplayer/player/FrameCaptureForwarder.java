/*
 * Relays frame-capture results from the video view adapter to whichever listener PlayerCore holds
 * when the callback fires. Both rects and the bitmap pass through unchanged. If no listener is
 * set, the frame is dropped.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.uc.infoflow.qiqu.business.media.mediaplayer.IVideoViewAdapter;

final class FrameCaptureForwarder implements IVideoViewAdapter.OnGetCurrentFrameListener {
    final PlayerCore playerCore;

    FrameCaptureForwarder(PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    @Override
    public final void onGetCurrentFrame(Rect rect, Rect rect2, Bitmap bitmap) {
        if (this.playerCore.frameCaptureListener != null) {
            this.playerCore.frameCaptureListener.onGetCurrentFrame(rect, rect2, bitmap);
        }
    }
}
