/*
 * Builds, on first request, the custom content view of a CDParamSettingDialog. The view is a
 * vertical layout holding a centred title row followed by a header edit field and a body edit
 * field. All three texts come from the dialog's data source and go through
 * CDParamSettingDialog.fromHtml. The two edit fields are stored on the dialog itself, not here, so
 * the dialog can read what the user typed. getView builds everything once and caches it in
 * rootLayout; onThemeChange goes through getView, so it can also trigger that first build.
 */
package com.uc.infoflow.qiqu.business.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ATTextView;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.dialog.IDialogCustomViewWrapper;
import com.uc.infoflow.qiqu.R;

final class DialogContentView implements IDialogCustomViewWrapper {

    private LinearLayout rootLayout;
    private ATTextView titleView;
    /**
     * Owning dialog, which supplies the context and data source and holds the shared headerText
     * and bodyText fields.
     */
    final CDParamSettingDialog dialog;

    DialogContentView(CDParamSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override // com.uc.framework.ui.widget.dialog.IDialogCustomViewWrapper
    public final void onThemeChange() {
        // Going through getView means a theme change before the first getView call builds the
        // whole layout, not just redraws it.
        getView().invalidate();
    }

    @Override // com.uc.framework.ui.widget.dialog.IDialogCustomViewWrapper
    public final View getView() {
        // Built only once, so the title, header and body reflect the data source as it was on the
        // first call; later data-source changes are not picked up.
        if (rootLayout == null) {
            rootLayout = new LinearLayout(dialog.mContext);
            rootLayout.setBackgroundColor(CDParamSettingDialog.getWhiteColor());
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout titleRow = new FrameLayout(dialog.mContext);
            titleView = new ATTextView(dialog.mContext);
            titleView.setText(CDParamSettingDialog.fromHtml(dialog.dataSource.getTitle()));
            // 17 is Gravity.CENTER.
            titleView.setGravity(17);
            titleView.setColorName(CDParamSettingDialog.getGrayBlueName());
            titleView.setTextSize(0, ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_title_text_size));
            // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, so the title is centred inside a
            // full-width row.
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
            titleParams.gravity = 17;
            titleRow.addView(titleView, titleParams);
            LinearLayout.LayoutParams titleRowParams = new LinearLayout.LayoutParams(-1, -2);
            titleRowParams.topMargin = ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_title_top_margin);
            rootLayout.addView(titleRow, titleRowParams);
            // An edit field the dialog already holds is reused as is, so its current text is kept
            // rather than reset from the data source.
            if (dialog.headerText == null) {
                dialog.headerText = new EditText(dialog.mContext);
                dialog.headerText.setText(CDParamSettingDialog.fromHtml(dialog.dataSource.getHeader()));
                dialog.headerText.setGravity(17);
                dialog.headerText.setTextColor(ResTools.getColor("default_grayblue"));
                dialog.headerText.setTextSize(0, ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_header_text_size));
            }
            rootLayout.addView(dialog.headerText, createBodyParams());
            if (dialog.bodyText == null) {
                dialog.bodyText = new EditText(dialog.mContext);
                dialog.bodyText.setText(CDParamSettingDialog.fromHtml(dialog.dataSource.getBody()));
                // 19 is Gravity.CENTER_VERTICAL | Gravity.LEFT, so body text is left aligned,
                // unlike the centred header.
                dialog.bodyText.setGravity(19);
                dialog.bodyText.setTextColor(ResTools.getColor("default_grayblue"));
                dialog.bodyText.setTextSize(0, ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_body_text_size));
                // No extra spacing is added; each line is 1.4 times the normal height.
                dialog.bodyText.setLineSpacing(0.0f, 1.4f);
            }
            rootLayout.addView(dialog.bodyText, createBodyParams());
        }
        return rootLayout;
    }

    /**
     * Returns a new params object on each call so header and body each get their own. Width
     * matches the parent and height wraps, with a top margin and equal left and right margins from
     * one dimension.
     */
    private static ViewGroup.LayoutParams createBodyParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_body_top_margin);
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_body_left_or_right_margin);
        layoutParams.rightMargin = layoutParams.leftMargin;
        return layoutParams;
    }
}
