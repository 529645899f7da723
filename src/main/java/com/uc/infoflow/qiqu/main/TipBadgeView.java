/*
 * A small badge that shows either an icon or a short text pill, with the text capped at four ems
 * and cut with an ellipsis. The text starts GONE; ChannelTabItemView.setBadgeText swaps the icon
 * for text and sets tipColor. onThemeChange rebuilds the text background from tipColor when it is
 * set, and reloads the icon and the white text colour. animateVisibility shows or hides the badge
 * with a 100ms scale from its centre, and BadgeHideAnimListener turns it INVISIBLE when a hide
 * finishes.
 */
package com.uc.infoflow.qiqu.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;

public final class TipBadgeView extends FrameLayout {

    ImageView iconView;
    TextView textView;
    /**
     * Theme colour name for the text background; while it is null or empty, a theme change leaves
     * the background untouched.
     */
    String tipColor;
    /**
     * The last scale-out started, kept so that a show can tell it is interrupting one.
     */
    private Animation hideAnimation;

    public TipBadgeView(Context context) {
        super(context);
        iconView = new ImageView(getContext());
        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLp.gravity = Gravity.LEFT | Gravity.TOP;
        iconLp.rightMargin = ResTools.dpToPxI(10f);
        addView(iconView, iconLp);

        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(10f));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // At most four ems wide; longer text ends in an ellipsis.
        textView.setMaxEms(4);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setPadding(ResTools.dpToPxI(5f), ResTools.dpToPxI(2f), ResTools.dpToPxI(5f), ResTools.dpToPxI(2f));

        FrameLayout.LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.CENTER;
        addView(textView, textLp);

        textView.setVisibility(View.GONE);
    }

    public final void onThemeChange() {
        if (StringUtils.isNotEmpty(tipColor)) {
            // Rebuilt here with a fixed 12dp value, whereas setBadgeText passes the text size.
            textView.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(12), ResTools.getColor(tipColor)));
        }
        iconView.setImageDrawable(ResTools.getDrawable("update_tip.png"));
        textView.setTextColor(ResTools.getColor("default_white"));
    }

    /**
     * The current state is read from visibility only. Show returns if already VISIBLE, unless a
     * scale-out is still running, which it replaces. Hide
     * returns unless VISIBLE, and it stays VISIBLE until its 100ms scale-out ends, so a repeat
     * hide in that window restarts the animation.
     */
    public final void animateVisibility(boolean visible) {
        // Only the VISIBLE value is ever applied; a finished hide leaves the badge INVISIBLE, not
        // GONE.
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (visible) {
            if (getVisibility() == View.VISIBLE) {
                Animation current = getAnimation();
                // Returns unless the current animation is the scale-out and it has not yet ended.
                if (current == null || current != hideAnimation || current.hasEnded()) {
                    return;
                }
                // Detaches the listener so the interrupted hide cannot turn the badge INVISIBLE
                // after this show.
                current.setAnimationListener(null);
            }
            setVisibility(visibility);
            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(100);
            animation.setInterpolator(new AccelerateInterpolator());
            // Fill-after keeps the final scale once the 100ms animation stops.
            animation.setFillAfter(true);
            this.startAnimation(animation);
        } else {
            if (getVisibility() != View.VISIBLE) {
                return;
            }
            ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setAnimationListener(new BadgeHideAnimListener(this));
            hideAnimation = animation;
            animation.setDuration(100);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setFillAfter(true);
            startAnimation(animation);
        }
    }
}
