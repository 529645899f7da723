/*
 * Builds the content view of the push-settings test dialog once, on first request: a centered
 * title, labeled rows for the title, ticker, content, URL and start-time inputs, a style spinner,
 * a channel spinner of push vendors, and four check boxes. Each widget it creates is stored on a
 * field of the owning PushSettingDialog, so the owner reads user input from its own fields after
 * getView has run. Channel selection is handed to PushSelectListener, and a theme change only
 * redraws the view.
 */
package com.uc.infoflow.qiqu.business.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ATTextView;
import com.uc.framework.ui.widget.dialog.IDialogCustomViewWrapper;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;

final class DialogActionListener implements IDialogCustomViewWrapper {
    /**
     * The dialog whose context, lists and factory methods build the rows, and whose widget fields
     * this class fills in.
     */
    final PushSettingDialog owner;
    private LinearLayout dialogView;

    DialogActionListener(PushSettingDialog owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onThemeChange() {
        // Goes through getView, so a theme change that arrives before the dialog was shown also
        // builds the whole view.
        getView().invalidate();
    }

    @Override
    public final View getView() {
        // Built once and later calls return the same view, so the owner's widget fields are
        // assigned only on the first call and stay null until then.
        if (this.dialogView == null) {
            this.dialogView = new LinearLayout(this.owner.mContext);
            this.dialogView.setBackgroundColor(PushSettingDialog.getBackgroundColor());
            this.dialogView.setOrientation(LinearLayout.VERTICAL);
            FrameLayout titleRow = new FrameLayout(this.owner.mContext);
            ATTextView titleView = new ATTextView(this.owner.mContext);
            titleView.setText(ResTools.getUCString(R.string.test_push_setting));
            // 17 is Gravity.CENTER; with the centered layout params below, the title sits in the
            // middle of a full-width row.
            titleView.setGravity(17);
            titleView.setColorName("default_grayblue");
            // Unit 0 is pixels, which matches the pixel value that getDimenInt returns.
            titleView.setTextSize(0, ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_title_text_size));
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
            titleParams.gravity = 17;
            titleRow.addView(titleView, titleParams);
            LinearLayout.LayoutParams titleRowParams = new LinearLayout.LayoutParams(-1, -2);
            titleRowParams.topMargin = ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_title_top_margin);
            this.dialogView.addView(titleRow, titleRowParams);
            // Each input is created, stored on the owner, then wrapped in a labeled row; the order
            // of these additions is the top-to-bottom order on screen.
            this.owner.titleInput = PushSettingDialog.createEditText(this.owner);
            this.dialogView.addView(PushSettingDialog.createLabeledRow(this.owner, ResTools.getUCString(R.string.push_title), this.owner.titleInput), createBodyParams());
            this.owner.tickerInput = PushSettingDialog.createEditText(this.owner);
            this.dialogView.addView(PushSettingDialog.createLabeledRow(this.owner, ResTools.getUCString(R.string.push_ticker), this.owner.tickerInput), createBodyParams());
            this.owner.contentInput = PushSettingDialog.createEditText(this.owner);
            this.dialogView.addView(PushSettingDialog.createLabeledRow(this.owner, ResTools.getUCString(R.string.push_content), this.owner.contentInput), createBodyParams());
            this.owner.urlInput = PushSettingDialog.createEditText(this.owner);
            this.dialogView.addView(PushSettingDialog.createLabeledRow(this.owner, ResTools.getUCString(R.string.push_url), this.owner.urlInput), createBodyParams());
            this.owner.startTimeInput = PushSettingDialog.createEditText(this.owner);
            // Input type 2 is the plain number class, so the start-time field shows a numeric
            // keyboard.
            this.owner.startTimeInput.setInputType(2);
            this.dialogView.addView(PushSettingDialog.createLabeledRow(this.owner, ResTools.getUCString(R.string.push_start_time), this.owner.startTimeInput), createBodyParams());
            this.owner.styleSpinner = PushSettingDialog.createSpinner(this.owner, this.owner.extraList);
            // The whole labeled row is kept on the owner as well as the spinner, so the owner can
            // reach the row itself.
            this.owner.extraLayout = PushSettingDialog.createLabeledRow(this.owner, ResTools.getUCString(R.string.push_style), this.owner.styleSpinner);
            this.dialogView.addView(this.owner.extraLayout, createBodyParams());
            // Vendor names are gathered in pushList order, so spinner position i names pushList
            // entry i.
            ArrayList vendors = new ArrayList();
            for (int i = 0; i < this.owner.pushList.size(); i++) {
                vendors.add(((PushConfig) this.owner.pushList.get(i)).vendor);
            }
            this.owner.spinner = PushSettingDialog.createSpinner(this.owner, vendors);
            this.owner.spinner.setOnItemSelectedListener(new PushSelectListener(this));
            this.dialogView.addView(PushSettingDialog.createLabeledRow(this.owner, ResTools.getUCString(R.string.push_channel), this.owner.spinner), createBodyParams());
            this.owner.soundCheck = PushSettingDialog.createCheckBox(this.owner, ResTools.getUCString(R.string.push_sound));
            this.dialogView.addView(this.owner.soundCheck, createBodyParams());
            this.owner.fgCheck = PushSettingDialog.createCheckBox(this.owner, ResTools.getUCString(R.string.fg_notify));
            this.dialogView.addView(this.owner.fgCheck, createBodyParams());
            this.owner.bgCheck = PushSettingDialog.createCheckBox(this.owner, ResTools.getUCString(R.string.bg_notify));
            this.dialogView.addView(this.owner.bgCheck, createBodyParams());
            this.owner.unactiveCheck = PushSettingDialog.createCheckBox(this.owner, ResTools.getUCString(R.string.unactive_notify));
            this.dialogView.addView(this.owner.unactiveCheck, createBodyParams());
        }
        return this.dialogView;
    }

    /**
     * Full width and content height, with the left and right margins both taken from one
     * dimension; each call makes a new object so no two rows share one params instance.
     */
    private static ViewGroup.LayoutParams createBodyParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_body_left_or_right_margin);
        layoutParams.rightMargin = layoutParams.leftMargin;
        return layoutParams;
    }
}
