/*
 * Click handler that turns off automatic location in the owning CityPickerDialog and enables the
 * setting view's spinners, so a location can be chosen through them.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.view.View;

final class ChooseClickListener implements View.OnClickListener {
    final CityPickerDialog.LocationSettingView parentItem;
    final CityPickerDialog owner;

    ChooseClickListener(CityPickerDialog.LocationSettingView locationSettingView, CityPickerDialog cityPickerDialog) {
        this.parentItem = locationSettingView;
        this.owner = cityPickerDialog;
    }

    public final void onClick(View view) {
        this.owner.locationState.autoLocate = false;
        this.parentItem.setSpinnersEnabled(true);
    }
}
