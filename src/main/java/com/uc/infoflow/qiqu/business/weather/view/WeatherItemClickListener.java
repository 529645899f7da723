/*
 * Click handler bound to one spinner row of CityPickerDialog. A click asks the owning dialog to
 * open its choice popup for that row.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.view.View;

final class WeatherItemClickListener implements View.OnClickListener {
	final CityPickerDialog.SpinnerView itemHolder;
	final CityPickerDialog owner;

	WeatherItemClickListener(CityPickerDialog.SpinnerView itemHolder, CityPickerDialog owner) {
		this.itemHolder = itemHolder;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.openChoicePopup(this.itemHolder);
	}
}
