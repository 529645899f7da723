/*
 * Forwards a dialog's cancel event to the CityPickerDialog given at construction; the
 * DialogInterface passed in is not used.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CityPickerDialog outer;

    DialogCancelListener(CityPickerDialog cityPickerDialog) {
        this.outer = cityPickerDialog;
    }

    /**
     * Cancelling the dialog reports a null result through submitLocation.
     */
    public final void onCancel(DialogInterface dialogInterface) {
        this.outer.submitLocation(null);
    }
}
