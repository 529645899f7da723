/*
 * Tracks, on the shared VideoManager, which list position a position animation is moving. The
 * position is stored when the animator starts and reset to -1 when it ends or is cancelled.
 * animatePositionChange uses this to skip a card that is already in motion.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;

final class ImmersionAnimListener implements Animator.AnimatorListener {
	final VideoManager host; 
	final int position;
	
    ImmersionAnimListener(VideoManager host, int position) {
    	this.host = host;
    	this.position = position;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        host.animatingPosition = -1;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        host.animatingPosition = -1;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        host.animatingPosition = this.position;
    }
}
