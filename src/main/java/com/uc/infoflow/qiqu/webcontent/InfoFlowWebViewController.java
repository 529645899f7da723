/*
 * Drives the article web windows: it takes framework messages, notifications and UI action ids,
 * opens each URL in a new InfoFlowWebWindow, and keeps the window most recently reported active in
 * webWindow. Opening goes through openUrl. It may let WindowDispatcher claim the URL; otherwise it
 * wires the page, title and stats clients, which are inner classes of this controller, stores
 * article or author data under the URL, applies per-load-flag setup, then loads and shows the
 * window. The page client serves offline, preloaded or proxied responses, blocks matching ad
 * patterns and injects the picture-viewer scripts through jsBridge after each load. Favorites,
 * sharing, following and back navigation act on webWindow, and LoadStats carries the load
 * timestamps that the stats client turns into reports.
 */
package com.uc.infoflow.qiqu.webcontent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.AudioItem;
import com.uc.base.net.HttpClient;
import com.uc.base.net.IRequest;
import com.uc.base.net.IResponse;
import com.uc.base.push.PushStatistics;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.MessageIds;
import com.uc.framework.NamedHandler;
import com.uc.framework.NotificationIds;
import com.uc.framework.TransitionState;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.dialog.RecommendDialog;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.jsinject.JsApiJsInvoker;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.preload.PreloadCache;
import com.uc.infoflow.qiqu.base.preload.PreloadManager;
import com.uc.infoflow.qiqu.base.stat.EventStat;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.service.TaoBaoPlugService;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.favorite.model.UrlQueryTask;
import com.uc.infoflow.qiqu.business.freeflow.FreeFlowUnicomController;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.offline.model.WebContentOfflineLoader;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.SharePlatformList;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.channel.controller.ChannelConfig;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.model.WindowDispatcher;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizCustomManager;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.adblock.AdBlockRuleManager;
import com.uc.infoflow.qiqu.webcontent.webclient.WebChromeClientImpl;
import com.uc.infoflow.qiqu.webcontent.webclient.WebViewCallback;
import com.uc.infoflow.qiqu.webcontent.webclient.WebViewClientImpl;
import com.uc.infoflow.qiqu.webcontent.webclient.WebEventListener;
import com.uc.infoflow.qiqu.webcontent.webclient.UCWebClientImpl;
import com.uc.infoflow.qiqu.webcontent.webclient.WebTitleListener;
import com.uc.infoflow.qiqu.webcontent.webclient.WebClientBase;
import com.uc.infoflow.qiqu.webcontent.webwindow.BarContainer;
import com.uc.infoflow.qiqu.webcontent.webwindow.BigTitleBar;
import com.uc.infoflow.qiqu.webcontent.webwindow.CustomViewWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.TitleBar;
import com.uc.infoflow.qiqu.webcontent.webwindow.TitleBarOffsetTask;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebViewSettingHelper;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebViewSettings;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;
import com.uc.infoflow.qiqu.webcontent.webwindow.callback.SnapshotFactory;
import com.uc.infoflow.qiqu.webcontent.webwindow.callback.SnapshotWindowBase;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCSettings;
import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared state is webWindow, which nearly every handler reads, plus jsBridge and
 * pageFinishedTask. The page clients created in openUrl reach these through the outer instance.
 */
public final class InfoFlowWebViewController extends WebClientBase implements IDefaultWindowCallBacks, IUiObserver {

    /**
     * Set when a web window reaches window state 0 or 2, and cleared when that same window reaches
     * state 7. Most handlers do nothing when it is null.
     */
    InfoFlowWebWindow webWindow;
    RecommendDialog confirmDialog;
    /**
     * Set when a favorite is requested with no account. The next FAVORITE_STATUS notification with
     * a login status (101, 103 or 105) consumes it by adding the favorite, then clears it.
     */
    private boolean pendingFavorite;
    /**
     * Created on first use by getHandler and bound to the main looper.
     */
    private Handler mHandler;
    private final String TAG = "InfoFlowWebViewController";
    boolean contentLoaded = false;
    /**
     * The animationType of the last params that passed openUrl's checks. Window state 6 hands it
     * to startReaderStat.
     */
    private int sourceType = 0;
    /**
     * A single reused instance, so that onPageFinished can remove a pending post before posting it
     * again. Several finishes in quick succession then run the task once.
     */
    Runnable pageFinishedTask = new PageFinishedTask(this);
    private BizCustomManager bizCustomManager = new BizCustomManager();
    public SharePlatformList shareHelper = new SharePlatformList();
    private ThirdPartyBackHelper thirdPartyBackHelper = new ThirdPartyBackHelper();
    /**
     * Injects and calls the picture-viewer scripts and tracks the picture state: the source URL,
     * the image rect and the load-more pending flag.
     */
    private PicBScriptInjector jsBridge;

    /** Lazily creates the main-thread handler used to post the page-finished task. */
    static Handler getHandler(InfoFlowWebViewController controller) {
        // The handler is bound to the main looper, so the task posted through it runs on the UI
        // thread whichever thread calls this.
        if (controller.mHandler == null) {
            controller.mHandler = new NamedHandler(controller.getClass().getName() + "7102", Looper.getMainLooper());
        }
        return controller.mHandler;
    }

    /**
     * Records that content arrived and returns true in every case.
     */
    static boolean markContentLoaded(InfoFlowWebViewController controller) {
        controller.contentLoaded = true;
        return true;
    }

    /** Reports a page whose content never came although the network was up, as a load failure. */
    static void onContentNotLoaded(InfoFlowWebViewController controller) {
        // Code 12 is the same stat code that onReceivedError reports for a failed load.
        if (controller.webWindow != null) {
            LoadStats.getInstance();
            LoadStats.reportInfoFlowStat(controller.webWindow, controller.webWindow.webWidget.currentUrl, 12);
        }
    }

