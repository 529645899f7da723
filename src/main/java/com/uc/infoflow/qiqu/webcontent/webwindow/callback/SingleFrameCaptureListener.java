/*
 * Shows the current video frame as a snapshot on the video widget only. It adds no comment adapter
 * copy and posts no delayed task.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow.callback;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

import com.uc.infoflow.qiqu.business.media.mediaplayer.IVideoViewAdapter;

final class SingleFrameCaptureListener implements IVideoViewAdapter.OnGetCurrentFrameListener {
    final VideoCommentWebWinHandler host;

    SingleFrameCaptureListener(VideoCommentWebWinHandler host) {
        this.host = host;
    }

    @Override
    public final void onGetCurrentFrame(Rect videoRect, Rect windowRect, Bitmap frame) {
        ImageView frameView = null;
        if (!(frame == null || frame.isRecycled())) {
            frameView = new ImageView(this.host.windowContext.mContext);
            frameView.setImageBitmap(frame);
        }
        // Nothing happens when the frame was null or recycled or the widget is null. The snapshot
        // flag is set only after a view has been added.
        if (!(frameView == null || this.host.videoWidget == null)) {
            this.host.videoWidget.addSnapShort(frameView);
            this.host.videoWidget.setSnapshotShowing(true);
        }
    }
}
