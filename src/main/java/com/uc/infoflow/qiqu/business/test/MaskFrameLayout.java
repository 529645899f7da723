/*
 * Lazily builds the content view of a TestUpgradeDialog: a white vertical LinearLayout that stacks
 * a centred title, a centred header and a left-aligned body. Each is an ATTextView whose text
 * comes from the dialog's data source through fromHtml. The views are built on the first getView
 * call, and the same root is returned afterwards. Theme changes only redraw the existing root.
 */
package com.uc.infoflow.qiqu.business.test;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ATTextView;
import com.uc.framework.ui.widget.dialog.IDialogCustomViewWrapper;
import com.uc.infoflow.qiqu.R;

final class MaskFrameLayout implements IDialogCustomViewWrapper {
    private LinearLayout rootLayout;
    private ATTextView titleView;
    private ATTextView headerView;
    private ATTextView bodyView;

    /**
     * Supplies the context and the data source, so the dialog must have its data source set before
     * getView is first called.
     */
    final TestUpgradeDialog dialog;

    MaskFrameLayout(TestUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final View getView() {
        // The whole tree is built once; later calls return the cached root directly, so text read
        // from the data source is fixed from then on.
        if (this.rootLayout == null) {
            this.rootLayout = new LinearLayout(this.dialog.mContext);
            this.rootLayout.setBackgroundColor(TestUpgradeDialog.getWhiteColor());
            this.rootLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout rootForTitle = this.rootLayout;
            FrameLayout titleLayout = new FrameLayout(this.dialog.mContext);
            this.titleView = new ATTextView(this.dialog.mContext);
            this.titleView.setText(TestUpgradeDialog.fromHtml(this.dialog.dataSource.getTitle()));
            // Gravity 17 centres the text both ways; the title sits in a FrameLayout so that its
            // wrap-sized view can also be centred within the full-width row.
            this.titleView.setGravity(17);
            this.titleView.setColorName(TestUpgradeDialog.getGrayBlueName());
            // Unit 0 takes the size as raw pixels, which matches the pixel value returned by
            // getDimenInt.
            this.titleView.setTextSize(0, ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_title_text_size));
            FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(-2, -2);
            titleViewParams.gravity = 17;
            titleLayout.addView(this.titleView, titleViewParams);
            // In these layout params -1 fills the parent width and -2 wraps the content height.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
            titleParams.topMargin = ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_title_top_margin);
            rootForTitle.addView(titleLayout, titleParams);
            LinearLayout rootForHeader = this.rootLayout;
            if (this.headerView == null) {
                this.headerView = new ATTextView(this.dialog.mContext);
                this.headerView.setText(TestUpgradeDialog.fromHtml(this.dialog.dataSource.getHeader()));
                this.headerView.setGravity(17);
                this.headerView.setColorName(TestUpgradeDialog.getGrayBlueName());
                this.headerView.setTextSize(0, ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_header_text_size));
            }
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, -2);
            headerParams.topMargin = ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_header_top_margin);
            headerParams.bottomMargin = ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_header_bottom_margin);
            rootForHeader.addView(this.headerView, headerParams);
            LinearLayout rootForBody = this.rootLayout;
            if (this.bodyView == null) {
                this.bodyView = new ATTextView(this.dialog.mContext);
                this.bodyView.setText(TestUpgradeDialog.fromHtml(this.dialog.dataSource.getBody()));
                // Gravity 19 aligns the body left and centres it vertically, unlike the centred
                // title and header.
                this.bodyView.setGravity(19);
                this.bodyView.setColorName(TestUpgradeDialog.getGrayBlueName());
                this.bodyView.setTextSize(0, ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_body_text_size));
                // Adds no fixed extra spacing but spaces lines at 1.4 times their normal height.
                this.bodyView.setLineSpacing(0.0f, 1.4f);
            }
            LinearLayout.LayoutParams bodyViewParams = new LinearLayout.LayoutParams(-1, -2);
            bodyViewParams.topMargin = ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_body_top_margin);
            bodyViewParams.leftMargin = ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_body_left_or_right_margin);
            // The right margin copies the left, so the body is inset equally on both sides.
            bodyViewParams.rightMargin = bodyViewParams.leftMargin;
            rootForBody.addView(this.bodyView, bodyViewParams);
        }
        return this.rootLayout;
    }

    @Override
    public final void onThemeChange() {
        // Calling getView builds the tree if it does not exist yet, so this never acts on a null
        // root.
        getView().invalidate();
    }
}
