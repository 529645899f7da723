/*
 * Builds the auto-login card in its constructor: a logo, a dark filled login button and a small
 * explanatory text, stacked top to bottom in a RelativeLayout and centered horizontally. The
 * fields are package-visible so PersonalLoginWindow can attach click listeners to the button and
 * text, and LoginEntranceAnimator can animate the button, text and logo directly.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * 自动登录View
 */
public final class AutoLoginView extends RelativeLayout {
    /**
     * Logo
     */
    ImageView logoView;

	/**
	 * 自动登录按钮
	 */
	TextView autoLoginButton;
	/**
	 * 自动登录注释性文字
	 */
	TextView parentheticalText;

	public AutoLoginView(Context context) {
		super(context);

		logoView = new ImageView(getContext());
		this.logoView.setImageDrawable(ResTools.getDrawable("infoflow_logo.png"));
		// Ids 30001–30003 are used by the BELOW rules here, and PersonalLoginWindow.onClick treats
		// 30002 as this button and 30003 as this text, so changing them breaks both the layout and
		// the click routing.
		this.logoView.setId(30001);

        autoLoginButton = new TextView(getContext());
		// Gravity 17 is CENTER, so the label sits in the middle of the padded button.
		this.autoLoginButton.setGravity(17);
		this.autoLoginButton.setId(30002);
		this.autoLoginButton.setText(ResTools.getUCString(R.string.person_auto_login_button));
		this.autoLoginButton.setTextColor(ResTools.getColor("default_white"));
		// Unit 0 is COMPLEX_UNIT_PX, so the dimension's pixel value is used as the size without
		// further scaling.
		this.autoLoginButton.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.commen_textsize_18dp));

        parentheticalText = new TextView(getContext());
		this.parentheticalText.setGravity(17);
		this.parentheticalText.setId(30003);

		SpannableString ss = new SpannableString(ResTools.getUCString(R.string.person_auto_login_parenthetical));
				
		// Colors the characters from index 19 to the end of the string yellow, so the resource
		// string must be at least 19 characters long or setSpan throws.
		ss.setSpan(new ForegroundColorSpan(ResTools.getColor("constant_yellow")),19,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		this.parentheticalText.setText(ss);
		this.parentheticalText.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.commen_textsize_13dp));

		// The logo is as wide as the logo-size dimension and its height is -2 (WRAP_CONTENT); rule
		// 14 is CENTER_HORIZONTAL and rule 10 is ALIGN_PARENT_TOP.
		LayoutParams layoutParams = new LayoutParams(ResTools.getDimenInt(R.dimen.personal_login_logoicon_size), -2);
		layoutParams.addRule(14);
		layoutParams.addRule(10);
		addView(logoView, layoutParams);
				
		autoLoginButton.setPadding(ResTools.getDimenInt(R.dimen.personal_autologin_button_left_padding),
                ResTools.getDimenInt(R.dimen.personal_autologin_button_top_padding),
                ResTools.getDimenInt(R.dimen.personal_autologin_button_right_padding),
				ResTools.getDimenInt(R.dimen.personal_autologin_button_bottom_padding));
		autoLoginButton.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawableUseFill(
				ResTools.getColor("default_dark")));
		layoutParams = new LayoutParams(-2, ResTools.getDimenInt(R.dimen.personal_autologin_button_height));
		layoutParams.topMargin = ResTools.getDimenInt(R.dimen.personal_autologin_button_top_margin);
		layoutParams.addRule(14);
		// Rule 3 is BELOW, which chains the button under the logo and the text under the button;
		// this is why each view gets an id before it is added.
		layoutParams.addRule(3, logoView.getId());
		addView(autoLoginButton, layoutParams);
		
		layoutParams = new LayoutParams(ResTools.getDimenInt(R.dimen.personal_autologin_parenthetical_width), -2);
		layoutParams.topMargin = ResTools.getDimenInt(R.dimen.personal_autologin_parenthetical_top_margin);
		layoutParams.addRule(14);
		layoutParams.addRule(3, autoLoginButton.getId());
		addView(parentheticalText, layoutParams);
	}
}
