/*
 * Guide for a video speed gesture: a title above a row of left arrow, hand and right arrow. The
 * hand swings right and back twice. The title and hand row start invisible. playEnterAnimation
 * fades and slides them in, then runs the swing. It runs at most once per VideoSpeedGuide, because
 * the outer animationStarted flag is set on the first call and no shown code resets it. The flag
 * key in DeviceStore keeps the guide from showing again after markShown.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.anim.interpolator.EnterInterpolator;
import com.uc.framework.ui.anim.interpolator.MoveInterpolator;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.model.DeviceStore;

public final class VideoSpeedGuide extends GuideController {
    /**
     * Set by VideoSpeedGuideView.playEnterAnimation; it guards against starting the enter
     * animation a second time.
     */
    boolean animationStarted;

    final class VideoSpeedGuideView extends AbstractGuideView {
        LinearLayout handLayout;
        private TextView leftArrowView;
        TextView handView;
        private TextView rightArrowView;
        TextView titleView;

        public VideoSpeedGuideView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            // 17 is Gravity.CENTER, so the title and hand row are centered both ways.
            setGravity(17);
            this.titleView = new TextView(getContext());
            this.titleView.setText(ResTools.getUCString(R.string.guide_video_speed_title));
            this.titleView.setTextColor(ResTools.getColor("constant_white"));
            this.titleView.setTextSize(0, ResTools.getDimen(R.dimen.guide_vedio_speed_title_textsize));
            LayoutParams createParams = createParams();
            addView(this.titleView, createParams);
            this.handLayout = new LinearLayout(getContext());
            this.handLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.handLayout.setGravity(17);
            this.handLayout.setLayoutParams(createParams());
            addView(this.handLayout);
            this.leftArrowView = new TextView(getContext());
            this.leftArrowView.setBackgroundDrawable(ResTools.getDrawable("guide_left_plan.9.png"));
            // Arrow width comes from a dimension resource; its height is fixed at 6 dp.
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.guide_vedio_speed_arrowwidth), ResTools.dpToPxI(6.0f));
            this.handLayout.addView(this.leftArrowView, leftParams);
            this.handView = new TextView(getContext());
            this.handView.setBackgroundDrawable(ResTools.getDrawable("guide_hand.png"));
            LinearLayout.LayoutParams handParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.guide_vedio_speed_hand_width), -2);
            // A fixed-width track holds the hand, so the hand's TranslationX swing stays inside
            // this track between the two arrows.
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.guide_vedio_speed_handline_width), -2));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(this.handView, handParams);
            this.handLayout.addView(layout);
            this.rightArrowView = new TextView(getContext());
            this.rightArrowView.setBackgroundDrawable(ResTools.getDrawable("guide_right_plan.9.png"));
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.guide_vedio_speed_arrowwidth), ResTools.dpToPxI(6.0f));
            this.handLayout.addView(this.rightArrowView, rightParams);
            // handView is hidden on its own as well as through its parent until the enter
            // animation shows them; the hide listener sets them GONE again.
            setViewsVisibility(4, this.titleView, this.handLayout, this.handView);
        }

        /**
         * Returns a new WRAP_CONTENT by WRAP_CONTENT params each call, so the title and hand row
         * do not share one LayoutParams object.
         */
        private static LinearLayout.LayoutParams createParams() {
            return new LinearLayout.LayoutParams(-2, -2);
        }

        @Override
        public final void playEnterAnimation() {
            // A second call does nothing, even while the first animation is still running.
            if (!VideoSpeedGuide.this.animationStarted) {
                VideoSpeedGuide.this.animationStarted = true;
                this.titleView.setAlpha(0.0f);
                // Alpha goes to 0 before visibility goes to VISIBLE, so the views do not flash at
                // full opacity before the fade starts.
                this.handLayout.setAlpha(0.0f);
                setViewsVisibility(0, this.titleView, this.handLayout, this.handView);
                AnimatorSet set = new AnimatorSet();
                // Starts offset down by the dimension's pixel value and rises to its resting
                // place.
                ObjectAnimator titleTransAnimator = ObjectAnimator.ofFloat(this.titleView, "TranslationY", new float[]{ResTools.getDimenInt(R.dimen.guide_vedio_speed_hand_translation_18), 0.0f});
                titleTransAnimator.setInterpolator(new EnterInterpolator());
                titleTransAnimator.setDuration(500);
                ObjectAnimator titleAlphaAnimator = ObjectAnimator.ofFloat(this.titleView, "alpha", new float[]{0.0f, 1.0f});
                titleAlphaAnimator.setInterpolator(new EnterInterpolator());
                titleAlphaAnimator.setDuration(500);
                Animator handTransAnimator = ObjectAnimator.ofFloat(this.handLayout, "TranslationY", new float[]{ResTools.getDimenInt(R.dimen.guide_vedio_speed_hand_translation_18), 0.0f});
                handTransAnimator.setInterpolator(new EnterInterpolator());
                handTransAnimator.setDuration(500).setStartDelay(66);
                Animator handAlphaAnimator = ObjectAnimator.ofFloat(this.handLayout, "alpha", new float[]{0.0f, 1.0f});
                handAlphaAnimator.setInterpolator(new EnterInterpolator());
                handAlphaAnimator.setDuration(500).setStartDelay(66);
                // Each leg lasts 1000 ms; two right-and-back pairs move the hand from 0 to the
                // move width and back, twice.
                Animator handAnimLeft1 = ObjectAnimator.ofFloat(this.handView, "TranslationX", new float[]{0.0f, ResTools.getDimenInt(R.dimen.guide_vedio_speed_hand_move_width)});
                handAnimLeft1.setInterpolator(new MoveInterpolator());
                handAnimLeft1.setDuration(1000);
                Animator handAnimRight1 = ObjectAnimator.ofFloat(this.handView, "TranslationX", new float[]{ResTools.getDimenInt(R.dimen.guide_vedio_speed_hand_move_width), 0.0f});
                handAnimRight1.setInterpolator(new MoveInterpolator());
                handAnimRight1.setDuration(1000);
                Animator handAnimLeft2 = ObjectAnimator.ofFloat(this.handView, "TranslationX", new float[]{0.0f, ResTools.getDimenInt(R.dimen.guide_vedio_speed_hand_move_width)});
                handAnimLeft2.setInterpolator(new MoveInterpolator());
                handAnimLeft2.setDuration(1000);
                Animator handAnimRight2 = ObjectAnimator.ofFloat(this.handView, "TranslationX", new float[]{ResTools.getDimenInt(R.dimen.guide_vedio_speed_hand_move_width), 0.0f});
                handAnimRight2.setInterpolator(new MoveInterpolator());
                handAnimRight2.setDuration(1000);
                // The four enter animators start together when the set starts.
                set.playTogether(new Animator[]{titleTransAnimator, titleAlphaAnimator, handTransAnimator, handAlphaAnimator});
                // Each hand leg starts when the previous one ends.
                set.playSequentially(new Animator[]{handAnimLeft1, handAnimRight1, handAnimLeft2, handAnimRight2});
                // The first leg waits for the hand row's fade, which ends at 66 + 500 = 566 ms.
                // The swing therefore runs from 566 to 4566 ms.
                set.play(handAnimLeft1).after(handAlphaAnimator);
                // The end listener receives the set's events once all eight animators finish.
                set.addListener(new VideoSpeedEndListener(this));
                set.start();
            }
        }

        @Override
        public final void onThemeChange() {
            this.titleView.setTextColor(ResTools.getColor("constant_white"));
            this.handView.setBackgroundDrawable(ResTools.getDrawable("guide_hand.png"));
            this.leftArrowView.setBackgroundDrawable(ResTools.getDrawable("guide_left_plan.9.png"));
            this.rightArrowView.setBackgroundDrawable(ResTools.getDrawable("guide_right_plan.9.png"));
        }
    }

    public VideoSpeedGuide(Context context) {
        super(context);
    }

    @Override
    protected final boolean shouldShow(Object obj) {
        // True until markShown stores the flag; an absent flag reads false, so the guide shows on
        // first run.
        return !DeviceStore.getBoolean("265A13C1688C5BB785595C94442E1DD5", false);
    }

    @Override
    protected final void markShown() {
        DeviceStore.setBoolean("265A13C1688C5BB785595C94442E1DD5", true);
    }

    @Override
    protected final AbstractGuideView createView() {
        // Reuses any existing view, so repeated calls return the same instance.
        if (this.guideView == null) {
            this.guideView = new VideoSpeedGuideView(this.mContext);
        }
        return this.guideView;
    }
}
