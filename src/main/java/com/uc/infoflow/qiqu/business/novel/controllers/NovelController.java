/*
 * Entry controller for the novel feature. It reacts to framework messages and UI action ids by
 * pushing and popping shelf, catalog, reader and pay windows. Each window is paired with a
 * presenter field that is created on open and cleared when that window reaches state 7. It routes
 * JavaScript calls from web pages to JsCommandHandler2 and JsCommandHandler, and keeps weak
 * references to INovelListener objects to notify on reader exit and shelf updates. As the
 * dispatcher service callback, it lazily creates shared services in the NovelServiceHolder
 * singleton.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.Settings2;
import com.uc.base.util.smooth.TimeCal;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.system.BaseSystemUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.business.model.ItemChangeEvent;
import com.uc.business.us.IUsItemChangeListener;
import com.uc.framework.AbstractWindow;
import com.uc.framework.LegacyWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.ToolbarController;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogPresenter;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogWindow;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelRemoteFetcher;
import com.uc.infoflow.qiqu.business.novel.dex.INovelListener;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.pay.NovelPayPresenter;
import com.uc.infoflow.qiqu.business.novel.pay.NovelPayWindow;
import com.uc.infoflow.qiqu.business.novel.reader.NovelReaderHost;
import com.uc.infoflow.qiqu.business.novel.reader.NovelReaderPresenter;
import com.uc.infoflow.qiqu.business.novel.service.AbstractNovelReaderService;
import com.uc.infoflow.qiqu.business.novel.service.CatalogController;
import com.uc.infoflow.qiqu.business.novel.service.NovelCatalogService;
import com.uc.infoflow.qiqu.business.novel.service.NovelService;
import com.uc.infoflow.qiqu.business.novel.service.NovelUpdateService;
import com.uc.infoflow.qiqu.business.novel.service.download.NovelDownloadService;
import com.uc.infoflow.qiqu.business.novel.shelf.NovelShelfPresenter;
import com.uc.infoflow.qiqu.business.novel.shelf.NovelShelfWindow;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NovelController extends LegacyWindow implements IUsItemChangeListener, IUiObserver, INovelDispatcherServiceCallback {
    public static long lastSyncTime = 0;
    private NovelPayPresenter payController;
    private NovelShelfPresenter shelfController;
    private NovelCatalogPresenter catalogController;
    private NovelReaderPresenter readerController;
    /**
     * The first non-shelf window to reach state 0 while this is null; it owns full-screen mode,
     * which is undone only when that same window reaches state 7.
     */
    private AbstractWindow currentWindow;
    /**
     * Holds WeakReference entries to INovelListener added by message commandId402; null or cleared
     * entries are pruned while notifying, so this list does not keep listeners alive.
     */
    private List readerListeners = new ArrayList();
    /**
     * Serves MSG_NOVEL_JS_API requests, currently only novel.getUserInfo.
     */
    private JsCommandHandler2 jsCommandHandler = new JsCommandHandler2();
    /**
     * Serves commandId397 messages and the JavaScript callbacks fired by actions 2012 and 2014.
     */
    private JsCommandHandler jsBridge = new JsCommandHandler(this);

    /**
     * This controller is set as the download controller's service callback before the download
     * service is requested, so the service is obtained through getNovelDownloadService below. The
     * download controller is then added to that service's listener list.
     */
    public NovelController() {
        NovelDownloadController downloadController = NovelDownloadController.getInstance();
        downloadController.mServiceCallback = this;
        NovelDownloadService downloadService = downloadController.mServiceCallback.getNovelDownloadService();
        if (downloadController != null) {
            downloadService.downloadListeners.add(downloadController);
        }
        // The download controller also reports UI actions back to this controller.
        NovelDownloadController.getInstance().mUiObserver = this;
        // Today and the stored timestamp are both formatted as yyyy-MM-dd. A missing or zero
        // timestamp leaves the old string empty, so the update task is posted; a timestamp from
        // yesterday gives a different string and also posts it.
        SimpleDateFormat simpleDateFormat = SystemUtil.getSimpleDateFormat("yyyy-MM-dd");
        String dateString = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        long longValue = DeviceStore.getLongValue("DB7ECF63A877D4D11CE2905349D6A8B4", 0L);
        String oldDateString = "";
        if (longValue > 0) {
            oldDateString = simpleDateFormat.format(new Date(longValue));
        }
        if (!dateString.equals(oldDateString)) {
            ThreadManager.post(0, new NovelUpdateTask(this));
        }
        // When no code is stored yet, UserUidTask is posted with this controller.
        String preferredPVUid = NovelUtils.loadStoredCode();
        if (TextUtils.isEmpty(preferredPVUid)) {
            ThreadManager.post(0, new UserUidTask(this));
        }
    }

    @Override
    public final void handleMessage(Message message) {
        // The superclass sees every message first; the branches below then react by message id.
        super.handleMessage(message);
        if (message.what == MessageIds.commandId396) {
            if (message != null) {
                // Only arg1 of 0 opens the shelf; other values are ignored.
                if (message.arg1 == 0) {
                    showShelfWindow();
                }
            } else {
                return;
            }
        } else if (message.what == MessageIds.MSG_NOVEL_JS_API) {
            if (!(message == null || message.getData() == null)) {
                Bundle data = message.getData();
                String stringMethod = data.getString("method");
                // novel.openRechargePanel is dropped here, and of the remaining methods only
                // novel.getUserInfo gets a reply.
                if (!"novel.openRechargePanel".equals(stringMethod)) {
                    JsCommandHandler2 commandHandler = this.jsCommandHandler;
                    if (data != null) {
                        Log.i(JsCommandHandler2.TAG, "executeJsCommond " + stringMethod);
                        if ("novel.getUserInfo".equals(stringMethod)) {
                            // Without a stored code, the current account uid (null when there is
                            // no account) goes to a DataProcessStringTask handed to
                            // ThreadManager.execute along with a BundleDispatchTask holding the
                            // original bundle; with a code, the reply is sent at once.
                            if (StringUtils.isEmpty(NovelUtils.loadStoredCode())) {
                                AccountInfo account = AccountManager2.getInstance().getAccount(false);
                                String uid = account == null ? null : account.mUid;
                                ThreadManager.execute(new DataProcessStringTask(commandHandler, uid), new BundleDispatchTask(commandHandler, data));
                            } else {
                                commandHandler.sendUserInfo(data);
                            }
                        }
                    }
                } else {
                    return;
                }
            }
        } else if (message.what == MessageIds.commandId397) {
            Bundle bundle = (Bundle) message.obj;
            if (bundle != null) {
                // The bundle carries the function name, caller, argument array and window id
                // passed to executeJsCommand.
                this.jsBridge.executeJsCommand(bundle.getString("function"), bundle.getString("caller"), bundle.getStringArray("argument"), bundle.getInt("windowId"));
            }
        } else if (message.what == MessageIds.MSG_NOVEL_OPEN_READER) {
            if (message.obj instanceof JSONObject) {
                JSONObject card = (JSONObject) message.obj;
                if (card != null) {
                    // Builds a type-4 NovelInfo from a feed card, stores it in NovelModel and
                    // opens the reader tagged bookflow. Missing keys give empty strings through
                    // optString, and the cover is the url of the first thumbnail, or empty when
                    // there is none.
                    NovelInfo novelInfo = new NovelInfo();
                    novelInfo.novelId = card.optString("book_id");
                    novelInfo.setNovelName(card.optString("book_name"));
                    novelInfo.setNovelAuthor(card.optString("author_name"));
                    novelInfo.setNovelType(4);
                    String coverUrl = "";
                    JSONArray thumbnails = card.optJSONArray("thumbnails");
                    if (thumbnails != null && thumbnails.length() > 0) {
                        JSONObject thumbnail = thumbnails.optJSONObject(0);
                        if (thumbnail != null) {
                            coverUrl = thumbnail.optString("url");
                        }
                    }
                    novelInfo.setCoverImageUrl(coverUrl);
                    NovelModel.getInstance().putNovelInfo(novelInfo);
                    openReaderWindow(novelInfo, "bookflow");
                }
            }
        } else if (message.what == MessageIds.MSG_NOVEL_OPEN_BOOKSHELF) {
            showShelfWindow();
        } else if (message.what == MessageIds.commandId400) {
            // Answers the Observer in message.obj with the first novel, in sorted order, whose
            // reading chapter has a name. The answer is a JSON object of title, cover and chapter
            // name. If no novel qualifies, the observer gets an empty string instead, so it
            // receives exactly one update either way.
            if (message.obj instanceof Observer) {
                List sortNovelInfoList = NovelModel.getInstance().getSortNovelInfoList();
                int replied = 0;
                if (sortNovelInfoList != null && sortNovelInfoList.size() > 0) {
                    int index = 0;
                    while (true) {
                        if (index >= sortNovelInfoList.size()) {
                            break;
                        }
                        NovelInfo novelInfo = (NovelInfo) sortNovelInfoList.get(index);
                        if (novelInfo != null) {
                            CatalogItem readingChapter = novelInfo.getReadingInfo();
                            if (readingChapter != null) {
                                if (!TextUtils.isEmpty(readingChapter.chapterName)) {
                                    replied = 1;
                                    JSONObject jSONObject = new JSONObject();
                                    try {
                                        jSONObject.putOpt("title", novelInfo.novelName);
                                        jSONObject.putOpt("cover", novelInfo.coverImageUrl);
                                        jSONObject.putOpt("onReadChapter", readingChapter == null ? "" : readingChapter.chapterName);
                                    } catch (JSONException e) {
                                    }
                                    ((Observer) message.obj).update(null, jSONObject);
                                    break;
                                }
                            }
                        }
                        index++;
                    }
                }
                if (replied == 0) {
                    ((Observer) message.obj).update(null, "");
                }
            }
        } else if (message.what == MessageIds.commandId402) {
            if (message.obj instanceof INovelListener) {
                INovelListener listener = (INovelListener) message.obj;
                // Only a weak reference is stored, so the listener can be collected; duplicates
                // are not checked, so registering twice notifies twice.
                this.readerListeners.add(new WeakReference(listener));
            }
        } else if (message.what == MessageIds.MSG_NOVEL_OPEN_CURRENT_BOOK) {
            // getSortNovelInfoList must return a non-null list here; an empty list opens nothing,
            // otherwise the first novel is opened tagged bookflow.
            List sortNovelInfoList = NovelModel.getInstance().getSortNovelInfoList();
            if (sortNovelInfoList.size() > 0) {
                openReaderWindow((NovelInfo) sortNovelInfoList.get(0), "bookflow");
            }
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // On an account change, statuses 101, 103 and 105 each refetch the account token for the
        // current uid (null when there is no account); other statuses are ignored.
        if (notificationEvent.id == NotificationIds.ACCOUNT_CHANGED && (notificationEvent.extObj instanceof Bundle)) {
            AccountInfo account = AccountManager2.getInstance().getAccount(false);
            String uid = account == null ? null : account.mUid;
            int status = ((Bundle) notificationEvent.extObj).getInt("status");
            if (status == 101 || status == 105) {
                NovelRemoteFetcher.fetchAccountToken(uid);
            } else if (status == 103) {
                NovelRemoteFetcher.fetchAccountToken(uid);
            }
        }
    }

    /**
     * Each call creates a fresh shelf window and presenter and replaces any earlier
     * shelfController reference; the TimeCal monitor c24 brackets the whole open.
     */
    private void showShelfWindow() {
        TimeCal.startMonitor("c24");
        NovelShelfWindow novelShelfWindow = new NovelShelfWindow(this.mContext, this);
        this.shelfController = new NovelShelfPresenter(novelShelfWindow, this, this);
        mWindowManager.pushWindow(novelShelfWindow, true);
        this.shelfController.openWindow();
        TimeCal.stopMonitor("c24");
    }

    @Override
    public final void onWindowExitEvent(boolean animate) {
        // The top window is popped first, then onOpenReader is called on every live listener.
        mWindowManager.popWindow(animate);
        notifyReaderOpened();
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state) {
        super.onWindowStateChange(window, state);
        if (state == 0) {
            if (!(window instanceof NovelShelfWindow)) {
                // While a window is recorded, later non-shelf windows at state 0 leave
                // currentWindow and the display mode unchanged.
                if (this.currentWindow == null) {
                    this.currentWindow = window;
                    mDeviceMgr.setDisplayMode(ToolbarController.DISPLAY_MODE_FULL_SCREEN);
                    if (NovelUtils.isAdAllowed()) {
                        mDeviceMgr.hideStatusBar();
                    }
                }
            }
        } else if (state == 2 || state == 1) {
            WaStatTracker.getInstance().startReaderStat(4);
        } else if (state == 3 || state == 5) {
            WaStatTracker.getInstance().endReaderStat();
        } else if (state == 7) {
            // Reader and catalog presenters get exitWindow before being cleared, while shelf and
            // pay presenters are only cleared. A cleared field makes the next open push a new
            // window instead of popping back to the old one.
            if (window instanceof NovelReaderHost) {
                if (this.readerController != null) {
                    this.readerController.exitWindow();
                    this.readerController = null;
                }
            } else if (window instanceof NovelCatalogWindow) {
                if (this.catalogController != null) {
                    this.catalogController.exitWindow();
                    this.catalogController = null;
                }
            } else if (window instanceof NovelShelfWindow) {
                this.shelfController = null;
            } else if (window instanceof NovelPayWindow) {
                this.payController = null;
            }
            // Display mode -1 and the toolbar come back only when the closing window is the
            // recorded one; clearing the record lets the next non-shelf window claim full screen.
            if (!(window instanceof NovelShelfWindow) && this.currentWindow == window) {
                mDeviceMgr.setDisplayMode(-1);
                if (NovelUtils.isAdAllowed()) {
                    mDeviceMgr.showToolbar();
                }
                window.refreshStatusBar();
                this.currentWindow = null;
            }
        }
    }

    @Override
    public final void onUsItemChange(ItemChangeEvent itemChangeEvent) {
    }

    /**
     * Keeps a single reader: if a presenter exists, the stack is popped back to its window instead
     * of pushing another, and openWindow then loads the novel with the source tag. A null novel
     * does nothing.
     */
    private void openReaderWindow(NovelInfo novelInfo, String source) {
        if (novelInfo != null) {
            if (this.readerController == null) {
                NovelReaderHost novelReaderHost = new NovelReaderHost(this.mContext, this);
                this.readerController = new NovelReaderPresenter(novelReaderHost, this, this);
                mWindowManager.pushWindow(novelReaderHost, true);
            } else {
                mWindowManager.popToWindow((NovelReaderHost) this.readerController.view);
            }
            this.readerController.openWindow(novelInfo, source);
        }
    }

    /**
     * A catalog window is pushed only when no catalog presenter exists; source is the source code,
     * 257 or 259 from handleAction, and a null novel does nothing.
     */
    private void openCatalogWindow(NovelInfo novelInfo, int source) {
        if (novelInfo != null) {
            if (this.catalogController == null) {
                NovelCatalogWindow novelCatalogWindow = new NovelCatalogWindow(this.mContext, this);
                this.catalogController = new NovelCatalogPresenter(novelCatalogWindow, this, this);
                mWindowManager.pushWindow(novelCatalogWindow, true);
            } else {
                mWindowManager.popToWindow((NovelCatalogWindow) this.catalogController.view);
            }
            this.catalogController.openWindow(novelInfo, source);
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams results) {
        switch (actionId) {
            case 2001:
                mWindowManager.popWindow(true);
                break;
            case 2002:
                // KEY_NOVEL must hold a NovelInfo here, since its id is read for loadCatalog.
                NovelInfo novelInfo = (NovelInfo) params.get(ParamKeys.KEY_NOVEL);
                // An open shelf is refreshed from the sorted list before the novel's catalog is
                // reloaded with flag false and code 17.
                if (this.shelfController != null) {
                    this.shelfController.view.refreshView(NovelModel.getInstance().getSortNovelInfoList());
                }
                getNovelCatalogService().loadCatalog(novelInfo.getNovelId(), false, 17);
                break;
            case 2003:
                openReaderWindow((NovelInfo) params.get(ParamKeys.NOVEL_INFO), "bookshelf");
                break;
            case 2004:
                // This case reads the novel from KEY_VALUE, not KEY_NOVEL, and opens the catalog
                // with source 259.
                openCatalogWindow((NovelInfo) params.get(ParamKeys.KEY_VALUE), 259);
                break;
            case 2005:
                String source = "";
                // CATALOG_VIEW_TYPE must be present; 257 opens with "bookpg" and any other source
                // passes an empty string.
                if (((Integer) params.get(ParamKeys.CATALOG_VIEW_TYPE)).intValue() == 257) {
                    source = "bookpg";
                }
                openReaderWindow((NovelInfo) params.get(ParamKeys.NOVEL_INFO), source);
                break;
            case 2006:
                mDispatcher.sendMessage(MessageIds.MSG_TOGGLE_NIGHT_MODE, 0L);
                break;
            case 2007:
                mWindowManager.popWindow(true);
                // Pops the top window and notifies listeners exactly as onWindowExitEvent does.
                notifyReaderOpened();
                break;
            case 2008:
                // KEY_VALUE holds the brightness as an Integer, and mContext must be an Activity.
                BaseSystemUtil.setBrightness(((Activity) this.mContext).getWindow(), ((Integer) params.get(ParamKeys.KEY_VALUE)).intValue());
                break;
            case 2009:
                openCatalogWindow((NovelInfo) params.get(ParamKeys.KEY_NOVEL), 257);
                break;
            case 2010:
                NovelInfo novel = (NovelInfo) params.get(ParamKeys.KEY_NOVEL);
                NovelCatalogService catalogService = getNovelCatalogService();
                // Does nothing when the catalog service or the novel is null; otherwise the
                // catalog is reloaded with code 16.
                if (catalogService == null || novel == null) {
                    break;
                }
                catalogService.loadCatalog(novel.getNovelId(), false, 16);
                break;
            case 2011:
                openReaderWindow((NovelInfo) params.get(ParamKeys.KEY_NOVEL), "bookpg");
                break;
            case 2012:
                // KEY_NOVEL carries a novel id string here, and an id with no stored NovelInfo
                // does nothing.
                String novelId = (String) params.get(ParamKeys.KEY_NOVEL);
                NovelInfo storedNovel = NovelModel.getInstance().getNovelInfo(novelId);
                if (storedNovel != null) {
                    String name = storedNovel.novelName;
                    String author = storedNovel.novelAuthor;
                    // ReaderSettingsManager is marked initialized whenever the novel is found,
                    // even if the callback below is skipped.
                    ReaderSettingsManager.getInstance();
                    ReaderSettingsManager.markInitialized();
                    if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(author)) {
                        // Runs only when both name and author are non-empty; each is escaped on
                        // its own, and the two are joined by the literal text ', ' between them.
                        this.jsBridge.invokeJsCallback("window.callWebUpdateBookStatus", escapeJsString(name) + "', '" + escapeJsString(author));
                        break;
                    }
                }
                break;
            case 2013:
                mWindowManager.popWindow(true);
                break;
            case 2014:
                this.jsBridge.invokeJsCallback("window.setAddBookshelfUnable", "");
                break;
            case 2015:
                // A pay window is pushed only when no pay presenter exists, so a repeat request
                // while it is open does nothing.
                if (this.payController == null) {
                    NovelPayWindow novelPayWindow = new NovelPayWindow(this.mContext, this);
                    this.payController = new NovelPayPresenter(novelPayWindow, this);
                    mWindowManager.pushWindow(novelPayWindow, true);
                    break;
                }
                break;
            case 2016:
                mWindowManager.popWindow(true);
                break;
            case 2017:
                mDispatcher.sendMessage(MessageIds.commandId42, 0L);
                break;
            case 2019:
                // KEY_TOOL_LAYER must be present; true shows the status bar and resyncs night mode, false
                // hides it.
                if (!((Boolean) params.get(ParamKeys.KEY_TOOL_LAYER)).booleanValue()) {
                    mDeviceMgr.hideStatusBar();
                    break;
                } else {
                    mDeviceMgr.showToolbar();
                    // After the toolbar returns, night mode in Settings2 is resynced from the
                    // current resource theme.
                    Settings2.updateNightMode(ResTools.isNightMode());
                    break;
                }
            case 2020:
                // Tells every live listener the shelf changed.
                notifyShelfUpdated();
                break;
        }
        return false;
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>' || c == '%') {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Calls onOpenReader on each listener still reachable and removes null or cleared entries
     * through the iterator, so the list is not changed under the loop.
     */
    private void notifyReaderOpened() {
        Iterator it = this.readerListeners.iterator();
        while (it.hasNext()) {
            WeakReference weakReference = (WeakReference) it.next();
            if (weakReference != null) {
                if (weakReference.get() != null) {
                    ((INovelListener) weakReference.get()).onOpenReader();
                    continue;
                }
            }
            it.remove();
        }
    }

    /**
     * Same walk and pruning as notifyReaderOpened, but calls onNovelShelfUpdate.
     */
    private void notifyShelfUpdated() {
        Iterator it = this.readerListeners.iterator();
        while (it.hasNext()) {
            WeakReference weakReference = (WeakReference) it.next();
            if (weakReference != null) {
                if (weakReference.get() != null) {
                    ((INovelListener) weakReference.get()).onNovelShelfUpdate();
                    continue;
                }
            }
            it.remove();
        }
    }

    @Override
    public final NovelService getNovelService() {
        NovelServiceHolder instance = NovelServiceHolder.getInstance();
        if (instance.novelService == null) {
            instance.novelService = new NovelService(this);
        }
        return instance.novelService;
    }

    @Override
    public final NovelUpdateService getNovelUpdateService() {
        NovelServiceHolder instance = NovelServiceHolder.getInstance();
        if (instance.updateService == null) {
            instance.updateService = new NovelUpdateService(this);
        }
        return instance.updateService;
    }

    @Override
    public final AbstractNovelReaderService getNovelReaderService(int novelType) {
        NovelServiceHolder instance = NovelServiceHolder.getInstance();
        AbstractNovelReaderService readerService = null;
        switch (novelType) {
            case 4:
                if (instance.readerService == null) {
                    instance.readerService = new CatalogController(this);
                }
                readerService = instance.readerService;
                break;
            default:
                break;
        }
        return readerService;
    }

    @Override
    public final NovelCatalogService getNovelCatalogService() {
        // The holder creates the catalog service on first use and returns the same one afterwards.
        NovelServiceHolder instance = NovelServiceHolder.getInstance();
        return instance.getCatalogService(this);
    }

    @Override
    public final NovelDownloadService getNovelDownloadService() {
        NovelServiceHolder instance = NovelServiceHolder.getInstance();
        if (instance.downloadService == null) {
            instance.downloadService = new NovelDownloadService(this);
        }
        return instance.downloadService;
    }
}
