/*
 * Opens its UcParamWindow's param dialog with empty header and body strings and the flag true.
 */
package com.uc.infoflow.qiqu.business.test;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    final UcParamWindow dialog;

    ShowDialogClickListener(UcParamWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        UcParamWindow.showParamDialog(dialog, "", "", true);
    }
}
