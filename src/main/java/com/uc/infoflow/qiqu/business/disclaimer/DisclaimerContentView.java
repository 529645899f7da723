/*
 * Builds the body of the disclaimer window as a vertical column: a scrollable license text area
 * that takes the spare height, a "no more tips" checkbox row, and a row with a cancel and a
 * confirm button. All children and their styling are set up in the constructor. Button clicks are
 * sent to the callback field, which the controller assigns after the window is built. The
 * controller also reaches into licenseView to fill the text and into nomoreCheckBox to set and
 * read the checkbox.
 */
package com.uc.infoflow.qiqu.business.disclaimer;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.CheckBox;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

/**
 * 协议内容视图：协议正文、不再提示勾选框以及取消/确认按钮
 */
public final class DisclaimerContentView extends LinearLayout implements View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Receives onConfirmed or onCanceled from onClick. While it is null, button clicks do nothing.
     */
    DisclaimerWindow.IDisclaimerWindowCallback callback;
    private LinearLayout confirmButtonRow;
    /**
     * The disclaimer text lives here. Its own back buttons are hidden, because this view's button
     * row replaces them.
     */
    LicenseView licenseView;
    /**
     * The controller checks this box when it fills the window, and
     * DisclaimerWindow.isNoMoreTipChecked reads it back.
     */
    CheckBox nomoreCheckBox;
    private LinearLayout nomoreTipsContent;
    private FrameLayout nomoreTipsRow;
    private TextView nomoreTipsText;

    public DisclaimerContentView(Context context) {
        super(context);
        boolean dayMode = true;
        setOrientation(LinearLayout.VERTICAL);
        licenseView = new LicenseView(getContext());
        this.licenseView.backButtonTop.setVisibility(View.GONE);
        this.licenseView.backButtonBottom.setVisibility(View.GONE);
        // The width is MATCH_PARENT and the height is WRAP_CONTENT, but weight 1 lets the license
        // area take all the height the two fixed rows below leave free.
        LayoutParams licenseParams = new LayoutParams(-1, -2);
        licenseParams.weight = 1.0f;
        addView(this.licenseView, licenseParams);
        this.nomoreTipsRow = new FrameLayout(getContext());
        LayoutParams tipsRowParams = new LayoutParams(-1, ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_row_height));
        // A layout gravity of 1 (CENTER_HORIZONTAL) keeps the fixed-height tips row centred across
        // the column.
        tipsRowParams.gravity = 1;
        tipsRowParams.topMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_row_top_margin);
        tipsRowParams.bottomMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_row_bottom_margin);
        tipsRowParams.leftMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_row_horizontal_margin);
        tipsRowParams.rightMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_row_horizontal_margin);
        addView(this.nomoreTipsRow, tipsRowParams);
        this.nomoreTipsContent = new LinearLayout(getContext());
        this.nomoreTipsContent.setOrientation(LinearLayout.HORIZONTAL);
        // Wrapping the checkbox and label in a WRAP_CONTENT inner row keeps them together as one
        // group inside the full-width FrameLayout.
        this.nomoreTipsRow.addView(this.nomoreTipsContent, new FrameLayout.LayoutParams(-2, -2));
        this.nomoreCheckBox = new CheckBox(getContext());
        int checkBoxSize = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_checkbox_size);
        LayoutParams checkBoxParams = new LayoutParams(checkBoxSize, checkBoxSize);
        // A gravity of 19 is LEFT | CENTER_VERTICAL, so the box lines up vertically with its
        // label.
        checkBoxParams.gravity = 19;
        this.nomoreTipsContent.addView(this.nomoreCheckBox, checkBoxParams);
        this.nomoreTipsText = new TextView(getContext());
        this.nomoreTipsText.setText(ResTools.getUCString(R.string.disclaimer_nomore_tips));
        this.nomoreTipsText.setGravity(16);
        LayoutParams tipsTextParams = new LayoutParams(-2, -2);
        tipsTextParams.gravity = 19;
        tipsTextParams.leftMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_text_left_margin);
        this.nomoreTipsContent.addView(this.nomoreTipsText, tipsTextParams);
        this.confirmButtonRow = new LinearLayout(getContext());
        this.confirmButtonRow.setPadding(ResTools.getDimenInt(R.dimen.disclaimer_view_confirm_button_horizontal_margin), 0, ResTools.getDimenInt(R.dimen.disclaimer_view_confirm_button_horizontal_margin), 0);
        LayoutParams buttonRowParams = new LayoutParams(-1, -2);
        // A gravity of 49 is TOP | CENTER_HORIZONTAL.
        buttonRowParams.gravity = 49;
        buttonRowParams.bottomMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_confirm_button_bottom_margin);
        addView(this.confirmButtonRow, buttonRowParams);
        this.cancelButton = new Button(getContext());
        this.cancelButton.setOnClickListener(this);
        // A gravity of 17 centres the caption inside the button.
        this.cancelButton.setGravity(17);
        this.cancelButton.setText(ResTools.getUCString(R.string.disclaimer_cancel_button_text));
        // A width of 0 with weight 1 on both buttons splits the row evenly. The cancel button's
        // right margin and the confirm button's left margin use the same dimension, so the gap is
        // twice that value, for example 2 × 8 px = 16 px.
        LayoutParams cancelParams = new LayoutParams(0, ResTools.getDimenInt(R.dimen.disclaimer_view_confirm_button_height));
        cancelParams.rightMargin = (int) ResTools.getDimen(R.dimen.dialog_recommend_cancel_button_center_marginleft);
        cancelParams.weight = 1.0f;
        this.confirmButtonRow.addView(this.cancelButton, cancelParams);
        this.confirmButton = new Button(getContext());
        this.confirmButton.setOnClickListener(this);
        this.confirmButton.setGravity(17);
        this.confirmButton.setText(ResTools.getUCString(R.string.disclaimer_confirm_button_text));
        LayoutParams confirmParams = new LayoutParams(0, ResTools.getDimenInt(R.dimen.disclaimer_view_confirm_button_height));
        confirmParams.leftMargin = (int) ResTools.getDimen(R.dimen.dialog_recommend_cancel_button_center_marginleft);
        confirmParams.weight = 1.0f;
        this.confirmButtonRow.addView(this.confirmButton, confirmParams);
        if (this.nomoreCheckBox != null) {
            // The stock check mark is hidden, so the state drawable on the background is the only
            // indicator.
            this.nomoreCheckBox.setButtonDrawable(android.R.color.transparent);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // A StateListDrawable uses the first entry that matches. The checked entry must
            // therefore come before the empty state set, which matches every state.
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, ResTools.getDrawable("disclaimerview_nomore_tip_selected.png"));
            stateListDrawable.addState(new int[0], ResTools.getDrawable("disclaimerview_nomore_tip_default.png"));
            this.nomoreCheckBox.setBackgroundDrawable(stateListDrawable);
        }
        if (this.nomoreTipsText != null) {
            this.nomoreTipsText.setTextColor(ResTools.getColor("default_grayblue"));
            // A unit of 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw
            // pixels, not as sp.
            this.nomoreTipsText.setTextSize(0, ResTools.getDimenFloat(R.dimen.disclaimer_view_nomore_tips_text_size));
        }
        if (this.confirmButton != null) {
            this.confirmButton.setBackgroundDrawable(CustomizedUiUtils.getPressStateListDrawable(ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50")));
            this.confirmButton.setTextColor(ResTools.getColor("default_white"));
            this.confirmButton.setTextSize(0, ResTools.getDimenFloat(R.dimen.disclaimer_view_confirm_button_text_size));
        }
        if (this.cancelButton != null) {
            this.cancelButton.setTextSize(0, ResTools.getDimenFloat(R.dimen.disclaimer_view_confirm_button_text_size));
            // The transparent colour for the state list is requested with true in day mode and
            // false in night mode, which is what the ternary on dayMode reduces to.
            this.cancelButton.setBackgroundDrawable(CustomizedUiUtils.getStateListDrawable(ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50"), InfoFlowUtils.getTransparentColor(ResTools.isNightMode() ? false : dayMode)));
            this.cancelButton.setTextColor(CustomizedUiUtils.getColorStateList(ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50"), ResTools.getColor("default_gray50")));
        }
    }

    @Override
    public final void onClick(View view) {
        // Buttons are told apart by identity. Any other view that uses this listener is ignored.
        if (view == this.confirmButton) {
            if (this.callback != null) {
                this.callback.onConfirmed();
            }
        } else if (this.cancelButton == view && this.callback != null) {
            this.callback.onCanceled();
        }
    }
}
