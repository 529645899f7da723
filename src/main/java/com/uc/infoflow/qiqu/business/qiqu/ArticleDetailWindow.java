/*
 * Runs the article detail screen: it creates an ArticleDetailWindow2 with an HTML page view, gets
 * the article either from the incoming message or through a request answered in
 * onArticleDataCallback, and renders it through bindArticleToWindow while HtmlCommentController
 * loads comments. handleMessage opens windows, handleAction serves UI actions (votes, favorites,
 * copy link, shares, long-press menus) and passes unknown ones to the comment controller, and
 * onContextMenuItemClick finishes menu choices. The fields article, contentWindow and pageView are
 * shared by these paths; window state 7 clears the last two. A favorite tapped while logged out is
 * completed later in notify.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.IInfoFlowArticleDataCallback;
import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.network.api.ApiClient;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.TransitionState;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.html.article.CommentData;
import com.uc.framework.html.data.ArticleTitle;
import com.uc.framework.html.data.HtmlArticleData;
import com.uc.framework.html.node.BaseNode;
import com.uc.framework.html.node.LinkNode;
import com.uc.framework.html.node.ViewNode;
import com.uc.framework.html.widget.HtmlPageView;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.contextmenu.ContextMenuAdapter;
import com.uc.framework.ui.widget.contextmenu.IContextMenuListener;
import com.uc.framework.ui.widget.contextmenu.MenuItemData;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.CollectStat;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.comment.CommentModel;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.ShareStatistics;
import com.uc.infoflow.qiqu.business.share.SharePlatformList;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizCustomManager2;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.webwindow.ImageSaveManager;
import com.uc.util.base.log.Log;
import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as the window's callback set: article data, window events, context menu and UI actions all
 * come back to this one object.
 */
public final class ArticleDetailWindow extends AbstractController implements IInfoFlowArticleDataCallback, IDefaultWindowCallBacks, IContextMenuListener, IUiObserver {
    /**
     * The window currently shown; null before the first open and after window state 7, which makes
     * every action that checks it do nothing.
     */
    ArticleDetailWindow2 contentWindow;
    /**
     * Last article shown or received; set in MSG_SHOW_QIQU_ARTICLE and onArticleDataCallback and
     * not cleared when the window closes.
     */
    private Article article;
    /**
     * True only between a logged-out favorite tap and the next handled account status change in
     * notify.
     */
    private boolean pendingFavorite;
    /**
     * Anchor name to scroll to once the page is ready, set from msg.arg1 (2 for comments, 1 for
     * attitude) and consumed by action 438.
     */
    private String pendingFocusTarget;
    /**
     * Looked up by platform id in action 431; a null result means sharing to that platform is
     * refused.
     */
    public SharePlatformList shareManager = new SharePlatformList();
    /**
     * Created once per controller; gets every window state change and any action this class does
     * not handle, and its commentListener is pointed at each new window.
     */
    private HtmlCommentController commentController;
    /** The article body of contentWindow, rendered from the article's HTML. */
    HtmlPageView pageView;

    // Sends the share intent to the chosen platform, attaching the image when one is available.
    static void sendPlatformShare(ArticleDetailWindow controller, ShareIntent shareIntent, String platformId, ShareItem shareItem, String imagePath, int page) {
        // With an empty path the mime type and file keep what the caller set, so action 431's
        // text/plain intent goes out as text.
        if (StringUtils.isNotEmpty(imagePath)) {
            shareIntent.mimeType = "image/*";
            shareIntent.file = imagePath;
        }
        shareIntent.shareMode = 0;
        shareIntent.target = platformId;
        // The intent is built only after all fields are set; the share item then carries it in the
        // dispatched message.
        shareItem.intent = shareIntent.toIntent();
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_SHARE_TO_PLATFORM;
        msg.obj = shareItem;
        controller.mDispatcher.dispatch(msg, 0L);
        ShareStatistics.getInstance().statShare(6, platformId, page);
    }

