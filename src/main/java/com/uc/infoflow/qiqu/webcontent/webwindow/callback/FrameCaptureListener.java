/*
 * Turns the current video frame into two ImageViews and adds one as a snapshot to the comment
 * adapter and the other to the video widget, which is then marked as showing a snapshot. In every
 * case it then posts a PostCaptureTask to run 50 ms later on thread 2.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow.callback;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

import com.uc.infoflow.qiqu.business.media.mediaplayer.IVideoViewAdapter;
import com.uc.util.base.thread.ThreadManager;

final class FrameCaptureListener implements IVideoViewAdapter.OnGetCurrentFrameListener {
    final VideoCommentWebWinHandler host;
    final boolean useSecondView;

    FrameCaptureListener(VideoCommentWebWinHandler host, boolean useSecondView) {
        this.host = host;
        this.useSecondView = useSecondView;
    }

    @Override
    public final void onGetCurrentFrame(Rect videoRect, Rect windowRect, Bitmap frame) {
        ImageView videoFrameView = null;
        ImageView commentFrameView = null;
        // A null or recycled bitmap produces no views, so nothing is added, but the delayed task
        // is still posted.
        if (!(frame == null || frame.isRecycled())) {
            // Two separate views are built because a view can have only one parent.
            videoFrameView = new ImageView(this.host.windowContext.mContext);
            videoFrameView.setImageBitmap(frame);
            commentFrameView = new ImageView(this.host.windowContext.mContext);
            commentFrameView.setImageBitmap(frame);
        }
        // Both commentAdapter and videoWidget must be non-null. If either is missing, neither
        // snapshot is added.
        if (!(this.host.commentAdapter == null || this.host.videoWidget == null)) {
            if (commentFrameView != null) {
                this.host.commentAdapter.addSnapShort(commentFrameView);
            }
            if (videoFrameView != null) {
                this.host.videoWidget.addSnapShort(videoFrameView);
                this.host.videoWidget.setSnapshotShowing(true);
            }
        }
        ThreadManager.postDelayed(2, new PostCaptureTask(this), 50L);
    }
}
