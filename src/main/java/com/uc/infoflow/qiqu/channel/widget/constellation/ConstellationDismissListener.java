package com.uc.infoflow.qiqu.channel.widget.constellation;

import android.view.View;

/**
 * Cancel-style click: clears confirmed before dismissing, so any dismiss handling sees an
 * unconfirmed selection.
 */
final class ConstellationDismissListener implements View.OnClickListener{
    final ConstellationChooseDialog dialog;

    ConstellationDismissListener(ConstellationChooseDialog constellationChooseDialog) {
        dialog = constellationChooseDialog;
    }

    @Override
    public final void onClick(View view) {
        ConstellationChooseDialog constellationChooseDialog = dialog;
        // This must come before dismiss(), in case the dismiss path reads the flag synchronously.
        constellationChooseDialog.confirmed = false;
        constellationChooseDialog.dismiss();
    }

}