    // Builds an image share intent for the article and dispatches it.
    static void sendCopyShare(ArticleDetailWindow controller, String url, String title, String content, String contentId, String imagePath) {
        ShareIntent shareIntent = ShareIntent.create();
        shareIntent.url = url;
        shareIntent.mTitle = title;
        shareIntent.mContent = content;
        shareIntent.token = contentId;
        shareIntent.entranceType = 5;
        shareIntent.sourceType = 3;
        shareIntent.summary = ResTools.getUCString(R.string.share_summary);
        shareIntent.mimeType = "image/*";
        shareIntent.shareMode = 0;
        shareIntent.file = imagePath;
        Intent intent = shareIntent.toIntent();
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_SHARE_INTENT;
        msg.obj = intent;
        // arg1 carries 6, the same value sendPlatformShare passes to statShare.
        msg.arg1 = 6;
        controller.mDispatcher.dispatch(msg, 0L);
    }

    public ArticleDetailWindow(ControllerContext context) {
        super(context);
        this.commentController = new HtmlCommentController(context, this);
        // notify reacts to these two events; the registration lasts for the controller's life.
        NotificationCenter.getInstance().register(this, NotificationIds.ACCOUNT_STATUS_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.FONT_SIZE_CHANGED);
    }

    public final void handleMessage(Message msg) {
        BizCustomConfig windowConfig;
        if (msg.what == MessageIds.MSG_OPEN_QIQU_WINDOW) { // 初始化页面的命令
            // The page's fixed article is asked for; it comes back to onArticleDataCallback, which
            // binds it to the window pushed here.
            InfoFlowChannelArticleModel.getInstance().requestArticles("1097388014654523694", this);
            // The window is created and pushed right after the request, showing its loading view
            // until bindArticleToWindow hides it.
            windowConfig = createWindowConfig();
            this.contentWindow = new ArticleDetailWindow2(this.mContext, this, this.mPanelManager, windowConfig, this);
            // Comment results go to the newest window; setting this before attachPageView keeps
            // both tied to the same window.
            this.commentController.commentListener = this.contentWindow;
            // attachPageView reads contentWindow.bottomBar, so contentWindow must be assigned
            // first.
            attachPageView();
            this.mWindowManager.pushWindow(this.contentWindow, true);
        } else if (msg.what == MessageIds.MSG_SHOW_QIQU_ARTICLE) { // 显示文章
            long ch_id;
            if (msg.obj instanceof Article) {
                Article a = (Article) msg.obj;
                // The window is pushed before the article is stored, so it opens in its loading
                // state on both branches below.
                createContentWindow();
                this.article = a;
                String artcileId = this.article.getId();
                ch_id = this.article.channelId;
                boolean contentEnable = false;
                // The article is rendered at once when a body can be extracted and it is not a
                // plain-text card with a long summary. Example: a PLAIN_TEXT card whose summary
                // has 200 characters fails the test (200 > 150), so the full article is requested
                // instead; a 120-character summary passes.
                if (HtmlArticleData.extractBody(this.article) != null && (this.article.getCardType() != CardTypes.PLAIN_TEXT || this.article.getInfo().summary == null || this.article.getInfo().summary.length() <= 150)) {
                    contentEnable = true;
                }
                if (contentEnable) {
                    bindArticleToWindow(this.article);
                	postArticleMessage(this.article);
                } else {
                	// The result comes back through onArticleDataCallback, which binds and posts
                	// it just like the branch above.
                	InfoFlowChannelArticleModel.getInstance().requestArticlesWithTimeout(artcileId, (IInfoFlowArticleDataCallback) this, false, ch_id);
                }
                // Comments load on both branches, keyed by the article id.
                this.commentController.loadComments(artcileId);
                // Any other arg1 leaves pendingFocusTarget as it was.
                if (2 == msg.arg1) {
                    this.pendingFocusTarget = "article_comment";
                } else if (1 == msg.arg1) {
                    this.pendingFocusTarget = "article_attitude";
                }
            }
        } else if (msg.what == MessageIds.MSG_QIQU_COMMENT_DATA) {
            if (msg.obj instanceof CommentData) {
            	// The data is handed to a static handler; no state of this controller is touched.
            	HtmlCommentController.handleCommentData((CommentData) msg.obj);
            }
        } else if (msg.what == MessageIds.MSG_OPEN_QIQU_ARTICLE_BY_ID) {
            if (msg.obj instanceof Map) {
                // Channel 100 is used when ch_id is missing, not a String, or fails to parse
                // (parseLong falls back to 100).
                long ch_id = 100;
                Map<String, String> param = (Map) msg.obj;
                // Without a String article_id nothing is requested and no window opens.
                if (param.get("article_id") instanceof String) {
                	String article_id = (String) param.get("article_id");
                    if (param.get("ch_id") instanceof String) {
                        ch_id = StringUtils.parseLong((String) param.get("ch_id"), 100);
                    }
                    InfoFlowChannelArticleModel.getInstance().requestArticlesWithTimeout(article_id, (IInfoFlowArticleDataCallback) this, false, ch_id);
                    this.commentController.loadComments(article_id);
                    // Unlike MSG_SHOW_QIQU_ARTICLE, the window is pushed after the requests start;
                    // bindArticleToWindow only fills it once data arrives.
                    createContentWindow();
                    return;
                }
            }
        }
    }

