/*
 * Supplies CDParamSettingDialog with its texts. Confirm, cancel and title come from string
 * resources, while header and body are the strings given to the constructor.
 */
package com.uc.infoflow.qiqu.business.test;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

final class DialogDataSource implements CDParamSettingDialog.IDataSource {
    final UcParamWindow dialog;
    /**
     * Header and body are fixed at construction and returned unchanged, whether empty or null.
     */
    final String header;
    final String body;

    DialogDataSource(UcParamWindow dialog, String header, String body) {
        this.dialog = dialog;
        this.header = header;
        this.body = body;
    }

    @Override // com.uc.infoflow.qiqu.business.test.CDParamSettingDialog.IDataSource
    public final String getConfirmText() {
        return ResTools.getUCString(R.string.dialog_yes_text);
    }

    @Override // com.uc.infoflow.qiqu.business.test.CDParamSettingDialog.IDataSource
    public final String getCancelText() {
        return ResTools.getUCString(R.string.dialog_no_text);
    }

    @Override // com.uc.infoflow.qiqu.business.test.CDParamSettingDialog.IDataSource
    public final String getTitle() {
        return ResTools.getUCString(R.string.test_us_params);
    }

    @Override // com.uc.infoflow.qiqu.business.test.CDParamSettingDialog.IDataSource
    public final String getHeader() {
        return header;
    }

    @Override // com.uc.infoflow.qiqu.business.test.CDParamSettingDialog.IDataSource
    public final String getBody() {
        return body;
    }
}