    public InfoFlowWebViewController(ControllerContext windowContext) {
        // The three registrations feed the FAVORITE_STATUS, WINDOW_FLAG and ARTICLE_INFO branches
        // of notify.
        super(windowContext);
        NotificationCenter.getInstance().register(this, NotificationIds.FAVORITE_STATUS);
        NotificationCenter.getInstance().register(this, NotificationIds.WINDOW_FLAG);
        NotificationCenter.getInstance().register(this, NotificationIds.ARTICLE_INFO);
        // The bridge shares the controller's dispatcher and window stack. The window stack is what
        // it calls adHost in the picture branches of handleMessage.
        this.jsBridge = new PicBScriptInjector(msgDispatcher, windowStack);
        PicBScriptInjector bridge = this.jsBridge;
        // While the bridge's static scriptsLoaded flag is unset, each new controller starts a
        // ScriptLoadTask on a worker thread to load the scripts.
        if (!PicBScriptInjector.scriptsLoaded) {
            PicBScriptInjector.scriptsLoaded = false;
            ThreadManager.execute(new ScriptLoadTask(bridge));
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // Dispatches on msg.what. Whatever branch runs, the message is then also offered to the
        // current window's callback at the end.
        int what = msg.what;
        if (what == MessageIds.OPEN_WEB_WINDOW) {
            openUrl((WindowLoadParams) msg.obj);
        } else if (what == MessageIds.UPDATE_ARTICLE_INFO) {
            applyArticleInfo(msg);
        } else if (what == MessageIds.UPDATE_WEMEDIA_INFO) {
            // Acts on the top window of stack 0, not on webWindow. It stores the author info under
            // that window's current URL, refreshes its title bar and records the follow state
            // under the window's mId.
            if (msg != null) {
                AbstractWindow window = windowStack.getTopWindowAt(0);
                if (window instanceof InfoFlowWebWindow) {
                    InfoFlowWebWindow infoWindow = (InfoFlowWebWindow) window;
                    if (msg.obj instanceof WeMediaInfo) {
                        WeMediaInfo info = (WeMediaInfo) msg.obj;
                        infoWindow.putData(infoWindow.webWidget.currentUrl, "infoflow_wemedia_info", info);
                        infoWindow.updateWemediaTitleBar();
                        Stats.Holder.getInstance().putFollowState(Boolean.valueOf(info.follow), infoWindow.mId);
                    }
                }
            }
        } else if (what == MessageIds.SHOW_PICTURE) {
            // The map carries "src", "webId" and "rect". The viewer is opened for that single
            // image.
            if (msg.obj != null && msg.obj instanceof HashMap) {
                PicBScriptInjector bridge = this.jsBridge;
                HashMap pictureInfo = (HashMap) msg.obj;
                if (pictureInfo != null) {
                    String src = (String) pictureInfo.get("src");
                    int webId = (Integer) pictureInfo.get("webId");
                    Rect rect = (Rect) pictureInfo.get("rect");
                    // Moves the rect down by the title bar height, changing the Rect in the
                    // message in place. For example, top 100 and bottom 300 with an offset of 48
                    // become 148 and 348.
                    if (bridge.adHost.getCurrentWindow() instanceof InfoFlowWebWindow) {
                        int offset = ((InfoFlowWebWindow) bridge.adHost.getCurrentWindow()).getTitleBarOffset();
                        rect.top += offset;
                        rect.bottom = offset + rect.bottom;
                    }
                    bridge.loadImages(webId, src, rect);
                }
            }
        } else if (what == MessageIds.SHOW_PICTURE_LIST) {
            // The map carries the list "src", the flag "update" and "webId". Nothing happens
            // unless the list is non-empty and the bridge already has a sourceUrl.
            if (msg.obj != null && msg.obj instanceof HashMap) {
                PicBScriptInjector bridge = this.jsBridge;
                HashMap pictureInfo = (HashMap) msg.obj;
                if (pictureInfo != null) {
                    List src = (List) pictureInfo.get("src");
                    boolean update = (Boolean) pictureInfo.get("update");
                    if (src != null && src.size() > 0 && !TextUtils.isEmpty(bridge.sourceUrl)) {
                        int webId = (Integer) pictureInfo.get("webId");
                        Message idMessage = Message.obtain();
                        idMessage.what = MessageIds.GET_WINDOW_ID_BY_WEB_ID;
                        idMessage.arg1 = webId;
                        // Asks synchronously for the window id that owns this web id. The search
                        // below compares it against each window.
                        int realWebId = (Integer) bridge.msgDispatcher.sendMessageSync(idMessage);
                        // Search every window stack for the window that owns this web id.
                        AbstractWindow targetWindow = null;
                        // Checks each stack, walking from its top down through getPreviousWindow,
                        // and stops at the first match. Web windows are matched by mId and other
                        // windows by getId.
                        for (int i = 0; i < bridge.adHost.getWindowCount() && targetWindow == null; i++) {
                            AbstractWindow window = bridge.adHost.getTopWindowAt(i);
                            while (window != null) {
                                if ((window instanceof InfoFlowWebWindow
                                        ? ((InfoFlowWebWindow) window).mId
                                        : window.getId()) == realWebId) {
                                    targetWindow = window;
                                    break;
                                }
                                window = bridge.adHost.getPreviousWindow(window);
                            }
                        }
                        if (targetWindow != null && targetWindow instanceof InfoFlowWebWindow) {
                            InfoFlowWebWindow infoWindow = (InfoFlowWebWindow) targetWindow;
                            ArticleInfo info = (ArticleInfo) infoWindow.getData(infoWindow.webWidget.currentUrl, "infoflow_info");
                            BaseChannelArticle channelArticle;
                            Article article;
                            // Starts from a clone of the channel model's Article when the stored
                            // article info has an id that the model resolves. setImages therefore
                            // changes the copy, and otherwise a blank Article is used.
                            if (info != null && !TextUtils.isEmpty(info.id)
                                    && (channelArticle = InfoFlowChannelArticleModel.getInstance().findArticle(info.channelId, info.id)) instanceof Article) {
                                article = ((Article) channelArticle).cloneArticle();
                            } else {
                                article = null;
                            }
                            if (article == null) {
                                article = new Article();
                            }
                            // Each image URL becomes an item with an empty title and description,
                            // in list order.
                            List imageItems = new ArrayList<>(src.size());
                            for (String url : (List<String>) src) {
                                ArticleImageItem imageItem = new ArticleImageItem();
                                imageItem.url = url;
                                imageItem.title = "";
                                imageItem.description = "";
                                imageItems.add(imageItem);
                            }
                            article.setImages(imageItems);
                            Message obtain;
                            // A first open starts the viewer at the bridge's sourceUrl. With src
                            // [a, b, c] and sourceUrl b, arg2 is 1; if sourceUrl is not in the
                            // list, arg2 falls back to 0.
                            if (!update) {
                                int jsIndex = 0;
                                while (true) {
                                    if (jsIndex >= src.size()) {
                                        jsIndex = 0;
                                        break;
                                    }
                                    if (((String) src.get(jsIndex)).equals(bridge.sourceUrl)) {
                                        break;
                                    }
                                    jsIndex++;
                                }
                                obtain = Message.obtain();
                                obtain.obj = article;
                                obtain.arg1 = 4;
                                obtain.arg2 = jsIndex;
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("rect", bridge.imageRect);
                                obtain.setData(bundle);
                                obtain.what = MessageIds.OPEN_PICTURE_VIEWER;
                            } else {
                                obtain = Message.obtain();
                                obtain.obj = article;
                                obtain.what = MessageIds.UPDATE_PICTURE_VIEWER;
                            }
                            bridge.msgDispatcher.sendMessageDelayed(obtain, 0L);
                        }
                    }
                }
            }
        } else if (what == MessageIds.LOAD_MORE_PICTURES) {
            if (this.webWindow != null) {
                PicBScriptInjector bridge = this.jsBridge;
                int mId = this.webWindow.getWebWidget().mId;
                // pending stops a second load-more from starting while one runs.
                // RESET_PICTURE_LOADING, window state 1 and window state 7 clear it.
                if (!bridge.pending) {
                    bridge.pending = true;
                    // The saved page info is restored before the load-more function runs.
                    bridge.executeJs(mId, "window.UC_PICB_COMMON_LOADMORE_IMGS_RESTORE_WEBINFO_Fn()");
                    bridge.executeJs(mId, "window.UC_PICB_COMMON_LOADMORE_IMGS_Fn()");
                }
            }
        } else if (what == MessageIds.GET_PICTURE_SOURCE) {
            // Asks the page for its image sources, passing false and true as the script's two
            // arguments.
            if (this.webWindow != null) {
                this.jsBridge.executeJs(this.webWindow.getWebWidget().mId, "window.UC_PICB_GET_IMG_SOURCE_Fn(false, true)");
            }
        } else if (what == MessageIds.RESET_PICTURE_LOADING && this.webWindow != null) {
            this.jsBridge.pending = false;
        } else if (what == MessageIds.MSG_BACK_TO_LIST) {
            // The page's infoflow.backToList does what the menu's back-to-list item (291) does.
            handleAction(291, null, null);
        }
        // The callback sees every message, including ones already handled by the branches above.
        if (this.webWindow != null && this.webWindow.callback != null) {
            this.webWindow.callback.handleMessage(msg);
        }
    }

    /**
     * Shared by the UPDATE_ARTICLE_INFO message and the ARTICLE_INFO notification. Like the author
     * branch, it works on the top window of stack 0.
     */
    private void applyArticleInfo(Message msg) {
        if (msg != null) {
            AbstractWindow window = windowStack.getTopWindowAt(0);
            if (window instanceof InfoFlowWebWindow) {
                InfoFlowWebWindow infoWindow = (InfoFlowWebWindow) window;
                if (msg.obj instanceof ArticleInfo) {
                    ArticleInfo info = (ArticleInfo) msg.obj;
                    ArticleInfo data = (ArticleInfo) infoWindow.getData(infoWindow.webWidget.currentUrl, "infoflow_info");
                    // The incoming info keeps the stored videoFlag and redirectUrl unless the
                    // window's config key is "iflow_video_hide". A window without a config is
                    // compared against "", so the fields are carried over.
                    if (data != null && info != null && !"iflow_video_hide".equals(infoWindow.config != null ? infoWindow.config.key : "")) {
                        info.videoFlag = data.videoFlag;
                        info.redirectUrl = data.redirectUrl;
                    }
                    infoWindow.putData(infoWindow.webWidget.currentUrl, "infoflow_info", info);
                    ArticleInfo data2 = (ArticleInfo) infoWindow.getData(infoWindow.webWidget.currentUrl, "infoflow_info");
                    if (data2 != null) {
                        List links = data2.thumbnails;
                        // The first thumbnail URL is loaded as the avatar only when the title bar
                        // is a BigTitleBar.
                        if (links != null && links.size() > 0) {
                            BarContainer barContainer = infoWindow.barContainer;
                            String url = ((ArticleLink) links.get(0)).url;
                            if (barContainer.titleBar != null && barContainer.titleBar instanceof BigTitleBar) {
                                ((BigTitleBar) barContainer.titleBar).loadAvatar(url);
                            }
                        }
                    }
                    infoWindow.refreshFavoriteState(false);
                    // Shows the title bar according to isLoadFinished. The fresh article info can
                    // change the daoliuType that decision reads.
                    infoWindow.setTitleBarVisible(isLoadFinished(infoWindow));
                    sendArticleMessage(infoWindow.webWidget.currentUrl);
                    // For a window opened from a push (mFrom 2), an article with an id resets the
                    // stat manager's entry time and current push record.
                    if (infoWindow.getWebWidget().mFrom == 2) {
                        InfoFlowStatManager statManager = InfoFlowStatManager.getInstance();
                        if (info != null && !StringUtils.isEmpty(info.id)) {
                            statManager.enterTime = System.currentTimeMillis();
                            statManager.currentArticle = InfoFlowStatManager.buildPushRecord(info, true);
                        }
                    }
                }
                // Runs whenever the top window is a web window, even when msg.obj is not article
                // info. The page receives the account state with type 0.
                notifyAccountState(true);
            }
        }
    }

    @Override
    public final Object handleMessageSync(Message msg) {
        // Returns null for OPEN_WEB_WINDOW, for unknown ids, and for the URL and title queries
        // when there is no window. The network and push queries return a Boolean instead of a
        // String.
        String result = null;
        if (msg.what == MessageIds.OPEN_WEB_WINDOW) {
            openUrl((WindowLoadParams) msg.obj);
        } else if (msg.what == MessageIds.GET_CURRENT_URL) {
            result = this.webWindow != null ? this.webWindow.webWidget.currentUrl : null;
        } else if (msg.what == MessageIds.GET_CURRENT_TITLE && this.webWindow != null) {
            result = this.webWindow.getTitle();
        } else if (msg.what == MessageIds.IS_NETWORK_CONNECTED) {
            // The loading tip asks for the network state the connectivity receiver keeps.
            return Boolean.valueOf(NetworkUtil.isNetworkConnected());
        } else if (msg.what == MessageIds.IS_FROM_PUSH) {
            // A window opened from a push (loadFlags 61) carries mFrom 2.
            return Boolean.valueOf(this.webWindow != null && this.webWindow.getWebWidget().mFrom == 2);
        }
        return result;
    }

    @Override
    public final WebWidget getWebWidget() {
        // Returns null while no web window is tracked.
        return this.webWindow != null ? this.webWindow.getWebWidget() : null;
    }

    private void loadUrl(String url) {
        // Wraps a bare URL in default load params, so its loadFlags takes the default branch of
        // openUrl. Empty URLs are ignored.
        if (!StringUtils.isEmpty(url)) {
            WindowLoadParams param = new WindowLoadParams();
            param.url = url;
            openUrl(param);
        }
    }

    private void openUrl(WindowLoadParams param) {
        // Goes on only for a non-empty URL that WindowDispatcher declines. When the dispatcher
        // handles the command, no window is created and nothing else changes.
        if (param != null && !StringUtils.isEmpty(param.url) && (param != null && !TextUtils.isEmpty(param.url)
                ? !new WindowDispatcher(this.msgDispatcher).handleCommand(param, null) : true)) {
            this.sourceType = param.animationType;
            BizCustomConfig config = BizCustomManager.getBizCustomConfig(param.url);
            if (config != null && "iflow_video_hide".equals(config.key)) {
                if (!param.url.contains("ignore_video=1")) {
                    param.url = param.url + "&ignore_video=1";
                }
                if (!param.url.contains("from_comments=1")) {
                    param.url = param.url + "&from_comments=1";
                }
            }
            SnapshotFactory.Holder.getInstance();
            // When no snapshot window is created, the controller itself becomes the window's
            // second callback argument in its place.
            SnapshotWindowBase snapshotWindow = SnapshotFactory.createSnapshot(this.mEnvironment, config, this);
            InfoFlowWebWindow infoWindow = new InfoFlowWebWindow(this.mContext, this, snapshotWindow == null ? this : snapshotWindow, this.panelManager, config, snapshotWindow);
            // The page and stats callbacks hold the window weakly. The title callback holds
            // nothing and writes to whatever webWindow is at the time.
            WebViewClientImpl pageClient = new WebViewClientImpl(infoWindow.getWebWidget(), new WebClientCallback(infoWindow));
            WebChromeClientImpl chromeClient = new WebChromeClientImpl(infoWindow.getWebWidget(), new TitleCallback((byte) 0), this, this.mContext, this.windowStack, this.urlHandler);
            UCWebClientImpl wcStatsClient = new UCWebClientImpl(infoWindow.getWebWidget(), new WebStatsCallback(infoWindow));
            infoWindow.webWidget.setWebClients(pageClient, chromeClient, wcStatsClient);
            WebDownloadListener mDownloadListener = new WebDownloadListener(this, infoWindow);
            WebWidget webWidget = infoWindow.webWidget;
            // The download listener is attached only when the widget has a web core.
            if (webWidget.webCore != null) {
                webWidget.webCore.setDownloadListener(mDownloadListener);
            }
            // pendingUrl keeps the URL before the parameter and network rewriting below. Copy-link
            // and share use it, not the loaded URL.
            infoWindow.pendingUrl = param.url;
            param.url = UcParamUtil.getUrlAfterCpp(param.url);
            if (InfoFlowUtils.isUnionFreeState()) {
                param.url = NetworkUtil.formatUrl(param.url);
            }
            if (param != null) {
                // Article and author data are stored under the rewritten URL, the same string
                // passed to loadUrl further down.
                if (param.obj != null && param.obj instanceof HashMap) {
                    Object articleInfo = ((HashMap) param.obj).get("infoflow_info");
                    if (articleInfo instanceof ArticleInfo) {
                        infoWindow.putData(param.url, "infoflow_info", (ArticleInfo) articleInfo);
                    }
                    Object weMediaInfo = ((HashMap) param.obj).get("infoflow_wemedia_info");
                    if (weMediaInfo instanceof WeMediaInfo) {
                        infoWindow.putData(param.url, "infoflow_wemedia_info", (WeMediaInfo) weMediaInfo);
                    }
                } else if (param.obj != null && param.obj instanceof WeMediaInfo) {
                    WeMediaInfo info = (WeMediaInfo) param.obj;
                    info.pageSource = 8;
                    infoWindow.putData(param.url, "infoflow_wemedia_info", info);
                }
            }
            releaseWebWindow(infoWindow);
            LoadStats loadStats = LoadStats.getInstance();
            // Turns a pending preload start into preloadDuration, for example a start at 1000 and
            // now 1250 gives 250. It then stamps loadTime, which the stats callback converts into
            // loadDuration on event type 4.
            if (loadStats.preloadStartTime > 0L) {
                loadStats.preloadDuration = System.currentTimeMillis() - loadStats.preloadStartTime;
            }
            loadStats.preloadStartTime = 0L;
            LoadStats.getInstance().loadTime = System.currentTimeMillis();
            infoWindow.setTitleBarVisible(isLoadFinished(infoWindow));
            if (param != null) {
                WeMediaInfo info = (WeMediaInfo) infoWindow.getData(param.url, "infoflow_wemedia_info");
                // Each load flag sets up animation, menu type, source code and follow state. The
                // source codes are 59 → "7" for rd_type=search, otherwise "1"; 72 → "3"; 74 → "4";
                // 75 → "5"; default → "6" for from=relate, otherwise "0".
                switch (param.loadFlags) {
                    case 59:
                        {
                            infoWindow.setAnimationType(TransitionState.DEFAULT);
                            if ("search".equalsIgnoreCase(URLUtil.getParamFromUrl(param.url, "rd_type"))) {
                                Stats.Holder.getInstance().putSource("7", infoWindow.mId);
                            } else {
                                Stats.Holder.getInstance().putSource("1", infoWindow.mId);
                            }
                            if (info != null) {
                                Stats.Holder.getInstance().putFollowState(Boolean.valueOf(info.follow), infoWindow.mId);
                            }
                            LoadStats.getInstance();
                            LoadStats.reportPreloadAction("total_click");
                            break;
                        }
                    // Flag 61 marks the widget as mFrom 2 and has no break, so it goes on into the
                    // flag 63 handling.
                    case 61:
                        infoWindow.getWebWidget().mFrom = 2;
                    case 63:
                        {
                            // For a URL that asks to return to a caller app, the title bar shows
                            // the caller's registered title when its TitleRegistry entry has
                            // backToApp set. The open is then reported.
                            ThirdPartyBackHelper.BackAction backAction = ThirdPartyBackHelper.parseBackAction(param.url);
                            if (backAction != null && backAction.action == ThirdPartyBackHelper.BackToAction.backToCallerApp) {
                                TitleRegistry registry = TitleRegistry.getInstance();
                                String callerAppName = backAction.callerAppName;
                                TitleRegistry.SiteConfig appConfig;
                                String mTitle;
                                if (registry.sites != null && registry.sites.containsKey(callerAppName)
                                        && (appConfig = (TitleRegistry.SiteConfig) registry.sites.get(callerAppName)).backToApp) {
                                    mTitle = appConfig.mTitle;
                                } else {
                                    mTitle = null;
                                }
                                if (!StringUtils.isEmpty(mTitle)) {
                                    BarContainer barContainer = infoWindow.barContainer;
                                    if (barContainer.titleBar != null) {
                                        barContainer.titleBar.setTitle(mTitle);
                                    }
                                }
                                WaStatTracker.getInstance();
                                WaStatTracker.reportOpenAppPage(backAction.callerAppName);
                            }
                            infoWindow.close();
                            break;
                        }
                    // Flags 72, 73, 80 and 82 each set a different menu type on the bar container,
                    // when there is one.
                    case 72:
                        infoWindow.setAnimationType(TransitionState.DEFAULT);
                        if (infoWindow.barContainer != null) {
                            infoWindow.barContainer.setMenuType(1001);
                        }
                        Stats.Holder.getInstance().putSource("3", infoWindow.mId);
                        if (info != null) {
                            Stats.Holder.getInstance().putFollowState(Boolean.valueOf(info.follow), infoWindow.mId);
                        }
                        break;
                    case 73:
                        if (infoWindow.barContainer != null) {
                            infoWindow.barContainer.setMenuType(1002);
                        }
                        break;
                    case 74:
                        infoWindow.setAnimationType(TransitionState.DEFAULT);
                        Stats.Holder.getInstance().putSource("4", infoWindow.mId);
                        if (info != null) {
                            Stats.Holder.getInstance().putFollowState(Boolean.valueOf(info.follow), infoWindow.mId);
                        }
                        break;
                    case 75:
                        Stats.Holder.getInstance().putSource("5", infoWindow.mId);
                        if (info != null) {
                            Stats.Holder.getInstance().putFollowState(Boolean.valueOf(info.follow), infoWindow.mId);
                        }
                        break;
                    case 80:
                        if (infoWindow.barContainer != null) {
                            infoWindow.barContainer.setMenuType(1003);
                        }
                        break;
                    case 82:
                        if (infoWindow.barContainer != null) {
                            infoWindow.barContainer.setMenuType(1004);
                        }
                        break;
                    case 86:
                        // mFrom 1 makes interceptResource serve documents from the offline loader.
                        // It also makes handleGoBack skip back-target handling.
                        infoWindow.getWebWidget().mFrom = 1;
                        break;
                    default:
                        if ("relate".equalsIgnoreCase(URLUtil.getParamFromUrl(param.url, "from"))) {
                            Stats.Holder.getInstance().putSource("6", infoWindow.mId);
                        } else {
                            Stats.Holder.getInstance().putSource("0", infoWindow.mId);
                        }
                        if (info != null) {
                            Stats.Holder.getInstance().putFollowState(Boolean.valueOf(info.follow), infoWindow.mId);
                        }
                        break;
                }
                // The window's callback may take the params itself. Only when it declines, or
                // there is no callback, is the URL loaded and the window pushed with animation.
                if (infoWindow.callback != null ? !infoWindow.callback.handleWindowEvent(param) : true) {
                    infoWindow.loadUrl(param.url);
                    this.windowStack.showWindow(infoWindow, true);
                }
            }
            // Runs whether or not the window was shown.
            attachAudioList(infoWindow, param);
        }
    }

    private void attachAudioList(InfoFlowWebWindow infoWindow, WindowLoadParams param) {
        // Needs the params map to hold a List under "content_ext_audio". An empty list is ignored.
        if (param.obj instanceof HashMap && ((HashMap) param.obj).get("content_ext_audio") instanceof List) {
            List audios = (List) ((HashMap) param.obj).get("content_ext_audio");
            if (!audios.isEmpty()) {
                for (AudioItem audio : (List<AudioItem>) audios) {
                    Object articleId = ((HashMap) param.obj).get("articleId");
                    // Each audio item gets the map's "articleId" when it is a String, and ""
                    // otherwise.
                    audio.articleId = articleId instanceof String ? (String) articleId : "";
                }
                // The list is handed on one second later through AudioListAddTask, along with the
                // new window.
                ThreadManager.postDelayed(2, new AudioListAddTask(this, infoWindow, audios), 1000L);
            }
        }
    }

    private static void showShareProhibited() {
        ToastManager toastManager = ToastManager.getInstance();
        Theme theme = ThemeManager.getInstance().theme;
        // Shown when sharing has no window or no matching platform.
        toastManager.showText(Theme.getString(R.string.share_prohibit_share), 1);
    }

    private static boolean isLoadFinished(InfoFlowWebWindow infoWindow) {
        // Returns false for a null window, and true for any core type other than 2. On core type 2
        // it is true only for article type 0, or for type 2 on a wemedia page; for example, type 1
        // gives false.
        boolean finished = false;
        if (infoWindow != null) {
            if (infoWindow.webWidget.webCore.getCurrentViewCoreType() == 2) {
                int articleType = getArticleId(infoWindow, infoWindow.webWidget.currentUrl);
                if (articleType != 0 && (articleType != 2 || !infoWindow.isWemediaPage())) {
                    return finished;
                }
            }
            finished = true;
        }
        return finished;
    }

    private static int getArticleId(InfoFlowWebWindow infoWindow, String url) {
        // Prefers the stored daoliuType. Otherwise, for a URL containing "sm_article_id", it
        // parses the dl type from the URL. Any other case, or a parse failure, gives -1.
        ArticleInfo data = null;
        if (infoWindow != null) {
            data = (ArticleInfo) infoWindow.getData(url, "infoflow_info");
        }
        int articleType;
        if (data != null) {
            articleType = data.daoliuType;
        } else {
            if (url.contains("sm_article_id")) {
                String dlType = InfoFlowUtils.getDlTypeFromUrl(url);
                if (!StringUtils.isEmpty(dlType)) {
                    try {
                        return Integer.parseInt(dlType);
                    } catch (NumberFormatException e) {
                        ExceptionHandler.processSilentException(e);
                    }
                }
            }
            articleType = -1;
        }
        return articleType;
    }

    @Override
    protected final boolean onBackPressed() {
        // A showing snapshot takes the back press, so history and the window stack are left alone.
        // Otherwise the press goes through handleGoBack with reason 1. Return stat 2 is reported
        // either way.
        boolean handled = false;
        if (this.webWindow != null && this.webWindow.callback != null) {
            handled = this.webWindow.callback.isSnapshotShowing();
        }
        boolean result = !handled ? handleGoBack(1) : handled;
        WaStatTracker.getInstance();
        WaStatTracker.reportArticleReturn(2);
        return result;
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte windowState) {
        // States 0 and 2 adopt the window. States 1, 3 and 7 reset or restore the picture-viewer
        // state. States 5 and 6 drive return and reading stats.
        switch (windowState) {
            case 0:
            case 2:
                if (window instanceof InfoFlowWebWindow) {
                    this.webWindow = (InfoFlowWebWindow) window;
                }
                break;
            case 1:
                if (window instanceof InfoFlowWebWindow) {
                    // When the current stack holds more than 4 windows, the web windows directly
                    // beneath webWindow are remeasured. The walk stops at the first window that is
                    // not a web window.
                    if (this.webWindow != null && this.windowStack.getWindowCount(this.windowStack.getCurrentStackIndex()) > 4) {
                        for (AbstractWindow previous = this.windowStack.getPreviousWindow(this.webWindow); previous instanceof InfoFlowWebWindow; previous = this.windowStack.getPreviousWindow(previous)) {
                            ((InfoFlowWebWindow) previous).remeasure();
                        }
                    }
                    this.jsBridge.pending = false;
                }
                break;
            case 3:
                if (this.webWindow != null) {
                    this.jsBridge.executeJs(this.webWindow.getWebWidget().mId, "window.UC_PICB_COMMON_LOADMORE_IMGS_RESTORE_WEBINFO_Fn()");
                }
                break;
            case 5:
                {
                    // A URL asking to return to a caller app is counted with return reason 2.
                    ThirdPartyBackHelper.BackAction backAction = ThirdPartyBackHelper.parseBackAction(this.webWindow.webWidget.currentUrl);
                    if (backAction != null && backAction.action == ThirdPartyBackHelper.BackToAction.backToCallerApp) {
                        WaStatTracker.getInstance();
                        WaStatTracker.reportOpenAppBack(2);
                    }
                    break;
                }
            case 6:
                WaStatTracker.getInstance().startReaderStat(this.sourceType);
                break;
            case 7:
                {
                    // webWindow is cleared only when the closing window is the tracked one. A
                    // window beneath it closing leaves it in place.
                    if (window instanceof InfoFlowWebWindow && window == this.webWindow) {
                        this.webWindow = null;
                        this.jsBridge.pending = false;
                    }
                    WaStatTracker.getInstance();
                    // Reading stats end only when the newly current window is neither a web window
                    // nor a picture window.
                    if (!WaStatTracker.isWebOrPicWindow(this.windowStack.getCurrentWindow())) {
                        WaStatTracker.getInstance().endReaderStat();
                        InfoFlowStatManager.getInstance().onArticleExit();
                    }
                    break;
                }
            default:
                break;
        }
        // The web window's callback gets the state together with the windows below and showing.
        // The superclass handles the state after that.
        if (window instanceof InfoFlowWebWindow && ((InfoFlowWebWindow) window).callback != null) {
            AbstractWindow fromWindow = this.windowStack.getBelowWindow();
            AbstractWindow toWindow = this.windowStack.getShowingWindow();
            ((InfoFlowWebWindow) window).callback.onWindowStateChanged(windowState, fromWindow, toWindow);
        }
        super.onWindowStateChange(window, windowState);
    }

    @Override
    public final void onGoBackClicked() {
        // The title bar's back button uses reason 0, which is passed on as the caller-app return
        // reason.
        handleGoBack(0);
        WaStatTracker.getInstance();
        WaStatTracker.reportArticleReturn(0);
    }

    private boolean handleGoBack(int reason) {
        // Returns false only when there is no web window. The order is: leave a custom view, then
        // go back in page history, then pop the window and work out the back target.
        boolean fallback = false;
        boolean handled;
        if (this.webWindow == null) {
            handled = false;
        } else if (getWebWidget().exitCustomView()) {
            handled = true;
        } else {
            if (this.webWindow.webWidget.canGoBack()) {
                // The widget is released and remeasured before going back in history.
                releaseWebWindow(this.webWindow);
                this.webWindow.webWidget.goBack();
            } else {
                // The widget is paused before its window is popped.
                this.webWindow.webWidget.onPause();
                this.windowStack.popWindow(true);
                // The back target is read from the web window now on top, if any. An animated pop
                // tells webWindow of the removal only when it ends, so the stack's top is checked.
                if (this.webWindow != null && this.webWindow == this.windowStack.getCurrentWindow()) {
                    // A back target applies only when the window did not come from a push, from an
                    // album or from an assigned source (mFrom 1).
                    boolean fromPush = (Boolean) this.msgDispatcher.getSyncValue(MessageIds.IS_FROM_PUSH);
                    boolean fromAlbum = (Boolean) this.msgDispatcher.getSyncValue(MessageIds.IS_FROM_ALBUM);
                    int fromAssign = this.webWindow.getWebWidget().mFrom == 1 ? 1 : 0;
                    if (!fromPush && fromAssign == 0 && !fromAlbum) {
                        long channelId = (Long) this.msgDispatcher.getSyncValue(MessageIds.GET_CURRENT_CHANNEL_ID);
                        ThirdPartyBackHelper.BackAction backAction = ThirdPartyBackHelper.parseBackAction(this.webWindow.webWidget.currentUrl);
                        if (backAction != null) {
                            switch (backAction.action) {
                                // Switches the list to the channel named by the URL in
                                // multiple-selection mode. That channel id replaces the current
                                // one in the push report below.
                                case backToAssignChannel:
                                    {
                                        channelId = backAction.channelId;
                                        long targetChannelId = backAction.channelId;
                                        ChannelConfig channelConfig = new ChannelConfig();
                                        channelConfig.channelId = targetChannelId;
                                        channelConfig.selectionMode = "multiple";
                                        Message message = new Message();
                                        message.what = MessageIds.SWITCH_CHANNEL;
                                        message.obj = channelConfig;
                                        sendMessage(message);
                                        WaStatTracker.getInstance().enterPosition = 2;
                                        break;
                                    }
                                case backToCallerApp:
                                    {
                                        WaStatTracker.getInstance();
                                        WaStatTracker.reportOpenAppBack(reason);
                                        String callerAppName = backAction.callerAppName;
                                        TitleRegistry registry = TitleRegistry.getInstance();
                                        // The activity is finished only when the caller app is
                                        // registered with backToApp. An unknown caller takes the
                                        // false fallback.
                                        if (registry.sites != null && registry.sites.containsKey(callerAppName)
                                                ? ((TitleRegistry.SiteConfig) registry.sites.get(callerAppName)).backToApp : fallback) {
                                            ((Activity) AppContextHolder.getContext()).finish();
                                        }
                                        break;
                                    }
                                default:
                                    break;
                            }
                        }
                        // Every case except returning to a caller app reports the channel. For
                        // example, current channel 100 with a switch to 200 reports 200, and no
                        // back action reports 100.
                        if (backAction == null || backAction.action != ThirdPartyBackHelper.BackToAction.backToCallerApp) {
                            PushStatistics.reportOperation(channelId, "1");
                        }
                    }
                }
            }
            handled = true;
        }
        return handled;
    }

    private void releaseWebWindow(InfoFlowWebWindow infoWindow) {
        // Remeasures the window when its widget handles key code -4. It also remeasures when the
        // current window is a web window whose title bar is visible.
        if (infoWindow != null) {
            if (infoWindow.webWidget.dispatchKey(-4)) {
                infoWindow.remeasure();
            }
            AbstractWindow window = this.windowStack.getCurrentWindow();
            if (window instanceof InfoFlowWebWindow) {
                TitleBar titleBar = ((InfoFlowWebWindow) window).barContainer.titleBar;
                if (titleBar != null && titleBar.getVisibility() == View.VISIBLE) {
                    infoWindow.remeasure();
                }
            }
        }
    }

    @Override
    public final void onMenuItemClick(MenuItem item) {
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams data, ActionParams outData) {
        boolean handled = false;
        int followed = 1;
        switch (actionId) {
            case 248:
                // Needs data to be non-null. A comment jump calls the page's
                // "wemedia.onCommentJump" handler; otherwise the given URL opens in a new window.
                if (this.webWindow != null) {
                    if (data.get(ParamKeys.COMMENT_JUMP) != null
                            && (Boolean) data.get(ParamKeys.COMMENT_JUMP)) {
                        JsApiJsInvoker invoker = JsApiJsInvoker.Holder.getInstance();
                        int mId = this.webWindow.getWebWidget().mId;
                        String currentUrl = this.webWindow.webWidget.currentUrl;
                        invoker.invoke("wemedia.onCommentJump", null, mId, null);
                        break;
                    }
                    loadUrl((String) data.get(ParamKeys.URL));
                }
                break;
            case 249:
                // Shares to one platform. An unknown platform shows the share-prohibited toast. A
                // pendingUrl containing "zzd_from=uc" gets "&pagetype=share" appended.
                if (data != null && this.webWindow != null) {
                    String platform = (String) data.get(ParamKeys.PLATFORM);
                    String title = this.webWindow.getTitle();
                    String url = this.webWindow.pendingUrl;
                    Theme theme = ThemeManager.getInstance().theme;
                    if (this.webWindow == null) {
                        showShareProhibited();
                        break;
                    }
                    ShareItem item = this.shareHelper.findPlatform(platform);
                    if (item == null) {
                        showShareProhibited();
                        break;
                    }
                    if (url != null && url.contains("zzd_from=uc")) {
                        url = url + "&pagetype=share";
                    }
                    String id = item.id;
                    if (StringUtils.isEmpty(title)) {
                        title = "";
                    }
                    String content = Theme.getString(R.string.share_optimize_copy_right).replace("#link_text#", title);
                    Object sync = this.msgDispatcher.sendMessageSync(MessageIds.GET_JS_SHARE_INFO, this.webWindow != null ? String.valueOf(this.webWindow.mId) : "0");
                    String iconUrl;
                    // Share info supplied by the page replaces the URL, content, title and icon
                    // wholesale. optString yields "" for any missing key.
                    if (sync != null && sync instanceof JSONObject) {
                        JSONObject jsShareInfo = (JSONObject) sync;
                        url = jsShareInfo.optString("sourceUrl");
                        content = jsShareInfo.optString("content");
                        title = jsShareInfo.optString("title");
                        iconUrl = jsShareInfo.optString("iconUrl");
                    } else {
                        iconUrl = null;
                    }
                    ShareIntent intent = ShareIntent.create();
                    intent.url = url;
                    intent.mTitle = title;
                    intent.mContent = content;
                    intent.entranceType = 5;
                    intent.imageSourceType = 3;
                    intent.summary = Theme.getString(R.string.share_summary);
                    intent.mimeType = "text/plain";
                    // The share goes out from ShareImageCallback once the icon fetch completes. A
                    // null icon URL is passed as is when the page supplied nothing.
                    ShareImageHelper.getInstance().fetchImage(iconUrl, new ShareImageCallback(this, intent, id, item));
                }
                break;
            case 250:
                // Opens the comment input with a JSON config. If building the JSON fails, the
                // message is still sent, with no obj.
                if (this.webWindow != null) {
                    Message sendMsg = Message.obtain();
                    sendMsg.what = MessageIds.SHOW_COMMENT_INPUT;
                    sendMsg.arg1 = this.webWindow.mId;
                    JSONObject json = new JSONObject();
                    try {
                        json.put("show", "1");
                        Theme theme = ThemeManager.getInstance().theme;
                        json.put("hintString", Theme.getString(R.string.chat_inputview_comment_hint));
                        json.put("showInputMethod", "1");
                        json.put("shouldHideOnLostFocus", "1");
                        json.put("theme", "1");
                        json.put("isJsdkMode", "1");
                        json.put("wordLimit", "500");
                        sendMsg.obj = json.toString();
                    } catch (JSONException e) {
                        ExceptionHandler.processSilentException(e);
                    }
                    this.msgDispatcher.sendMessageSync(sendMsg);
                }
                break;
            case 256:
                {
                    // Without an account, the login screen opens and the request is remembered.
                    // With one, the favorite is toggled: removed if present, added otherwise.
                    if (!AccountManager2.getInstance().hasAccount()) {
                        this.msgDispatcher.sendEmptyMessageDelayed(MessageIds.OPEN_LOGIN, 0L);
                        // Remembered so that the first login notification afterward adds the
                        // favorite.
                        this.pendingFavorite = true;
                        WaStatTracker.getInstance();
                        WaStatTracker.reportLoginAppear(1);
                        EventStat.getInstance().setSource("2");
                        StatReporter.LoginStatHolder.getInstance().mFrom = 1;
                        handled = true;
                        break;
                    }
                    if (isFavorited()) {
                        removeFavorite();
                        break;
                    }
                    addFavorite();
                    break;
                }
            case 259:
                // Copies pendingUrl, with "&pagetype=share" added under the same rule as sharing.
                if (this.webWindow != null) {
                    String src = this.webWindow.pendingUrl;
                    SystemUtil.copyText(src != null && src.contains("zzd_from=uc") ? src + "&pagetype=share" : src);
                    ToastManager.getInstance().showText(ResTools.getUCString(R.string.infoflow_menu_copy_tips), 0);
                }
                break;
            case 265:
                if (this.webWindow != null) {
                    int height = (Integer) data.get(ParamKeys.TITLE_BAR_OFFSET);
                    InfoFlowWebWindow infoFlowWebWindow = this.webWindow;
                    // On the main thread the offset is applied at once; from any other thread it
                    // is posted through TitleBarOffsetTask.
                    if (ThreadManager.isMainThread()) {
                        infoFlowWebWindow.setTitleBarHeightOffset(height);
                        break;
                    }
                    ThreadManager.post(2, new TitleBarOffsetTask(infoFlowWebWindow, height));
                }
                break;
            case 289:
                // Requests a window state update and reports stat 2 when a window is tracked. The
                // video is reset in every case.
                if (this.webWindow != null) {
                    this.msgDispatcher.sendMessageSync(MessageIds.UPDATE_WINDOW_STATE, String.valueOf(this.webWindow.mId));
                    LoadStats.getInstance();
                    LoadStats.reportInfoFlowStat(this.webWindow, this.webWindow.webWidget.currentUrl, 2);
                }
                MediaPlayerManager.getInstance().resetVideo();
                break;
            case 291:
                {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportArticleReturn(3);
                    // Closes every window down to the root of the stack. The page's back-to-list
                    // message reuses this action.
                    this.windowStack.popToRootWindow(true);
                    break;
                }
            case 296:
                {
                    // Loads a single image with no rect, so no title bar offset is applied.
                    int webId = (Integer) data.get(ParamKeys.WEB_ID);
                    String src = (String) data.get(ParamKeys.IMAGE_SRC);
                    this.jsBridge.loadImages(webId, src, null);
                    break;
                }
            case 299:
                // Shares a screenshot saved to a file rather than text. The window id goes in as
                // the token.
                if (this.webWindow != null) {
                    String pendingUrl = this.webWindow.pendingUrl;
                    String title = this.webWindow.getTitle();
                    String id = String.valueOf(this.webWindow.mId);
                    Theme theme = ThemeManager.getInstance().theme;
                    if (pendingUrl != null && pendingUrl.contains("zzd_from=uc")) {
                        pendingUrl = pendingUrl + "&pagetype=share";
                    }
                    if (StringUtils.isEmpty(title)) {
                        title = "";
                    }
                    String content = Theme.getString(R.string.share_optimize_copy_right).replace("#link_text#", title);
                    String imagePath = SystemUtil.saveBitmapToFile(SystemUtil.takeScreenshot());
                    ShareIntent intent = ShareIntent.create();
                    intent.url = pendingUrl;
                    intent.mTitle = title;
                    intent.mContent = content;
                    intent.token = id;
                    intent.entranceType = 5;
                    intent.imageSourceType = 3;
                    intent.summary = Theme.getString(R.string.share_summary);
                    intent.mimeType = "image/*";
                    intent.sourceType = 0;
                    intent.file = imagePath;
                    Intent shareIntent = intent.toIntent();
                    Message shareMsg = Message.obtain();
                    shareMsg.what = MessageIds.SEND_SHARE_INTENT;
                    shareMsg.obj = shareIntent;
                    this.msgDispatcher.sendMessageDelayed(shareMsg, 0L);
                }
                break;
            case 300:
                {
                    this.msgDispatcher.sendEmptyMessageDelayed(MessageIds.OPEN_MORE_PANEL, 0L);
                    break;
                }
            case 313:
                // Opens the author homepage with the stored author info, which may be null.
                if (this.webWindow != null) {
                    WeMediaInfo info = (WeMediaInfo) this.webWindow.getData(this.webWindow.webWidget.currentUrl,
                            "infoflow_wemedia_info");
                    Message msg = Message.obtain();
                    msg.what = MessageIds.OPEN_WEMEDIA_HOMEPAGE;
                    msg.obj = info;
                    this.msgDispatcher.sendMessageDelayed(msg, 0L);
                }
                break;
            case 314:
                // followState mirrors follow: true gives 1 and false gives 0. The update is sent
                // even when there is no stored author info.
                if (this.webWindow != null) {
                    WeMediaInfo weMediaInfo = (WeMediaInfo) this.webWindow.getData(this.webWindow.webWidget.currentUrl,
                            "infoflow_wemedia_info");
                    if (weMediaInfo != null) {
                        weMediaInfo.followState = !weMediaInfo.follow ? 0 : followed;
                    }
                    Message followMsg = Message.obtain();
                    followMsg.what = MessageIds.UPDATE_WEMEDIA_FOLLOW;
                    followMsg.obj = weMediaInfo;
                    this.msgDispatcher.sendMessageDelayed(followMsg, 0L);
                }
                break;
            case 347:
                {
                    this.msgDispatcher.sendMessageSync(MessageIds.OPEN_WEMEDIA_ENTRY, -1, -1, "5");
                    break;
                }
            case 355:
                {
                    // Marks the author as followed, setting both followState and follow, and sends
                    // the update.
                    WeMediaInfo weMediaInfo2 = (WeMediaInfo) this.webWindow.getData(this.webWindow.webWidget.currentUrl,
                            "infoflow_wemedia_info");
                    if (weMediaInfo2 != null) {
                        weMediaInfo2.followState = 1;
                        weMediaInfo2.follow = true;
                    }
                    Message msg2 = Message.obtain();
                    msg2.what = MessageIds.UPDATE_WEMEDIA_FOLLOW;
                    msg2.obj = weMediaInfo2;
                    this.msgDispatcher.sendMessageDelayed(msg2, 0L);
                    break;
                }
            case 409:
                {
                    Message msg3 = Message.obtain();
                    msg3.what = MessageIds.OPEN_FLOAT_PANEL;
                    msg3.arg1 = 2;
                    this.msgDispatcher.sendMessageDelayed(msg3, 0L);
                    break;
                }
            default:
                break;
        }
        return handled;
    }

    private void sendArticleMessage(String url) {
        // Announces the opened article only when the URL has stored ArticleInfo.
        if (this.webWindow != null && !TextUtils.isEmpty(url)) {
            Object articleInfo = this.webWindow.getData(url, "infoflow_info");
            if (articleInfo instanceof ArticleInfo) {
                Message message = Message.obtain();
                message.obj = articleInfo;
                message.what = MessageIds.ARTICLE_OPENED;
                this.msgDispatcher.sendMessageDelayed(message, 0L);
            }
        }
    }

    private boolean isFavorited() {
        boolean favorited;
        // Checks by article id when the stored info has one. Otherwise it checks by the current
        // URL stripped of UC parameters, and an empty stripped URL counts as not favorited.
        if (this.webWindow == null) {
            favorited = false;
        } else {
            ArticleInfo info = (ArticleInfo) this.webWindow.getData(this.webWindow.webWidget.currentUrl, "infoflow_info");
            if (info != null && !StringUtils.isEmpty(info.id)) {
                FavoriteModel.getInstance();
                favorited = FavoriteModel.isFavoriteId(info.id);
            } else {
                String url = UcParamUtil.deleteUcParamFromUrl(this.webWindow.webWidget.currentUrl, URLUtil.isHttpsUrl(this.webWindow.webWidget.currentUrl));
                if (StringUtils.isNotEmpty(url)) {
                    FavoriteModel.getInstance();
                    favorited = FavoriteModel.isFavoriteUrl(url);
                } else {
                    favorited = false;
                }
            }
        }
        return favorited;
    }

    @Override
    public final void notify(NotificationEvent event) {
        super.notify(event);
        // Handled only for login statuses 101, 103 and 105 while the window has stored article
        // info. The page is told the account changed, with type 1, and favorites are reloaded
        // before any pending favorite is completed.
        if (event.id == NotificationIds.FAVORITE_STATUS) {
            int status = ((Bundle) event.extObj).getInt("status");
            if (this.webWindow != null && this.webWindow.getData(this.webWindow.webWidget.currentUrl, "infoflow_info") != null
                    && (status == 101 || status == 103 || status == 105)) {
                notifyAccountState(false);
                FavoriteModel.getInstance().reloadAll();
                if (this.pendingFavorite) {
                    if (isFavorited()) {
                        // The page the user asked to favorite is one already: it is kept and the
                        // favorite-added tip shown. The pending flag is cleared in either branch.
                        ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_add_tips), 0);
                    } else {
                        addFavorite();
                    }
                    this.pendingFavorite = false;
                }
            }
        } else if (event.id == NotificationIds.WINDOW_FLAG) {
            // A false flag closes a custom view window that is on top.
            if (!(Boolean) event.extObj && this.windowStack.getCurrentWindow() instanceof CustomViewWindow) {
                this.windowStack.popWindow(true);
            }
        } else if (event.id == NotificationIds.ARTICLE_INFO) {
            applyArticleInfo((Message) event.extObj);
        } else if (event.id == NotificationIds.THEME_CHANGED) {
            if (this.webWindow != null) {
                this.webWindow.onThemeChange();
            }
            // The night mode setting is flipped, not read from the theme, and then pushed to the
            // web core.
            WebViewSettingHelper.getInstance();
            WebViewSettings settings = WebViewSettingHelper.getCurrentConfig();
            settings.nightMode = !settings.nightMode;
            UCSettings.setNightMode(settings.nightMode);
        } else if (event.id == NotificationIds.PRELOAD_TEMPLATE) {
            // The preload manager is created on demand. When preloading is enabled, the article
            // template URL is loaded into its template web view.
            if (PreloadManager.sInstance == null) {
                PreloadManager.sInstance = new PreloadManager();
            }
            PreloadManager preloadManager = PreloadManager.sInstance;
            if (preloadManager.isPreloadEnabled()) {
                preloadManager.articleTemplateUrl = UcParamService.getInstance().getUcParam("web_template_0_pre_url");
                preloadManager.wemediaTemplateUrl = UcParamService.getInstance().getUcParam("web_template_wemedia_pre_url");
                preloadManager.templateWebView.loadUrl(preloadManager.articleTemplateUrl);
            }
        }
    }

    private void notifyAccountState(boolean isJsBridgeLoadFinished) {
        // Sends the page {"ucid", "status", "type"}. A logged-out user after article info gets
        // {"ucid":"","status":0,"type":0}, and a logged-in user gets the uid with status 1.
        int loadedType = 0;
        if (this.webWindow != null) {
            AccountInfo account = AccountManager2.getInstance().getAccount(false);
            JSONObject data = new JSONObject();
            try {
                data.put("ucid", account != null ? account.mUid : "");
                data.put("status", account != null ? 1 : 0);
                data.put("type", !isJsBridgeLoadFinished ? 1 : loadedType);
            } catch (JSONException e) {
                ExceptionHandler.processHarmlessException(e);
            }
            JsApiJsInvoker invoker = JsApiJsInvoker.Holder.getInstance();
            int mId = this.webWindow.getWebWidget().mId;
            String currentUrl = this.webWindow.webWidget.currentUrl;
            invoker.invoke("account.onAccountStateChange", data, mId, null);
        }
    }

    private boolean addFavorite() {
        // Returns true when a save was requested, not when it succeeded. The result arrives in
        // BookmarkCallback.
        boolean added = false;
        if (this.webWindow != null) {
            ArticleInfo info = (ArticleInfo) this.webWindow.getData(this.webWindow.webWidget.currentUrl, "infoflow_info");
            FavoriteItem item;
            // An article with a URL is saved with its title, image, source and model summary. Its
            // order is the daoliuType, and its key and article id are the info id.
            if (info != null && !StringUtils.isEmpty(info.url)) {
                BaseChannelArticle baseArticle = InfoFlowChannelArticleModel.getInstance()
                        .findArticle(info.channelId, info.id);
                String summary = baseArticle instanceof Article ? ((Article) baseArticle).getInfo().summary : "";
                item = FavoriteItem.create(1, 0, info.url, info.mTitle, info.imageUrl, info.sourceName, summary);
                item.setOrder(info.daoliuType);
                item.key = info.id;
                item.setArticleId(info.id);
                ArticleLink link;
                String linkUrl;
                if (info.thumbnails != null && info.thumbnails.size() > 0
                        && (link = (ArticleLink) info.thumbnails.get(0)) != null) {
                    linkUrl = link.url;
                } else {
                    linkUrl = null;
                }
                // setSummary is then called with the first thumbnail's URL, or null when there is
                // none.
                item.setSummary(linkUrl);
                if (StringUtils.isEmpty(item.getTitle())) {
                    item.setTitle(this.webWindow.getTitle());
                }
                InfoFlowStatManager.getInstance().logIflowEvent(info, 4);
            } else {
                // A page without article info is saved by its stripped URL, which also goes in as
                // the item's image field.
                String url = UcParamUtil.deleteUcParamFromUrl(this.webWindow.webWidget.currentUrl, URLUtil.isHttpsUrl(this.webWindow.webWidget.currentUrl));
                item = FavoriteItem.create(0, 1, url, this.webWindow.getTitle(), url, null, null);
            }
            // Nothing is saved without both a URL and a title; a toast is shown instead.
            if (!StringUtils.isEmpty(item.getUrl()) && !StringUtils.isEmpty(item.getTitle())) {
                FavoriteModel.getInstance().saveFavorite(item, new BookmarkCallback(this));
                added = true;
            } else {
                ToastManager.getInstance()
                        .showText(ResTools.getUCString(R.string.temporarily_unable_add_bookmark), 0);
            }
        }
        return added;
    }

    private void removeFavorite() {
        if (this.webWindow != null) {
            ArticleInfo info = (ArticleInfo) this.webWindow.getData(this.webWindow.webWidget.currentUrl, "infoflow_info");
            // Removes by article id through FavoriteResultCallback. Otherwise a URL query is
            // posted and RemoveCallback acts on its result.
            if (info != null && !StringUtils.isEmpty(info.id)) {
                FavoriteModel.getInstance().queryFavorite(info.id, new FavoriteResultCallback(this));
            } else {
                String url = UcParamUtil.deleteUcParamFromUrl(this.webWindow.webWidget.currentUrl, URLUtil.isHttpsUrl(this.webWindow.webWidget.currentUrl));
                FavoriteModel favoriteModel = FavoriteModel.getInstance();
                RemoveCallback callback = new RemoveCallback(this);
                ThreadManager.post(1, new UrlQueryTask(favoriteModel, callback, url));
            }
        }
    }

    /**
     * Page client for one window, held weakly, so get() is tested before most uses.
     */
    final class WebClientCallback extends WebViewCallback {
        /**
         * False from page start until page finish. It stops image resources from triggering the
         * image hook during the first load.
         */
        private boolean pageLoaded = false;
        WeakReference windowRef;

        public WebClientCallback(InfoFlowWebWindow infoWindow) {
            this.windowRef = new WeakReference<>(infoWindow);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            this.pageLoaded = false;
        }

        @Override
        public final boolean shouldInterceptUrl(String url) {
            // Returns true only for a URL stored with Boolean true under "should_override_url".
            // The redirect path in the stats client sets that mark.
            if (this.windowRef.get() != null) {
                Object overrideFlag = ((InfoFlowWebWindow) this.windowRef.get()).getData(url, "should_override_url");
                if (overrideFlag instanceof Boolean && (Boolean) overrideFlag) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final boolean shouldBlockNavigation(String url) {
            // The snapshot callback decides, and without a window or callback nothing is blocked.
            return this.windowRef.get() != null && ((InfoFlowWebWindow) this.windowRef.get()).callback != null
                    ? ((InfoFlowWebWindow) this.windowRef.get()).callback.handleSnapshotCommand(url) : false;
        }

        @Override
        public final boolean shouldOverrideLoad(String url) {
            // Every page navigation is turned into a new window through loadUrl, and true is
            // returned. An empty URL therefore goes nowhere.
            super.shouldOverrideLoad(url);
            InfoFlowWebViewController.this.loadUrl(url);
            return true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Clearing isActive lets a later document request for this window be served from the
            // preload cache again.
            super.onPageFinished(view, url);
            if (this.windowRef.get() != null) {
                ((InfoFlowWebWindow) this.windowRef.get()).isActive = false;
            }
            // Only http and https pages schedule pageFinishedTask. Removing it first means
            // back-to-back finishes run it once.
            if (StringUtils.startWithIgnoreCase(url, "http://") || StringUtils.startWithIgnoreCase(url, "https://")) {
                InfoFlowWebViewController.getHandler(InfoFlowWebViewController.this).removeCallbacks(InfoFlowWebViewController.this.pageFinishedTask);
                InfoFlowWebViewController.getHandler(InfoFlowWebViewController.this).post(InfoFlowWebViewController.this.pageFinishedTask);
            }
            int windowId = ((InfoFlowWebWindow) this.windowRef.get()).getWebWidget().mId;
            this.pageLoaded = true;
            // The image hook, bridge script and load-more script are injected after every finish,
            // so each new page gets them.
            InfoFlowWebViewController.this.jsBridge.injectImageHook(windowId);
            InfoFlowWebViewController.this.jsBridge.executeJs(windowId, PicBScriptInjector.bridgeScript);
            InfoFlowWebViewController.this.jsBridge.executeJs(windowId, PicBScriptInjector.loadMoreScript);
            Message sendMsg = Message.obtain();
            sendMsg.what = MessageIds.UPDATE_WINDOW_STATE;
            sendMsg.obj = String.valueOf(((InfoFlowWebWindow) this.windowRef.get()).mId);
            InfoFlowWebViewController.this.msgDispatcher.sendMessageDelayed(sendMsg, 0L);
            TaoBaoPlugService.getInstance();
            TaoBaoPlugService.onPageFinished(view, url);
            InfoFlowWebViewController.this.sendArticleMessage(url);
            ArticleInfo data = (ArticleInfo) ((InfoFlowWebWindow) this.windowRef.get()).getData(url, "infoflow_info");
            // Article type 0 raises ARTICLE_EMPTY. Any other type raises ARTICLE_REDIRECT only
            // when a redirect is needed.
            if (data != null) {
                if (data.daoliuType == 0) {
                    NotificationCenter.getInstance().notify(NotificationEvent.of(NotificationIds.ARTICLE_EMPTY));
                } else if (data.needRedirect) {
                    NotificationCenter.getInstance().notify(NotificationEvent.of(NotificationIds.ARTICLE_REDIRECT));
                }
            }
            InfoFlowWebViewController.this.msgDispatcher.sendEmptyMessageDelayed(MessageIds.WEB_PAGE_FINISHED, 0L);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a failure of the main document, whose URL equals the current one, removes the
            // preloaded copy from the cache.
            if (this.windowRef.get() != null) {
                if (((InfoFlowWebWindow) this.windowRef.get()).webWidget.currentUrl.equals(failingUrl)) {
                    ArticleInfo data = (ArticleInfo) ((InfoFlowWebWindow) this.windowRef.get()).getData(failingUrl, "infoflow_info");
                    if (data != null) {
                        PreloadCache cache = PreloadCache.getInstance();
                        if (!"0".equals(UcParamService.getInstance().getUcParam("infoflow_enable_preload")) && data != null
                                && data.articleType != 8) {
                            // The cache key is the MD5 of id plus contentUrl for article type 3,
                            // and of id plus url otherwise. Type 8, or preload switched off with
                            // "0", skips the removal.
                            String cacheKey = data.articleType == 3 ? Md5Utils.encode(data.id + data.contentUrl) : Md5Utils.encode(data.id + data.url);
                            cache.cacheStore.remove(cacheKey);
                        }
                    }
                }
                LoadStats loadStats = LoadStats.getInstance();
                int articleId = InfoFlowUtils.resolveArticleId((ArticleInfo) ((InfoFlowWebWindow) this.windowRef.get())
                        .getData(failingUrl, "infoflow_info"), failingUrl);
                String code = String.valueOf(errorCode);
                String proxy = String.valueOf(loadStats.proxyState);
                String hostFromUrl = URLUtil.getHostFromUrl(failingUrl);
                // The failure event needs a host. Stat code 12 is reported either way.
                if (hostFromUrl != null && hostFromUrl.length() != 0) {
                    WaBodyBuilder waEvent = new WaBodyBuilder();
                    waEvent.put("ev_ct", "webview").put("ev_ac", "article_fail").put("host", hostFromUrl)
                            .put("daoliu_type", String.valueOf(articleId)).put("proxy", proxy)
                            .put("apn", NetworkUtil.getApn()).put("code", code);
                    WaEntry.recordStat("corepv", waEvent, new String[0]);
                }
                LoadStats.getInstance();
                LoadStats.reportInfoFlowStat((InfoFlowWebWindow) this.windowRef.get(), failingUrl, 12);
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // After the page has finished, each resource whose lower-cased URL contains ".jpg" or
            // ".png" injects the image hook again. It goes into the tracked window, not this
            // client's window.
            if (this.pageLoaded && InfoFlowWebViewController.this.webWindow != null && url != null
                    && (url.toLowerCase().contains(".jpg") || url.toLowerCase().contains(".png"))) {
                InfoFlowWebViewController.this.jsBridge.injectImageHook(InfoFlowWebViewController.this.webWindow.getWebWidget().mId);
            }
        }

        @Override
        public final WebResourceResponse interceptResource(boolean isPreLoad, boolean isPreResolve, String url) {
            // There are three routes. An mFrom 1 window reads from the offline store. Other
            // windows go through ad blocking, then image proxying, then the preload cache for the
            // main document; null is returned when none applies.
            boolean blocked = false;
            WebResourceResponse webResourceResponse;
            if (this.windowRef.get() == null || ((InfoFlowWebWindow) this.windowRef.get()).getWebWidget() == null) {
                webResourceResponse = null;
            } else if (((InfoFlowWebWindow) this.windowRef.get()).getWebWidget().mFrom == 1) {
                // Offline entries are looked up by the URL stripped of UC parameters and served as
                // text/html with 200 OK. Stored headers switch the MIME type to application/json
                // and replace the response headers.
                String deletedUcParamUrl = UcParamUtil.deleteUcParamFromUrl(url, URLUtil.isHttpsUrl(url));
                InputStream instream = WebContentOfflineLoader.getInstance().openStream(deletedUcParamUrl);
                if (instream != null) {
                    WebContentOfflineLoader loader = WebContentOfflineLoader.getInstance();
                    boolean withHeaders;
                    if (StringUtils.isNotEmpty(deletedUcParamUrl)) {
                        String key = Md5Utils.encode(deletedUcParamUrl);
                        withHeaders = loader.readHeaders(deletedUcParamUrl) != null;
                    } else {
                        withHeaders = false;
                    }
                    webResourceResponse = new WebResourceResponse("text/html", null, instream);
                    webResourceResponse.setStatusCodeAndReasonPhrase(200, "OK");
                    if (withHeaders) {
                        webResourceResponse.setMimeType("application/json");
                        webResourceResponse.setResponseHeaders(WebContentOfflineLoader.getInstance().readHeaders(deletedUcParamUrl));
                    }
                } else {
                    webResourceResponse = null;
                }
            } else {
                AdBlockRuleManager rules = AdBlockRuleManager.getInstance();
                // Ad patterns are checked only on web core type 2. A match returns an empty
                // text/html response with no stream.
                if (!StringUtils.isEmpty(url) && WebCoreController.getCoreType() == 2) {
                    Iterator iterator = rules.patterns.iterator();
                    while (iterator.hasNext()) {
                        if (((Pattern) iterator.next()).matcher(url).find()) {
                            blocked = true;
                            break;
                        }
                    }
                }
                if (blocked) {
                    webResourceResponse = new WebResourceResponse("text/html", null, null);
                } else if (FreeFlowUnicomController.shouldProxyImage(url,
                        ((InfoFlowWebWindow) this.windowRef.get()).webWidget.currentUrl)) {
                    webResourceResponse = fetchImageResponse(url);
                } else {
                    // The preload cache is tried only for the main document URL, and only while
                    // the window is not active.
                    if (!((InfoFlowWebWindow) this.windowRef.get()).isActive
                            && ((InfoFlowWebWindow) this.windowRef.get()).webWidget.currentUrl.equals(url)) {
                        // A pre-resolve request never takes the cached stream. It only schedules
                        // the refresh below.
                        if (!isPreResolve) {
                            ArticleInfo info;
                            InputStream inStream;
                            if (!((InfoFlowWebWindow) this.windowRef.get()).isActive
                                    && (info = (ArticleInfo) ((InfoFlowWebWindow) this.windowRef.get())
                                    .getData(url, "infoflow_info")) != null
                                    && (inStream = PreloadCache.getInstance().getStream(info)) != null) {
                                ((InfoFlowWebWindow) this.windowRef.get()).isActive = true;
                                webResourceResponse = new WebResourceResponse("text/html", null, inStream);
                                webResourceResponse.setStatusCodeAndReasonPhrase(200, "OK");
                            } else {
                                webResourceResponse = null;
                            }
                            if (webResourceResponse != null) {
                                return webResourceResponse;
                            }
                        }
                        // When no cached stream was served, WebWidgetRefreshTask is posted with
                        // the preload flag, and null is returned.
                        ThreadManager.post(2, new WebWidgetRefreshTask(this, isPreLoad));
                    }
                    webResourceResponse = null;
                }
            }
            return webResourceResponse;
        }

        private WebResourceResponse fetchImageResponse(String imageUrl) {
            // Fetches the image with a GET and a 10-second connection timeout. A 200 response
            // streams back as image/png; any other status, or any exception, gives null.
            try {
                String url = NetworkUtil.formatUrl(imageUrl);
                HttpClient client = new HttpClient();
                client.setConnectionTimeout(10000);
                IRequest request = client.createRequest(url);
                request.setMethod("GET");
                request.addHeader("Content-Type", "application/octet-stream");
                IResponse response = client.execute(request);
                if (response != null && response.getStatusCode() == 200) {
                    InputStream stream = response.readResponse();
                    return new WebResourceResponse("image/png", "UTF-8", stream);
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * Stats client for one window, held weakly. It turns core events into load-time reports using
     * the timestamps in LoadStats.
     */
    private final class WebStatsCallback extends WebEventListener {
        private WeakReference windowRef;

        public WebStatsCallback(InfoFlowWebWindow infoWindow) {
            this.windowRef = new WeakReference<>(infoWindow);
        }

        @Override
        public final void onFirstLayoutFinished(boolean force, String infoStr) {
            super.onFirstLayoutFinished(force, infoStr);
            if (this.windowRef.get() != null) {
                LoadStats loadStats = LoadStats.getInstance();
                InfoFlowWebWindow infoFlowWebWindow = (InfoFlowWebWindow) this.windowRef.get();
                int articleId = InfoFlowUtils.resolveArticleId((ArticleInfo) infoFlowWebWindow.getData(infoFlowWebWindow.webWidget.currentUrl, "infoflow_info"), infoFlowWebWindow.webWidget.currentUrl);
                String currentUrl = infoFlowWebWindow.webWidget.currentUrl;
                int proxyState = loadStats.proxyState;
                String hostFromUrl = URLUtil.getHostFromUrl(currentUrl);
                if (hostFromUrl != null && hostFromUrl.length() != 0) {
                    WaBodyBuilder waEvent = new WaBodyBuilder();
                    waEvent.put("ev_ct", "webview").put("ev_ac", "article_load").put("host", hostFromUrl)
                            .put("daoliu_type", String.valueOf(articleId)).put("proxy", String.valueOf(proxyState));
                    waEvent.markAggregated();
                    WaEntry.recordStat("corepv", waEvent, new String[0]);
                }
            }
        }

        @Override
        public final void onWebViewEvent(WebView view, int type, Object info) {
            super.onWebViewEvent(view, type, info);
            if (this.windowRef.get() != null) {
                Log.d("UCWebViewCallback", "type = " + type);
                LoadStats loadStats = LoadStats.getInstance();
                InfoFlowWebWindow infoFlowWebWindow = (InfoFlowWebWindow) this.windowRef.get();
                if (type == 4) {
                    loadStats.startTime = System.currentTimeMillis();
                    loadStats.timeT0 = 0L;
                    loadStats.timeT1 = 0L;
                    loadStats.timeT2 = 0L;
                    // Turns the loadTime stamped in openUrl into loadDuration. For example,
                    // loadTime 1000 and start 1300 give 300, after which loadTime is cleared.
                    if (loadStats.loadTime > 0L) {
                        loadStats.loadDuration = loadStats.startTime - loadStats.loadTime;
                    }
                    loadStats.loadTime = 0L;
                    Log.d("WebViewStatsHandler", "onWebViewEvent TSTART statis, url " + infoFlowWebWindow.webWidget.currentUrl);
                } else if (type == 5) {
                    loadStats.timeT0 = System.currentTimeMillis() - loadStats.startTime;
                    Log.d("WebViewStatsHandler", "onWebViewEvent T0 statis, url " + infoFlowWebWindow.webWidget.currentUrl);
                } else if (type == 6) {
                    loadStats.timeT1 = System.currentTimeMillis() - loadStats.startTime;
                    Log.d("WebViewStatsHandler", "onWebViewEvent T1 statis, url " + infoFlowWebWindow.webWidget.currentUrl);
                } else if (type == 7) {
                    loadStats.timeT2 = System.currentTimeMillis() - loadStats.startTime;
                    int articleId = InfoFlowUtils.resolveArticleId((ArticleInfo) infoFlowWebWindow.getData(infoFlowWebWindow.webWidget.currentUrl, "infoflow_info"), infoFlowWebWindow.webWidget.currentUrl);
                    WaBodyBuilder waEvent = new WaBodyBuilder().put("ev_ct", "webview").put("ev_ac", "article_t2_loaded")
                            .put("daoliu_type", String.valueOf(articleId)).put("t0", String.valueOf(loadStats.timeT0))
                            .put("t1", String.valueOf(loadStats.timeT1)).put("t2", String.valueOf(loadStats.timeT2))
                            .put("b0", String.valueOf(loadStats.preloadDuration)).put("b1", String.valueOf(loadStats.loadDuration))
                            .put("proxy", String.valueOf(loadStats.proxyState)).put("apn", NetworkUtil.getApn());
                    // The host is added only for article types other than 0.
                    if (articleId != 0) {
                        String hostFromUrl = URLUtil.getHostFromUrl(infoFlowWebWindow.webWidget.currentUrl);
                        if (!StringUtils.isEmpty(hostFromUrl)) {
                            waEvent.put("host", hostFromUrl);
                        }
                    }
                    // b0 and b1 are cleared after the T2 report, so a later report does not send
                    // them again.
                    loadStats.loadDuration = 0L;
                    loadStats.preloadDuration = 0L;
                    WaEntry.recordStat("infoflowdev", waEvent, new String[0]);
                    Log.d("WebViewStatsHandler", "onWebViewEvent T2 statis, url " + infoFlowWebWindow.webWidget.currentUrl + " T0 : " + loadStats.timeT0
                            + " T1 : " + loadStats.timeT1 + " T2 : " + loadStats.timeT2);
                } else if (type == 8) {
                    int articleId = InfoFlowUtils.resolveArticleId((ArticleInfo) infoFlowWebWindow.getData(infoFlowWebWindow.webWidget.currentUrl, "infoflow_info"), infoFlowWebWindow.webWidget.currentUrl);
                    WaBodyBuilder waEvent = new WaBodyBuilder().put("ev_ct", "webview").put("ev_ac", "article_loaded")
                            .put("daoliu_type", String.valueOf(articleId)).put("t0", String.valueOf(loadStats.timeT0))
                            .put("t1", String.valueOf(loadStats.timeT1)).put("t2", String.valueOf(loadStats.timeT2))
                            .put("t3", String.valueOf(System.currentTimeMillis() - loadStats.startTime))
                            .put("apn", NetworkUtil.getApn());
                    if (articleId != 0) {
                        String hostFromUrl = URLUtil.getHostFromUrl(infoFlowWebWindow.webWidget.currentUrl);
                        if (!StringUtils.isEmpty(hostFromUrl)) {
                            waEvent.put("host", hostFromUrl);
                        }
                    }
                    WaEntry.recordStat("infoflowdev", waEvent, new String[0]);
                    Log.d("WebViewStatsHandler", "onWebViewEvent T3 statis, url " + infoFlowWebWindow.webWidget.currentUrl + " T0 : " + loadStats.timeT0
                            + " T1 : " + loadStats.timeT1 + " T2 : " + loadStats.timeT2 + " T3 : " + (System.currentTimeMillis() - loadStats.startTime));
                } else if (type == 13) {
                    loadStats.timeNewT2 = System.currentTimeMillis() - loadStats.startTime;
                    int articleId = InfoFlowUtils.resolveArticleId((ArticleInfo) infoFlowWebWindow.getData(infoFlowWebWindow.webWidget.currentUrl, "infoflow_info"), infoFlowWebWindow.webWidget.currentUrl);
                    WaBodyBuilder waEvent = new WaBodyBuilder().put("ev_ct", "webview").put("ev_ac", "article_t2_loaded")
                            .put("daoliu_type", String.valueOf(articleId))
                            .put("first_pv", FeatureSwitch.isFirstPv ? "1" : "0").put("new_t2", String.valueOf(loadStats.timeNewT2))
                            .put("proxy", String.valueOf(loadStats.proxyState)).put("apn", NetworkUtil.getApn());
                    if (articleId != 0) {
                        String hostFromUrl = URLUtil.getHostFromUrl(infoFlowWebWindow.webWidget.currentUrl);
                        if (!StringUtils.isEmpty(hostFromUrl)) {
                            waEvent.put("host", hostFromUrl);
                        }
                    }
                    WaEntry.recordStat("infoflowdev", waEvent, new String[0]);
                    Log.d("WebViewStatsHandler", new StringBuilder("onWebViewEvent NEWT2 statis, url ").append(infoFlowWebWindow.webWidget.currentUrl)
                            .append(" New T2 : ").append(loadStats.timeNewT2).append(" IsFirstPV = ")
                            .append(FeatureSwitch.isFirstPv ? "1" : "0").toString());
                    // The first-PV flag is cleared after this report, so later reports send "0"
                    // unless it is set again.
                    FeatureSwitch.isFirstPv = false;
                } else if (type == 9) {
                    int data = -1;
                    // The empty-page value is an Integer on core type 1 and a parsed String on
                    // core type 3. Anything else stays -1.
                    if (info instanceof Integer && infoFlowWebWindow.getWebWidget().webCore.getCurrentViewCoreType() == 1) {
                        data = (Integer) info;
                    } else if (info instanceof String && infoFlowWebWindow.getWebWidget().webCore.getCurrentViewCoreType() == 3) {
                        data = StringUtils.parseInt((String) info);
                    }
                    String url = infoFlowWebWindow.webWidget.currentUrl;
                    int articleId = InfoFlowUtils.resolveArticleId((ArticleInfo) infoFlowWebWindow.getData(url, "infoflow_info"), url);
                    String proxy = String.valueOf(loadStats.proxyState);
                    String hostFromUrl = URLUtil.getHostFromUrl(url);
                    if (hostFromUrl != null && hostFromUrl.length() != 0) {
                        WaBodyBuilder waEvent = new WaBodyBuilder();
                        waEvent.put("ev_ct", "webview").put("ev_ac", "article_empty").put("host", hostFromUrl)
                                .put("daoliu_type", String.valueOf(articleId)).put("empty_time", String.valueOf(data))
                                .put("proxy", proxy).put("apn", NetworkUtil.getApn());
                        WaEntry.recordStat("corepv", waEvent, new String[0]);
                    }
                }
                // Handled in a second block. It reads the core type from the event's view rather
                // than from the window's widget.
                if (type == 9) {
                    int data = -1;
                    if (info instanceof Integer && view.getCurrentViewCoreType() == 1) {
                        data = (Integer) info;
                    } else if (info instanceof String && view.getCurrentViewCoreType() == 3) {
                        data = StringUtils.parseInt((String) info);
                    }
                    // An empty value of 3, for an article that needs a redirect, replaces the page
                    // location with redirectUrl. JSONObject.quote turns the URL into a quoted,
                    // escaped script string.
                    if (data == 3) {
                        ArticleInfo articleInfo = (ArticleInfo) ((InfoFlowWebWindow) this.windowRef.get())
                                .getData(((InfoFlowWebWindow) this.windowRef.get()).webWidget.currentUrl, "infoflow_info");
                        if (articleInfo != null && articleInfo.needRedirect) {
                            InfoFlowWebWindow redirectWindow = (InfoFlowWebWindow) this.windowRef.get();
                            String redirectUrl = articleInfo.redirectUrl;
                            String js = "javascript:window.location.replace(" + JSONObject.quote(redirectUrl) + ");";
                            // The mark is set before the script runs, so shouldInterceptUrl
                            // returns true when the redirect URL arrives.
                            redirectWindow.putData(redirectUrl, "should_override_url", true);
                            HashMap param = new HashMap<>();
                            param.put("js", js);
                            param.put("windowID", redirectWindow.getWebWidget().mId);
                            Message message = Message.obtain();
                            message.what = MessageIds.EXECUTE_JS;
                            message.obj = param;
                            InfoFlowWebViewController.this.msgDispatcher.sendMessageDelayed(message, 0L);
                        }
                    }
                    // Every type 9 event also reports stat code 14.
                    LoadStats.getInstance();
                    LoadStats.reportInfoFlowStat((InfoFlowWebWindow) this.windowRef.get(),
                            ((InfoFlowWebWindow) this.windowRef.get()).webWidget.currentUrl, 14);
                }
            }
        }

        @Override
        public final void onReceivedDispatchResponse(HashMap dispatchInfo) {
            super.onReceivedDispatchResponse(dispatchInfo);
            if (this.windowRef.get() != null) {
                // A null response sets the proxy type to "-1". A "targettype" of "0" takes the
                // "proxy" value, and any other target type leaves it unchanged.
                if (dispatchInfo == null) {
                    LoadStats.getInstance().setProxyType("-1");
                } else if ("0".equalsIgnoreCase((String) dispatchInfo.get("targettype"))) {
                    LoadStats.getInstance().setProxyType((String) dispatchInfo.get("proxy"));
                }
            }
        }
    }

    private final class TitleCallback extends WebTitleListener {
        private TitleCallback() {
        }

        /**
         * The byte argument is ignored; this constructor only delegates to the private one.
         */
        TitleCallback(byte b) {
            this();
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title goes to the window tracked now, which may differ from the window whose
            // view produced it. The instanceof check also skips a null window.
            if (InfoFlowWebViewController.this.webWindow instanceof InfoFlowWebWindow) {
                InfoFlowWebViewController.this.webWindow.setTitle(title);
            }
        }
    }
}