    /**
     * Same sequence as the MSG_OPEN_QIQU_WINDOW branch, plus the default transition animation.
     */
    private void createContentWindow() {
    	BizCustomConfig windowConfig = createWindowConfig();
        this.contentWindow = new ArticleDetailWindow2(this.mContext, this, this.mPanelManager, windowConfig, this);
        this.commentController.commentListener = this.contentWindow;
        attachPageView();
        this.contentWindow.setAnimationType(TransitionState.DEFAULT);
        this.mWindowManager.pushWindow(this.contentWindow, true);
    }

    /**
     * Asks BizCustomManager2 to apply its stored settings for the "iflow_site" key to a cacheable
     * base config and returns what it gives back.
     */
    private static BizCustomConfig createWindowConfig() {
        BizCustomConfig config = new BizCustomConfig();
        config.cacheable = true;
        config.key = "iflow_site";
        BizCustomConfig windowConfig = BizCustomManager2.getInstance().applyConfig(config, "iflow_site");
        return windowConfig;
    }

    /**
     * Puts a fresh article page view into the new window's page widget; bindArticleToWindow
     * renders the article's HTML into it.
     */
    private void attachPageView() {
        // Each call replaces pageView, so only the newest window's page receives article data and
        // focus scrolls.
        this.pageView = new HtmlPageView(this.mContext, this.contentWindow);
        this.contentWindow.bottomBar.addSection(this.pageView);
    }
    
    /**
     * Does nothing while no window is open; otherwise it maps the article into a fresh
     * HtmlArticleData, renders it and hides the loading view.
     */
    private void bindArticleToWindow(Article article) {
        if (this.contentWindow != null) {
            ArticleDetailWindow2 window = this.contentWindow;
            window.article = article;
            HtmlArticleData articleData = new HtmlArticleData();
            articleData.articleId = article.getId();
            if (articleData.header == null) {
                articleData.header = new ArticleTitle();
            }
            articleData.header.subtitle = article.getSecondaryInfo().sourceName;
            articleData.header.title = article.getSecondaryInfo().title;
            articleData.content = article.getInfo().content;
            // Turns separator paragraphs (when not at the very start) into skip-line markers
            if (articleData.content != null && articleData.content.contains("<p>----------</p>")
                    && articleData.content.indexOf("<p>----------</p>") > 0) {
                // Example: "<p>a</p><p>----------</p><p>b</p>" becomes
                // "<skipline><p>a</p><skipline><p>b</p>", with one marker added in front. Content
                // that starts with the separator (index 0) is left unchanged.
                articleData.content = "<skipline>" + article.getInfo().content.replaceAll("<p>----------</p>", "<skipline>");
            }
            articleData.images = (ArrayList) article.getInfo().images;
            articleData.attachments = article.getInfo().contentExtAudios;
            articleData.extraInfo = article.getInfo().voteInfo;
            articleData.body = HtmlArticleData.extractBody(article);
            this.pageView.setPageData(articleData);
            // 8 is View.GONE, so the loading view disappears once the page has data.
            window.loadingView.setVisibility(8);
            if (window.article != null) {
                FavoriteModel.getInstance();
                // The favorite button shows the stored favorite state of this article id.
                window.updateFavoriteView(false, FavoriteModel.isFavoriteId(window.article.getId()));
            }
        }
    }

