/*
 * Passes each orientation change value unchanged to updateLayoutForOrientation on the
 * CityPickerDialog given at construction.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import com.uc.framework.ui.widget.dialog.IOrientationChangeListener;

final class WeatherOrientationListener implements IOrientationChangeListener {
    final CityPickerDialog dialog;

    WeatherOrientationListener(CityPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onOrientationChange(int i) {
        dialog.updateLayoutForOrientation(i);
    }
}
