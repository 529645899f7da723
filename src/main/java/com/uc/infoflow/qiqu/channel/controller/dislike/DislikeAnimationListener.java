/*
 * Runs the deferred step of AbsDislikeHandler.animateAndRemove. When the collapse animation ends,
 * it removes the article whose id was captured when the animation started.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DislikeAnimationListener extends AnimatorListenerAdapter {

    final AbsDislikeHandler handler;
    final String message;

    DislikeAnimationListener(AbsDislikeHandler absDislikeHandler, String string) {
        super();
        this.handler = absDislikeHandler;
        this.message = string;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        handler.removeArticle(message);
    }
}