    public final void onWindowStateChange(AbstractWindow abstractWindow, byte state) {
        super.onWindowStateChange(abstractWindow, state);
        // The comment controller sees every state before this class acts on it.
        this.commentController.onWindowStateChange(abstractWindow, state);
        switch (state) {
            case (byte) 6:
                WaStatTracker.getInstance().startReaderStat(3);
                break;
            case (byte) 7:
                WaStatTracker.getInstance().endReaderStat();
                InfoFlowStatManager.getInstance().flushRecords();
                if (this.article != null) {
                    WaStatTracker tracker = WaStatTracker.getInstance();
                    long channelId = this.article.channelId;
                    // Logs a local read with the tracker's bottom count and the article's channel;
                    // the count is then reset so the next article starts from zero.
                    WaEntry.recordStat("hometab",
                            new WaBodyBuilder().put("ev_ct", "article").put("ev_ac", "local_read")
                            .put("bottom", String.valueOf(tracker.bottomCount)).put("ch_id", String.valueOf(channelId)).build(),
                            new String[0]);
                    tracker.bottomCount = 0;
                }
                // Dropping both references makes later actions, focus scrolls and notifications
                // skip the closed window.
                this.contentWindow = null;
                this.pageView = null;
                break;
        }
    }

    /**
     * ret stays true for every handled case; unknown ids fall to default and are forwarded to the
     * comment controller. Cases that return early (259 with no window, 256 when logged out) are
     * not forwarded.
     */
    public final boolean handleAction(int actionId, ActionParams arg1, ActionParams arg2) {
        boolean ret = true;
        switch (actionId) {
            case 113:
                if (this.article != null) {
                    WaStatTracker.getInstance();
                    WaStatTracker.statVote(1, this.article.channelId);
                    // Action 113 votes with the first vote field, 114 with the second; the vote
                    // message is dispatched even when no article is set.
                    ApiClient.sendVote(this.article.getId(), InfoFlowJsonConstDef.QIQU_VOTE_FIELDS[0]);
                }
                this.mDispatcher.dispatchSyncWithArgs(MessageIds.MSG_QIQU_VOTE, actionId, 0, arg1);
                break;
            case 114:
                if (this.article != null) {
                    WaStatTracker.getInstance();
                    WaStatTracker.statVote(2, this.article.channelId);
                    ApiClient.sendVote(this.article.getId(), InfoFlowJsonConstDef.QIQU_VOTE_FIELDS[1]);
                }
                this.mDispatcher.dispatchSyncWithArgs(MessageIds.MSG_QIQU_VOTE, actionId, 0, arg1);
                break;
            case 256: // 收藏
                if (AccountManager2.getInstance().hasAccount()) {
                    if (isArticleFavorited()) {
                    	removeArticleFavorite();
                    } else {
                        addArticleFavorite();
                    }
                } else {
                    // Not logged in: adding the favorite is delayed until login succeeds. It is
                    // then finished in notify through pendingFavorite.
                    this.mDispatcher.dispatchId(MessageIds.MSG_SHOW_LOGIN, 0L);
                    // Set only after the login screen is requested; notify clears it once the
                    // account status changes.
                    this.pendingFavorite = true;
                    WaStatTracker.getInstance();
                    WaStatTracker.reportLoginAppear(1);
                    CollectStat.getInstance().reportCollect("2");
                    StatReporter.LoginStatHolder.getInstance().mFrom = 1;
                    return true;
                }
                break;
            case 259: //拷贝链接
                if (this.contentWindow == null || this.article == null) {
                    return false;
                }
                String articleUrl = this.article.getUrl();
                // A URL containing "zzd_from=uc" gets "&pagetype=share" appended, e.g.
                // "...?zzd_from=uc" becomes "...?zzd_from=uc&pagetype=share"; other URLs are
                // copied as they are.
                SystemUtil.copyToClipboard(articleUrl != null && articleUrl.contains("zzd_from=uc") ? articleUrl + "&pagetype=share" : articleUrl);
                ToastManager.getInstance().showToast(ResTools.getUCString(R.string.infoflow_menu_copy_tips), 0);
                break;
            case 299:
                if (!(this.contentWindow == null || this.article == null)) {
                    String url = this.article.getInfo().shareUrl;
                    String title = this.article.getSecondaryInfo().title;
                    // The window's unique id serves as the share token passed on to the image
                    // callback.
                    String contentId = String.valueOf(this.contentWindow.getWindowUniqueId());
                    Theme theme = ThemeManager.getInstance().currentTheme;
                    if (url != null && url.contains("zzd_from=uc")) {
                        url = url + "&pagetype=share";
                    }
                    if (StringUtils.isEmpty(title)) {
                        title = "";
                    }
                    // The copy-right template's "#link_text#" is replaced by the title; an empty
                    // title was turned into "" above so replace gets a non-null value.
                    String shareText = Theme.getString(R.string.share_optimize_copy_right).replace("#link_text#", title);
                    String imageUrl = null;
                    // Only the first image is used; with no image the share goes out without one.
                    if (this.article.getInfo().images != null && !this.article.getInfo().images.isEmpty()) {
                        imageUrl = ((ArticleImageItem) this.article.getInfo().images.get(0)).url;
                    }
                    // The image is fetched asynchronously, even with a null URL;
                    // ShareImageCallback gets the prepared URL, title, text and token.
                    ShareImageHelper.getInstance().fetchImage(imageUrl, new ShareImageCallback(this, url, title, shareText, contentId));
                }
                break;
            case 300:
            	this.mDispatcher.dispatchId(MessageIds.MSG_OPEN_SHARE_PAGE, 0L);
                break;
            case 409:
                Message msg = Message.obtain();
                msg.what = MessageIds.MSG_QIQU_ACTION_PANEL;
                msg.arg1 = 2;
                this.mDispatcher.dispatch(msg, 0L);
                break;
            case 428:
                if (arg1 != null) {
                    Object node = arg1.get(ParamKeys.HTML_NODE);
                    if (node instanceof BaseNode) {
                        Log.d("HtmlContentController", "node be click " + ((BaseNode) node).toString());
                    }
                }
                break;
            case 431: // 分享相关
                if (arg1 != null && this.article != null) {
                    Object outPlatform = arg1.get(ParamKeys.SHARE_PLATFORM);
                    Object page = arg1.get(ParamKeys.SHARE_PAGE);
                    // Both a String platform and an Integer page are required; otherwise nothing
                    // is shared.
                    if ((outPlatform instanceof String) && (page instanceof Integer)) {
                        String urlx = this.article.getInfo().shareUrl;
                        String titlex = this.article.getSecondaryInfo().title;
                        String outChannel = String.valueOf(outPlatform);
                        String imgUrl = null;
                        if (this.article.getInfo().images != null && !this.article.getInfo().images.isEmpty()) {
                            imgUrl = ((ArticleImageItem) this.article.getInfo().images.get(0)).url;
                        }
                        int pagex = ((Integer) page).intValue();
                        Theme themex = ThemeManager.getInstance().currentTheme;
                        ShareItem shareItem = this.shareManager.findPlatform(outChannel);
                        // No matching platform in shareManager means the share is refused with a
                        // toast and no image is fetched.
                        if (shareItem == null) {
                            ToastManager toast = ToastManager.getInstance();
                            Theme theme2 = ThemeManager.getInstance().currentTheme;
                            toast.showToast(Theme.getString(R.string.share_prohibit_share), 1);
                        } else {
                            if (urlx != null && urlx.contains("zzd_from=uc")) {
                                urlx = urlx + "&pagetype=share";
                            }
                            String outUrl = urlx;
                            String outId = shareItem.id;
                            if (StringUtils.isEmpty(titlex)) {
                                titlex = "";
                            }
                            String contentx = Theme.getString(R.string.share_optimize_copy_right).replace("#link_text#", titlex);
                            ShareIntent intent = ShareIntent.create();
                            intent.url = outUrl;
                            intent.mTitle = titlex;
                            intent.mContent = contentx;
                            intent.entranceType = 5;
                            intent.sourceType = 3;
                            intent.summary = Theme.getString(R.string.share_summary);
                            intent.mimeType = "text/plain";
                            ShareImageHelper.getInstance().fetchImage(imgUrl, new ShareImageCallback2(this, intent, outId, shareItem, pagex));
                        }
                    }
                }
                break;
            case 438:
                // Scrolls once and clears the target, so a repeated 438 does nothing. pageView is
                // set and cleared together with contentWindow, so it is non-null here.
                if (this.contentWindow != null && StringUtils.isNotEmpty(this.pendingFocusTarget)) {
                    this.pageView.scrollToAnchor(this.pendingFocusTarget);
                    this.pendingFocusTarget = null;
                    break;
                }
                break;
            case 441:
                if (arg1 != null) {
                    Object operateType = arg1.get(ParamKeys.VOTE_TYPE);
                    if ((operateType instanceof Integer) && this.article != null) {
                        WaStatTracker.getInstance();
                        WaStatTracker.statVote(((Integer) operateType).intValue(), this.article.channelId);
                        // Only values 1 to the field count send a vote, mapped to index value - 1;
                        // e.g. 2 sends QIQU_VOTE_FIELDS[1], as action 114 does. The stat is
                        // recorded for any value.
                        if (((Integer) operateType).intValue() <= InfoFlowJsonConstDef.QIQU_VOTE_FIELDS.length && ((Integer) operateType).intValue() > 0) {
                            ApiClient.sendVote(this.article.getId(), InfoFlowJsonConstDef.QIQU_VOTE_FIELDS[((Integer) operateType).intValue() - 1]);
                        }
                    }
                }
                break;
            case 442:
                if (this.contentWindow != null) {
                    if (this.pageView != null) {
                        // Runs only while both the window and its page view exist.
                        this.pageView.recycleOffscreen();
                    }
                }
                break;
            case 469: // 图片长按
                ContextMenuAdapter menuAdapter = AbstractWindow.getContextMenuManager().getContextMenuInfo();
                menuAdapter.clear();
                // The single item 10055 is handled in onContextMenuItemClick, which receives the
                // pressed node as user data.
                menuAdapter.addItem(ResTools.getUCString(R.string.infoflow_image_popupwindow_save_image), 10055);
                BaseNode imageMsg = (BaseNode) arg1.get(ParamKeys.HTML_NODE);
                menuAdapter.setUserData(imageMsg);
                AbstractWindow.getContextMenuManager().showContextMenu(this);
                WaStatTracker.getInstance();
                WaStatTracker.statImageMenu(2, 1);
                break;
            case 505: // 表情长按
                ContextMenuAdapter emotionMenu = AbstractWindow.getContextMenuManager().getContextMenuInfo();
                emotionMenu.clear();
                // Items 10058, 10057 and 10059 get the emotion URL as user data;
                // onContextMenuItemClick acts on it only when it is a String.
                emotionMenu.addItem(ResTools.getUCString(R.string.qiqu_add_favo_emotion), 10058);
                emotionMenu.addItem(ResTools.getUCString(R.string.qiqu_save_emotion), 10057);
                emotionMenu.addItem(ResTools.getUCString(R.string.qiqu_share_emotion), 10059);
                emotionMenu.setUserData(arg1.get(ParamKeys.EMOTION_URL));
                AbstractWindow.getContextMenuManager().showContextMenu(this);
                WaStatTracker.getInstance();
                WaStatTracker.statEmotionMenu(0);
                break;
            default:
                ret = false;
                break;
        }
        if (!ret) {
            // Reached only for ids no case handles.
            return this.commentController.handleAction(actionId, arg1, arg2);
        }
        return ret;
    }

