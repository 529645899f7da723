/*
 * Runs the audio search flow: it pushes an AudioSearchPanel onto the window stack, passes search
 * actions to the shared search model, and routes album and track results back into the matching
 * result tab of that panel. The constructor loads search history, subscribes to the search model
 * and preloads keywords, so results can arrive before any panel exists and are dropped until one
 * does. The panel reports user input through ISearchViewCallBack and handleAction. Actions not
 * consumed here, and window state changes as action 546, go on to the IUiObserver given at
 * construction, and history is saved each time the panel is popped.
 */
package com.uc.infoflow.qiqu.business.audios.search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.PanelManager;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.XmlyWindowContentTab;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.event.AlbumNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.event.TrackNotifyItem;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.search.ISearchViewCallBack;
import com.uc.infoflow.qiqu.business.search.history.SearchHistory;
import com.uc.infoflow.qiqu.business.wemedia.window.WeMediaBaseWindow;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.channel.widget.base.ScrollableTabBar;

import java.util.ArrayList;

public final class AudioSearchWindow extends WeMediaBaseWindow implements ISearchViewCallBack, DataObserver {

    /**
     * Receives every action not consumed here, including the three reporting actions.
     */
    private IUiObserver uiObserver;
    protected NotificationWindowManager windowHost;
    public AudioSearchPanel searchPanel;
    /**
     * The stack the search panel is pushed onto and popped from; its top window decides whether
     * back and cancel close the panel.
     */
    private BaseWindowManager windowManager;

    public AudioSearchWindow(Context context, BaseWindowManager wm, NotificationWindowManager host,
                             PanelManager panelManager,
                             DialogManager dialogManager, IUiObserver observer) {
        super(context, observer, wm, panelManager, dialogManager);
        windowManager = wm;
        windowHost = host;
        uiObserver = observer;

        // History is loaded before any panel can add to it, and onWindowExitEvent saves it.
        SearchHistory.getInstance().loadHistory();

        //注册数据传输的接口
        AudioModelManager.Holder.getInstance().searchModel.addObserver(this);
        //数据预加载
        AudioModelManager.Holder.getInstance().searchModel.loadKeywords();
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        boolean handled = false;
        switch (actionId) {
            // Actions 384, 413 and 388 only report a search operation with types 0, 1 and 2, using
            // the INDEX param or 0 when it is not an Integer. They are not marked handled, so they
            // still reach uiObserver.
            case 384:
                StatsReporter.reportSearchOperate(0, params.get(ParamKeys.INDEX) instanceof Integer ? ((Integer) params.get(ParamKeys.INDEX)).intValue() : 0);
                break;
            case 388:
                StatsReporter.reportSearchOperate(2, params.get(ParamKeys.INDEX) instanceof Integer ? ((Integer) params.get(ParamKeys.INDEX)).intValue() : 0);
                break;
            case 413:
                StatsReporter.reportSearchOperate(1, params.get(ParamKeys.INDEX) instanceof Integer ? ((Integer) params.get(ParamKeys.INDEX)).intValue() : 0);
                break;
            case 526:
                // The panel and its result tabs send the keyword and whether the album tab asks.
                // Unboxing throws if IS_ALBUM_SEARCH is missing, so callers of 526 must always
                // supply it.
                boolean isAlbumSearch = ((Boolean) params.get(ParamKeys.IS_ALBUM_SEARCH)).booleanValue();
                String keyword = (String) params.get(ParamKeys.SEARCH_KEYWORD);
                AudioModelManager.Holder.getInstance().searchModel.search(isAlbumSearch, keyword);
                handled = true;
                break;
        }
        // Only action 526 is consumed here.
        if(handled) {
            return true;
        }
        return uiObserver.handleAction(actionId, params, result);
    }

    public final void showSearchPanel() {
        // A panel already on top is left alone; otherwise a new panel built with type 7 replaces
        // the reference, so this path never reuses an older panel.
        if (!(windowManager.getCurrentWindow() instanceof AudioSearchPanel)) {
            searchPanel = new AudioSearchPanel(AppContextHolder.getContext(),
                    7, "8",
                    this, windowManager, windowHost, this);
            windowManager.pushWindow(searchPanel, true);
            searchPanel.showKeyboard();

            // 统计正在搜索页面
            StatsReporter.reportSearchEnter();

            // Keywords load again only while the model has no albums.
            if (AudioModelManager.Holder.getInstance().searchModel.albums == null) {
                AudioModelManager.Holder.getInstance().searchModel.loadKeywords();
            }
        }
    }

    @Override
    public final void onSearch(String searchWord, String tabId) {
        // Does nothing before a panel exists; otherwise the search is reported, started on the
        // panel and then added to history.
        if (searchPanel != null) {
            // 统计执行搜索
            StatsReporter.reportSearch(0, searchWord);

            searchPanel.startSearch(searchWord);
            SearchHistory.getInstance().addAudioSearch(searchWord);
        }
    }

