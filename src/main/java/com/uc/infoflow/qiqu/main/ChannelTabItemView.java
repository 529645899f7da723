/*
 * A bottom-bar tab item with a centred icon over a bold title, a badge pinned top-right, and
 * yellow circles painted behind the children. onLayout picks the circle centre from itemType, and
 * dispatchDraw paints the circles first whenever circleActive is set, so the icon and text stay on
 * top. animateCircle runs a 500ms value animation from 0 to minCircleRadius, handed to
 * FloatAnimationUpdateListener along with a repaint box. For itemType 1 with a visible badge, it
 * first shrinks badgeRadius to 0 and hides the badge. The radius and centre fields are
 * package-visible so the updater and listener classes can write them.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public class ChannelTabItemView extends FrameLayout {
    /**
     * Radius of the main circle at the centre; the radius updaters write it and reset sets it to
     * 0.
     */
    protected float circleRadius;
    /**
     * Radius of the smaller circle drawn up and to the right of the centre; ItemRadiusUpdater
     * animates it down and BadgeHideListener zeroes it.
     */
    float badgeRadius;
    /**
     * Recomputed in every onLayout and 0 before the first layout, so an animation started earlier
     * builds its repaint box around the origin.
     */
    protected int centerX;
    protected int centerY;
    /**
     * While false, dispatchDraw skips drawCircles entirely, whatever values the radii hold.
     */
    protected boolean circleActive;
    protected int itemType = 0;
    private LinearLayout contentLayout;
    public DualImageLayout iconView;
    public TextView titleView;
    TipBadgeView badgeView;
    private Paint circlePaint;
    /**
     * Re-read from resources in reset and animateCircle; drawCircles also uses it to offset the
     * badge circle.
     */
    private int minCircleRadius;
    private AnimatorSet animatorSet;

    public ChannelTabItemView(Context context, int itemType) {
        super(context);
        this.itemType = itemType;

        contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        iconView = new DualImageLayout(context);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(ResTools.getDimenInt(R.dimen.channel_buttombar_image_width), ResTools.getDimenInt(R.dimen
                .channel_buttombar_image_width));
        iconLp.gravity = Gravity.CENTER;
        contentLayout.addView(iconView, iconLp);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.channel_buttombar_text_size));
        titleView.getPaint().setFakeBoldText(true);
        contentLayout.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams linearLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLp.gravity = Gravity.CENTER;
        addView(contentLayout, linearLp);
        badgeView = new TipBadgeView(context);
        // The badge starts GONE; setBadgeText or setBadgeVisible(true) makes it VISIBLE.
        badgeView.setVisibility(GONE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeLp.gravity = Gravity.TOP | Gravity.RIGHT;
        // Every itemType except 101 insets the badge 10dp from the right and 2dp from the top; 101
        // keeps it flush in the corner.
        if (this.itemType != 101) {
            badgeLp.rightMargin = ResTools.dpToPxI(10f);
            badgeLp.topMargin = ResTools.dpToPxI(2f);
        }
        addView(badgeView, badgeLp);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(ResTools.getColor("constant_yellow"));
        minCircleRadius = ResTools.getDimenInt(R.dimen.channel_buttombar_circle_min_radiu);
        // Applies the badge, circle and title colours from the current theme.
        onThemeChange();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after the children are placed, so contentLayout.getTop() and the icon size below
        // are final.
        super.onLayout(changed, left, top, right, bottom);
        switch (itemType) {
            case 0:
                centerX = getWidth() / 2;

                //判断动画图片名
                if ("iconRefresh.png".equals(iconView.imageName) || "iconRefresh_wt.png".equals(iconView.imageName)) {
                    // Refresh icons centre the circle on the icon itself: content top plus half
                    // the icon height, so a top of 20 and a 48px icon give 44.
                    centerY = contentLayout.getTop() + iconView.getHeight() / 2;
                } else {
                    // Other icons use a fixed distance from the content top, read from resources.
                    float circleCenterToTopDistance = ResTools.getDimen(R.dimen.channel_buttombar_homeitem_circleCenter_to_top_distance);
                    centerY = (int) (contentLayout.getTop() + circleCenterToTopDistance);
                }
                break;
            case 1:
                // The centre sits a resource distance in from the icon's right edge, which is
                // found as content left plus icon width.
                centerX = (int) (contentLayout.getLeft() + iconView.getWidth() - ResTools.getDimen(R.dimen
                        .channel_buttombar_wemediaitem_circleCenter_to_right_distance));
                centerY = (int) (contentLayout.getTop() + ResTools.getDimen(R.dimen.channel_buttombar_wemediaitem_circleCenter_to_top_distance));
                break;
            case 2:
                centerX = getWidth() / 2;
                centerY = contentLayout.getTop() + iconView.getHeight() / 2;
                break;
            case 3:
                // Sits 3dp left of the middle and 17dp below the content top.
                centerX = getWidth() / 2 - ResTools.dpToPxI(3f);
                centerY = contentLayout.getTop() + ResTools.dpToPxI(17f);
                break;
            default:
                // Any other type centres on the whole view.
                centerX = getWidth() / 2;
                centerY = getHeight() / 2;
                break;
        }
    }

    protected void dispatchDraw(Canvas canvas) {
        // The circles are drawn before super, so the children paint over them.
        if (this.circleActive) {
            drawCircles(canvas);
        }
        super.dispatchDraw(canvas);
    }

    protected void drawCircles(Canvas canvas) {
        // Integer maths places the badge circle at (cx + min/3*2, cy - min/2); with
        // minCircleRadius 10, that is 10/3*2 = 6 and 10/2 = 5, giving (cx+6, cy-5).
        canvas.drawCircle(this.centerX + minCircleRadius / 3 * 2, this.centerY - minCircleRadius / 2, this.badgeRadius, this.circlePaint);

        canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, this.circlePaint);
    }

    public final int getItemType() {
        return itemType;
    }

    public final void setIconAndPulse(String f_iconName, boolean f_circleActive) {
        iconView.setBackgroundImages(null, f_iconName);
        animateCircle(f_circleActive);
    }

    public final void setText(String f_text) {
        titleView.setText(f_text);
    }

    public final void reset() {
        // Only resets the values: there is no invalidate here, and a running animation is not
        // stopped.
        circleRadius = 0;
        minCircleRadius = ResTools.getDimenInt(R.dimen.channel_buttombar_circle_min_radiu);
    }

    public final void animateCircle(boolean active) {
        // Stored first so that dispatchDraw follows the request even on the path that builds no
        // animation.
        circleActive = active;
        if (!circleActive) {
            // Turning off only repaints; the circles vanish because dispatchDraw now skips them.
            invalidate();
        } else {
            minCircleRadius = ResTools.getDimenInt(R.dimen.channel_buttombar_circle_min_radiu);
            int radius = minCircleRadius;
            // The repaint box spans twice the radius on each side of the centre, so centre (50,40)
            // with radius 10 gives (30,20)-(70,60).
            final Rect bounds = new Rect(centerX - radius * 2, centerY - radius * 2, centerX + radius * 2, centerY + radius * 2);
            // Any previous set is cancelled so two sets never drive the radii at the same time.
            if (this.animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }

            animatorSet = new AnimatorSet();
            ValueAnimator cir = ValueAnimator.ofFloat(0, minCircleRadius);
            cir.setDuration(500);
            cir.setInterpolator(new EaseOutQuintAltInterpolator());
            cir.addUpdateListener(new FloatAnimationUpdateListener(this, bounds));

            // Only itemType 1 with a visible badge plays a 300ms shrink of badgeRadius from
            // minCircleRadius to 0 before the circle grows; setBadgeVisible(false) starts the
            // badge's own scale-out at the same moment.
            if (badgeView.getVisibility() == View.VISIBLE && itemType == 1) {
                ValueAnimator tip = ValueAnimator.ofFloat(minCircleRadius, 0);
                tip.setDuration(300);
                tip.setInterpolator(new DecelerateInterpolator());
                tip.addUpdateListener(new ItemRadiusUpdater(this, bounds));
                tip.addListener(new BadgeHideListener(this));
                animatorSet.play(tip).before(cir);
                setBadgeVisible(false);
            }
            // Ensures cir is in the set; when tip is present, cir is already ordered after it.
            animatorSet.playSequentially(cir);
            animatorSet.start();
        }
    }

    public final void onThemeChange() {
        // Public and re-run on each theme change; each part is refreshed only if it exists.
        if (this.badgeView != null) {
            this.badgeView.onThemeChange();
        }
        if (this.circlePaint != null) {
            this.circlePaint.setColor(ResTools.getColor("constant_yellow"));
        }
        if (this.titleView != null) {
            this.titleView.setTextColor(ResTools.getColor("default_gray50"));
        }
    }

    public final void setBadgeVisible(boolean visible) {
        if (badgeView != null) {
            badgeView.animateVisibility(visible);
        }
    }

    /**
     * Ends any running icon animation, which snaps it to its end value, then restarts it over the
     * new range in 500ms. Does nothing when fadeAnimator is null.
     */
    public final void setIconAnimRange(float f_min, float f_max) {
        if (iconView.fadeAnimator != null) {
            if (iconView.fadeAnimator.isRunning()) {
                iconView.fadeAnimator.end();
            }
            // offsetX and offsetY hold the start and end values the animator restarts with.
            iconView.offsetX = f_min;
            iconView.offsetY = f_max;
            iconView.fadeAnimator.setDuration(500L);
            iconView.fadeAnimator.setFloatValues(iconView.offsetX, iconView.offsetY);
            iconView.fadeAnimator.start();
        }
    }

    public final void setBadgeText(String text) {
        // Text badges use a fixed 9dp size, converted to pixels.
        float textSize = ResTools.dpToPxI(9f);
        // Non-empty text shows the badge with text in place of the icon; null or empty text hides
        // both the badge and its text.
        if (StringUtils.isNotEmpty(text)) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.iconView.setVisibility(View.GONE);
            badgeView.textView.setVisibility(View.VISIBLE);
            badgeView.textView.setText(text);
            if (textSize != 0) {
                badgeView.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (StringUtils.isNotEmpty("constant_red")) {
                badgeView.tipColor = "constant_red";
                // The background is built from the text size and the tip colour; storing tipColor
                // lets TipBadgeView.onThemeChange rebuild it later.
                badgeView.textView.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable((int) textSize,
                        ResTools.getColor(badgeView.tipColor)));
            }
        } else {
            badgeView.setVisibility(View.GONE);
            badgeView.textView.setVisibility(View.GONE);
        }
    }
}
