/*
 * Controls the city picker window and the city setting used by the local channel. A city choice
 * reaches handleAction as action 207 and goes to saveCity, which closes the picker if asked. When
 * the city has changed, saveCity stores it, drops the old articles of channel 200 from memory and
 * database, queues message 15 to the channel database and forwards action 207 to the outer
 * observer. refreshCity asks CityQueryManager whether a configured city needs checking, and
 * checkInterestGuide fires action 223 once through InterestCardManager; actions this class doesn't
 * handle go to uiObserver.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.channelmodel.CityQueryManager;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.application.infoflow.model.util.TimeUtils;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.ToolbarController;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.city.CitySelectWindow;
import com.uc.infoflow.qiqu.model.InfoFlowConfig;
import com.uc.model.DeviceStore;

import java.util.ArrayList;

public final class CityChannelController implements IDefaultWindowCallBacks, IUiObserver {
    /**
     * Non-null only while the picker window is on the window stack; both close paths pop the
     * window and clear this field together.
     */
    CitySelectWindow cityPanel;
    /**
     * refreshCity only queries while this is 0.
     */
    int refreshState = 0;
    BaseWindowManager windowManager;
    private NotificationWindowManager panelHost;
    IUiObserver uiObserver;
    /** The main tab on screen; the interest guide is offered on the home tab (0) only. */
    int tabIndex;

    /**
     * Sets the persisted prompt flag that showProcompt reads, with false as its default.
     */
    static void markPromptShown() {
        DeviceStore.setBoolean("46d001892bf1755ef935ba9597a6bd96", true);
    }

    public CityChannelController(BaseWindowManager windowManager, NotificationWindowManager panelHost, IUiObserver uiObserver) {
        this.windowManager = windowManager;
        this.panelHost = panelHost;
        this.uiObserver = uiObserver;
    }

    /**
     * The null check stops a second exit event from popping an unrelated window once the picker is
     * gone.
     */
    public final void onWindowExitEvent(boolean animated) {
        if (cityPanel != null) {
            windowManager.popWindow(animated);
            cityPanel = null;
        }
    }

    @Override
    public void onGoBackClicked() {
        // Empty
    }

    public final void onMenuItemClick(MenuItem menuItem) {
        // Empty
    }

    /**
     * Only state 6 is acted on, and only when the panel host is a ToolbarController; it then sets
     * display mode 1, and every other state returns at once.
     */
    public final void onWindowStateChange(AbstractWindow window, byte state) {
        switch (state) {
            default:
                return;
            case 6:
                if (panelHost instanceof ToolbarController) {
                    ((ToolbarController) panelHost).setDisplayMode(1);
                }
        }
    }

    public final boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * For windows this returns the window beneath them in the window manager, and for any other
     * view null.
     */
    public final View onGetViewBehind(View view) {
        if ((view instanceof AbstractWindow))
            return windowManager.getPreviousWindow((AbstractWindow) view);
        return null;
    }

    /**
     * Closes the picker the same way onWindowExitEvent does, so the field and the window stack
     * stay in step.
     */
    private void closeCityPanel(boolean animated) {
        if (cityPanel != null) {
            windowManager.popWindow(animated);
            cityPanel = null;
        }
    }

    /**
     * When closePanel is true, the panel closes first, even if the city then turns out
     * unchanged.
     */
    final void saveCity(String cityName, boolean closePanel) {
        // With closePanel true and the same city picked again, the panel closes and nothing else
        // happens, because the comparison below finds no change.
        if (closePanel) {
            closeCityPanel(true);
        }
        // A null or equal stored city can't trigger a save, so picking the current city again
        // leaves cache and database untouched.
        if (!StringUtils.equals(DeviceStore.getStringValue("abfeba5562a7547b5a4e35c962c07eec", ""), cityName)) {
            InfoFlowChannelModel.getInstance();
            ClientConfigHolder.getInstance().getModelCallback().setStringValue("abfeba5562a7547b5a4e35c962c07eec", cityName);
            // The city data is written to the configured cache directory right after the new name
            // is stored.
            String cacheDirectory = ClientConfigHolder.getInstance().config.cacheDirectory;
            CityQueryManager.getInstance();
            CityQueryManager.saveCityData(cacheDirectory);
            // The selection time is taken in seconds before the clearing steps and sent with the
            // database message below.
            long selectedTime = TimeUtils.currentTimeSeconds();
            // Channel 200's articles are cleared from the in-memory model and the database, so the
            // new city's content is not shown beside the old.
            InfoFlowChannelArticleModel.getInstance().clearChannel(200L);
            ChannelDatabase.getInstance().deleteChannelArticles(new long[]{200L});
            CityQueryManager.getInstance();
            ChannelDatabase database = ChannelDatabase.getInstance();
            // Message 15 goes through the database's handler with a bundle holding the selection
            // time and the city name, so that handler does the work rather than this call.
            Message message = Message.obtain();
            message.what = 15;
            Bundle data = new Bundle();
            data.putLong("selected_time", selectedTime);
            data.putString("name", cityName);
            message.obj = data;
            database.handler.sendMessage(message);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.CITY_NAME, cityName);
            // The action goes straight to uiObserver and not back through this class's
            // handleAction, so it can't loop into saveCity again.
            uiObserver.handleAction(207, params, null);
            // The params are recycled only after the observer returns, so the observer must not
            // keep them.
            params.recycle();
        }
    }

    /**
     * Offers the interest guide (action 223) once, on the home tab, while the interest card has
     * not been closed (isCardSwitchOn is false) and its guide has not been shown.
     */
    public final void checkInterestGuide() {
        InterestCardManager manager = InterestCardManager.getInstance();
        if (this.tabIndex == 0 && manager.isEnabled && !manager.isCardSwitchOn && !manager.hasShownGuide) {
            // The flag is set before the action is sent, so a check that runs again while the
            // guide is opening will not offer it a second time.
            manager.hasShownGuide = true;
            this.uiObserver.handleAction(223, null, null);
        }
    }

    public final void refreshCity() {
        // Nothing is queried while the restriction check on the app context is true or
        // refreshState is not 0.
        if ((!SystemPermissionUtil.isRestricted(AppContextHolder.getContext())) && (this.refreshState == 0)) {
            String cityName = InfoFlowConfig.ConfigHolder.getInstance().getCityName();
            CityQueryManager.getInstance();
            boolean shouldQuery;
            // A query is made only for a non-empty configured city that differs from both the
            // channel-list cache key and the stored string value; an empty name gives no query.
            if ((!TextUtils.isEmpty(cityName)) && (!cityName.equals(InfoFlowChannelModel.getInstance().getChannelListCacheKey())) && (!cityName.equals(ClientConfigHolder.getInstance().getModelCallback().getStringValue("e107a781e5a9c7f4abfb87399bfc5f5f", ""))))
                shouldQuery = true;
            else
                shouldQuery = false;
            if (shouldQuery) {
                CityQueryManager.getInstance().queryCity(cityName, new CityQueryCallback(this, cityName));
            }
        }
    }

    /**
     * Reads the persisted prompt flag that markPromptShown sets, false if it was never written.
     */
    static boolean showProcompt() {
        return DeviceStore.getBoolean("46d001892bf1755ef935ba9597a6bd96", false);
    }

    /**
     * Writes false to the prompt flag that markPromptShown sets.
     */
    static void setIsShowBool(boolean shown) {
        DeviceStore.setBoolean("46d001892bf1755ef935ba9597a6bd96", false);
    }

    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        // Actions 207 and 209 count as handled even when their params are null; any other id falls
        // through to uiObserver.
        int handled = 1;
        switch (actionId) {
            default:
                handled = 0;
                break;
            case 207:
                // The picker's row tap sends CLOSE_CITY_PANEL set (its IS_SELECTED), so the panel
                // closes as the picked city is saved.
                if (actionParams != null)
                    saveCity((String) actionParams.get(ParamKeys.CITY_NAME), ((Boolean) actionParams.get(ParamKeys.CLOSE_CITY_PANEL)).booleanValue());
                break;
            case 209:
                // The picker's back key and close item send CLOSE_PANEL_ANIMATED set (its IS_BACK).
                if (actionParams != null)
                    closeCityPanel(((Boolean) actionParams.get(ParamKeys.CLOSE_PANEL_ANIMATED)).booleanValue());
                break;
        }
        if (handled != 0) return true;
        return uiObserver.handleAction(actionId, actionParams, actionParams2);
    }

    public final ArrayList messages() {
        // Returning null subscribes this controller to no messages, which is why both message
        // handlers below do nothing.
        return null;
    }

    public final void handleMessage(Message message) {
        // Empty
    }

    public final Object handleMessageSync(Message message) {
        return null;
    }
}
