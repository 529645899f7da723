/*
 * Passes each orientation change straight to the dialog's adjustListHeight, so the list height
 * follows the new orientation.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import com.uc.framework.ui.widget.dialog.IOrientationChangeListener;

final class OrientationChangeAdapter implements IOrientationChangeListener {
	final WeatherChoiceDialog target;

	OrientationChangeAdapter(WeatherChoiceDialog target) {
		this.target = target;
	}

	@Override
	public final void onOrientationChange(int orientation) {
		this.target.adjustListHeight(orientation);
	}
}
