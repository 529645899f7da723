/*
 * Builds an upgrade-style dialog with a content section and a button row whose confirm and cancel
 * labels come from an IDataSource. The content section holds a DialogContentView that is given
 * this dialog. The constructor does all the work at once: it asserts the data source is present
 * and stores it, adds the content section, then adds the button section. getWhiteColor and
 * getGrayBlueName give shared theme values.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ThemeColorResolver;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.upgrade.DialogWindowBase;

public final class CDParamSettingDialog extends DialogWindowBase {
    EditText headerText;
    EditText bodyText;
    IDataSource dataSource;

    public CDParamSettingDialog(Context context, IDataSource dataSource) {
        super(context);
        // The data source must not be null, and it is stored before the content view, which
        // receives this dialog, is created.
        UCAssert.mustNotNull(dataSource);
        this.dataSource = dataSource;

        BaseDialog contentDialog = this.dialog.addContentView(17, getContentParams());
        // A content view already set by the base class is kept; only a missing one is replaced.
        if (this.contentView == null) {
            this.contentView = new DialogContentView(this);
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
