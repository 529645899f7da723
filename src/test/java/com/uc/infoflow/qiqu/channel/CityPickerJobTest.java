package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.uc.application.infoflow.model.bean.entry.ChannelBean;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.city.CitySelectWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.SettingsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The city choice from the city channel: the header of 广州's page opens the city picker, which
 * lists every city of the feed server's city list under its letter; a city tapped there becomes
 * the city channel's tab with its articles, and the picker pins it under its chosen cities; the
 * title bar's close item and the back key close the picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityPickerJobTest {

    @Test
    public void aCityPickedFromTheListBecomesTheCityTab() throws Exception {
        SettingsServer settings = new SettingsServer().start().setBaseValue("city", "广州市");
        RunningApp.serverAddresses("MainDispAddr=" + settings.dispatcherUrl());
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = VideoCardPlayJobTest.channel(app, "广州", 200L);
            // the close item at the top left of the picker's title bar closes it, no city picked
            CitySelectWindow closed = openPicker(app, home, "深圳");
            assertNotNull(RunningApp.findText(closed, ResTools.getUCString(R.string.infoflow_select_city_title)));
            app.tapOnScreen(((DefaultTitleBar) closed.getTitleBar()).getInnerView());
            app.waitFor(() -> !closed.isShown());
            assertTrue("no city picked", VideoCardPlayJobTest.hasTab(home, "广州"));

            CitySelectWindow picker = openPicker(app, home, "深圳");
            // (深圳, the last row, shows once scrolled to: tapCity)
            for (String city : new String[] {"北京", "上海", "B", "S"}) {
                assertNotNull(city + " is listed", RunningApp.findText(picker, city));
            }
            tapCity(app, picker, "深圳");
            app.waitFor(() -> !picker.isShown() && VideoCardPlayJobTest.hasTab(home, "深圳"));
            ChannelTabsJobTest.waitAnimated(app, () -> home.getCurrentChannelId() == 200L
                    && ChannelTabsJobTest.tab(home, "深圳").selected
                    && RunningApp.findText(home.getCurrentListView(), "深圳新闻 1") != null);

            CitySelectWindow again = openPicker(app, home, "深圳");
            String chosen = ResTools.getUCString(R.string.infoflow_selected_city_text);
            int header = position(again, 1, null);
            assertTrue(chosen + " holds 深圳", header > 0 && position(again, 3, "深圳") == header + 1);
            assertNotNull(RunningApp.findText(again, chosen));

            // the back key closes the picker
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            app.waitFor(() -> !again.isShown());
        } finally {
            app.stop();
            settings.stop();
        }
    }

    /** Taps the city channel's header and waits for the picker to list city. */
    private static CitySelectWindow openPicker(RunningApp app, ChannelController home, String city) throws Exception {
        app.tap(home.getCurrentListView(), ResTools.getUCString(R.string.infoflow_local_city_select_text));
        app.waitFor(() -> {
            CitySelectWindow picker = app.find(CitySelectWindow.class);
            return picker != null && picker.isShown() && position(picker, 3, city) >= 0;
        });
        return app.find(CitySelectWindow.class);
    }

    /** The position of the picker's first row of this type after from (3 a city, named by its id; 1 the chosen cities' header), or -1. */
    private static int position(CitySelectWindow picker, int type, String city, int from) {
        for (int i = from; i < picker.cityList.size(); i++) {
            ChannelBean bean = (ChannelBean) picker.cityList.get(i);
            if (bean.mType == type && (city == null || city.equals(bean.id))) {
                return i;
            }
        }
        return -1;
    }

    private static int position(CitySelectWindow picker, int type, String city) {
        return position(picker, type, city, 0);
    }

    /** Scrolls the picker's list to the city's row and taps it, as a user does. */
    private static void tapCity(RunningApp app, CitySelectWindow picker, String city) {
        ListView list = picker.listView.listView;
        int position = position(picker, 3, city, 2);
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View cell = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(city + " is shown", cell.isShown() && RunningApp.findText(cell, city) != null);
        list.performItemClick(cell, position, list.getItemIdAtPosition(position));
        app.idle();
    }
}
