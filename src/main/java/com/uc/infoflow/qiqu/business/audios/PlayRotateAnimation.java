/*
 * Animation that transforms nothing; the card uses its repeats only as timing ticks.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.view.animation.Animation;

final class PlayRotateAnimation extends Animation {
    final AudioCardBase owner;

    PlayRotateAnimation(AudioCardBase owner) {
        this.owner = owner;
    }
}
