/*
 * Decides what to submit when the confirm button is tapped, then always dismisses the dialog.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.view.View;

final class ConfirmClickListener
    implements android.view.View.OnClickListener
{
    ConfirmClickListener(CityPickerDialog cityPickerDialog)
    {
        dialog = cityPickerDialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Auto-location submits the state as it stands. Manual mode needs a province and a city,
        // plus a district taken from the choice or from the list's default; otherwise it submits
        // null.
        if (dialog.locationState.autoLocate)
        {
            dialog.submitLocation(dialog.locationState);
        } else
        if (dialog.locationState.province != null && dialog.locationState.city != null)
        {
            dialog.fillDefaultDistrict();
            if (dialog.locationState.district != null)
            {
                dialog.submitLocation(dialog.locationState);
            } else
            {
                dialog.submitLocation(null);
            }
        } else
        {
            dialog.submitLocation(null);
        }
        dialog.dismiss();
    }

    final CityPickerDialog dialog;
}
