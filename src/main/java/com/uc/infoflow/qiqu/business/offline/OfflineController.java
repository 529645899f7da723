/*
 * Manages the offline reading feature. It fetches a batch of channel 500 articles over Wi-Fi,
 * saves each page and its ajax data for download, and opens the offline list window. It also keeps
 * the hasOfflineContent flag that other parts read through a sync message. Startup, language,
 * region and theme notifications drive cleanup and refresh. Counting, cleanup and file deletes run
 * as separate Runnables that write back into this controller's fields. Article clicks open the
 * saved URL and update read counts and the stored read state.
 */
package com.uc.infoflow.qiqu.business.offline;

import android.os.Message;
import android.text.TextUtils;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.network.api.ApiClient;
import com.uc.application.infoflow.model.util.JsonUtil;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.core.BaseController;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DaoObserver;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.framework.ui.widget.toast.TopBottomToast;
import com.uc.framework.ui.widget.toast.TopBottomToastFactory;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.business.offline.model.DownloadListObserver;
import com.uc.infoflow.qiqu.business.offline.model.OfflineArticle;
import com.uc.infoflow.qiqu.business.offline.model.OfflineDownloadModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineItemModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineListModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineStatusModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineTaskModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineTrimObserver;
import com.uc.infoflow.qiqu.business.offline.model.WebContentOfflineLoader;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;

import java.lang.ref.WeakReference;

