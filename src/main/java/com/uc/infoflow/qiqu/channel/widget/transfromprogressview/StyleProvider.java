/*
 * Supplies the refresh view's dimensions, text paint and colour, with callbacks that rebuild them
 * after typeface or theme changes.
 */
package com.uc.infoflow.qiqu.channel.widget.transfromprogressview;

import android.graphics.Paint;

public interface StyleProvider {
	int getRefreshAreaHeight();

	int getTotalHeight();

	int getBallRadius();

	int getTipTextSize();

	int getTextPaintColor();

	int getTipMarginTop();

	Paint getTextPaint();

	void onTypefaceChanged();

	void onThemeChanged();
}
