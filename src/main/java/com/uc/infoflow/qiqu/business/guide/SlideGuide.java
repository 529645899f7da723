/*
 * Decides whether the sliding arrow guide may appear and builds its overlay view. shouldShow
 * checks a persisted counter, a per-process static flag and a persisted boolean for the given key,
 * and it marks both the flag and the key at the moment it answers yes. markShown raises the
 * counter so that later checks refuse. createView builds the overlay once and reuses it, and
 * SlideGuideView fades and slides its arrow bar and caption in from the left when
 * playEnterAnimation runs.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.animation.interpolator.EaseInterpolator;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.model.DeviceStore;

public final class SlideGuide extends GuideController {
    /**
     * Static, so it covers every SlideGuide instance in the process and resets only when the
     * process restarts; once it is set, shouldShow returns false.
     */
    private static boolean shown;
    public SlideGuide(Context context) {
        super(context);
    }

    @Override
    protected final AbstractGuideView createView() {
        // Builds the view on the first call only; later calls return the same instance held in the
        // inherited guideView field.
        if (guideView == null) {
            guideView = new SlideGuideView(mContext);
        }
        return guideView;
    }

    @Override
    protected final boolean shouldShow(Object param) {
        String key;
        // A null or non-String param falls back to the empty-string key instead of failing the
        // cast.
        if (param == null || !(param instanceof String)) {
            key = "";
        } else {
            key = (String) param;
        }
        // A counter above zero (raised by markShown) or an earlier yes in this process refuses at
        // once, before the key is read or written; for example, counter 1 with shown false gives
        // false.
        if (DeviceStore.getIntValue("57D2D5F9741E6C6C192885CA1EF51346", 0) > 0 || shown) {
            return false;
        }
        // Passes only when no true is stored for the key yet; key cannot be null here because both
        // branches above assign it. On yes, the key is stored as true and the static flag is set,
        // so any later call in this process returns false.
        if ((key == null || DeviceStore.getBoolean(key, false)) ? false : true) {
            DeviceStore.setBoolean(key, true);
            shown = true;
            return true;
        }
        return false;
    }

    @Override
    protected final void markShown() {
        // Read-then-write increment of the counter that shouldShow reads; for example, 0 becomes
        // 1, after which shouldShow returns false while the counter stays above zero.
        DeviceStore.setIntValue("57D2D5F9741E6C6C192885CA1EF51346", DeviceStore.getIntValue("57D2D5F9741E6C6C192885CA1EF51346", 0) + 1);
    }

    /**
     * Overlay with a translucent black background and a vertical block, pinned to the left and
     * centered vertically, that holds a thin arrow bar above a white caption.
     */
    final class SlideGuideView extends AbstractGuideView {
        TextView arrowView;
        TextView closeText;
        int slideOffset;

        public SlideGuideView(Context context) {
            super(context);
            // Distance in pixels that each element slides in from: 18 dp converted for the screen
            // density.
            slideOffset = ResTools.dpToPxI(18.0f);
            setBackgroundColor(ResTools.getColor("constant_black50"));
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // 17 is Gravity.CENTER for the block's children; the 19 below is CENTER_VERTICAL |
            // LEFT, which puts the block at the left edge, vertically centered.
            linearLayout.setGravity(17);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = 19;
            addView(linearLayout, layoutParams);
            arrowView = new TextView(getContext());
            arrowView.setBackgroundDrawable(ResTools.getDrawable("guide_right_plan.9.png"));
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.guide_webview_arrowwidth), ResTools.dpToPxI(6.0f));
            linearLayout.addView(arrowView, arrowParams);
            closeText = new TextView(getContext());
            closeText.setText(ResTools.getUCString(R.string.guide_webview_close_title));
            closeText.setTextColor(ResTools.getColor("constant_white"));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used as raw pixels.
            closeText.setTextSize(0, ResTools.getDimen(R.dimen.guide_vedio_speed_title_textsize));
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = ResTools.dpToPxI(6.0f);
            linearLayout.addView(closeText, titleParams);
            // Everything starts INVISIBLE; the animators in playEnterAnimation change only alpha
            // and translation, never visibility.
            setViewsVisibility(INVISIBLE, this, arrowView, closeText);
        }

        @Override
        public final void playEnterAnimation() {
            // Alphas are zeroed before the start so that the caption and arrow stay transparent
            // during their 132 ms and 66 ms start delays instead of showing at their old alpha.
            closeText.setAlpha(0F);
            arrowView.setAlpha(0F);
            setAlpha(0.0F);
            AnimatorSet set = new AnimatorSet();
            // The whole overlay slides from -slideOffset to 0, moving rightward into place, and
            // fades only to 0.5 alpha, not 1, over 500 ms with no delay.
            ObjectAnimator enterTransAnim = ObjectAnimator.ofFloat(this, "TranslationX", -slideOffset, 0F);
            enterTransAnim.setInterpolator(new EaseInterpolator());
            enterTransAnim.setDuration(500);

            ObjectAnimator enterAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0F, 0.5F);
            enterAlphaAnim.setInterpolator(new EaseInterpolator());
            enterAlphaAnim.setDuration(500);

            // Cascade: the overlay starts at 0 ms, the arrow at 66 ms and the caption at 132 ms,
            // each running 500 ms, so the set ends 632 ms after it starts.
            ObjectAnimator closeTransAnim = ObjectAnimator.ofFloat(closeText, "TranslationX", -slideOffset, 0F);
            closeTransAnim.setInterpolator(new EaseInterpolator());
            closeTransAnim.setDuration(500).setStartDelay(132);
            ObjectAnimator closeAlphaAnim = ObjectAnimator.ofFloat(closeText, "alpha", 0F, 1F);
            closeAlphaAnim.setInterpolator(new EaseInterpolator());
            closeAlphaAnim.setDuration(500).setStartDelay(132);
            ObjectAnimator arrowTransAnim = ObjectAnimator.ofFloat(arrowView, "TranslationX", -slideOffset, 0F);
            arrowTransAnim.setInterpolator(new EaseInterpolator());
            arrowTransAnim.setDuration(500).setStartDelay(66);
            ObjectAnimator arrowAlphaAnim = ObjectAnimator.ofFloat(arrowView, "alpha", 0F, 1F);
            arrowAlphaAnim.setInterpolator(new EaseInterpolator());
            arrowAlphaAnim.setDuration(500).setStartDelay(66);

            set.playTogether(enterTransAnim, enterAlphaAnim, closeTransAnim, closeAlphaAnim, arrowTransAnim, arrowAlphaAnim);
            set.addListener(new ArrowGuideShowListener(this));
            set.start();
        }

        @Override
        public final void onThemeChange() {
            // Reapplies exactly the colors and drawable the constructor set, so any themed
            // resource added to the constructor has to be repeated here.
            setBackgroundColor(ResTools.getColor("constant_black50"));
            closeText.setTextColor(ResTools.getColor("constant_white"));
            arrowView.setBackgroundDrawable(ResTools.getDrawable("guide_right_plan.9.png"));
        }
    }
}