public final class OfflineController
extends BaseController
implements IUiObserver, IDefaultWindowCallBacks {
    private final String APP_NAME = "ssrd_an-iflow";
    private DaoObserver daoObserver;
    private final long delayMillis = 500;
    private WebContentOfflineLoader.IOfflineFileObserver fileObserver;
    /**
     * Volatile because OfflineCountRefresher writes it on the work thread while handleMessageSync
     * and NetworkErrorTask read it.
     */
    volatile boolean hasOfflineContent;
    private final NetworkErrorTask networkErrorTask;
    /**
     * Holds the open offline window; it is cleared when that window reaches state 7, so theme
     * changes are not sent to a closed window.
     */
    com.uc.infoflow.qiqu.business.offline.view.OfflineWindow loadingWindow;
    /**
     * Starts false; notify sets it on a language or region change, and requestOfflineArticles does
     * nothing while it is false.
     */
    boolean needsRefresh;
    private TopBottomToast.TopBottomToastCallback toastCallback;
    boolean languageChanged;
    boolean regionChanged;
    /**
     * Set from arg1 of the open-window message; -1 until then.
     */
    int sourceType = -1;
    int totalCount;
    int readCount;
    int unreadCount;

    /**
     * Null input is ignored. Each article becomes a list row with download and read state 0, keyed
     * by its cache key. A download task writes the page into cache dir 1001, and an item entry of
     * type text/html with no parent is added.
     */
    static void saveArticle(ArticleData article) {
        if (article != null) {
            WebContentOfflineLoader.getInstance();
            String fileName = WebContentOfflineLoader.buildCacheKey(article);
            OfflineListModel offlineListModel = OfflineListModel.getInstance();
            OfflineArticle offlineArticle;
            if (article == null) {
                offlineArticle = null;
            } else {
                offlineArticle = new OfflineArticle();
                offlineArticle.downloadState = 0;
                offlineArticle.readState = 0;
                offlineArticle.fileName = fileName;
                offlineArticle.recoId = article.recoId;
                offlineArticle.source = article.sourceName;
                offlineArticle.fileSize = 0L;
                offlineArticle.articleId = article.id;
                offlineArticle.channelId = 500L;
                offlineArticle.publishTime = article.publishTime;
                // The icon is the URL of the first media link; with no media, iconUrl stays unset.
                if (article.mediaList != null && article.mediaList.size() > 0) {
                    offlineArticle.iconUrl = ((ArticleLink) article.mediaList.get(0)).url;
                }
                // The media list is serialized to JSON and parsed back into links, so the stored
                // string and the in-memory list match.
                offlineArticle.linksJson = JsonUtil.toJsonArray(article.mediaList).toString();
                JsonUtil.parseListFromString(offlineArticle.linksJson, offlineArticle.links, ArticleLink.class);
                offlineArticle.itemType = article.itemType;
                offlineArticle.styleType = article.styleType;
                offlineArticle.mTitle = article.title;
                offlineArticle.mType = 0;
                offlineArticle.mUrl = article.url;
            }
            // The row is inserted before the download task is queued, so the list already has an
            // entry for the file.
            offlineListModel.database.insert(offlineArticle);
            OfflineDownloadModel.getInstance().addTask(fileName, article.url, WebContentOfflineLoader.getInstance().getCacheDir(1001).getPath());
            OfflineItemModel.getInstance().addItem(fileName, null, "text/html");
        }
    }

    /**
     * Only wemedia articles get an ajax download. The ajax file is named by the MD5 of the ajax
     * URL, or null when that URL is empty, and it is saved into cache dir 1002. It is linked to
     * the page's cache key so OfflineDeleteTask can find the page's other files.
     */
    static void saveAjaxContent(ArticleData article) {
        if (article != null && article.isWemedia) {
            String ajaxUrl = WebContentOfflineLoader.getInstance().getAjaxUrl(article);
            String ajaxFileName;
            if (StringUtils.isNotEmpty(ajaxUrl)) {
                ajaxFileName = Md5Utils.encode(ajaxUrl);
            } else {
                ajaxFileName = null;
            }
            WebContentOfflineLoader.getInstance();
            String pageFileName = WebContentOfflineLoader.buildCacheKey(article);
            String url = WebContentOfflineLoader.getInstance().getAjaxUrl(article);
            OfflineDownloadModel.getInstance().addTask(ajaxFileName, url, WebContentOfflineLoader.getInstance().getCacheDir(1002).getPath());
            OfflineItemModel.getInstance().addItem(ajaxFileName, pageFileName, "ajax");
        }
    }

    /**
     * Requests a new batch only when needsRefresh is set. It also trims caches whenever the config
     * switch is not "1". It fetches only on Wi-Fi with both the stored flag (default true) and the
     * switch on, and never when the web core type is 2.
     */
    static void requestOfflineArticles(OfflineController controller) {
        if (controller.needsRefresh) {
            boolean bl = DeviceStore.getBoolean("11DAEBA314E765416A80A4853FC4C0BF", true);
            String string = ConfigHelper.getString("content_offline_switch");
            if (!StringUtils.equals("1", string)) {
                WebContentOfflineLoader.getInstance().trimCaches();
            }
            if (NetworkUtil.isWifiConnected() && bl && StringUtils.equals("1", string)) {
                // The fetch time is recorded before the core-type check, so it is saved even when
                // no request is sent.
                DeviceStore.setLongValue("F2435341EB3E88B30C16573527600E60", System.currentTimeMillis());
                if (WebCoreController.getCoreType() != 2) {
                    ChannelArticleRequestParam channelArticleRequestParam = new ChannelArticleRequestParam();
                    channelArticleRequestParam.channelId = 500L;
                    channelArticleRequestParam.fromCode = ChannelArticleRequestParam.FromCode.NOMAL;
                    channelArticleRequestParam.isAuto = true;
                    // Asks for 20 articles from channel 500, marked as automatic and stamped with
                    // the current time.
                    channelArticleRequestParam.count = 20;
                    String encodeUserTag = ClientConfigHolder.getInstance().getEncodeUserTag();
                    if (!TextUtils.isEmpty(encodeUserTag)) {
                        channelArticleRequestParam.userTag = encodeUserTag;
                    }
                    channelArticleRequestParam.time = System.currentTimeMillis();
                    String[] accountInfo = ClientConfigHolder.getInstance().config.extraHeaders;
                    // Account parameters are added only when extraHeaders has at least two
                    // entries; the second entry is encrypted and URL-encoded into acid.
                    if (accountInfo != null && accountInfo.length > 1) {
                        channelArticleRequestParam.putParam("acpf=", "uc");
                        channelArticleRequestParam.putParam("acid=", ClientConfigHolder.getInstance().getModelCallback().encryptBase64UrlEncode(accountInfo[1]));
                    }
                    channelArticleRequestParam.articleBranch = "ssrd_an-iflow";
                    // The response is handled by OfflineResponseListener, which gets this
                    // controller.
                    ApiClient.requestArticleList(channelArticleRequestParam, new OfflineResponseListener(controller));
                }
            }
        }
    }

    /**
     * Sets up the callbacks, registers the file observer with the loader, and trims caches when
     * the switch is "0".
     */
    public OfflineController(ControllerContext controllerContext) {
        super(controllerContext);
        this.needsRefresh = false;
        this.languageChanged = false;
        this.regionChanged = false;
        this.fileObserver = new OfflineFileObserver(this);
        this.toastCallback = new OfflineToastCallback(this);
        this.networkErrorTask = new NetworkErrorTask((byte) 0);
        this.daoObserver = new OfflineResultObserver(this);
        WebContentOfflineLoader loader = WebContentOfflineLoader.getInstance();
        WebContentOfflineLoader.IOfflineFileObserver fileObserver = this.fileObserver;
        if (fileObserver != null) {
            // The loader keeps only a weak reference; the fileObserver field holds the strong one,
            // so the observer lives as long as this controller.
            WeakReference reference = new WeakReference<>(fileObserver);
            loader.observers.add(reference);
        }
        if (StringUtils.equals(ConfigHelper.getString("content_offline_switch"), "0")) {
            WebContentOfflineLoader.getInstance().trimCaches();
        }
        // The returned instance is discarded; the call is made only for its side effect.
        OfflineListModel.getInstance();
    }

    /**
     * Runs the offline messages. The switch change trims files when the stored flag turns off.
     * Opening the window pushes it and loads every row into daoObserver. Clearing wipes files and
     * rows. The download check schedules the cleanup task 2 seconds later on the work thread.
     */
    @Override
    public final void handleMessage(Message message) {
        int n = message.what;
        if (n == MessageIds.MSG_OFFLINE_SWITCH_CHANGED) {
            if (!DeviceStore.getBoolean("11DAEBA314E765416A80A4853FC4C0BF", true)) {
                WebContentOfflineLoader.getInstance().trimCaches();
                this.hasOfflineContent = false;
            }
        } else if (n == MessageIds.MSG_OPEN_OFFLINE_WINDOW) {
            this.loadingWindow = new com.uc.infoflow.qiqu.business.offline.view.OfflineWindow(this.mContext, this, this);
            if (this.loadingWindow != null) {
                this.windowManager.pushWindow(this.loadingWindow, true);
            }
            // The source type is stored after the window is pushed but before the rows load, so
            // the result observer can read it.
            this.sourceType = message.arg1;
            OfflineListModel.getInstance().database.queryAll(this.daoObserver);
        } else if (n == MessageIds.MSG_CLEAR_OFFLINE) {
            this.clearOffline();
        } else if (n == MessageIds.MSG_CHECK_OFFLINE_DOWNLOAD) {
            ThreadManager.postDelayed(ThreadManager.THREAD_WORK, new OfflineCleanupTask(this), 2000L);
        }
    }

    /**
     * A null message returns null. The content query returns the flag directly without reaching
     * super. Every other message falls through to super after any local handling.
     */
    @Override
    public final Object handleMessageSync(Message message) {
        if (message == null) {
            return null;
        }
        if (message.what == MessageIds.MSG_HAS_OFFLINE_CONTENT) {
            return this.hasOfflineContent;
        }
        if (message.what == MessageIds.MSG_CLEAR_OFFLINE) {
            // The settings' clear cache dispatches the clearing synchronously.
            this.clearOffline();
        }
        // Setting stopped covers a run that has already left the queue; removeRunnable drops one
        // still waiting.
        if (message.what == MessageIds.MSG_CANCEL_NETWORK_ERROR_TIP) {
            this.networkErrorTask.stopped = true;
            ThreadManager.removeRunnable(this.networkErrorTask);
        } else if (message.what == MessageIds.MSG_SHOW_NETWORK_ERROR_TIP) {
            this.networkErrorTask.stopped = true;
            ThreadManager.removeRunnable(this.networkErrorTask);
            this.networkErrorTask.stopped = false;
            ThreadManager.postDelayed(ThreadManager.THREAD_UI, this.networkErrorTask, message.arg1);
        }
        return super.handleMessageSync(message);
    }

    /**
     * Files are trimmed, all rows deleted and the flag cleared, so a later content query returns
     * false.
     */
    private void clearOffline() {
        WebContentOfflineLoader.getInstance().trimCaches();
        OfflineListModel.getInstance().database.deleteAll();
        this.hasOfflineContent = false;
    }

    @Override
    public final void onWindowStateChange(AbstractWindow abstractWindow, byte by) {
        super.onWindowStateChange(abstractWindow, by);
        switch (by) {
            case 7: {
                if (!(abstractWindow instanceof com.uc.infoflow.qiqu.business.offline.view.OfflineWindow)) break;
                this.loadingWindow = null;
            }
        }
    }

    /**
     * At startup this looks up old unfinished download tasks and deletes stale undownloaded rows.
     * It trims downloaded rows with a limit of 150 and recounts content on the work thread.
     * Language and region changes only mark the next fetch as needed, and a theme change reaches
     * the window only while one is open.
     */
    @Override
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.STARTUP_COMPLETED) {
            OfflineDownloadModel offlineDownloadModel = OfflineDownloadModel.getInstance();
            long expireTime = SystemUtil.getExpireTime();
            // Selects download tasks with business type 0 and state 0 added before the expiry
            // time; DownloadListObserver receives the result.
            offlineDownloadModel.database.queryAsyncWithColumns(new ColumnDef[]{OfflineTaskModel.BUSINESS_TYPE, OfflineTaskModel.STATE, OfflineTaskModel.ADD_TIME},
                    new String[]{"0", "0", String.valueOf(expireTime)}, new String[]{"=", "=", "<"},
                    new DownloadListObserver(offlineDownloadModel));
            // Rows with download state 0 older than the expiry time are removed.
            OfflineListModel.getInstance().database.deleteWhere(new ColumnDef[]{OfflineStatusModel.DOWNLOAD_STATE, OfflineStatusModel.ADD_TIME},
                    new String[]{"0", String.valueOf(SystemUtil.getExpireTime())}, new String[]{"=", "<"});
            OfflineListModel offlineListModel = OfflineListModel.getInstance();
            OfflineTrimObserver trimObserver = new OfflineTrimObserver(offlineListModel, 150);
            offlineListModel.database.queryAsync(new ColumnDef[]{OfflineStatusModel.DOWNLOAD_STATE}, new String[]{"1"}, trimObserver);
            // hasOfflineContent is recomputed after the cleanup calls above are issued.
            ThreadManager.post(ThreadManager.THREAD_WORK, new OfflineCountRefresher(this));
        } else if (notificationEvent.id == NotificationIds.LANGUAGE_CHANGED) {
            this.needsRefresh = true;
            this.languageChanged = true;
        } else if (notificationEvent.id == NotificationIds.REGION_CHANGED) {
            this.needsRefresh = true;
            this.regionChanged = true;
        } else if (notificationEvent.id == NotificationIds.THEME_CHANGED && this.loadingWindow != null) {
            this.loadingWindow.onThemeChange();
        }
    }

    /**
     * Action 377 opens an offline article and action 410 clears offline data. Every action returns
     * false.
     */
    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams rets) {
        switch (actionId) {
            default: {
                break;
            }
            case 377: {
                OfflineArticle offlineArticle = (OfflineArticle) args.get(ParamKeys.OFFLINE_ARTICLE);
                // Only an unread article moves one from the unread count to the read count.
                // Example: 5 read, 3 unread become 6 and 2.
                if (offlineArticle.readState == 0) {
                    ++this.readCount;
                    --this.unreadCount;
                }
                WaStatTracker.getInstance();
                // The report carries the article's read state before it is set to 1 on the next
                // line.
                WaStatTracker.reportOfflineNewsClick(offlineArticle.readState, this.totalCount, this.readCount, this.unreadCount);
                offlineArticle.readState = 1;
                String url = offlineArticle.mUrl;
                WindowLoadParams windowLoadParams = new WindowLoadParams();
                windowLoadParams.isNewTab = true;
                windowLoadParams.url = url;
                // The URL opens in a new tab with load flags 86, sent with no delay.
                windowLoadParams.loadFlags = 86;
                Message message = Message.obtain();
                message.what = MessageIds.MSG_OPEN_URL;
                message.obj = windowLoadParams;
                this.msgDispatcher.sendMessage(message, 0L);
                AdStatReporter.reportClick(10, 0);
                OfflineListModel offlineListModel = OfflineListModel.getInstance();
                String fileName = offlineArticle.fileName;
                // The read state is written asynchronously, keyed by the article's file name.
                offlineListModel.database.updateAsync(new ColumnDef[]{OfflineStatusModel.READ_STATE}, new String[]{"1"}, fileName);
                break;
            }
            case 410: {
                this.clearOffline();
            }
        }
        return false;
    }

    @Override
    public final void onGoBackClicked() {
        this.windowManager.popWindow(true);
    }

    @Override
    public final void onMenuItemClick(MenuItem menuItem) {
    }

    /**
     * Shows a delayed network-error tip while offline content exists. The stopped flag lets a run
     * that is already dequeued be cancelled.
     */
    private final class NetworkErrorTask
    implements Runnable {
        public boolean stopped;

        private NetworkErrorTask() {
            this.stopped = false;
        }

        /**
         * Delegates to the private constructor; the byte argument is not used.
         */
        NetworkErrorTask(byte by) {
            this();
        }

        @Override
        public final void run() {
            // The toast appears only if the task was not stopped and offline content exists at run
            // time, not at post time.
            if (!this.stopped && OfflineController.this.hasOfflineContent) {
                // The toast stays up for 5000 ms, and its clicks go to OfflineToastCallback.
                ToastManager.getInstance().showTopBottomView(TopBottomToastFactory.create(OfflineController.this.mContext, ResTools.getColor("default_grayblue"), ResTools.getUCString(R.string.infoflow_offline_network_error_click_text), ResTools.getUCString(R.string.infoflow_offline_network_error_guide_tips), OfflineController.this.toastCallback), 5000);
                WaStatTracker.getInstance();
                WaStatTracker.reportOfflineGuide(3);
            }
        }
    }

}
