/*
 * Builds the test upgrade dialog from two sections. The content section holds a MaskFrameLayout
 * that renders the title, header and body from the IDataSource. The button section takes its
 * confirm and cancel labels from the same source. Both are added in the constructor, content
 * first, then buttons. getWhiteColor and getGrayBlueName supply the theme values that
 * MaskFrameLayout uses.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ThemeColorResolver;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.upgrade.DialogWindowBase;

public final class TestUpgradeDialog extends DialogWindowBase {
    IDataSource dataSource;

    public TestUpgradeDialog(Context context, IDataSource dataSource) {
        super(context);
        UCAssert.mustNotNull(dataSource);
        // Stored before MaskFrameLayout is attached, because that view reads its texts from this
        // field when it builds.
        this.dataSource = dataSource;

        BaseDialog contentDialog = this.dialog.addContentView(17, getContentParams());
        if (this.contentView == null) {
            this.contentView = new MaskFrameLayout(this);
        }
        contentDialog.addCustomView(this.contentView, new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_image_width), -2));

        BaseDialog buttonDialog = this.dialog.addContentView(16, (ViewGroup.LayoutParams) getButtonParams());
        String confirmTextOrHtml = dataSource.getConfirmText();
        String cancelTextOrHtml = dataSource.getCancelText();
        // Both labels are read once here, so later changes in the data source do not reach the
        // buttons.
        buttonDialog.setMessageSpanned(fromHtml(confirmTextOrHtml), fromHtml(cancelTextOrHtml));
    }

    protected static int getWhiteColor() {
        return new ThemeColorResolver("default_white").getColor();
    }

    protected static String getGrayBlueName() {
        return "default_grayblue";
    }

    public interface IDataSource {
        String getBody();
        String getCancelText();
        String getConfirmText();
        String getHeader();
        String getTitle();
    }
}
