/*
 * Pushes city data read from local storage into the owner's city panel if one is open. The window
 * updates its list and the adapter is pointed at the window's cityList. The list is then notified
 * and the side index bar is rebuilt from scratch.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.view.View;

import com.uc.application.infoflow.model.channelmodel.IInfoFlowCityDataCallback;
import com.uc.framework.ui.widget.listview.ListViewWithNonius;
import com.uc.infoflow.qiqu.channel.widget.city.CitySelectWindow;

import java.util.List;

final class CityDataCallback implements IInfoFlowCityDataCallback {
    final CityChannelController owner;

    CityDataCallback(CityChannelController owner) {
        this.owner = owner;
    }

    @Override
    public final void onReadLocalData(List cities) {
        if (this.owner.cityPanel != null) {
            CitySelectWindow citySelectWindow = this.owner.cityPanel;
            citySelectWindow.updateCityList(cities);
            citySelectWindow.adapter.items = citySelectWindow.cityList;
            ListViewWithNonius listViewWithNonius = citySelectWindow.listView;
            // This call comes after the items swap, so the list redraws from the new data.
            listViewWithNonius.adapter.notifyDataSetChanged();
            // Old labels are removed first; without this, each load would append another full set
            // of index labels.
            listViewWithNonius.noniusBar.removeAllViews();
            // Orientation 1 is LinearLayout.VERTICAL, which stacks the labels top to bottom.
            listViewWithNonius.noniusBar.setOrientation(1);
            for (int i = 0; i < listViewWithNonius.adapter.getCount(); i++) {
                View child = listViewWithNonius.adapter.createNoniusView(i);
                if (child != null) {
                    // The tag stores the row position the label stands for; for example, the "#"
                    // label built for index 0 gets tag 0.
                    child.setTag(Integer.valueOf(i));
                    if (child != null) {
                        listViewWithNonius.noniusBar.addView(child);
                    }
                }
            }
        }
    }
}
