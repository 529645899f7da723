/*
 * Controller for the Qiqu article detail flow. Messages open a Weex-backed ArticleDetailWindow3
 * for an article, a URL or an article id. Later messages answer the page's favorite, article-list,
 * vote and share-menu requests through that window's callback bridge. The current article and
 * window are shared state that handleAction reads for the favorite, copy-link and share actions;
 * the window stays null until an open message builds it, so most paths check it first. A favorite
 * toggle with no account waits for login, and notify runs it after the account status changes.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.network.api.ApiClient;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.TransitionState;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.jsinject.JSApiParams;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.CollectStat;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.share.SharePlatformList;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.ShareStatistics;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;
import com.uc.infoflow.qiqu.business.weex.WeexAppDef;
import com.uc.infoflow.qiqu.business.weex.WeexContext;
import com.uc.infoflow.qiqu.business.weex.WeexException;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizCustomManager2;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.weex.WeexPage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleFavoriteHandler extends BaseController
        implements IDefaultWindowCallBacks, IUiObserver, WeexContext.IActionObserver
{
    /**
     * Host of the last URL opened with OPEN_QIQU_WEEX_URL; while it is set, opening an article
     * loads its bundle from a debug address on port 8088 of this host instead of an empty URL.
     */
    public String host;
    /**
     * Article that the favorite, copy-link and share actions work on; it is set when an article is
     * opened and replaced when a position change in a Qiqu channel reports another article.
     */
    Article article;
    /**
     * True while a favorite toggle waits for the login window; notify performs the toggle and
     * clears the flag after a matching account status change.
     */
    private boolean favoriteAfterLogin;
    /**
     * Looked up by platform id when sharing; a platform it does not find stops the share with a
     * toast.
     */
    public SharePlatformList shareManager = new SharePlatformList();
    /**
     * Window built by the last successful open message, or null before any; its callback bridge
     * carries results back to the page.
     */
    ArticleDetailWindow3 weexWindow;

    /**
     * Final step of a share. A non-empty image path switches the intent to an image MIME type and
     * attaches the file; otherwise the MIME type set earlier stays. The intent is then aimed at
     * the platform, turned into the item's Android intent and sent as a SHARE message with no
     * delay, and the pre-share statistic is recorded.
     */
    static void startShare(ArticleFavoriteHandler handler, ShareIntent shareIntent, String platformId, ShareItem shareItem, String imagePath, int shareFrom)
    {
        if (StringUtils.isNotEmpty(imagePath))
        {
            shareIntent.mimeType = "image/*";
            shareIntent.file = imagePath;
        }
        shareIntent.entranceType = 0;
        shareIntent.target = platformId;
        shareItem.intent = shareIntent.toIntent();
        Message message = Message.obtain();
        message.what = MessageIds.SHARE;
        message.obj = shareItem;
        handler.msgDispatcher.sendMessage(message, 0L);
        ShareStatistics.getInstance().recordSharePre(6, platformId, shareFrom);
    }

    /**
     * Stores the new favorite state in QiquArticleCache as the decimal string of action before
     * broadcasting QIQU_FAVORITE_CHANGED with the same action under "action" in the bundle.
     */
    static void notifyFavoriteChanged(String articleId, long channelId, int action)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        QiquArticleCache.getInstance().updateFavoriteType(channelId, articleId, String.valueOf(action));
        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.QIQU_FAVORITE_CHANGED, bundle));
    }

    /**
     * Parameters for opening an article with no action; buildParams stores null under "action".
     */
    static HashMap buildDefaultParams(Article article)
    {
        return buildParams(article, null);
    }

    /**
     * Registers for account status changes and article position changes, both handled in notify.
     */
    public ArticleFavoriteHandler(ControllerContext controllerContext)
    {
        super(controllerContext);
        NotificationCenter.getInstance().register(this, NotificationIds.ACCOUNT_STATUS_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.QIQU_ARTICLE_POSITION_CHANGED);
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Fallback channel id for OPEN_QIQU_ARTICLE_BY_ID when "ch_id" is not a string.
        long defaultChannelId = 100L;
        int what = message.what;
        if (what == MessageIds.OPEN_QIQU_ARTICLE)
        {
            if (message.obj instanceof Article)
            {
                Article openedArticle = (Article) message.obj;
                this.article = openedArticle;
                // Stays empty unless a host was captured earlier, in which case the window loads a
                // debug bundle from that host.
                String debugUrl = "";
                if (StringUtils.isNotEmpty(this.host))
                {
                    debugUrl = "http://" + this.host + ":8088/weex/Qiqu.js?stark_params=weex:true;app_js_bundle:Qiqu;app_instance_id:Qiqu;app:Qiqu;debug:true";
                }
                // arg1 picks the action the page opens with: 2 gives "article_comment", 1 gives
                // "article_attitude", and any other value gives an empty string.
                String action = message.arg1 == 2 ? "article_comment" : message.arg1 == 1 ? "article_attitude" : "";
                try
                {
                    // The window gets the site config, the article parameters (including the
                    // following articles as preData) and the first Qiqu page name. A WeexException
                    // leaves weexWindow as it was, although this.article has already changed.
                    this.weexWindow = new ArticleDetailWindow3(this.mContext, this, this.pageManager, createWeexConfig(), this, buildParams(openedArticle, action), openedArticle, debugUrl, WeexAppDef.WeexApp.QIQU.pageNames[0]);
                    this.weexWindow.setAnimationType(TransitionState.WINDOW_04);
                    this.weexWindow.setActionObserver(this);
                    this.adManager.pushWindow(this.weexWindow, true);
                }
                catch (WeexException e)
                {
                    // The window is not opened when the Weex page cannot be created.
                }
            }
        }
        else if (what == MessageIds.OPEN_QIQU_WEEX_URL)
        {
            String url = (String) message.obj;
            try
            {
                // Remembers the host so that a later OPEN_QIQU_ARTICLE can build its debug bundle
                // address; a malformed URL keeps the previous host.
                this.host = new URL(url).getHost();
            }
            catch (MalformedURLException e)
            {
                // The host is only needed for the debug bundle URL.
            }
            try
            {
                // Opened with no parameters and no article, so the copy-link and share actions
                // keep using whatever article is already stored.
                this.weexWindow = new ArticleDetailWindow3(this.mContext, this, this.pageManager, createWeexConfig(), this, null, null, url, WeexAppDef.WeexApp.QIQU.pageNames[0]);
                this.weexWindow.setActionObserver(this);
                this.adManager.pushWindow(this.weexWindow, true);
            }
            catch (WeexException e)
            {
                // The window is not opened when the Weex page cannot be created.
            }
        }
        else if (what == MessageIds.QIQU_FAVORITE)
        {
            if (message.obj instanceof JSApiParams)
            {
                JSApiParams apiParams = (JSApiParams) message.obj;
                // Results go back through the window's bridge, so without a window the request is
                // dropped.
                if (this.weexWindow != null)
                {
                    if (apiParams == null)
                    {
                        JSApiResult invalidResult = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "", "2", apiParams.callbackId, apiParams.windowId);
                        this.weexWindow.weexContext.callbackBridge.sendResult(invalidResult);
                    }
                    JSONObject methodArgs = apiParams.methodArgs;
                    if (methodArgs != null && methodArgs.length() != 0)
                    {
                        // Missing "aid" or "cid" read as an empty string and 0, as org.json's opt
                        // getters return.
                        String articleId = methodArgs.optString("aid");
                        Long channelId = methodArgs.optLong("cid");
                        // An "action" of "0" saves a favorite built from the page's fields and
                        // keyed by the article id. Any other value queries the stored favorite for
                        // that id and leaves the result to FavoriteResultCallback.
                        if (StringUtils.equals(methodArgs.optString("action"), "0"))
                        {
                            FavoriteItem favoriteItem = FavoriteItem.create(1, 0, methodArgs.optString("url"), methodArgs.optString("title"), methodArgs.optString("url"), methodArgs.optString("sourcesName"), methodArgs.optString("summary"));
                            // The icon URL is stored through setSummary, as addFavorite does with
                            // the first image URL.
                            favoriteItem.setSummary(methodArgs.optString("iconUrl"));
                            favoriteItem.key = articleId;
                            FavoriteModel.getInstance().saveFavorite(favoriteItem, new FavoriteJsResultCallback(this, apiParams, channelId, articleId));
                        }
                        else
                        {
                            FavoriteModel.getInstance().queryFavorite(articleId, new FavoriteResultCallback(this, apiParams, channelId, articleId));
                        }
                    }
                    else
                    {
                        // A missing or empty argument object is answered with INVALID_PARAM.
                        JSApiResult invalidResult = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
                        this.weexWindow.weexContext.callbackBridge.sendResult(invalidResult);
                    }
                }
            }
        }
        else if (what == MessageIds.QIQU_ARTICLES_LOADED)
        {
            if (this.weexWindow != null && message.obj instanceof List)
            {
                // Answers the page's pending article request, whose parameters QiquArticleCache
                // kept; without those parameters nothing is sent.
                JSApiParams apiParams = QiquArticleCache.getInstance().apiParams;
                if (apiParams != null && apiParams.methodArgs != null)
                {
                    List articles = (List) message.obj;
                    JSONObject resultJson = new JSONObject();
                    try
                    {
                        // The loaded articles are appended in the cache under the "channleId"
                        // argument, and the combined JSON goes back to the page; if putOpt fails,
                        // the OK result carries an empty object.
                        resultJson.putOpt("articles", QiquArticleCache.getInstance().appendArticles(apiParams.methodArgs.optLong("channleId"), articles));
                    }
                    catch (JSONException e)
                    {
                        // The result is sent without the articles.
                    }
                    JSApiResult okResult = new JSApiResult(JSApiResult.JsResultStatus.OK, resultJson, "2", apiParams.callbackId, apiParams.windowId);
                    this.weexWindow.weexContext.callbackBridge.sendResult(okResult);
                }
            }
        }
        else if (what == MessageIds.QIQU_UPDATE_ARTICLE)
        {
            if (message.obj instanceof JSONObject)
            {
                JSONObject request = (JSONObject) message.obj;
                // Forwards the page's vote to ApiClient as the article id and field; no result is
                // sent back to the page.
                ApiClient.sendVote(request.optString("articleId"), request.optString("field"));
            }
        }
        else if (what == MessageIds.QIQU_SHOW_SHARE_MENU)
        {
            if (this.weexWindow != null)
            {
                this.weexWindow.showShareMenu();
            }
        }
        else if (what == MessageIds.OPEN_QIQU_ARTICLE_BY_ID && message.obj instanceof Map)
        {
            Map request = (Map) message.obj;
            if (request.get("article_id") instanceof String)
            {
                String articleId = (String) request.get("article_id");
                // "ch_id" is parsed only when it is a string, with 100 as parseLong's fallback;
                // any other type uses defaultChannelId. The article then arrives through
                // ArticleDataCallback.
                long channelId = request.get("ch_id") instanceof String ? StringUtils.parseLong((String) request.get("ch_id"), 100L)
                        : defaultChannelId;
                InfoFlowChannelArticleModel.getInstance().requestArticlesWithTimeout(articleId, new ArticleDataCallback(this), false, channelId);
            }
        }
    }

    /**
     * Builds the Weex page parameters. "article" holds the article JSON from QiquArticleCache, and
     * its "index" (0 when the JSON is null) is where "preData" starts: the cached articles after
     * it in the same channel, or an empty array when the cache returns null. A null article skips
     * "preData", and a null action is stored as null.
     */
    static HashMap buildParams(Article article, String action)
    {
        HashMap params = new HashMap<>();
        QiquArticleCache.getInstance();
        JSONObject articleJson = QiquArticleCache.buildArticleJson(article);
        int index = 0;
        if (articleJson != null)
        {
            index = articleJson.optInt("index");
            params.put("article", articleJson.toString());
        }
        if (article != null)
        {
            JSONArray preData = QiquArticleCache.getInstance().getArticlesAfter(article.channelId, index, article.getId());
            params.put("preData", (preData == null ? new JSONArray() : preData).toString());
        }
        params.put("action", action);
        return params;
    }

    @Override
    public final void onGoBackClicked()
    {
        this.adManager.popWindow(true);
    }

    @Override
    protected final boolean interceptBackPress()
    {
        // Listeners get the first chance at back through a synchronous QIQU_BACK_PRESSED. Only a
        // Boolean true counts as handled; anything else, null included, lets the Weex window
        // handle it. Returning true every time keeps the framework's default back handling out.
        Object handled = this.msgDispatcher.sendMessageSync(MessageIds.QIQU_BACK_PRESSED, this.weexWindow);
        if (!(handled instanceof Boolean) || !((Boolean) handled))
        {
            this.weexWindow.dispatchBackPressed();
        }
        return true;
    }

    /**
     * False when there is no article or its id is empty; otherwise FavoriteModel's id lookup
     * decides.
     */
    private boolean isFavorited()
    {
        String articleId;
        if (this.article != null)
            articleId = this.article.getId();
        else
            articleId = "";
        boolean favorited;
        if (StringUtils.isNotEmpty(articleId))
        {
            FavoriteModel.getInstance();
            favorited = FavoriteModel.isFavoriteId(articleId);
        }
        else
        {
            favorited = false;
        }
        return favorited;
    }

    /**
     * Builds a favorite from the current article, stores the first image URL through setSummary,
     * and starts an asynchronous save with FavoriteAddCallback. A true result only means the save
     * was started. With no article, or an empty URL or title, it shows the unable-to-add toast and
     * returns false.
     */
    private boolean addFavorite()
    {
        FavoriteItem favoriteItem = null;
        boolean added = true;
        if (this.article != null)
        {
            favoriteItem = FavoriteItem.create(1, 0, this.article.getUrl(), this.article.getSecondaryInfo().title, this.article.getInfo().originalUrl, this.article.getInfo().sourceName, this.article.getInfo().summary);
            favoriteItem.setOrder(this.article.getInfo().order);
            ArticleLink firstImage = Article.getFirstImage(this.article.getInfo());
            favoriteItem.setSummary(firstImage != null ? firstImage.url : null);
            favoriteItem.setArticleId(this.article.getId());
        }
        if (favoriteItem != null && !StringUtils.isEmpty(favoriteItem.detail.article.url) && !StringUtils.isEmpty(favoriteItem.detail.article.mTitle))
        {
            FavoriteModel.getInstance().saveFavorite(favoriteItem, new FavoriteAddCallback(this));
        }
        else
        {
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.temporarily_unable_add_bookmark), 0);
            added = false;
        }
        return added;
    }

    private void removeFavorite()
    {
        String articleId = this.article != null ? this.article.getId() : "";
        // The outcome is left to FavoriteResultCallback2 once the query answers; an empty id is
        // queried when no article is set.
        FavoriteModel.getInstance().queryFavorite(articleId, new FavoriteResultCallback2(this));
    }

    /**
     * Requests a cacheable config keyed "iflow_site" and returns whatever BizCustomManager2 makes
     * of it; both open paths in handleMessage use this.
     */
    static BizCustomConfig createWeexConfig()
    {
        BizCustomConfig config = new BizCustomConfig();
        config.cacheable = true;
        config.key = "iflow_site";
        return BizCustomManager2.getInstance().applyConfig(config, "iflow_site");
    }

    @Override
    public final void onMenuItemClick(MenuItem menuItem)
    {
    }

    /**
     * Returns whether the action id was consumed; ids other than the four cases are reported as
     * unhandled.
     */
    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result)
    {
        boolean handled = false;
        switch (actionId)
        {
            case 256:
            {
                // Without an account, the login window opens and the toggle is deferred:
                // favoriteAfterLogin makes notify run it once a login status arrives. The
                // login-appear and collect statistics are reported here.
                if (!AccountManager2.getInstance().hasAccount())
                {
                    // Favorite again once the login has finished.
                    this.msgDispatcher.sendEmptyMessage(MessageIds.SHOW_LOGIN_WINDOW, 0L);
                    this.favoriteAfterLogin = true;
                    WaStatTracker.getInstance();
                    WaStatTracker.reportLoginAppear(1);
                    CollectStat.getInstance().reportCollect("2");
                    StatReporter.LoginStatHolder.getInstance().mFrom = 1;
                    handled = true;
                    break;
                }
                // With an account, the same action toggles: a favorited article is removed and any
                // other is added; addFavorite's return value is not used.
                if (isFavorited())
                {
                    removeFavorite();
                    handled = true;
                    break;
                }
                addFavorite();
                handled = true;
                break;
            }
            case 259:
                // Copies the article URL; a URL containing "zzd_from=uc" gains "&pagetype=share"
                // at the end, and a null URL is passed as is. Without both a window and an
                // article, nothing is copied and the action stays unhandled.
                if (this.weexWindow != null && this.article != null)
                {
                    String url = this.article.getUrl();
                    SystemUtil.copyToClipboard(url != null && url.contains("zzd_from=uc") ? url + "&pagetype=share" : url);
                    ToastManager.getInstance().showText(ResTools.getUCString(R.string.infoflow_menu_copy_tips), 0);
                    handled = true;
                }
                break;
            case 300:
            {
                this.msgDispatcher.sendEmptyMessage(MessageIds.SHOW_MORE_MENU, 0L);
                handled = true;
                break;
            }
            case 431:
                if (params != null && this.article != null)
                {
                    Object platformValue = params.get(ParamKeys.SHARE_PLATFORM_ID);
                    Object shareFromValue = params.get(ParamKeys.SHARE_FROM);
                    // Sharing needs a string platform id and an integer share origin; otherwise
                    // the action is still reported handled but nothing is shared.
                    if (platformValue instanceof String && shareFromValue instanceof Integer)
                    {
                        String title = this.article.getSecondaryInfo().title;
                        String shareUrl = this.article.getInfo().shareUrl;
                        String platform = String.valueOf(platformValue);
                        // The first article image becomes the share picture, or null when the
                        // article has no images.
                        String imageUrl = this.article.getInfo().images != null && this.article.getInfo().images.size() > 0
                                ? ((ArticleImageItem) this.article.getInfo().images.get(0)).url : null;
                        int shareFrom = (Integer) shareFromValue;
                        Theme theme = ThemeManager.getInstance().currentTheme;
                        ShareItem shareItem = this.shareManager.findPlatform(platform);
                        // An unknown platform stops the share with the prohibited-share toast.
                        if (shareItem == null)
                        {
                            ToastManager toastManager = ToastManager.getInstance();
                            Theme currentTheme = ThemeManager.getInstance().currentTheme;
                            toastManager.showText(Theme.getString(R.string.share_prohibit_share), 1);
                            handled = true;
                            break;
                        }
                        // The share link gets the same "&pagetype=share" suffix as copied links.
                        String link = shareUrl != null && shareUrl.contains("zzd_from=uc") ? shareUrl + "&pagetype=share" : shareUrl;
                        String platformId = shareItem.id;
                        // A null title would make String.replace throw below, so an empty or null
                        // title becomes "" and the "#link_text#" placeholder is replaced with
                        // nothing.
                        if (StringUtils.isEmpty(title))
                        {
                            title = "";
                        }
                        String content = Theme.getString(R.string.share_optimize_copy_right).replace("#link_text#", title);
                        ShareIntent shareIntent = ShareIntent.create();
                        shareIntent.url = link;
                        shareIntent.mTitle = title;
                        shareIntent.mContent = content;
                        shareIntent.sourceType = 5;
                        shareIntent.imageSourceType = 3;
                        shareIntent.summary = Theme.getString(R.string.share_summary);
                        shareIntent.mimeType = "text/plain";
                        // The share continues in ShareImageListener once the image is handled,
                        // carrying the prepared intent, platform id, item and origin.
                        ShareImageHelper.getInstance().loadImageWithDialog(imageUrl, new ShareImageListener(this, shareIntent, platformId, shareItem, shareFrom));
                    }
                    handled = true;
                    break;
                }
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public final void onScrolled(View view, int dx, int dy)
    {
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state)
    {
        super.onWindowStateChange(window, state);
        // State 6 starts the reader statistic and state 7 ends it and reports the article exit;
        // other states only reach the base class.
        switch (state)
        {
            case 6:
                WaStatTracker.getInstance().startReaderStat(3);
                break;
            case 7:
            {
                WaStatTracker.getInstance().endReaderStat();
                InfoFlowStatManager.getInstance().onArticleExit();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void handleException(String type, String code, String detail, Map extra)
    {
    }

    @Override
    public final void onBackExit(WeexPage page)
    {
        this.adManager.popWindow(true);
    }

    @Override
    public final void openURL(String url)
    {
        // Empty URLs are ignored; others open through an OPEN_URL message with load flags 90.
        if (!TextUtils.isEmpty(url))
        {
            WindowLoadParams loadParams = new WindowLoadParams();
            loadParams.url = url;
            loadParams.loadFlags = 90;
            sendMessage(MessageIds.OPEN_URL, 0, 0, loadParams);
        }
    }

    @Override
    public final void notify(NotificationEvent event)
    {
        super.notify(event);
        if (event.id == NotificationIds.ACCOUNT_STATUS_CHANGED)
        {
            // Only statuses 101, 103 and 105, and only while a window exists, reload favorites and
            // run a deferred toggle; other statuses leave favoriteAfterLogin set for a later
            // event.
            int status = ((Bundle) event.extObj).getInt("status");
            if (this.weexWindow != null && (status == 101 || status == 103 || status == 105))
            {
                // The reload is started before the deferred toggle's isFavorited check.
                FavoriteModel.getInstance().reloadAll();
                // Finish the favorite action that waited for the login.
                if (this.favoriteAfterLogin)
                {
                    if (isFavorited())
                    {
                        removeFavorite();
                    }
                    else
                    {
                        addFavorite();
                    }
                    this.favoriteAfterLogin = false;
                }
            }
        }
        else if (event.id == NotificationIds.QIQU_ARTICLE_POSITION_CHANGED)
        {
            // The event carries a JSON object with "channelId" and "position"; only Qiqu channels
            // are followed.
            JSONObject positionJson = (JSONObject) event.extObj;
            long channelId = positionJson.optLong("channelId");
            int position = positionJson.optInt("position");
            QiquChannelUtil.getInstance();
            if (QiquChannelUtil.isQiquChannel(channelId))
            {
                // Moves both the handler and the window to the article at the new position, so
                // that favorite, copy and share act on it; an item that is not an Article leaves
                // both unchanged.
                BaseChannelArticle channelArticle = InfoFlowChannelArticleModel.getInstance().getArticleAt(channelId, position);
                if (channelArticle instanceof Article)
                {
                    this.article = (Article) channelArticle;
                    if (this.weexWindow != null)
                    {
                        this.weexWindow.article = this.article;
                    }
                }
            }
        }
    }
}
