/*
 * Builds a fixed tip screen for the user's posts. It has a centered hint text and, near the
 * bottom, a 206dp-wide yellow rounded button with a mirrored up arrow at its left and a next arrow
 * at its right. Taps on the button area go to SettingsClickListener, and the observer passed in is
 * stored in a package-visible field.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class MyPostMsgTipView extends FrameLayout {
    private FrameLayout buttonLayout;
    private RelativeLayout contentLayout = new RelativeLayout(getContext());
    TextView actionButton;
    IUiObserver observer;
    ImageView nextArrow;
    TextView tipText = new TextView(getContext());
    ImageView upArrow;

    public MyPostMsgTipView(Context context, IUiObserver observer) {
        super(context);
        // Unit 0 is COMPLEX_UNIT_PX, since the dimension is already in pixels.
        this.tipText.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_14dp));
        this.tipText.setText(ResTools.getUCString(R.string.qiqu_my_post_msg_tips));
        this.tipText.setTextColor(ResTools.getColor("default_grayblue"));
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 is CENTER_IN_PARENT, which centers the hint inside the content layout.
        textViewLayoutParams.addRule(13);
        this.contentLayout.addView(this.tipText, textViewLayoutParams);
        LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        contentLayoutParams.gravity = 17;
        addView(this.contentLayout);
        this.buttonLayout = new FrameLayout(getContext());
        this.actionButton = new TextView(getContext());
        this.actionButton.setText(ResTools.getUCString(R.string.qiqu_my_post_msg_button));
        this.actionButton.setTextColor(ResTools.getColor("default_white"));
        this.actionButton.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_17dp));
        this.actionButton.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(30.0f), ResTools.getColor("constant_yellow")));
        this.actionButton.setGravity(17);
        // Gravity 80 (BOTTOM) pins the 48dp button to the bottom of its frame, and the 5dp left
        // margin shifts it right.
        LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(-1, ResTools.dpToPxI(48.0f));
        buttonLayoutParams.gravity = 80;
        buttonLayoutParams.leftMargin = ResTools.dpToPxI(5.0f);
        this.buttonLayout.addView(this.actionButton, buttonLayoutParams);
        this.upArrow = new ImageView(getContext());
        this.upArrow.setImageDrawable(ResTools.getDrawable("xiaojian_up.png"));
        // Rotating 180 degrees about the Y axis mirrors the up arrow horizontally.
        ViewHelper.setRotationY(this.upArrow, 180.0f);
        FrameLayout.LayoutParams upArrowLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 83 is BOTTOM|LEFT, so the arrow sits over the button's lower left corner in the
        // same frame.
        upArrowLayoutParams.gravity = 83;
        this.buttonLayout.addView(this.upArrow, upArrowLayoutParams);
        this.nextArrow = new ImageView(getContext());
        this.nextArrow.setImageDrawable(ResTools.getDrawable("account_mgnt_next.png"));
        FrameLayout.LayoutParams nextArrowLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 85 is BOTTOM|RIGHT; the 6dp right and 8dp bottom margins inset the arrow inside
        // the button's lower right corner.
        nextArrowLayoutParams.gravity = 85;
        nextArrowLayoutParams.rightMargin = ResTools.dpToPxI(6.0f);
        nextArrowLayoutParams.bottomMargin = ResTools.dpToPxI(8.0f);
        this.buttonLayout.addView(this.nextArrow, nextArrowLayoutParams);
        LayoutParams buttonFullLayoutParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(206.0f), -2);
        // Gravity 81 is BOTTOM|CENTER_HORIZONTAL, and the 56dp bottom margin lifts the whole
        // button area above the bottom edge.
        buttonFullLayoutParams.gravity = 81;
        buttonFullLayoutParams.bottomMargin = ResTools.dpToPxI(56.0f);
        addView(this.buttonLayout, buttonFullLayoutParams);
        // The listener is set on the frame rather than the button, so taps on either arrow also
        // count.
        this.buttonLayout.setOnClickListener(new SettingsClickListener(this));
        this.observer = observer;
    }
}
