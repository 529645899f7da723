/*
 * Makes a progress segment visible when its slide-in animator starts, so the segment is not seen
 * before it moves.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 *  播放列表UI动效
 *
 */
final class ShowOnStartListener extends AnimatorListenerAdapter {

    final AudioPlaylistPanel panel;          //播放列表面板
    final View segmentView;     //列表进度View

    ShowOnStartListener(AudioPlaylistPanel panel2, View segment) {
        panel = panel2;
        segmentView = segment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        segmentView.setVisibility(View.VISIBLE);
    }
}
