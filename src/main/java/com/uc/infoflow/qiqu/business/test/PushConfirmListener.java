/*
 * Handles the push settings dialog's buttons. The first button builds a PushConfig from the
 * dialog's fields and hands it to TestController.schedulePush, using the controller that loaded
 * the settings. Any other button does nothing here.
 */
package com.uc.infoflow.qiqu.business.test;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;

final class PushConfirmListener implements IDialogOnClickListener {
    final TestController.PushSettingLoadTask task;
    final PushSettingDialog dialog;

    PushConfirmListener(TestController.PushSettingLoadTask pushSettingLoadTask, PushSettingDialog pushSettingDialog) {
        this.task = pushSettingLoadTask;
        this.dialog = pushSettingDialog;
    }

    public final boolean onDialogClick(BaseDialog baseDialog, int buttonId, Object data) {
        if (buttonId == BaseDialog.firstButtonId) {
            PushConfig buildParams = this.dialog.buildParams();
            TestController.schedulePush(this.task.getController(), buildParams);
        }
        return false;
    }
}
