/*
 * A full-screen window that lists cities for selection. The constructor builds the row list and
 * hands the same list object to a CityAdapter shown in a ListViewWithNonius. Row clicks go to
 * CityListListener and back presses to the observer. updateCityList rebuilds that shared list in
 * place in a fixed order: the located header, the current city or a placeholder, the pinned cities
 * newest first under their own header, then every city grouped under letter headers.
 */
package com.uc.infoflow.qiqu.channel.widget.city;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.uc.application.infoflow.model.bean.entry.ChannelBean;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ui.widget.listview.ListViewWithNonius;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.controller.CityAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CitySelectWindow extends AbstractWindow2
{
    /**
     * The adapter's items point at this same list, so it is cleared and refilled in place and
     * never replaced.
     */
    public List cityList;
    private String currentCity;
    public ListViewWithNonius listView;
    public CityAdapter adapter;
    private Comparator comparator;
    IUiObserver observer;

    public CitySelectWindow(Context context, String s, IDefaultWindowCallBacks idefaultwindowcallbacks, IUiObserver iuiobserver)
    {
        super(context, idefaultwindowcallbacks);
        cityList = new ArrayList();
        currentCity = null;
        listView = null;
        adapter = null;
        comparator = new CityComparator(this);
        currentCity = s;
        observer = iuiobserver;
        // Called with null before the adapter exists. This fills the list with just the located
        // header and the current-city row.
        updateCityList(null);
        getTitleBar().setTitle(ResTools.getUCString(R.string.infoflow_select_city_title));
        adapter = new CityAdapter();
        adapter.items = cityList;
        CityListListener listener = new CityListListener(this);
        listView = new ListViewWithNonius(getContext(), listener, adapter);
        baseLayer.addView(listView, createContentViewParams());
    }

    @Override
    protected final ToolBar createToolBar()
    {
        // Returning null means the window has no bottom toolbar.
        return null;
    }

    @Override
    public final void onTitleBarActionItemClick(int itemId)
    {
        // Title bar item 90001 closes the window through the observer. Every other id goes to the
        // base class.
        if (itemId == 90001)
        {
            closeWindow();
            return;
        }
        else
        {
            super.onTitleBarActionItemClick(itemId);
            return;
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean handled = true;
        // Back key released
        if (event.getKeyCode() == 4 && event.getAction() == 1)
        {
            closeWindow();
        }
        else
        {
            // Keys other than a back release return false without calling super, so this window
            // does not dispatch them further.
            handled = false;
        }
        return handled;
    }

    /**
     * Closing is delegated. The observer gets action 209 with IS_BACK set, and the window does not
     * remove itself here.
     */
    private void closeWindow()
    {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.IS_BACK, true);
        observer.handleAction(209, params, null);
        params.recycle();
    }

    public final void updateCityList(List cities)
    {
        cityList.clear();
        ChannelBean channelBean = new ChannelBean();
        channelBean.mType = 0;
        cityList.add(channelBean);
        if (StringUtils.isEmpty(currentCity))
        {
            channelBean = new ChannelBean();
            // With no current city a type 4 placeholder is added. CityItemView.bind does not set
            // any content for that type.
            channelBean.mType = 4;
        } else
        {
            channelBean = new ChannelBean();
            channelBean.mType = 3;
            channelBean.id = currentCity;
        }
        cityList.add(channelBean);
        // Example: cities B (pinned, time 9), A (pinned, time 5) and C give the pinned section
        // [type 1 header, B, A]. All three then appear again in the letter groups.
        List pinned = new ArrayList();
        if (cities != null && cities.size() != 0)
        {
            for (ChannelBean city : (List<ChannelBean>) cities)
            {
                if (city != null && city.pinned)
                {
                    city.mType = 3;
                    pinned.add(city);
                }
            }

            if (pinned.size() > 0)
            {
                // Sorting happens before the header is inserted, so the comparator only ever sees
                // city entries.
                Collections.sort(pinned, comparator);
                channelBean = new ChannelBean();
                channelBean.mType = 1;
                pinned.add(0, channelBean);
            }
        } else
        {
            // A null or empty input means no pinned section.
            pinned = null;
        }
        if (pinned != null && pinned.size() > 0)
        {
            cityList.addAll(pinned);
        }
        // The full input is grouped, including the pinned cities. So pinned cities appear twice,
        // and their mType is set to 3 again.
        List groups = groupByLetter(cities);
        if (groups != null && groups.size() > 0)
        {
            cityList.addAll(groups);
        }
    }

    // Inserts a letter header before each run of cities that share the same letter
    private static List groupByLetter(List cities)
    {
        // Headers come only from changes between neighbouring titles, so the input must already be
        // ordered by title. Titles A, A, B give [header A, c1, c2, header B, c3]. A title that
        // shows up again later gets a second header.
        List grouped;
        if (cities != null && cities.size() != 0)
        {
            grouped = new ArrayList();
            String title = ((ChannelBean) cities.get(0)).title;
            ChannelBean header = new ChannelBean();
            header.mType = 2;
            header.title = title;
            grouped.add(header);
            for (ChannelBean channelBean : (List<ChannelBean>) cities)
            {
                // Null entries are skipped.
                if (channelBean != null)
                {
                    // The caller's beans are changed in place to become city rows.
                    channelBean.mType = 3;
                    if (!StringUtils.equals(channelBean.title, title))
                    {
                        title = channelBean.title;
                        ChannelBean letterHeader = new ChannelBean();
                        letterHeader.mType = 2;
                        letterHeader.title = title;
                        grouped.add(letterHeader);
                    }
                    grouped.add(channelBean);
                }
            }
        } else
        {
            grouped = null;
        }
        return grouped;
    }
}