    @Override
    public final void onSearchCancel(String tabId, String title) {
        // Cancel closes only when the search panel is the top window, so a cancel while another
        // window is on top pops nothing.
        if (windowManager.getCurrentWindow() instanceof AudioSearchPanel) {
            onWindowExitEvent(true);
        }
    }

    @Override
    public final void onWindowExitEvent(boolean exitWithAnimation) {
        // Needs searchPanel to be set. The field stays set after the pop, so onClickSubSearch can
        // push the same panel again.
        searchPanel.hideKeyboard();
        windowManager.popWindow(exitWithAnimation);
        // After the pop, the window switch is announced for the panel and history is written out,
        // so each close stores the searches added since the last one.
        NotificationWindowManager.handleWindowSwitch(mContext, searchPanel);
        //数据持久化
        SearchHistory.getInstance().save();
    }

    @Override
    public final boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        // The back key only acts on release, so one press closes one window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Back is consumed only when the search panel is on top; otherwise false leaves the
            // key to other handlers.
            if (windowManager.getCurrentWindow() instanceof AudioSearchPanel) {
                onWindowExitEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public final View onGetViewBehind(View pushedView) {
        if (pushedView instanceof AbstractWindow) {
            // Returns the window below a pushed window in the stack; any other view gets null.
            return windowManager.getPreviousWindow((AbstractWindow) pushedView);
        }
        return null;
    }

    @Override
    public final void onMenuItemClick(MenuItem menuItem) {
    }

    @Override
    public final void onClickClear(String tabId) {
        // Clearing or tapping the text field both make the panel refresh its tabs.
        searchPanel.refreshTabs();
    }

    @Override
    public final void onClickEditText(String tabId) {
        searchPanel.refreshTabs();
    }

    @Override
    public final void onClickBack(String tabId) {
    }

    @Override
    public final void onGoBackClicked() {
    }

    @Override
    public final void onClickSubSearch(int type) {
        // An existing panel keeps the type it was built with, and the type argument applies only
        // when no panel exists yet. In both cases the panel is pushed and the keyboard shown.
        if (searchPanel != null) {
            searchPanel.hideKeyboard();
        }
        if (searchPanel == null) {
            searchPanel = new AudioSearchPanel(AppContextHolder.getContext(),
                    type,
                    "8",
                    this, windowManager, windowHost, this);
        }
        windowManager.pushWindow(searchPanel, true);
        searchPanel.showKeyboard();
    }

    @Override
    public final void onFirstTextChange(String tabId, String text) {
        if (StringUtils.isEmpty(tabId)) {
        }
    }

    @Override
    public final void openUrl(String url) {
    }

    @Override
    public final void onClickBarcode() {
    }

    @Override
    public final ArrayList messages() {
        return null;
    }

    @Override
    public final void onDataChanged(NotifyItem item) {
        // Results that arrive before a panel exists, or before its channel view is built, are
        // dropped.
        if (item != null && searchPanel != null) {
            SearchTabsHolder resultContainer = searchPanel.audioContainer;
            if (resultContainer.channelView != null) {
                // albums and tracks are shown in tabs with fixed ids
                String tabId = "";
                // Album results go to tab 199997 and track results to 199998; any other item type
                // leaves the id empty and is ignored.
                if (item instanceof AlbumNotifyItem) {
                    tabId = "199997";
                } else if (item instanceof TrackNotifyItem) {
                    tabId = "199998";
                }
                if (!StringUtils.isEmpty(tabId)) {
                    SearchResultsHolder tabInfo = resultContainer.pagerAdapter;
                    // The fixed tab ids are numeric strings, so they parse into the same long type
                    // as TabData.tabId.
                    long targetTabId = Long.parseLong(tabId);
                    int index = -1;
                    // A linear search for the tab with the matching id. Index stays -1 if the list
                    // is empty or no tab matches, and -1 is still passed to getTabView.
                    if (tabInfo.tabItems != null && tabInfo.tabItems.size() > 0) {
                        int size = tabInfo.tabItems.size();
                        for (int i = 0; i < size; i++) {
                            ScrollableTabBar.TabData tab = (ScrollableTabBar.TabData) tabInfo.tabItems.get(i);
                            if (tab != null && tab.tabId == targetTabId) {
                                index = i;
                                break;
                            }
                        }
                    }
                    View tabView = resultContainer.channelView.getTabView(index);
                    // Only XmlyWindowContentTab views are notified. The flag says whether that tab
                    // is the one the pager shows now: index 1 while tab 1 is current gives true.
                    if (tabView instanceof XmlyWindowContentTab) {
                        ((XmlyWindowContentTab) tabView).onDataStateChanged(resultContainer.channelView.pager.getCurrentTab() == index, item);
                    }
                }
            }
        }
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte windowState) {
        // After the base class handles the change, the state and window go to uiObserver as action
        // 546, and the params are recycled once that call returns.
        super.onWindowStateChange(window, windowState);
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.WINDOW_STATE, windowState);
        params.put(ParamKeys.WINDOW, window);
        uiObserver.handleAction(546, params, null);
        params.recycle();
    }
}
