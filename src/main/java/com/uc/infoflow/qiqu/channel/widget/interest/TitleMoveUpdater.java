package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;

/**
 * Drops the interest guide's title into its place: the animator runs its fraction from 0 to 1
 * (ofFloat(0, 1)) and the title moves from startOffset (negative: above its place) down to 0.
 * itemHeight is the title's row height and doubleItemHeight two rows, as the guide measured them.
 */
public final class TitleMoveUpdater implements ValueAnimator.AnimatorUpdateListener {
    final View titleView;
    final int startOffset;
    final int itemHeight;
    final int doubleItemHeight;

    public TitleMoveUpdater(View titleView, int startOffset, int itemHeight, int doubleItemHeight) {
        this.titleView = titleView;
        this.startOffset = startOffset;
        this.itemHeight = itemHeight;
        this.doubleItemHeight = doubleItemHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        ViewHelper.setTranslationY(this.titleView, this.startOffset * (1.0F - fraction));
    }
}
