/*
 * On click, sets the CityPickerDialog's automatic location flag to true and disables the spinners
 * of the location setting view it was built with.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.view.View;

final class WeatherClickListener
    implements android.view.View.OnClickListener
{

    final CityPickerDialog.LocationSettingView callback;
    final CityPickerDialog dialog;

    WeatherClickListener(CityPickerDialog.LocationSettingView locationsettingview, CityPickerDialog citypickerdialog)
    {
        callback = locationsettingview;
        dialog = citypickerdialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.locationState.autoLocate = true;
        callback.setSpinnersEnabled(false);
    }
}