    /**
     * A missing article or empty id counts as not favorited without querying the model.
     */
    private boolean isArticleFavorited() {
        String articleId = "";
        if (this.article != null) {
            articleId = this.article.getId();
        }
        boolean favoArticle = false;
        if (StringUtils.isNotEmpty(articleId)) {
            FavoriteModel.getInstance();
            favoArticle = FavoriteModel.isFavoriteId(articleId);
        }
        return favoArticle;
    }

    /**
     * Returns false with a toast when there is no article or its URL or title is empty; true only
     * means the save was started, with the result handled by FavoriteAddResultCallback.
     */
    private boolean addArticleFavorite() {
        FavoriteItem fav = null;
        if (this.article != null) {
            ArticleLink mainLink = Article.getFirstImage(this.article.getInfo());
            fav = FavoriteItem.create(1, 0, this.article.getUrl(), this.article.getSecondaryInfo().title, this.article.getInfo().sourceName, mainLink != null ? mainLink.url : null, this.article.getInfo().summary);
            fav.setOrder(this.article.getInfo().order);
            // The summary is set to the first image's URL (or null), not to the article summary
            // passed to create.
            fav.setSummary(mainLink != null ? mainLink.url : null);
            fav.setArticleId(this.article.getId());
        }
        boolean ret = true;
        if (fav == null || StringUtils.isEmpty(fav.getUrl()) || StringUtils.isEmpty(fav.getTitle())) {
            ToastManager.getInstance().showToast(ResTools.getUCString(R.string.temporarily_unable_add_bookmark), 0);
            ret = false;
        } else {
            FavoriteModel.getInstance().saveFavorite(fav, new FavoriteAddResultCallback(this));
        }
        return ret;
    }

