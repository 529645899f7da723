/*
 * When a slide animation ends, sets the tab bar's scroll offset to one screen width per page
 * index. For example, index 2 on a 1080-pixel-wide screen gives 2160.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.base.util.device.HardwareUtil;

final class SlideAnimatorListener extends AnimatorListenerAdapter {

    final int pageIndex;
    final TabIndicatorBar owner;

    SlideAnimatorListener(TabIndicatorBar _owner, int index) {
        super();
        owner = _owner;
        pageIndex = index;
    }

    @Override
    public final void onAnimationEnd(Animator animator1) {
        super.onAnimationEnd(animator1);
        owner.mScrollOffset = HardwareUtil.screenWidth * pageIndex;
    }
}
