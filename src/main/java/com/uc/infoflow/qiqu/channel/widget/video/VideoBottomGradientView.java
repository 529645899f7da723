/*
 * A text view whose background is a top-to-bottom dark gradient chosen by day or night theme, with
 * its overall strength adjustable through the background's alpha.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.GradientDrawable;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;

public final class VideoBottomGradientView extends InfoFlowTextView {
    public VideoBottomGradientView(Context context) {
        super(context);
        onThemeChanged();
    }

    /**
     * Builds a new drawable on each call. In night mode the gradient fades to fully transparent
     * rather than to the lighter black.
     */
    public final void onThemeChanged() {
        if (ResTools.isDayMode()) {
            setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ResTools.getColor("constant_black25"), ResTools.getColor("constant_black10")}));
        } else {
            setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ResTools.getColor("constant_black25"), 0}));
        }
    }

    /** Strength of the gradient, 0 (none) to 1 (full), applied to the current background. */
    public final void setGradientRatio(float ratio) {
        if (getBackground() != null) {
            // The ratio is clamped to 0..1 before scaling, e.g. 0.5 gives alpha 127 and 1.7 gives
            // 255.
            getBackground().setAlpha((int) (255 * Math.max(0.0F, Math.min(1.0F, ratio))));
        }
    }
}
