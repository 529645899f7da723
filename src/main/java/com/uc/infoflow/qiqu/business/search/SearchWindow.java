/*
 * Opens and tracks the app's search windows, each bound to a searchType value: 0 home web search,
 * 1 the wemedia-tab panel, 2 a URL panel, 3 the other sub-search panels, 6 video and 8 novel.
 * Messages push the matching window and set searchType, and onWindowStateChange resets it from
 * whichever known window is on top, so the ISearchViewCallBack events act on the current window.
 * onSearch builds a URL from a configured template and loads it there. An exit hides that window's
 * keyboard, drops its reference, pops it, restores the screen bars and saves search history.
 */
package com.uc.infoflow.qiqu.business.search;

import android.os.Message;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.framework.AbstractWindow;
import com.uc.framework.core.BaseController;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.ToolbarController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.AccountLauncher;
import com.uc.infoflow.qiqu.business.search.hotword.HotwordManager;
import com.uc.infoflow.qiqu.business.search.history.SearchHistory;
import com.uc.infoflow.qiqu.channel.controller.ChannelMessageFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchWindow extends BaseController implements IUiObserver, ISearchViewCallBack {
    /**
     * Window references are reused or replaced when opened, and are cleared in onWindowExitEvent
     * only when their type matches searchType.
     */
    private WebSearchWindow homeSearch;
    private SearchPanel novelSearch;
    private SearchPanel tabSearch;
    private SearchPanel urlSearch;
    private SearchPanel webSearch;
    /**
     * Selects which window onSearch, onSearchCancel, onFirstTextChange and onWindowExitEvent act
     * on.
     */
    private int searchType = 0;
    private VideoSearchWindow videoSearch = null;
    /** Screen bars; a search window leaves them as the app's setting has them when it exits. */
    private final ToolbarController mWindowEnv;

    public SearchWindow(ControllerContext controllerContext) {
        super(controllerContext);
        // The window manager must be a ToolbarController, or this cast throws.
        this.mWindowEnv = (ToolbarController) controllerContext.windowManager;
        // History is loaded once here; every window exit saves it back.
        SearchHistory.getInstance().loadHistory();
    }

    @Override // com.uc.infoflow.qiqu.base.params.IUiObserver
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        return false;
    }

    @Override
    public final void handleMessage(Message message) {
        // Base handling runs first.
        super.handleMessage(message);
        if (message == null) {
            return;
        }
        if (message.what == MessageIds.MSG_TOP_ACTION_HOME_TAB) {
            // The guard stops a second home search from stacking on one already on top.
            if (!(this.mWindowManager.getCurrentWindow() instanceof WebSearchWindow)) {
                this.homeSearch = new WebSearchWindow(this.mContext, this, this.mWindowManager, this.mWindowEnv);
                this.mWindowManager.pushWindow(this.homeSearch, true);
                this.searchType = 0;
                sendMessage(MessageIds.commandId235);
                WebSearchWindow webSearchWindow = this.homeSearch;
                webSearchWindow.showKeyboard();
                // A String payload becomes the hint and, when non-empty, also the query in SEARCH
                // mode, so submitting without typing searches the hint.
                if (message.obj instanceof String) {
                    WebSearchWindow webSearchWindow2 = this.homeSearch;
                    String hint = (String) message.obj;
                    webSearchWindow2.searchInput.setHintText(hint);
                    SearchInputView searchInputView = webSearchWindow2.searchInput;
                    if (StringUtils.isNotEmpty(hint)) {
                        searchInputView.query = hint;
                        searchInputView.setButtonAction(SearchInputView.ButtonAction.SEARCH);
                    }
                }
                WaStatTracker.getInstance();
                // The first argument of reportSearch marks the event: "0" on open, "1" on first
                // change, "2" on submit, "4" on cancel and "7" on a video result click; the second
                // is the source tag.
                WaStatTracker.reportSearch("0", "0", "");
                HotwordManager.getInstance().requestHotwords();
            }
        } else if (message.what == MessageIds.MSG_SWITCH_SEARCH) {
            // Arguments arrive as JSON text under "method_args"; malformed JSON is logged silently
            // and the message is then ignored.
            String methodArgs = message.getData().getString("method_args");
            JSONObject args = null;
            if (methodArgs != null) {
                try {
                    args = new JSONObject(methodArgs);
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                }
            }
            if (args != null) {
                // Missing fields fall back to 0 and "" through optInt and optString; only type 2
                // is handled.
                int type = args.optInt("type");
                String url = args.optString("url");
                String query = args.optString("query");
                switch (type) {
                    case 2:
                        if (this.urlSearch == null) {
                            // The URL panel is built once with tag "1" and reused on later
                            // messages.
                            this.urlSearch = new SearchPanel(this.mContext, type, "1", this, this.mWindowManager, this.mWindowEnv);
                        }
                        this.mWindowManager.pushWindow(this.urlSearch, true);
                        sendMessage(MessageIds.commandId235);
                        // With a query, the input is filled and the given URL loads at once;
                        // otherwise the keyboard opens for typing.
                        if (StringUtils.isNotEmpty(query)) {
                            SearchPanel searchPanel = this.urlSearch;
                            if (searchPanel.searchInput != null) {
                                searchPanel.searchInput.setQuery(query);
                            }
                            this.urlSearch.loadUrl(url);
                        } else {
                            this.urlSearch.showKeyboard();
                        }
                        this.searchType = 2;
                        break;
                }
            }
        } else {
            if (message.what == MessageIds.MSG_TOP_ACTION_WEMEDIA_TAB) {
                if (message.obj instanceof String) {
                    String source = (String) message.obj;
                    // A new panel replaces the old reference unless the current web panel is
                    // already on top; hotwords are requested either way.
                    if (this.webSearch == null || this.mWindowManager.getCurrentWindow() != this.webSearch) {
                        this.searchType = 1;
                        this.webSearch = new SearchPanel(this.mContext, 1, source, this, this.mWindowManager, this.mWindowEnv);
                        this.mWindowManager.pushWindow(this.webSearch, true);
                        this.webSearch.showKeyboard();
                        WaStatTracker.getInstance();
                        WaStatTracker.reportSearch("0", source, "");
                        sendMessage(MessageIds.commandId235);
                    }
                    HotwordManager.getInstance().requestHotwords();
                    return;
                }
                return;
            }
            if (message.what == MessageIds.MSG_TOP_ACTION_VIDEO_TAB) {
                if (message.obj instanceof String) {
                    String source = (String) message.obj;
                    // Guarded by window class, so any video window on top blocks a new one.
                    if (!(this.mWindowManager.getCurrentWindow() instanceof VideoSearchWindow)) {
                        this.searchType = 6;
                        this.videoSearch = new VideoSearchWindow(this.mContext, 6, source, this, this.mWindowManager, this.mWindowEnv);
                        this.mWindowManager.pushWindow(this.videoSearch, true);
                        this.videoSearch.showKeyboard();
                        WaStatTracker.getInstance();
                        WaStatTracker.reportSearch("0", source, "");
                    }
                    HotwordManager.getInstance().requestHotwords();
                    return;
                }
                return;
            }
            // The novel panel is rebuilt on every message, with tag "9" and no open report.
            if (message.what == MessageIds.commandId303) {
                this.searchType = 8;
                this.novelSearch = new SearchPanel(this.mContext, 8, "9", this, this.mWindowManager, this.mWindowEnv);
                this.mWindowManager.pushWindow(this.novelSearch, true);
                this.novelSearch.showKeyboard();
            }
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        super.notify(notificationEvent);
        // Hotwords are refetched on an explicit refresh, or on a tab change from an old index of 0
        // or more.
        if (notificationEvent.id == NotificationIds.hotwordRefresh) {
            HotwordManager.getInstance().requestHotwords();
        } else if (notificationEvent.id == NotificationIds.tabIndexChanged && (notificationEvent.extObj instanceof HashMap) && ((Integer) ((HashMap) notificationEvent.extObj).get("oldIndex")).intValue() >= 0) {
            HotwordManager.getInstance().requestHotwords();
        }
    }

    @Override // com.uc.infoflow.qiqu.business.search.ISearchViewCallBack
    public final void onSearch(String query, String sourceTag) {
        String format;
        // Each case needs its window reference; a null one makes the submit a no-op.
        switch (this.searchType) {
            case 0:
                if (this.homeSearch != null) {
                    // The template takes the encoded query, the type and the SearchIdMapper id;
                    // type 0 with tag "0" gives id 10000. The result is passed through UcParamUtil
                    // before loading.
                    format = String.format(ConfigHelper.getStringValue("infoflow_websearch_addr"), encodeQuery(query), Integer.valueOf(this.searchType), Integer.valueOf(SearchIdMapper.getSearchId(this.searchType, sourceTag)));
                    this.homeSearch.loadUrl(UcParamUtil.generateUcParamFromUrl(format));
                    WaStatTracker.getInstance();
                    WaStatTracker.reportSearch("2", "0", query);
                    return;
                }
                return;
            case 1:
                if (this.webSearch != null) {
                    format = String.format(ConfigHelper.getStringValue("infoflow_websearch_addr"), encodeQuery(query), Integer.valueOf(this.searchType), Integer.valueOf(SearchIdMapper.getSearchId(this.searchType, sourceTag)));
                    this.webSearch.loadUrl(UcParamUtil.generateUcParamFromUrl(format));
                    // Web-panel searches also enter history, which is saved on exit.
                    SearchHistory.getInstance().addWemediaSearch(query);
                    WaStatTracker.getInstance();
                    WaStatTracker.reportSearch("2", sourceTag, query);
                    return;
                }
                return;
            case 2:
                if (this.urlSearch != null) {
                    // The URL panel reuses query for the URL and reports no submit.
                    query = String.format(ConfigHelper.getStringValue("infoflow_websearch_addr"), encodeQuery(query), Integer.valueOf(this.searchType), Integer.valueOf(SearchIdMapper.getSearchId(this.searchType, sourceTag)));
                    this.urlSearch.loadUrl(UcParamUtil.generateUcParamFromUrl(query));
                    return;
                }
                return;
            case 3:
                if (this.tabSearch != null) {
                    format = String.format(ConfigHelper.getStringValue("infoflow_websearch_addr"), encodeQuery(query), Integer.valueOf(this.searchType), Integer.valueOf(SearchIdMapper.getSearchId(this.searchType, sourceTag)));
                    this.tabSearch.loadUrl(UcParamUtil.generateUcParamFromUrl(format));
                    WaStatTracker.getInstance();
                    WaStatTracker.reportSearch("2", "1", query);
                    return;
                }
                return;
            case 6:
                if (this.videoSearch != null) {
                    // Video uses its own template, which takes two fixed strings before the
                    // encoded query, and records video history.
                    format = String.format(ConfigHelper.getStringValue("infoflow_video_search_addr"), "ucnews-iflow", "ucnews-iflow", encodeQuery(query));
                    this.videoSearch.loadUrl(UcParamUtil.generateUcParamFromUrl(format));
                    SearchHistory.getInstance().addVideoSearch(query);
                    WaStatTracker.getInstance();
                    WaStatTracker.reportSearch("2", sourceTag, query);
                    return;
                }
                return;
            case 8:
                if (this.novelSearch != null) {
                    // The novel template takes only the encoded query; no history or report is
                    // made.
                    format = String.format(ConfigHelper.getStringValue("novel_search"), encodeQuery(query));
                    this.novelSearch.loadUrl(UcParamUtil.generateUcParamFromUrl(format));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // com.uc.infoflow.qiqu.business.search.ISearchViewCallBack
    public final void onSearchCancel(String query, String sourceTag) {
        // Only a search panel, home search or video window on top is closed; otherwise cancel does
        // nothing.
        if (this.mWindowManager.getCurrentWindow() instanceof SearchPanel ? true : this.mWindowManager.getCurrentWindow() instanceof WebSearchWindow ? true : this.mWindowManager.getCurrentWindow() instanceof VideoSearchWindow) {
            // The window exits before the report; types 2 and 8 report nothing, type 0 reports tag
            // "0" and type 3 reports tag "1".
            onWindowExitEvent(true);
            if (this.searchType == 0) {
                WaStatTracker.getInstance();
                WaStatTracker.reportSearch("4", "0", query);
                return;
            }
            if (this.searchType == 1) {
                WaStatTracker.getInstance();
                WaStatTracker.reportSearch("4", sourceTag, query);
            } else if (this.searchType == 3) {
                WaStatTracker.getInstance();
                WaStatTracker.reportSearch("4", "1", query);
            } else if (this.searchType == 6) {
                WaStatTracker.getInstance();
                WaStatTracker.reportSearch("4", sourceTag, query);
            }
        }
    }

    @Override
    public final void onWindowExitEvent(boolean animate) {
        // Only the reference matching searchType is dropped, after its keyboard is hidden, so a
        // later open builds a new window.
        if (this.searchType == 0 && this.homeSearch != null) {
            this.homeSearch.hideKeyboard();
            this.homeSearch = null;
        }
        if (this.searchType == 1 && this.webSearch != null) {
            this.webSearch.hideKeyboard();
            this.webSearch = null;
        }
        if (this.searchType == 3 && this.tabSearch != null) {
            this.tabSearch.hideKeyboard();
            this.tabSearch = null;
        }
        if (this.searchType == 2 && this.urlSearch != null) {
            this.urlSearch.hideKeyboard();
            this.urlSearch = null;
        }
        if (this.searchType == 6 && this.videoSearch != null) {
            this.videoSearch.hideKeyboard();
            this.videoSearch = null;
        }
        if (this.searchType == 8 && this.novelSearch != null) {
            this.novelSearch.hideKeyboard();
            this.novelSearch = null;
        }
        // The top window is popped whatever searchType is.
        this.mWindowManager.popWindow(animate);
        this.mWindowEnv.restoreScreen();
        // History is written on every exit, including entries added by onSearch.
        SearchHistory.getInstance().save();
    }

    @Override // com.uc.infoflow.qiqu.business.search.ISearchViewCallBack
    public final void openUrl(String url) {
        // Type 4 starts reader statistics; a video result click is reported with the video
        // window's source tag.
        if (this.searchType == 4) {
            WaStatTracker.getInstance().startReaderStat(0);
        } else if (this.searchType == 6 && this.videoSearch != null) {
            WaStatTracker.getInstance();
            WaStatTracker.reportSearch("7", this.videoSearch.sourceTag, "");
        }
        // The URL goes to the dispatcher as a web-open message with no delay.
        this.mDispatcher.sendMessage(ChannelMessageFactory.buildWebMessage(url, null, -1, "", true), 0L);
    }

    @Override // com.uc.infoflow.qiqu.business.search.ISearchViewCallBack
    public final void onClickClear(String text) {
    }

    @Override // com.uc.infoflow.qiqu.business.search.ISearchViewCallBack
    public final void onFirstTextChange(String query, String sourceTag) {
        // Empty text is never reported.
        if (StringUtils.isEmpty(query)) {
            return;
        }
        // Home search reports source "0" and sub-search panels report "1", while types 1 and 6
        // pass the view's own tag.
        if (this.searchType == 0) {
            WaStatTracker.getInstance();
            WaStatTracker.reportSearch("1", "0", query);
        }
        if (this.searchType == 1) {
            WaStatTracker.getInstance();
            WaStatTracker.reportSearch("1", sourceTag, query);
            return;
        }
        if (this.searchType == 3) {
            WaStatTracker.getInstance();
            WaStatTracker.reportSearch("1", "1", query);
        } else if (this.searchType == 6) {
            WaStatTracker.getInstance();
            WaStatTracker.reportSearch("1", sourceTag, query);
        }
    }

    @Override // com.uc.infoflow.qiqu.business.search.ISearchViewCallBack
    public final void onClickEditText(String text) {
    }

    @Override // com.uc.infoflow.qiqu.business.search.ISearchViewCallBack
    public final void onClickBarcode() {
        // The scanner starts from the application context rather than from a window.
        AccountLauncher.startCaptureActivity(AppContextHolder.getContext());
    }

    @Override
    protected final boolean interceptBackPress() {
        // A SearchWindow2 on top gets the back press first; the base handling then always runs and
        // decides the result.
        if (this.mWindowManager.getCurrentWindow() instanceof SearchWindow2) {
            ((SearchWindow2) this.mWindowManager.getCurrentWindow()).onBackPressed();
        }
        return super.interceptBackPress();
    }

    @Override // com.uc.infoflow.qiqu.business.search.ISearchViewCallBack
    public final void onClickBack(String text) {
    }

    @Override // com.uc.framework.IDefaultWindowCallBacks
    public final void onGoBackClicked() {
        // Leaves like a cancel, but without a report.
        onWindowExitEvent(true);
    }

    @Override // com.uc.framework.ui.widget.panel.menupanel.IMenuListener
    public final void onMenuItemClick(com.uc.framework.ui.widget.panel.menupanel.MenuItem item) {
    }

    @Override // com.uc.infoflow.qiqu.business.search.ISearchViewCallBack
    public final void onClickSubSearch(int type) {
        // searchType is set first; for types other than 1 and 6 the tab panel is used, and
        // onWindowStateChange later records it as 3.
        this.searchType = type;
        if (type == 1) {
            // The home search keyboard is hidden before the panel is pushed.
            if (this.homeSearch != null) {
                this.homeSearch.hideKeyboard();
            }
            if (this.webSearch == null) {
                // Built once with tag "2", so its submits get SearchIdMapper id 10002.
                this.webSearch = new SearchPanel(this.mContext, type, "2", this, this.mWindowManager, this.mWindowEnv);
            }
            this.mWindowManager.pushWindow(this.webSearch, true);
            this.webSearch.showKeyboard();
            WaStatTracker.getInstance();
            WaStatTracker.reportSearch("0", "2", "");
        } else if (type == 6) {
            if (this.homeSearch != null) {
                this.homeSearch.hideKeyboard();
            }
            if (this.videoSearch == null) {
                // The video window is built once, with tag "6".
                this.videoSearch = new VideoSearchWindow(this.mContext, type, "6", this, this.mWindowManager, this.mWindowEnv);
            }
            this.mWindowManager.pushWindow(this.videoSearch, true);
            this.videoSearch.showKeyboard();
            WaStatTracker.getInstance();
            WaStatTracker.reportSearch("0", "6", "");
        } else {
            if (this.homeSearch != null) {
                this.homeSearch.hideKeyboard();
            }
            if (this.tabSearch == null) {
                // Tag "1" with type 3 maps to id 10001; other types with tag "1" map to -1.
                this.tabSearch = new SearchPanel(this.mContext, type, "1", this, this.mWindowManager, this.mWindowEnv);
            }
            this.mWindowManager.pushWindow(this.tabSearch, true);
            this.tabSearch.showKeyboard();
            WaStatTracker.getInstance();
            WaStatTracker.reportSearch("0", "1", "");
        }
        sendMessage(MessageIds.commandId235);
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state) {
        super.onWindowStateChange(window, state);
        // On window states 1 and 2, searchType is re-derived from the top window by identity; an
        // unknown top window leaves it unchanged.
        if (state == 1 || state == 2) {
            if (this.mWindowManager.getCurrentWindow() == this.homeSearch) {
                this.searchType = 0;
                return;
            }
            if (this.mWindowManager.getCurrentWindow() == this.webSearch) {
                this.searchType = 1;
                return;
            }
            if (this.mWindowManager.getCurrentWindow() == this.urlSearch) {
                this.searchType = 2;
                return;
            }
            if (this.mWindowManager.getCurrentWindow() == this.tabSearch) {
                this.searchType = 3;
            } else if (this.mWindowManager.getCurrentWindow() == this.videoSearch) {
                this.searchType = 6;
            } else if (this.mWindowManager.getCurrentWindow() == this.novelSearch) {
                this.searchType = 8;
            }
        }
    }

    private static String encodeQuery(String query) {
        try {
            // Form encoding turns spaces into "+" and non-ASCII characters into UTF-8 percent
            // escapes; for example, "a b" becomes "a+b".
            return URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the raw query is not
            // expected to run.
            return query;
        }
    }
}