    /**
     * With no article the query runs with an empty id; the query result goes to
     * FavoriteDeleteCallback.
     */
    private void removeArticleFavorite() {
        FavoriteModel favoriteModel = FavoriteModel.getInstance();
        String articleId = "";
        if (this.article != null) {
            articleId = this.article.getId();
        }
        favoriteModel.queryFavorite(articleId, new FavoriteDeleteCallback(this));
    }

    public final void onGoBackClicked() {
        // Pops the top window; the closing state then reaches onWindowStateChange.
        this.mWindowManager.popWindow(true);
    }

    public final void onMenuItemClick(MenuItem arg1) {
    }

    /**
     * Both request paths end here: the article is stored, bound (a no-op if the window is closed)
     * and announced with MSG_QIQU_ARTICLE_LOADED.
     */
    public final void onArticleDataCallback(Article article) {
        this.article = article;
        bindArticleToWindow(this.article);
        postArticleMessage(this.article);
    }

    public final void notify(NotificationEvent event) {
        super.notify(event);
        if (event.id == NotificationIds.ACCOUNT_STATUS_CHANGED) {
            int status = ((Bundle) event.extObj).getInt("status");
            // Only statuses 101, 103 and 105 are acted on, and only while a window is open; with
            // no window a pending favorite stays pending.
            if (this.contentWindow != null && (status == 101 || status == 103 || status == 105)) {
                // The favorite list is reloaded before the pending request is checked.
                FavoriteModel.getInstance().reloadAll();
                if (this.pendingFavorite) {
                    // An article the user asked to favorite that is one already is kept, and the
                    // user told it is added. An add that goes ahead tells its own result when it
                    // is saved; only a refused add is told as failed here.
                    if (isArticleFavorited()) {
                        ToastManager.getInstance().showToast(ResTools.getUCString(R.string.favorite_add_tips), 0);
                    } else if (!addArticleFavorite()) {
                        ToastManager.getInstance().showToast(ResTools.getUCString(R.string.favorite_add_tips_fail), 0);
                    }
                    // Cleared on every path here, so one tap yields at most one add attempt.
                    this.pendingFavorite = false;
                }
            }
        } else if (event.id == NotificationIds.FONT_SIZE_CHANGED) {
            if (this.contentWindow != null) {
            	this.contentWindow.onFontSizeChange();
            }
        } else if (event.id == NotificationIds.RESET_STATE) {
            // The comment model is reset on RESET_STATE.
            CommentModel.reset();
        }
    }

