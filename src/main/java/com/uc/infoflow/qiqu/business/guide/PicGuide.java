/*
 * Guide that fades in a dark top gradient with a pull-down image and a vertical caption beside it.
 * It is shown until markShown stores its flag in DeviceStore. The view starts invisible.
 * playEnterAnimation fades the whole view in while the caption and then the image drop 30 dp into
 * place. It hands the animation set to HandGuideEndListener.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.GradientDrawable;
import com.uc.framework.ui.anim.interpolator.EnterInterpolator;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.model.DeviceStore;

public final class PicGuide extends GuideController {
    public PicGuide(Context context) {
        super(context);
    }

    @Override
    protected final boolean shouldShow(Object obj) {
        // Shown only while the stored flag is false; it reads false before any write, so the guide
        // shows on first run.
        return !DeviceStore.getBoolean("2638919D8BF8F7F9D1F1FA0A70D4AE9A", false);
    }

    @Override
    protected final void markShown() {
        DeviceStore.setBoolean("2638919D8BF8F7F9D1F1FA0A70D4AE9A", true);
    }

    @Override
    protected final AbstractGuideView createView() {
        // GuideController.getView already checks for an existing view, so this second check only
        // matters if createView is called some other way.
        if (guideView == null) {
            this.guideView = new PicGuideView(mContext);
        }
        return this.guideView;
    }

    final class PicGuideView extends AbstractGuideView {
        private GradientDrawable gradientBackground;
        /**
         * Pixel distance both children drop during the entry animation; 30 dp is 60 px on a
         * density-2.0 screen.
         */
        int translationDistance = ResTools.dpToPxI(30.0f);
        TextView planView;
        TextView titleView;

        public PicGuideView(Context context) {
            super(context);
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            // 1 is Gravity.CENTER_HORIZONTAL, so the image and caption sit centered as one group.
            container.setGravity(1);
            // -1 is MATCH_PARENT: the row spans the full width and is fixed at 214 dp tall.
            LayoutParams containerParams = new LayoutParams(-1, ResTools.dpToPxI(214.0f));
            // 49 is Gravity.TOP | CENTER_HORIZONTAL (48 + 1), which pins the row to the top of the
            // guide.
            containerParams.gravity = 49;
            addView(container, containerParams);
            this.planView = new TextView(getContext());
            this.planView.setBackgroundDrawable(ResTools.getDrawable("guide_down_plan.9.png"));
            // -2 is WRAP_CONTENT, so the image's width comes from its nine-patch and its height is
            // fixed at 110 dp.
            LinearLayout.LayoutParams planParams = new LinearLayout.LayoutParams(-2, ResTools.dpToPxI(110.0f));
            container.addView(this.planView, planParams);
            this.titleView = new TextView(getContext());
            // A width of one em makes the caption wrap after about one character per line, so it
            // reads as a vertical column.
            this.titleView.setEms(1);
            // 16 is Gravity.CENTER_VERTICAL.
            this.titleView.setGravity(16);
            this.titleView.setText(ResTools.getUCString(R.string.guide_pic_close_title));
            this.titleView.setTextColor(ResTools.getColor("constant_white"));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching getDimen, which returns the size
            // already converted to pixels.
            this.titleView.setTextSize(0, ResTools.getDimen(R.dimen.guide_pic_title_textsize));
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
            titleParams.leftMargin = ResTools.dpToPxI(8.0f);
            container.addView(titleView, titleParams);
            // 4 is View.INVISIBLE: the guide and its children keep their layout space but are not
            // drawn until made visible.
            setViewsVisibility(4, this, this.planView, this.titleView);
        }

        @Override
        protected final void dispatchDraw(Canvas canvas) {
            // The gradient is built on the first draw, when getWidth and getHeight hold the
            // laid-out size. It fades from 50% black at the top to transparent.
            if (this.gradientBackground == null) {
                int[] colors = new int[]{ResTools.getColor("constant_black50"), ResTools.getColor("constant_black_transparent")};
                this.gradientBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                this.gradientBackground.setBounds(0, 0, getWidth(), getHeight());
            }
            // Drawing the gradient before super.dispatchDraw keeps it behind the image and
            // caption.
            this.gradientBackground.draw(canvas);
            super.dispatchDraw(canvas);
        }

        @Override
        public final void playEnterAnimation() {
            // Alphas are reset to 0 so each fade starts from fully transparent even if the guide
            // was shown before.
            this.titleView.setAlpha(0.0f);
            this.planView.setAlpha(0.0f);
            setAlpha(0.0f);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f, 1.0f});
            animator1.setInterpolator(new EnterInterpolator());
            animator1.setDuration(500);
            // The caption starts translationDistance above its place (-30 dp) and settles at 0.
            Animator animator2 = ObjectAnimator.ofFloat(this.titleView, "TranslationY", new float[]{(float) (-this.translationDistance), 0.0f});
            animator2.setInterpolator(new EnterInterpolator());
            animator2.setDuration(500);
            Animator animator3 = ObjectAnimator.ofFloat(this.titleView, "alpha", new float[]{0.0f, 1.0f});
            animator3.setInterpolator(new EnterInterpolator());
            animator3.setDuration(500);
            Animator animator4 = ObjectAnimator.ofFloat(this.planView, "TranslationY", new float[]{(float) (-this.translationDistance), 0.0f});
            animator4.setInterpolator(new EnterInterpolator());
            // The image lags the caption by 66 ms, giving a staggered drop.
            animator4.setDuration(500).setStartDelay(66);
            Animator animator5 = ObjectAnimator.ofFloat(this.planView, "alpha", new float[]{0.0f, 1.0f});
            animator5.setInterpolator(new EnterInterpolator());
            animator5.setDuration(500).setStartDelay(66);
            set.playTogether(new Animator[]{animator1, animator2, animator3, animator4, animator5});
            set.addListener(new HandGuideEndListener(this));
            // With this 500 ms wait, the caption and the view finish at 1000 ms and the image at
            // 1066 ms after start.
            set.setStartDelay(500);
            set.start();
        }

        @Override
        public final void onThemeChange() {
            this.titleView.setTextColor(ResTools.getColor("constant_white"));
            this.planView.setBackgroundDrawable(ResTools.getDrawable("guide_down_plan.9.png"));
        }
    }
}
