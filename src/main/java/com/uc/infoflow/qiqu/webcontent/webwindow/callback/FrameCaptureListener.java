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
        ImageView frameView = null;
        ImageView frameView2 = null;
        // A null or recycled frame gives no views, but the delayed task is still posted.
        if (!(frame == null || frame.isRecycled())) {
            // Two ImageViews share one bitmap because a view can have only one parent.
            frameView = new ImageView(this.host.windowContext.mContext);
            frameView.setImageBitmap(frame);
            frameView2 = new ImageView(this.host.windowContext.mContext);
            frameView2.setImageBitmap(frame);
        }
        // Snapshots are added only when both views exist; otherwise the frame is dropped.
        if (!(this.host.commentAdapter == null || this.host.videoWidget == null)) {
            if (frameView2 != null) {
                this.host.commentAdapter.addSnapShort(frameView2);
            }
            if (frameView != null) {
                this.host.videoWidget.addSnapShort(frameView);
                this.host.videoWidget.setSnapshotShowing(true);
            }
        }
        // The follow-up task runs 50 ms later on thread type 2, after the snapshot has been
        // attached.
        ThreadManager.postDelayed(2, new PostCaptureTask(this), 50L);
    }
}
