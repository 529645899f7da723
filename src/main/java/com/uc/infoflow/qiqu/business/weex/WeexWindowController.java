/*
 * Controller that opens Weex windows and routes their events. OPEN_WEEX_WINDOW builds a WeexWindow
 * from a message bundle, and UPDATE_WEEX_ARTICLE_INFO stores an ArticleInfo in the top
 * WeexWindow's page params. It tracks the current WeexWindow through window state changes so back
 * presses reach its pages. When the INDEX_CHANGED notification reports a real index change, it
 * asks WeexManager to dispose idle contexts. openURL is forwarded as an OPEN_URL message.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizCustomManager2;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizCustomManager;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizStrUtils;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.weex.WeexIdleOperation;
import com.uc.weex.WeexManager;
import com.uc.weex.WeexPage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeexWindowController extends BaseController implements IDefaultWindowCallBacks, IUiObserver, WeexContext.IActionObserver {
    /**
     * Set when a window is opened and on states 0 and 2; cleared on state 7 only when that same
     * window is the one leaving.
     */
    private WeexWindow weexWindow;
    private BizCustomManager bizCustomManager = new BizCustomManager();

    public WeexWindowController(ControllerContext controllerContext) {
        super(controllerContext);
        // Registration happens at construction, and notify handles the event.
        NotificationCenter.getInstance().register(this, NotificationIds.INDEX_CHANGED);
    }

    @Override
    public final void handleMessage(Message message) {
        String url;
        String pageName;
        if (message.what == MessageIds.OPEN_WEEX_WINDOW) {
            // Without Weex initialized, a toast is shown and no window opens.
            if (FeatureSwitch.weexInitialized) {
                Bundle data = message.getData();
                url = data.getString("url");
                String bizStr = data.getString("ucBizStr");
                pageName = data.getString("pagename");
                String options = data.getString("options");
                int statusBarFlag = data.getInt("windowStatusBarFlag");
                // A window opens only with a page name or an https url; e.g. an http url with no
                // page name is dropped without any feedback.
                boolean openable = StringUtils.isNotEmpty(pageName) || (StringUtils.isNotEmpty(url) && url.startsWith("https://"));
                if (openable) {
                    // A missing biz string is replaced by a default one before parsing.
                    HashMap bizParams = BizStrUtils.parseBizString(StringUtils.isEmpty(bizStr) ? "S:custom|C:default" : bizStr);
                    String customCategory = BizStrUtils.getCustomCategory(bizParams);
                    BizCustomConfig bizCustomConfig = null;
                    // With a custom category, an unexpired, cacheable config keyed by it, with the
                    // title param as pageUrl, goes through BizCustomManager2, and the result
                    // becomes the window's config; otherwise the config stays null.
                    if (!TextUtils.isEmpty(customCategory)) {
                        BizCustomConfig config = new BizCustomConfig();
                        config.cacheable = true;
                        config.key = customCategory;
                        config.expired = false;
                        config.pageUrl = BizStrUtils.getTitleParam(bizParams);
                        bizCustomConfig = BizCustomManager2.getInstance().applyConfig(config, customCategory);
                    }
                    // A WeexException from the window constructor is reported silently, so no window
                    // is added. It is thrown for an empty app id and url, a missing create callback,
                    // or a failed page creation.
                    try {
                        this.weexWindow = new WeexWindow(this.mContext, this, this.pageManager, bizCustomConfig, this, parseOptions(options), url, pageName, statusBarFlag);
                        // The controller becomes the context's action observer, so the page's
                        // action callbacks reach the methods below.
                        this.weexWindow.weexContext.observer = this;
                        this.adManager.showWindow(this.weexWindow, true);
                        return;
                    } catch (WeexException e) {
                        ExceptionHandler.processSilentException(e);
                        return;
                    }
                }
                return;
            }
            Toast.makeText(this.mContext, "weex组件没有初始化", Toast.LENGTH_SHORT).show();
        } else if (message.what == MessageIds.UPDATE_WEEX_ARTICLE_INFO) {
            if (FeatureSwitch.weexInitialized && message != null) {
                // Only the window at index 0 is updated, and only when it is a WeexWindow and obj
                // is an ArticleInfo.
                AbstractWindow window = this.adManager.getTopWindowAt(0);
                if (window instanceof WeexWindow) {
                    WeexWindow weexWindow = (WeexWindow) window;
                    if (message.obj instanceof ArticleInfo) {
                        ArticleInfo articleInfo = (ArticleInfo) message.obj;
                        ArticleInfo storedInfo = (ArticleInfo) weexWindow.getParam(weexWindow.getAppId(), "infoflow_info");
                        // The new ArticleInfo inherits commentCount and commentUrl from the stored
                        // one, so an update cannot reset them.
                        if (!(storedInfo == null || articleInfo == null)) {
                            articleInfo.commentCount = storedInfo.commentCount;
                            articleInfo.commentUrl = storedInfo.commentUrl;
                        }
                        pageName = weexWindow.getAppId();
                        // The per-app map is created on first use, keyed by the app id, which is
                        // where getArticleId looks.
                        HashMap params = (HashMap) weexWindow.pageParams.get(pageName);
                        if (params == null) {
                            params = new HashMap();
                            weexWindow.pageParams.put(pageName, params);
                        }
                        params.put("infoflow_info", articleInfo);
                    }
                }
            }
        }
    }

    /**
     * Converts a JSON object string into a map of string values, e.g. {"a":1} gives a=1 as the
     * string "1"; empty input or malformed JSON yields null.
     */
    private static HashMap parseOptions(String options) {
        HashMap result;
        if (StringUtils.isEmpty(options)) {
            result = null;
        } else {
            try {
                JSONObject json = new JSONObject(options);
                Iterator keys = json.keys();
                result = new HashMap();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    result.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                result = null;
            }
        }
        return result;
    }

    @Override
    public final void onGoBackClicked() {
        this.adManager.popWindow(true);
    }

    @Override
    protected final boolean interceptBackPress() {
        // While a WeexWindow is tracked, every back press is consumed here and forwarded to its
        // pages instead of the default handling.
        if (this.weexWindow != null) {
            this.weexWindow.dispatchBackPressed();
            return true;
        }
        return false;
    }

    public final void onMenuItemClick(MenuItem menuItem) {
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state) {
        // States 0 and 2 make a WeexWindow current; state 6 starts reader stats with 5; state 7
        // ends them, records an article exit and forgets the window.
        super.onWindowStateChange(window, state);
        switch (state) {
            case 0:
            case 2:
                if (window instanceof WeexWindow) {
                    this.weexWindow = (WeexWindow) window;
                    return;
                }
                return;
            case 6:
                WaStatTracker.getInstance().startReaderStat(5);
                return;
            case 7:
                WaStatTracker.getInstance().endReaderStat();
                InfoFlowStatManager.getInstance().onArticleExit();
                // The identity check keeps a newer tracked window when an older one reaches state
                // 7.
                if ((window instanceof WeexWindow) && window == this.weexWindow) {
                    this.weexWindow = null;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.INDEX_CHANGED && FeatureSwitch.weexInitialized) {
            HashMap indexes = (HashMap) notificationEvent.extObj;
            try {
                // Expects Integer values under oldIndex and newIndex; a missing key or a wrong
                // type throws, and the error is reported silently.
                if (((Integer) indexes.get("oldIndex")).intValue() != ((Integer) indexes.get("newIndex")).intValue()) {
                    WeexManager.getInstance().notifyIdle(WeexIdleOperation.NOTIFY_CONTEXT_DISPOSE);
                }
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }
        }
    }

    @Override
    public final void onBackExit(WeexPage weexPage) {
        // A page's back exit pops the top window, just as the go-back button does.
        this.adManager.popWindow(true);
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams rets) {
        return false;
    }

    @Override
    public final void handleException(String action, String tag, String message, Map params) {
    }

    @Override
    public final void onScrolled(View pageView, int dx, int dy) {
    }

    @Override
    public final void openURL(String url) {
        // Null or empty urls are ignored; any other url goes out as an OPEN_URL message with fixed
        // load flags.
        if (!TextUtils.isEmpty(url)) {
            WindowLoadParams windowLoadParams = new WindowLoadParams();
            windowLoadParams.url = url;
            windowLoadParams.loadFlags = 90;
            sendMessage(MessageIds.OPEN_URL, 0, 0, windowLoadParams);
        }
    }
}
