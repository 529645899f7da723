/*
 * A vote button holding a label and a handle icon, laid out as mirror images for the left and
 * right sides. A tap plays a short scale bounce on the icon.
 */
package com.uc.infoflow.qiqu.channel.widget.topic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class VoteButton extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {
    private ImageView iconView;
    /**
     * Fixed at construction; decides the order of the children.
     */
    private final boolean isLeft;
    private ValueAnimator animator;
    private TextView textView;

    public VoteButton(Context context, boolean isLeft) {
        super(context);
        this.isLeft = isLeft;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        this.textView = new TextView(this.getContext());
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_item_topic_vote_text_size));
        this.textView.setSingleLine();
        this.textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        this.textView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        this.iconView = new ImageView(this.getContext());
        int iconSize = (int) ResTools.getDimen(R.dimen.infoflow_item_topic_handle_size);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);

        // The left button puts the icon first with a left margin, and the right button puts it
        // last with a right margin. Each icon therefore sits at the outer edge, and the text takes
        // the remaining width through its weight of 1.
        if (this.isLeft) {
            iconParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_topic_vote_padding);
            addView(this.iconView, iconParams);
            addView(this.textView, textParams);
            return;
        }
        iconParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_topic_vote_padding);
        addView(this.textView, textParams);
        addView(this.iconView, iconParams);
    }

    public final void setIcon(Drawable drawable) {
        this.iconView.setImageDrawable(drawable);
    }

    public final void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    public final void setText(String text) {
        this.textView.setText(text);
    }

    public final void playBounceAnimation() {
        // The animator is created once and reused. The listener is removed before it is added, so
        // repeated taps do not register it twice.
        if (this.animator == null) {
            this.animator = new ValueAnimator();
        }
        this.animator.setDuration(300);
        this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator.removeUpdateListener(this);
        this.animator.addUpdateListener(this);
        // Scales the icon from 1 up to 1.7 and back to 1 over 300 ms.
        this.animator.setFloatValues(1.0f, 1.7f, 1.0f);
        this.animator.start();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Only the button's own animator drives the scale, and the same value is used for X and Y.
        if (animation == this.animator) {
            ViewHelper.setScaleX(this.iconView, ((Float) animation.getAnimatedValue()).floatValue());
            ViewHelper.setScaleY(this.iconView, ((Float) animation.getAnimatedValue()).floatValue());
        }
    }
}
