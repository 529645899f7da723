/*
 * Handles taps in the city list. A tap on the nonius jumps the list to that position. A tap on a
 * city row sends the city name to the window's observer as action 207, marked as selected. Header
 * rows are ignored.
 */
package com.uc.infoflow.qiqu.channel.widget.city;

import android.view.View;
import android.widget.AdapterView;

import com.uc.application.infoflow.model.bean.entry.ChannelBean;
import com.uc.framework.ui.widget.listview.ListViewWithNonius;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class CityListListener
    implements ListViewWithNonius.ListViewNoniusListener
{
    final CitySelectWindow window;

    CityListListener(CitySelectWindow citySelectWindow)
    {
        window = citySelectWindow;
    }

    @Override
    public final void onNoniusClick(View view, int i)
    {
        // The index comes straight from the nonius and is passed to the inner list's setSelection,
        // which scrolls the list so that entry shows.
        window.listView.listView.setSelection(i);
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position indexes window.cityList directly. That list is the same object as the
        // adapter's items, so rows and positions line up.
        ChannelBean channelBean = (ChannelBean) window.cityList.get(i);
        String cityName = channelBean.id;
        // Only type 3 rows are real cities, and their id holds the city name. Header and
        // placeholder rows fall through without an action.
        if (channelBean.mType == 3)
        {
            ActionParams actionparams = ActionParams.obtain();
            actionparams.put(ParamKeys.CITY_NAME, cityName);
            actionparams.put(ParamKeys.IS_SELECTED, true);
            window.observer.handleAction(207, actionparams, null);
            // The params are recycled only after handleAction returns, so the observer must not
            // keep them.
            actionparams.recycle();
        }
    }
}
