/*
 * Animates the no-interest text as the bubble changes state. On EXPAND it shows the text and
 * slides it in. On SHRINK it fades the text and nudges it out, with a FilterDialog as the
 * animation listener. On DISMISS it closes the dialog window. BubbleView calls it from setState,
 * which fires only when the state actually changes, so each branch runs once each time that state
 * is entered.
 */
package com.uc.infoflow.qiqu.channel.widget.dialog;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.uc.infoflow.qiqu.channel.widget.dialog.InfoflowNoInterestBubble.BubbleViewListener;
import com.uc.infoflow.qiqu.channel.widget.dialog.InfoflowNoInterestBubble.State;

/**
 * 气泡状态变化时文字的出现和消失动画
 *
 */
final class BubbleStateListener implements BubbleViewListener {
    final InfoflowNoInterestBubble bubble;

    BubbleStateListener(InfoflowNoInterestBubble bubble) {
        this.bubble = bubble;
    }

    /**
     * Bubble进度改变时（出现或者消失）
     */
    @Override
    public final void onStateChanged(State state) {
        if (state == State.EXPAND) { //弹出气泡
            // 显示不感兴趣文字
            bubble.noInterestText.setVisibility(View.VISIBLE); //显示图标和文字

            // With shareInterpolator false, the alpha and translate children keep their own
            // interpolators, and only the duration is set on the set.
            AnimationSet set = new AnimationSet(false);
            // This fades in to full opacity over the set's duration.
            set.addAnimation(new AlphaAnimation(0f, 1.0f)); //透明度
            // The text starts one full width of itself to the right and slides to a quarter of its
            // width right; with no fill-after it returns to its laid-out position once the 150 ms
            // end.
            Animation animation = new TranslateAnimation( //滚动
                    Animation.RELATIVE_TO_SELF, 1.0f, //x轴开始位置
                    Animation.RELATIVE_TO_SELF, 0.25f, //x轴结束位置
                    Animation.RELATIVE_TO_SELF, 0.0f, //y轴开始位置
                    Animation.RELATIVE_TO_SELF, 0.0f); //y轴结束位置
            set.addAnimation(animation);
            set.setDuration(150);
            bubble.noInterestText.startAnimation(set);
        } else if (state == State.SHRINK) { //消失
            // 文字消失的动画
            AnimationSet set = new AnimationSet(false);
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setFillAfter(true);
            set.addAnimation(alpha);
            Animation animation = new TranslateAnimation( //滚动
                    Animation.RELATIVE_TO_SELF, 0.0f, //x轴开始位置
                    Animation.RELATIVE_TO_SELF, 0.05f, //x轴结束位置
                    Animation.RELATIVE_TO_SELF, 0.0f, //y轴开始位置
                    Animation.RELATIVE_TO_SELF, 0.0f); //y轴结束位置
            animation.setFillAfter(true);
            set.addAnimation(animation);
            set.setDuration(50);
            set.setAnimationListener(new FilterDialog(bubble)); //动画结束之后的监听

            bubble.noInterestText.startAnimation(set);
        } else if (state == State.DISMISS) { //消失之后，最终消失
            bubble.dismissDialog();
        }
    }
}
