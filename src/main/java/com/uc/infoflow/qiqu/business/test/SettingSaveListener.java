/*
 * Save handler for the parameter edit dialog. On the first button it stores the key and value
 * fields into the shared UcParamService, persists the service, and rebuilds the window's sorted
 * key list.
 */
package com.uc.infoflow.qiqu.business.test;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;

final class SettingSaveListener implements IDialogOnClickListener {
    final UcParamWindow window;
    final CDParamSettingDialog dialog;

    SettingSaveListener(UcParamWindow ucParamWindow, CDParamSettingDialog cDParamSettingDialog) {
        this.window = ucParamWindow;
        this.dialog = cDParamSettingDialog;
    }

    public final boolean onDialogClick(BaseDialog baseDialog, int buttonId, Object data) {
        if (buttonId == BaseDialog.firstButtonId) {
            // A missing text field counts as an empty string, so neither the key nor the value
            // passed on is ever null.
            this.window.paramService.setUcParam(this.dialog.headerText == null ? "" : this.dialog.headerText.getText().toString(), this.dialog.bodyText == null ? "" : this.dialog.bodyText.getText().toString());
            this.window.paramService.save();
            this.window.refreshList();
        }
        return false;
    }
}
