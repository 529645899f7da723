/*
 * Reports a tap on the popup as a choice with no view, which the receiving listener treats as no
 * selection.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.view.View;

final class CityPopupClickListener implements View.OnClickListener {
    final WeatherChoiceDialog cityPopup;

    CityPopupClickListener(WeatherChoiceDialog weatherChoiceDialog)
    {
        cityPopup = weatherChoiceDialog;
    }

    @Override
    public final void onClick(View view)
    {
        cityPopup.listener.onChoose(null);
    }
}
