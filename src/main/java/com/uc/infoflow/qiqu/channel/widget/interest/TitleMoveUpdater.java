package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;

/**
 * Drops the interest guide's title into its place: the animator runs its fraction from 0 to 1
 * (ofFloat(0, 1)) and the title moves from startOffset (negative: above its place) down to 0.
 * The guide also hands its row heights (itemHeight, doubleItemHeight); the move does not use them.
 */
public final class TitleMoveUpdater implements ValueAnimator.AnimatorUpdateListener {
    final View titleView;
    final int startOffset;

    public TitleMoveUpdater(View titleView, int startOffset, int itemHeight, int doubleItemHeight) {
        this.titleView = titleView;
        this.startOffset = startOffset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        ViewHelper.setTranslationY(this.titleView, this.startOffset * (1.0F - fraction));
    }
}
