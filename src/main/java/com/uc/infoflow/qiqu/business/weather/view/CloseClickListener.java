/*
 * Turns a tap into the window callbacks' exit event, passing true.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener
{
    final WeatherWindow window;

    CloseClickListener(WeatherWindow window1)
    {
        window = window1;
    }

    @Override
    public final void onClick(View view)
    {
        window.mCallBacks.onWindowExitEvent(true);
    }
}
