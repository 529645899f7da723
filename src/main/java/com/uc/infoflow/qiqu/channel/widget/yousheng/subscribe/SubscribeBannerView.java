/*
 * Shows two labels stacked at the top left that cross-fade: the title for page 1001 and the
 * subtitle for any other page. The subtitle starts transparent to match the initial page 1001, and
 * setCurrentPage animates only when the page actually changes.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.subscribe;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;

public final class SubscribeBannerView extends FrameLayout {
    /**
     * Field initializers run right after super(context), so createLabel already has a context.
     */
    InfoFlowTextView titleView = createLabel();
    InfoFlowTextView subtitleView = createLabel();
    private int currentPage = 1001;

    public SubscribeBannerView(Context context) {
        super(context);
        LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        addView(this.titleView);
        this.subtitleView.setAlpha(0.0f);
        addView(this.subtitleView);
    }

    public final void setCurrentPage(int page) {
        if (this.currentPage != page) {
            if (page == 1001) {
                fadeView(true, this.titleView);
                fadeView(false, this.subtitleView);
            } else {
                fadeView(false, this.titleView);
                fadeView(true, this.subtitleView);
            }
            this.currentPage = page;
        }
    }

    /**
     * up fades from 0 to 1, otherwise from 1 to 0, over 300 ms, always from the fixed start value
     * rather than the view's current alpha.
     */
    private static void fadeView(boolean up, View view) {
        ObjectAnimator animator;
        if (up) {
            animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
        } else {
            animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
        }
        animator.setDuration(300);
        animator.start();
    }

    private InfoFlowTextView createLabel() {
        InfoFlowTextView textView = new InfoFlowTextView(getContext());
        textView.setLineSpacing(3.0f, 1.0f);
        textView.setGravity(Gravity.LEFT);
        return textView;
    }
}
