/*
 * Handles the dialog's confirm button: it reports the currently highlighted constellation name to
 * the choose listener, if one is set, and then marks the dialog confirmed and dismisses it.
 */
package com.uc.infoflow.qiqu.channel.widget.constellation;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final com.uc.infoflow.qiqu.channel.widget.constellation.ConstellationChooseDialog dialog;

    ConfirmClickListener(com.uc.infoflow.qiqu.channel.widget.constellation.ConstellationChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.chooseListener != null) {
            this.dialog.chooseListener.onChoose(this.dialog.selectedName);
        }
        this.dialog.confirmed = true;
        this.dialog.dismiss();
    }
}