    private void postArticleMessage(Article obj) {
        // A null article dispatches nothing.
        if (obj != null) {
            Message msg = Message.obtain();
            msg.obj = obj;
            msg.what = MessageIds.MSG_QIQU_ARTICLE_LOADED;
            this.mDispatcher.dispatch(msg, 0L);
        }
    }

    public final void onContextMenuShow() {
    }

    public final void onContextMenuHide() {
    }

    public final void onContextMenuItemClick(MenuItemData item, Object obj) {
        switch (item.mId) {
            case 10055: // 长按图片
                String imgUrl = null;
                if (obj instanceof ViewNode) {
                    // A view node saves the first image of its own article; a link node saves its
                    // URL; anything else leaves imgUrl null, which saveImage ignores.
                    ArticleLink mainLink = Article.getFirstImage(((ViewNode) obj).data.article.getInfo());
                    if (mainLink != null) {
                        imgUrl = mainLink.url;
                    } else {
                        imgUrl = null;
                    }
                } else if (obj instanceof LinkNode) {
                    imgUrl = ((LinkNode) obj).url;
                }
                saveImage(imgUrl);
                WaStatTracker.getInstance();
                WaStatTracker.statImageMenu(1, 1);
                break;
            case 10057: // 保存表情
                if (obj instanceof String) {
                    saveImage((String) obj);
                    WaStatTracker.getInstance();
                    WaStatTracker.statEmotionMenu(2);
                }
                break;
            case 10058: // 收藏表情
                if (obj instanceof String) {
                    String str = (String) obj;
                    Message msg = Message.obtain();
                    msg.what = MessageIds.MSG_ADD_FAVORITE_EMOTION;
                    Bundle bundle = new Bundle();
                    int containIndex = 0;
                    String imageID = "";
                    // imageID is the text after the last "/": "a/b/123.gif" gives "123.gif",
                    // "a/b/" gives "", and a string with no slash (index -1) yields the whole
                    // string.
                    if (!StringUtils.isEmpty(str)) {
                        containIndex = str.lastIndexOf("/");
                        if (containIndex < str.length() - 1) {
                            imageID = str.substring(containIndex + 1);
                        } else {
                            imageID = "";
                        }
                    }
                    bundle.putString("imageID", imageID);
                    bundle.putString("imageSrc", str);
                    msg.setData(bundle);
                    // The id and source travel in the bundle with MSG_ADD_FAVORITE_EMOTION.
                    sendMessage(msg);
                    WaStatTracker.getInstance();
                    WaStatTracker.statEmotionMenu(1);
                }
                break;
            case 10059: // 分享表情
                if (obj instanceof String) {
                    String imgPath = (String) obj;
                    // The emotion image is fetched first; ShareImageListener2 gets the result.
                    ShareImageHelper.getInstance().fetchImage(imgPath, new ShareImageListener2(this));
                	WaStatTracker.getInstance();
                    WaStatTracker.statEmotionMenu(3);
                }
                break;
        }
    }

    /**
     * Null or empty URLs are ignored; anything else is passed to ImageSaveManager.
     */
    private static void saveImage(String url) {
        if (!TextUtils.isEmpty(url)) {
        	ImageSaveManager.getInstance().saveImage(url);
        }
    }

    @Override
    protected final boolean interceptBackPress() {
        // Other handlers are asked synchronously first, with the current window, which may be
        // null; only a Boolean true consumes the back press here, and any other answer falls back
        // to the default handling.
        Object msg = mDispatcher.sendMessageSync(MessageIds.MSG_QIQU_BACK_PRESSED, this.contentWindow);
        if (!(msg instanceof Boolean) || !((Boolean) msg).booleanValue()) {
            return super.interceptBackPress();
        }
        return true;
    }
}
