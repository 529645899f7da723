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
    DisclaimerWindow.IDisclaimerWindowCallback callback;
    private LinearLayout confirmButtonRow;
    LicenseView licenseView;
    CheckBox nomoreCheckBox;
    private LinearLayout nomoreTipsContent;
    private FrameLayout nomoreTipsRow;
    private TextView nomoreTipsText;

    public DisclaimerContentView(Context context) {
        super(context);
        boolean dayMode = true;
        // Vertical stack: license text taking the spare height, then the tip row, then the button
        // row.
        setOrientation(1);
        licenseView = new LicenseView(getContext());
        LicenseView licenseView = this.licenseView;
        licenseView.backButtonTop.setVisibility(8);
        licenseView.backButtonBottom.setVisibility(8);
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.weight = 1.0f;
        addView(this.licenseView, layoutParams);
        this.nomoreTipsRow = new FrameLayout(getContext());
        LayoutParams layoutParams2 = new LayoutParams(-1, ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_row_height));
        // Gravity 1 centres the tip row horizontally.
        layoutParams2.gravity = 1;
        layoutParams2.topMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_row_top_margin);
        layoutParams2.bottomMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_row_bottom_margin);
        layoutParams2.leftMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_row_horizontal_margin);
        layoutParams2.rightMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_row_horizontal_margin);
        addView(this.nomoreTipsRow, layoutParams2);
        this.nomoreTipsContent = new LinearLayout(getContext());
        this.nomoreTipsContent.setOrientation(0);
        this.nomoreTipsRow.addView(this.nomoreTipsContent, new FrameLayout.LayoutParams(-2, -2));
        this.nomoreCheckBox = new CheckBox(getContext());
        int dimenInt = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_checkbox_size);
        LayoutParams layoutParams3 = new LayoutParams(dimenInt, dimenInt);
        // Gravity 19 is left and vertically centred, so the box and its label line up in the row.
        layoutParams3.gravity = 19;
        this.nomoreTipsContent.addView(this.nomoreCheckBox, layoutParams3);
        this.nomoreTipsText = new TextView(getContext());
        this.nomoreTipsText.setText(ResTools.getUCString(R.string.disclaimer_nomore_tips));
        this.nomoreTipsText.setGravity(16);
        LayoutParams layoutParams4 = new LayoutParams(-2, -2);
        layoutParams4.gravity = 19;
        layoutParams4.leftMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_nomore_tips_text_left_margin);
        this.nomoreTipsContent.addView(this.nomoreTipsText, layoutParams4);
        this.confirmButtonRow = new LinearLayout(getContext());
        this.confirmButtonRow.setPadding(ResTools.getDimenInt(R.dimen.disclaimer_view_confirm_button_horizontal_margin), 0, ResTools.getDimenInt(R.dimen.disclaimer_view_confirm_button_horizontal_margin), 0);
        LayoutParams layoutParams5 = new LayoutParams(-1, -2);
        // Gravity 49 is top and horizontally centred.
        layoutParams5.gravity = 49;
        layoutParams5.bottomMargin = ResTools.getDimenInt(R.dimen.disclaimer_view_confirm_button_bottom_margin);
        addView(this.confirmButtonRow, layoutParams5);
        this.cancelButton = new Button(getContext());
        this.cancelButton.setOnClickListener(this);
        this.cancelButton.setGravity(17);
        this.cancelButton.setText(ResTools.getUCString(R.string.disclaimer_cancel_button_text));
        // Zero width and equal weights give both buttons half the row, with the same margin toward
        // the middle.
        LayoutParams layoutParams6 = new LayoutParams(0, ResTools.getDimenInt(R.dimen.disclaimer_view_confirm_button_height));
        layoutParams6.rightMargin = (int) ResTools.getDimen(R.dimen.dialog_recommend_cancel_button_center_marginleft);
        layoutParams6.weight = 1.0f;
        this.confirmButtonRow.addView(this.cancelButton, layoutParams6);
        this.confirmButton = new Button(getContext());
        this.confirmButton.setOnClickListener(this);
        this.confirmButton.setGravity(17);
        this.confirmButton.setText(ResTools.getUCString(R.string.disclaimer_confirm_button_text));
        LayoutParams layoutParams7 = new LayoutParams(0, ResTools.getDimenInt(R.dimen.disclaimer_view_confirm_button_height));
        layoutParams7.leftMargin = (int) ResTools.getDimen(R.dimen.dialog_recommend_cancel_button_center_marginleft);
        layoutParams7.weight = 1.0f;
        this.confirmButtonRow.addView(this.confirmButton, layoutParams7);
        if (this.nomoreCheckBox != null) {
            // The platform check mark is hidden; the background list shows the selected image when
            // checked and the default image otherwise.
            this.nomoreCheckBox.setButtonDrawable(android.R.color.transparent);
            CheckBox checkBox = this.nomoreCheckBox;
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{16842912}, ResTools.getDrawable("disclaimerview_nomore_tip_selected.png"));
            stateListDrawable.addState(new int[0], ResTools.getDrawable("disclaimerview_nomore_tip_default.png"));
            checkBox.setBackgroundDrawable(stateListDrawable);
        }
        if (this.nomoreTipsText != null) {
            this.nomoreTipsText.setTextColor(ResTools.getColor("default_grayblue"));
            this.nomoreTipsText.setTextSize(0, ResTools.getDimenFloat(R.dimen.disclaimer_view_nomore_tips_text_size));
        }
        if (this.confirmButton != null) {
            this.confirmButton.setBackgroundDrawable(CustomizedUiUtils.getPressStateListDrawable(ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50")));
            this.confirmButton.setTextColor(ResTools.getColor("default_white"));
            this.confirmButton.setTextSize(0, ResTools.getDimenFloat(R.dimen.disclaimer_view_confirm_button_text_size));
        }
        if (this.cancelButton != null) {
            this.cancelButton.setTextSize(0, ResTools.getDimenFloat(R.dimen.disclaimer_view_confirm_button_text_size));
            this.cancelButton.setBackgroundDrawable(CustomizedUiUtils.getStateListDrawable(ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50"), InfoFlowUtils.getTransparentColor(ResTools.isNightMode() ? false : dayMode)));
            this.cancelButton.setTextColor(CustomizedUiUtils.getColorStateList(ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50"), ResTools.getColor("default_gray50")));
        }
    }

    @Override
    public final void onClick(View view) {
        // Routes only the confirm and cancel buttons to the callback, and only once one has been
        // set.
        if (view == this.confirmButton) {
            if (this.callback != null) {
                this.callback.onConfirmed();
            }
        } else if (this.cancelButton == view && this.callback != null) {
            this.callback.onCanceled();
        }
    }
}
