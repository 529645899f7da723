/*
 * A list card that stacks a video placeholder, a blurred mirror backdrop, a play button and a
 * header in one layout, and takes in a live player view when playback starts. The media player
 * side calls attachVideo and resetVideo to switch between the player and the play button. It also
 * reads the card's bounds and position, and sends play events that handleVideoEvent turns into
 * actions for the observer. observer and position are package fields that must be set before
 * events arrive.
 */
package com.uc.infoflow.qiqu.channel.widget.video.immerse;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoWidget;
import com.uc.infoflow.qiqu.channel.widget.video.VideoPlayButton;
import com.uc.infoflow.qiqu.channel.widget.video.VideoWidget;

public final class VideoCardView extends RelativeLayout implements IVideoWidget {
    private RelativeLayout contentLayout;
    WemediaHeaderView headerView;
    IUiObserver observer;
    FrameLayout playContainer;
    int position;
    VideoPlayButton playButton;
    int videoWidth;
    VideoWidget videoView;
    MirrorView mirrorView;

    public VideoCardView(Context context, int videoWidth) {
        super(context);

        this.videoWidth = videoWidth;

        this.contentLayout = new RelativeLayout(this.getContext());
        this.addView(this.contentLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.videoView = new VideoWidget(this.getContext());
        this.videoView.setId(1);

        this.mirrorView = new MirrorView(getContext(), this.videoView);
        this.contentLayout.addView(this.mirrorView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The mirror blurs the area around the placeholder, so the placeholder is its target and
        // is given a reference to it.
        this.videoView.mirrorView = this.mirrorView;

        this.contentLayout.addView(this.videoView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        this.playContainer = new FrameLayout(this.getContext());
        this.contentLayout.addView(this.playContainer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.playButton = new VideoPlayButton(this.getContext());
        int buttonSize = ResTools.getDimenInt(R.dimen.infoflow_item_video_card_play_btn_size);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams2.gravity = Gravity.CENTER;
        this.playContainer.addView(this.playButton, layoutParams2);

        this.headerView = new WemediaHeaderView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResTools.dpToPxI(70));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Added last, the header stays on top of the drawing order, above every other child.
        this.contentLayout.addView(this.headerView, layoutParams);
    }

    @Override
    public final void attachVideo(View videoView) {
        if (videoView != null) {
            // Id 8888 marks the player so hasMediaPlayer can find it.
            videoView.setId(8888);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Inserting just before the last child puts the player above the mirror, placeholder
            // and play container but below the header, since the header is the last child.
            this.contentLayout.addView(videoView, this.contentLayout.getChildCount() - 1, layoutParams);
            this.playButton.setVisibility(View.GONE);
            this.playContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void resetVideo() {
        // Only shows the play controls again; this method does not remove an attached player view.
        this.playButton.setVisibility(View.VISIBLE);
        this.playContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getVideoTop() {
        return this.contentLayout.getTop();
    }

    @Override
    public final int getVideoBottom() {
        return this.contentLayout.getBottom();
    }

    @Override
    public final boolean hasMediaPlayer() {
        return this.contentLayout.findViewById(8888) != null;
    }

    @Override
    public final int getPosition() {
        return this.position;
    }

    @Override
    public final void handleVideoEvent(int i, Object obj) {
        // Mode 1 sends action 406 with the card's position, but only while the card has a parent;
        // mode 4 sends action 461 unconditionally. The params are recycled right after the call,
        // so the observer must not keep them.
        if (i == MediaPlayerManager.PLAY_MODE_1) {
            if (this.getParent() != null) {
                ActionParams obtain = ActionParams.obtain();
                obtain.put(ParamKeys.POSITION, Integer.valueOf(this.getPosition()));
                this.observer.handleAction(406, obtain, null);
                obtain.recycle();
            }
        } else if (i == MediaPlayerManager.PLAY_MODE_4) {
            ActionParams obtain = ActionParams.obtain();
            obtain.put(ParamKeys.POSITION, Integer.valueOf(this.getPosition()));
            this.observer.handleAction(461, obtain, null);
            obtain.recycle();
        }
    }

    @Override
    public final void share() {

    }
}
