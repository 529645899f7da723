/*
 * Runs the audio feature's screens and playback glue: framework messages and UI action ids open or
 * refresh the album, subscription-detail, search and channel windows and the floating play window,
 * and forward channel, track and subscription requests to the article and audio models. The
 * constructor registers the controller on four AudioModelManager models, so their NotifyItem
 * events come back through onDataChanged, which routes them via dispatchNotifyToWindows and
 * updatePlayWindowTrack. The play window is a lazily added overlay that window-state callbacks
 * slide, show or hide. When no audio or audio-channel window is left, saveAudioState persists play
 * progress and recent ids, and notify handles offline checks, login sync, preloading and data
 * reset.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.articlemodel.IInfoFlowChannelArticleDataCallback;
import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;
import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.card.AlbumTrack.ArticleAlbum;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.proxy.ChannelRefProxy;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.ModuleRevision;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.animation.interpolator.SmoothInterpolator;
import com.uc.framework.ui.widget.contextmenu.ContextMenuAdapter;
import com.uc.framework.ui.widget.contextmenu.IContextMenuListener;
import com.uc.framework.ui.widget.contextmenu.MenuItemData;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.preload.PreloadManager;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.audios.albumwindow.AlbumHeaderView;
import com.uc.infoflow.qiqu.business.audios.albumwindow.AlbumWindow;
import com.uc.infoflow.qiqu.business.audios.albumwindow.AlbumWindowHeaderCarousel;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.AudioSubscribeModel;
import com.uc.infoflow.qiqu.business.audios.model.AudioListModel;
import com.uc.infoflow.qiqu.business.audios.model.FollowResultObserver;
import com.uc.infoflow.qiqu.business.audios.model.ListLoadObserver;
import com.uc.infoflow.qiqu.business.audios.model.LocalAudioModel;
import com.uc.infoflow.qiqu.business.audios.model.SubscribeDbObserver;
import com.uc.infoflow.qiqu.business.audios.model.SubscribedDaoObserver;
import com.uc.infoflow.qiqu.business.audios.model.SubscribedAudiosDaoObserver;
import com.uc.infoflow.qiqu.business.audios.model.ToggleSubscribeTask;
import com.uc.infoflow.qiqu.business.audios.model.UnsubscribeTask;
import com.uc.infoflow.qiqu.business.audios.model.db.ItemQuery;
import com.uc.infoflow.qiqu.business.audios.model.event.ResultListNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.event.ListState;
import com.uc.infoflow.qiqu.business.audios.model.event.ListStateEvent;
import com.uc.infoflow.qiqu.business.audios.model.event.FollowErrorState;
import com.uc.infoflow.qiqu.business.audios.model.event.FollowState;
import com.uc.infoflow.qiqu.business.audios.model.event.ItemAddedState;
import com.uc.infoflow.qiqu.business.audios.model.event.ListNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.event.SubscribeState;
import com.uc.infoflow.qiqu.business.audios.model.event.PlayRequestNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.network.AlbumMasterRequest;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioAlbumApi;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioConstDef;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioRequestParams;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.TrackProgress;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.offline.OfflineSuccessObserver;
import com.uc.infoflow.qiqu.business.audios.offline.XmlyBatchDownloader;
import com.uc.infoflow.qiqu.business.audios.offline.OfflineConfig;
import com.uc.infoflow.qiqu.business.audios.offline.XmlyOfflineListener;
import com.uc.infoflow.qiqu.business.audios.playing.PlayingCardView;
import com.uc.infoflow.qiqu.business.audios.playing.PlayWindow;
import com.uc.infoflow.qiqu.business.audios.playing.NotifyItemRunnable;
import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.AudioPreloader;
import com.uc.infoflow.qiqu.business.audios.preload.PreloadTask;
import com.uc.infoflow.qiqu.business.audios.search.AudioSearchPanel;
import com.uc.infoflow.qiqu.business.audios.search.AudioSearchWindow;
import com.uc.infoflow.qiqu.business.audios.dialog.AudioGuideController;
import com.uc.infoflow.qiqu.business.audios.tracking.EventLogUploader;
import com.uc.infoflow.qiqu.business.audios.tracking.SharePlatformListener;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.audios.xmlylistview.XmlyListAdapter;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.channel.controller.ArticleActionHandler;
import com.uc.infoflow.qiqu.channel.controller.ChannelContentAdapter;
import com.uc.infoflow.qiqu.channel.controller.ChannelMessageFactory;
import com.uc.infoflow.qiqu.channel.widget.base.EdgeMaskView;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabBar;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelView;
import com.uc.infoflow.qiqu.main.InfoFlowWindow;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Besides handling messages, the controller is the article-data callback for channel requests, the
 * context-menu listener for the unsubscribe menu, the UI observer receiving action ids in
 * handleAction, and a DataObserver of the audio models. Fields such as mContext, dispatcher and
 * windowManager are inherited from ModuleRevision.
 */
public final class AudioController extends ModuleRevision implements IInfoFlowChannelArticleDataCallback, IContextMenuListener, IUiObserver, DataObserver {

    /**
     * Supplies the batch downloader that offline listeners are registered on (action 424) and the
     * key, interval and API client used by the OFFLINE_CHECK notification.
     */
    private final OfflineConfig offlineManager;
    /**
     * Built once in the constructor; it opens the search panel for SHOW_AUDIO_SEARCH and action
     * 525, and its searchPanel is read when action 389 re-runs a search.
     */
    private AudioSearchWindow tabController;
    /**
     * Created lazily by getChannelWindow. Actions 25, 451, 452 and 492 use it directly, so they
     * require getChannelWindow to have run first.
     */
    AudioChannelWindow channelWindow;
    /**
     * Reused by every openAlbumWindow call, which resets its header and content before loading the
     * new album.
     */
    private AlbumWindow albumWindow;
    /**
     * Overlay play window; null until ensurePlayWindow runs and again after releasePlayWindow, so
     * most uses check it first.
     */
    private PlayWindow playWindow;
    /**
     * Gets the first chance at every action in handleAction; actions it consumes never reach this
     * controller's switch.
     */
    private ArticleActionHandler channelHandler;
    /**
     * Reused by openAlbumDetailWindow; its channelBean is the album that dispatchNotifyToWindows
     * compares incoming events against.
     */
    private SubscribeAudioWindow albumDetailWindow;
    /**
     * Time of the last playlist refresh or auto-play started from onDataChanged, used to drop
     * repeats that arrive within 500 ms.
     */
    private long lastRefreshTime;

    /**
     * The observers are registered before anything else, so model events triggered by the cache
     * query below already reach onDataChanged.
     */
    public AudioController(ControllerContext wc) {
        super(wc);

        AudioModelManager.Holder.getInstance().dataModel.addObserver(this);
        AudioModelManager.Holder.getInstance().subscribeModel.addObserver(this);
        AudioModelManager.Holder.getInstance().subscriptionModel.addObserver(this);
        AudioModelManager.Holder.getInstance().audioListModel.addObserver(this);

        offlineManager = new OfflineConfig();
        channelHandler = new ArticleActionHandler(mContext, dispatcher, this);
        AudioSubscribeModel model = AudioModelManager.Holder.getInstance().subscriptionModel;
        SubscribeDbObserver observer = new SubscribeDbObserver(model);
        // Loads cached subscription rows whose parent id column equals "199999" asynchronously;
        // SubscribeDbObserver receives them for the subscription model.
        model.cacheDb.queryAsync(new ColumnDef[] {
            ItemQuery.parentIdColumn }, new String[] {
            "199999" }, observer);
        tabController = new AudioSearchWindow(mContext, windowManager, mEnvironment.notificationWindowManager, panelManager, dialogManager, this);
    }

    /**
     * Dispatches on var.what. Every branch that touches the play window goes through
     * updatePlayWindow or prepareLoad first, because those create and attach the overlay.
     */
    @Override
    public final void handleMessage(Message var) {
        AudioItem2 item = null;
        if (MessageIds.SHOW_XMLY_PLAY_WINDOW == var.what) {
            // prepareLoad clears the list cache and posts AUDIO_PREPARE before the window is
            // attached, and onAudioEntered then reports the entry using var.arg1.
            prepareLoad();
            updatePlayWindow(var);
            playWindow.setPushType(PlayWindowPushType.XMLY);
            onAudioEntered(var);
        } else if (MessageIds.SHOW_PLAY_WINDOW == var.what) {
            updatePlayWindow(var);
            // The INFOFLOW push type is set only when no audio or audio-channel window is in the
            // stack; otherwise the play window keeps the type it already had.
            if (!hasAudioWindow()) {
                playWindow.setPushType(PlayWindowPushType.INFOFLOW);
            }

            if (var.obj instanceof AudioItem2) {
                item = (AudioItem2) var.obj;
            } else if ((var.obj instanceof HashMap)){
                HashMap map = (HashMap) var.obj;
                int from = 0;
                if (map.get("from") != null) {
                    from = (Integer) map.get("from");
                }
                // With from 1 the map carries AudioTrack entries under "list": playback is paused,
                // the whole list is handed to playList with 10, and the first track becomes the
                // bar's item. Any exception in this block is swallowed and leaves item null, but
                // the event source is still set to "push".
                if (from == 1) {
                    try {
                        HashMap diMap = (HashMap) var.obj;
                        ArrayList mList = (ArrayList) diMap.get("list");
                        if (mList != null && mList.size() > 0) {
                            AudioServiceClient.getInstance().pauseAudios();
                            AudioTrack audTrack = (AudioTrack) mList.get(0);
                            AudioServiceClient.getInstance().playList(mList, 10);
                            item = AudioItemHelper.toBean(audTrack);
                        }

                    } catch (Exception ignore) {
                    }
                    EventLogUploader.InstanceHolder.getInstance().source = "push";
                } else if (from == 4 && ((HashMap) var.obj).get("audioTrackInfo") instanceof AudioItem2) {
                    item = (AudioItem2) ((HashMap) var.obj).get("audioTrackInfo");
                    if (item != null) {
                        AudioServiceClient.getInstance().pauseAudios();
                        ArrayList mList = new ArrayList();
                        mList.add(item);
                        AudioServiceClient.getInstance().playList(AudioItemHelper.toAudioTracks(mList), 20);
                        AudioServiceClient.getInstance().startPlay(item.getId(), 20, false);
                    }
                    EventLogUploader.InstanceHolder.getInstance().source = "push";
                }
            }

            // Only a resolved item refreshes the playlist row and bottom bar; entryType is taken
            // from arg2 in every case.
            if (item != null) {
                playWindow.setControlsVisible(false);
                playWindow.updatePlaylistItem(item);
                playWindow.updateBottomBar(item);
            }
            playWindow.playlistView.entryType = var.arg2;
        } else if (MessageIds.OPEN_ALBUM_WINDOW == var.what) {
            // Three payload shapes open the album window: ActionParams with id, title and source
            // page; a HashMap with "album_id"; or an ArticleAlbum converted by AudioItemHelper.
            if (var.obj instanceof ActionParams) {
                ActionParams params = (ActionParams) var.obj;
                AudioBase bean = new AudioBase();
                bean.setId((String) params.get(ParamKeys.ALBUM_ID));
                bean.setTitle((String) params.get(ParamKeys.TITLE));
                Object requestTypeObj = params.get(ParamKeys.SOURCE_PAGE);
                // A source page that is not an Integer becomes 0; openAlbumWindow passes the value
                // on to CheckFollowTask.
                int interactiveType = requestTypeObj instanceof Integer ? (Integer) requestTypeObj : 0;
                openAlbumWindow(interactiveType, true, bean);
            } else if (var.obj instanceof HashMap) {
                AudioBase album = null;
                HashMap map = (HashMap) var.obj;
                if (map != null && map.get("album_id") != null) {
                    String id = (String) map.get("album_id");
                    // An empty album id opens nothing, because album stays null.
                    if (!StringUtils.isEmpty(id)) {
                        AudioBase audioBase = new AudioBase();
                        audioBase.setId(id);
                        album = audioBase;
                    }
                }

                if (album != null) {
                    openAlbumWindow(0, true, album);
                }
            } else if (var.obj instanceof ArticleAlbum) {
                AudioBase album = AudioItemHelper.toAudioBase((ArticleAlbum) var.obj);
                openAlbumWindow(0, true, album);
            }
        } else if (MessageIds.OPEN_SUBSCRIBE_WINDOW == var.what) {
            // The play window is attached and its controls shown even when album stays null; in
            // that case openAlbumDetailWindow does nothing.
            updatePlayWindow(var);
            AudioBase album = null;
            if (var.obj instanceof AudioBase) {
                album = (AudioBase) var.obj;
            } else if (var.obj instanceof HashMap) {
                HashMap map = (HashMap) var.obj;
                album = (AudioBase) map.get("subscribe_album");
            }
            playWindow.setControlsVisible(true);

            // FORCE_NET is passed, but openAlbumDetailWindow uses it only when the album id is
            // "199999".
            openAlbumDetailWindow(true, album, BaseModel.LoadType.FORCE_NET);
        } else if (MessageIds.REFRESH_SUBSCRIBES == var.what) {
            // Subscriptions are reloaded from local storage, then the model's pending list is
            // posted as a success if it has entries; otherwise listDb is read in full into a
            // SubscribedDaoObserver.
            AudioModelManager.Holder.getInstance().subscriptionModel.loadSubscribes(
                BaseModel.LoadType.FORCE_LOCAL, true);
            AudioSubscribeModel model = AudioModelManager.Holder.getInstance().subscriptionModel;
            if (!model.pendingList.isEmpty()) {
                model.postState(NotifyItem.State.LOAD_SUCCESS, model.pendingList);
            } else {
                model.listDb.loadAll(new SubscribedDaoObserver(model));
            }
            AudioAlbumApi albumApi = model.feedApi;
            ListLoadObserver observer = new ListLoadObserver(model);
            AlbumMasterRequest request = new AlbumMasterRequest();
            // The sub_reco request is a GET with size -1 and a fresh random req_id, so two
            // refreshes never share a request id; followAlbumsParser converts the body and
            // ListLoadObserver passes the result to the subscription model.
            RequestBuilder builder = request.appendToUrl("/1/reco/sub_reco").appendToUrl("?").addIntParam("size", -1)
                .addParam("req_id", UUID.randomUUID().toString());
            builder.mMethod = "GET";
            builder.mBytesConverter = albumApi.followAlbumsParser;
            request.build().execute(observer);
        } else if (MessageIds.OPEN_AUDIO_CHANNEL == var.what) {
            long channelId;
            // The channel id comes from a String under "channel_id" or a Long payload; for example
            // "1024" becomes 1024L. A non-numeric string makes Long.parseLong throw, and any other
            // payload gives 0, which skips the branch.
            if (var.obj instanceof HashMap && ((HashMap) var.obj).get("channel_id") instanceof String) {
                channelId = Long.parseLong((String) ((HashMap) var.obj).get("channel_id"));
            } else if (var.obj instanceof Long) {
                channelId = (Long) var.obj;
            } else {
                channelId = 0;
            }
            if (channelId != 0) {
                prepareLoad();
                updatePlayWindow(var);
                // Scrolling to the channel is posted to thread type 2 with a 300 ms delay, after
                // prepareLoad and the play window update.
                ThreadManager.postDelayed(2, new ScrollToItemTask(this, channelId), 300L);
            }
        } else if (MessageIds.SHOW_AUDIO_SEARCH == var.what) {
            //搜索按钮
            tabController.showSearchPanel();
        }
    }

    @Override
    public final Object handleMessageSync(Message var) {
        Object result = null;
        if (MessageIds.GET_TRACK_COLUMN == var.what) {
            // The "album_track_column" key returned while an AlbumWindow is on top is the same key
            // that action 389 maps to the album track page.
            result = windowManager.getTopWindow() instanceof AlbumWindow ? "album_track_column" : "customized_track";
        } else if (var.what == MessageIds.GET_AUDIO_CHANNEL_WINDOW) {
            // Creates the channel window if needed, clears the list model cache so the window is
            // filled afresh, and reports the entry before returning the window.
            getChannelWindow();
            AudioModelManager.Holder.getInstance().audioListModel.clearCache();
            onAudioEntered(var);
            result = channelWindow;
        } else if (var.what == MessageIds.MSG_AUDIO_GET_PLAYING_ID) {
            // The audio service's current track id ("" before anything played).
            result = AudioServiceClient.getInstance().getCurrentUri();
        }

        return result;
    }

    @Override
    public final void onFirstTimeChannelArticleDataCallback(long channelId, InfoFlowResponse response) {
        SubscribeRecordStore.getInstance().loadFromDatabase();
    }

    @Override
    public final void onChannelArticleDataCallback(long channelId, InfoFlowResponse response) {
        if (response != null) {
            WaStatTracker.getInstance().reportResponse(channelId, response);
            if (channelWindow != null) {
                int tab = channelWindow.findChannelIndex(channelId);
                AudioChannelWindow windows = channelWindow;
                boolean isCurrent = channelWindow.getCurrentTab() == tab;
                if (windows.channelView != null) {
                    View child = windows.channelView.getTabView(tab);
                    if (child instanceof InfoFlowChannelContentTab) {
                        ((InfoFlowChannelContentTab) child).handleResponse(isCurrent, response);
                    }
                }
                // For the selected tab a reset task is posted after 500 ms. If the play bar has no
                // audio yet, the first 10 articles are scanned and the first one with tracks seeds
                // the bar and playlist; for example, if articles 0 and 1 have no audios and
                // article 2 has three tracks, the bar shows its first track and a three-track
                // playlist is loaded.
                if (channelWindow.getCurrentTab() == tab) {
                    ThreadManager.postDelayed(2, new AudioTabResetTask(this), 500L);
                    if (playWindow != null &&
                        StringUtils.isEmpty(playWindow.bottomBar.audioId)) {
                        ChannelRefProxy proxy = new ChannelRefProxy(channelId);
                        for (int i = 0; i < 10; i++) {
                            BaseChannelArticle aBase = proxy.getArticle(i);
                            if (aBase instanceof Article) {
                                List tracks = ((Article) aBase).getInfo().audios;
                                if (tracks != null && tracks.size() > 0) {
                                    AudioItem2 audio = AudioItemHelper.toNetworkBean((AlbumTrack) tracks.get(0));
                                    playWindow.updateBottomBar(audio);

                                    ArrayList tracksBean = AudioItemHelper.toAudioTracksWithIds(
                                        tracks, aBase.getId(), String.valueOf(aBase.getFetchTime()));
                                    // The tracks carry the article id and fetch time, and the
                                    // first track is also stored as the data model's play item;
                                    // break stops the scan at the first article with tracks.
                                    AudioServiceClient.getInstance().playList(tracksBean, -1);
                                    AudioModelManager.Holder.getInstance().dataModel.setPlayItem(!tracksBean.isEmpty() ?
                                        (AudioTrack) tracksBean.get(0) : null);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams returnValue) {
        boolean blank = true;
        if (channelHandler.handleAction(actionId, args, returnValue)) {
            return blank;
        }
        switch (actionId) {
            case 6:
                if (args != null) {
                    // REQUEST_TYPE is unboxed and must be present; an empty channel title opens
                    // nothing, while a title preloads the payload and sends a web message with no
                    // delay.
                    String channelTitle = (String) args.get(ParamKeys.CHANNEL_NAME, "");
                    Object payload = args.get(ParamKeys.PAYLOAD);
                    String extraTag = (String) args.get(ParamKeys.EXTRA_TAG);
                    int requestType = (Integer) args.get(ParamKeys.REQUEST_TYPE);
                    boolean needRefresh = (Boolean) args.get(ParamKeys.NEED_REFRESH, true);
                    if (!TextUtils.isEmpty(channelTitle)) {
                        PreloadManager.preloadArticle(payload);
                        dispatcher.sendMessageDelayed(ChannelMessageFactory.buildWebMessage(channelTitle, payload,
                            requestType, extraTag, needRefresh), 0);
                    }

                }
                break;
            case 17:
                if (args != null) {
                    // CHANNEL_ID and WINDOW_TYPE are unboxed and must be present. The database is
                    // consulted only when the article model holds no articles for the channel, so
                    // a channel that already has articles sends no request.
                    long channelId = (Long) args.get(ParamKeys.CHANNEL_ID);
                    // The audio window sends its window type and whether its tab's data is still
                    // fresh (LOAD_STATE), which lets the cached articles answer.
                    int requestType = (Integer) args.get(ParamKeys.WINDOW_TYPE);
                    boolean from_cache = (Boolean) args.get(ParamKeys.LOAD_STATE, true);
                    int articleCount = InfoFlowChannelArticleModel.getInstance().getArticleCount(channelId);
                    if (articleCount <= 0) {
                        ChannelArticleRequestParam params = new ChannelArticleRequestParam();
                        params.channelId = channelId;
                        params.methodType = InfoFlowNetConstDef.ChannelMethodType.NEW;
                        params.isAuto = true;
                        params.refreshType = requestType;
                        params.addParam("tab=", "audio");
                        InfoFlowChannelArticleModel.getInstance().loadArticlesFromDb(params, from_cache, this);
                    }
                }
                break;
            case 23:
                if (args != null) {
                    ChannelArticleRequestParam params = new ChannelArticleRequestParam();
                    params.channelId = (Long) args.get(ParamKeys.CHANNEL_ID);
                    params.tag = (String) args.get(ParamKeys.TAG);
                    // fromCode is TAG when IS_TAG is Boolean true, SPECIALREQUEST when the channel
                    // equals the parsed "infoflow_spcial_request_channel" parameter (0 when
                    // unparsable), and NOMAL otherwise; for example a parameter "88" with channel
                    // 88 gives SPECIALREQUEST.
                    if (args.get(ParamKeys.IS_TAG) instanceof Boolean && (Boolean) args.get(ParamKeys.IS_TAG)) {
                        params.fromCode = ChannelArticleRequestParam.FromCode.TAG;
                    } else if (StringUtils.parseLong(UcParamService.getInstance()
                            .getUcParam("infoflow_spcial_request_channel"), 0) == params.channelId) {
                        params.fromCode = ChannelArticleRequestParam.FromCode.SPECIALREQUEST;
                    } else {
                        params.fromCode = ChannelArticleRequestParam.FromCode.NOMAL;
                    }

                    // The optional position, user tag and fetch count are copied only when they
                    // have the expected type, so wrong types fall back to the request defaults.
                    if (args.get(ParamKeys.QUERY_FLAG) instanceof Integer) {
                        params.position = (Integer) args.get(ParamKeys.QUERY_FLAG);
                    }

                    if (args.get(ParamKeys.EXTRA) instanceof String) {
                        params.userTag = (String) args.get(ParamKeys.EXTRA);
                    }

                    // The channel widgets send these as the feed controller reads them: a refresh
                    // (forced, pull, auto) asks for the newest page, the list's load-more sends
                    // IS_NEW false for the next older one, and AUTO_REFRESH marks an automatic one.
                    if (args.get(ParamKeys.REFRESH_TYPE) instanceof Integer) {
                        params.refreshType = (Integer) args.get(ParamKeys.REFRESH_TYPE);
                    }
                    // Only an explicit Boolean.FALSE selects HISTORY; a missing IS_NEW gives NEW.
                    // AUTO_REFRESH must be exactly Boolean.TRUE, so a missing value means false.
                    params.methodType = !Boolean.FALSE.equals(args.get(ParamKeys.IS_NEW)) ? InfoFlowNetConstDef.ChannelMethodType.NEW : InfoFlowNetConstDef.ChannelMethodType.HISTORY;
                    params.isAuto = Boolean.TRUE.equals(args.get(ParamKeys.AUTO_REFRESH));

                    if (args.get(ParamKeys.FETCH_COUNT) instanceof Integer) {
                        params.count = (Integer) args.get(ParamKeys.FETCH_COUNT);
                    }

                    // Pending statistics are flushed if idle before the request, and the "tab="
                    // "audio" parameter marks it as an audio request.
                    InfoFlowStatManager.getInstance().flushIfIdle();
                    params.addParam("tab=", "audio");
                    InfoFlowChannelArticleModel.getInstance().requestChannelArticles(params, this);
                }
                break;
            case 25:
                // Requires the channel window to exist.
                channelWindow.requestCurrentUpdate();
                break;
            case 360:
                // Reports the top window to the caller through returnValue's PAYLOAD; a null
                // returnValue makes this a no-op.
                if (returnValue != null) {
                    returnValue.put(ParamKeys.PAYLOAD, windowManager.getTopWindow());
                }
                break;
            case 362:
                if (args != null) {
                    // Rebuilds a framework Message from args and posts it back through
                    // sendMessage; without an Integer MESSAGE_TYPE nothing is sent, and arg1 is
                    // set only from an Integer ACTION_ARG.
                    Object msgType = args.get(ParamKeys.MESSAGE_TYPE);
                    if (msgType instanceof Integer) {
                        Message msg = Message.obtain();
                        msg.what = (Integer) msgType;
                        msg.obj = args.get(ParamKeys.MESSAGE_BODY);
                        Object arg = args.get(ParamKeys.ACTION_ARG);
                        if (arg != null && arg instanceof Integer) {
                            msg.arg1 = (Integer) arg;
                        }
                        sendMessage(msg);
                    }
                }
                break;
            case 384:
                if (args != null && args.get(ParamKeys.TRACK_KEY) instanceof String) {
                    // A missing or non-Integer REQUEST_TYPE counts as 0. Only types 14 and 2 load
                    // tracks, and EXTRA_STR becomes true only when it reads "true" in any case, so
                    // the default "" gives false.
                    int requestType;
                    if (args.get(ParamKeys.REQUEST_TYPE) instanceof Integer) {
                        requestType = (Integer) args.get(ParamKeys.REQUEST_TYPE);
                    } else {
                        requestType = 0;
                    }
                    String extraInfo = args.get(ParamKeys.EXTRA_STR) instanceof String ? (String) args.get(ParamKeys.EXTRA_STR) : "";
                    if (requestType == 14 || requestType == 2) {
                        AudioModelManager.Holder.getInstance().subscribeModel.loadTracks(
                            (String) args.get(ParamKeys.TRACK_KEY), requestType,
                            Boolean.parseBoolean(extraInfo));
                    }
                }
                break;
            case 386:
                if (args != null) {
                    // The album header and the track lists send the bar flag and the track under
                    // SHOW_PLAYER and AUDIO_ITEM.
                    boolean visible = (Boolean) args.get(ParamKeys.SHOW_PLAYER);
                    Object payload = args.get(ParamKeys.AUDIO_ITEM);
                    if (payload != null && payload instanceof AudioItem2 && playWindow != null) {
                        playWindow.updateBottomBar((AudioItem2) payload);
                    }
                    setPlayWindowVisible(visible);
                }
                break;
            // args is dereferenced unguarded in this case. The list sends where the request comes
            // from (KEY_REQUEST_FROM, AUTO when missing) and its column (KEY_COLUMN_KEY).
            case 389:
                {
                    // Unlike action 17, CHANNEL_ID here is read as a String content id.
                    AudioConstDef.RequestFrom flag = AudioConstDef.RequestFrom.AUTO;
                    if (args.get(ParamKeys.KEY_REQUEST_FROM) != null) {
                        flag = (AudioConstDef.RequestFrom) args.get(ParamKeys.KEY_REQUEST_FROM);
                    }
                    String contentId = (String) args.get(ParamKeys.CHANNEL_ID);
                    //参数处理
                    Log.d("audio_dev", " onXmlyRequestArticles " + contentId);
                    AudioRequestParams params = new AudioRequestParams();
                    params.contentId = contentId;
                    params.requestFrom = flag;
                    if (args.get(ParamKeys.KEY_COLUMN_KEY) != null) {
                        // The column key picks the page: for example "subscribe_column" maps to 2
                        // and loads more subscriptions, while an unknown key maps to -1 and sends
                        // nothing.
                        int originPage;
                        switch ((String) args.get(ParamKeys.KEY_COLUMN_KEY)) {
                        case "album_track_column":
                            originPage = 1;
                            break;
                        case "play_list_column":
                            originPage = 0;
                            break;
                        case "subscribe_column":
                            originPage = 2;
                            break;
                        case "audio_search":
                            originPage = 3;
                            break;
                        default:
                            originPage = -1;
                        }
                        switch (originPage) {
                        case 0:
                            // The play-list column asks for pages of 3 tracks; the album column
                            // keeps the default page size. Both pass the model's isTrackLoaded
                            // result for the content id.
                            params.pageSize = 3;
                            boolean isNodata = AudioModelManager.Holder.getInstance().subscribeModel.isTrackLoaded(contentId);
                            AudioModelManager.Holder.getInstance().subscribeModel.requestTrackPage(params, isNodata);
                            break;
                        case 1:
                            boolean isNoData = AudioModelManager.Holder.getInstance().subscribeModel.isTrackLoaded(contentId);
                            AudioModelManager.Holder.getInstance().subscribeModel.requestTrackPage(params, isNoData);
                            break;
                        case 2:
                            AudioModelManager.Holder.getInstance().subscriptionModel.loadMore(params, true);
                            break;
                        case 3:
                            AudioSearchWindow searchWindow = tabController;
                            // The search repeats the model's current keyword and shows loading
                            // only when the panel's current tab is index 0; if the panel was never
                            // created nothing happens.
                            if (searchWindow.searchPanel != null) {
                                boolean showLoading = searchWindow.searchPanel.getCurrentTab() == 0;
                                AudioModelManager.Holder.getInstance().searchModel.search(showLoading, AudioModelManager.Holder.getInstance().searchModel.keyword);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                }
                break;
            case 411:
                // Opens the audio entry with arg1 set to 4.
                Message message = Message.obtain();
                message.what = MessageIds.OPEN_AUDIO_ENTRY;
                message.arg1 = 4;
                sendMessage(message);
                break;
            case 413:
                if (args != null) {
                    Object payload = args.get(ParamKeys.PAYLOAD);
                    // Payloads are turned into an AudioBase: an AudioBase is used as is, while a
                    // track or an ArticleAlbum is converted and also brings up the play window
                    // with its controls shown. Any other payload leaves aCls null, which
                    // openAlbumWindow ignores.
                    AudioBase aCls = null;
                    if (payload != null && payload instanceof AudioBase) {
                        aCls = (AudioBase) args.get(ParamKeys.PAYLOAD);
                    } else if (payload instanceof AudioItem2) {
                        AudioItem2 tmpAudioTrack = (AudioItem2) args.get(ParamKeys.PAYLOAD);
                        aCls = AudioItemHelper.toAlbumItem(tmpAudioTrack);
                        ensurePlayWindow();
                        playWindow.setControlsVisible(true);
                    } else if (payload instanceof ArticleAlbum) {
                        aCls = AudioItemHelper.toAudioBase((ArticleAlbum) args.get(ParamKeys.PAYLOAD));
                        ensurePlayWindow();
                        playWindow.setControlsVisible(true);
                    }
                    // ANIMATE defaults to true when absent.
                    boolean animate = true;
                    if (args.get(ParamKeys.ANIMATE) != null) {
                        animate = (Boolean) args.get(ParamKeys.ANIMATE);
                    }
                    openAlbumWindow(0, animate, aCls);
                }
                break;
            case 414:
                if (args != null) {
                    AudioSubscribeModel model = AudioModelManager.Holder.getInstance().subscriptionModel;
                    AudioBase item = (AudioBase) args.get(ParamKeys.ALBUM_ITEM);
                    // A missing or non-Integer REQUEST_TYPE counts as 0. The toggle runs as a
                    // ToggleSubscribeTask posted to thread type 1.
                    int y = 0;
                    if (args.get(ParamKeys.REQUEST_TYPE) instanceof Integer) {
                        y = (Integer) args.get(ParamKeys.REQUEST_TYPE);
                    }
                    ThreadManager.post(1, new ToggleSubscribeTask(model,item, y));
                }
                break;
            case 415:
                if (args != null) {
                    // Hides the play window's controls and fills the playlist row with the payload
                    // track, falling back to the service's current track converted with toBean,
                    // then reloads subscriptions with DEFAULT.
                    ensurePlayWindow();
                    playWindow.setControlsVisible(false);

                    AudioItem2 audio = null;
                    if (args.get(ParamKeys.PAYLOAD) != null) {
                        audio = (AudioItem2) args.get(ParamKeys.PAYLOAD);
                    }
                    if (audio == null) {
                        AudioTrack track = AudioServiceClient.getInstance().getCurrentTrack();
                        audio = AudioItemHelper.toBean(track);
                    }
                    playWindow.updatePlaylistItem(audio);

                    AudioModelManager.Holder.getInstance().subscriptionModel.loadSubscribes(
                        BaseModel.LoadType.DEFAULT, true);
                }

                break;
            case 416:
                // Reports an index entry with 5, then clears the list cache and posts
                // AUDIO_PREPARE through prepareLoad.
                StatsReporter.getInstance().reportIndexEnter(5);
                prepareLoad();
                break;
            case 424:
                if (args != null) {
                    // The listener is held through a WeakReference, so registering it does not
                    // keep it alive; hasListener stops the same listener from being added twice.
                    XmlyOfflineListener listener = (XmlyOfflineListener) args.get(ParamKeys.PAYLOAD);
                    XmlyBatchDownloader listenerList = offlineManager.downloader;
                    if (!listenerList.hasListener(listener)) {
                        listenerList.listeners.add(new WeakReference<>(listener));
                    }
                }

                break;
            case 470:
                if (args != null) {
                    // A payload that is not an AudioBase leaves base null, so
                    // openAlbumDetailWindow does nothing. This path loads with DEFAULT, while
                    // OPEN_SUBSCRIBE_WINDOW uses FORCE_NET.
                    AudioBase base = null;
                    Object payload = args.get(ParamKeys.PAYLOAD);
                    if (payload != null && payload instanceof AudioBase) {
                        base = (AudioBase) args.get(ParamKeys.PAYLOAD);
                    }
                    boolean animate = true;
                    if (args.get(ParamKeys.ANIMATE) != null) {
                        animate = (Boolean) args.get(ParamKeys.ANIMATE);
                    }
                    openAlbumDetailWindow(animate, base, BaseModel.LoadType.DEFAULT);
                }
                break;
            case 471:
                // Re-enters handleMessage as REFRESH_SUBSCRIBES; that branch does not read the
                // args passed as obj.
                sendMessage(MessageIds.REFRESH_SUBSCRIBES, 0, 0, args);
                break;
            case 472:
                if (args != null && args.get(ParamKeys.PAYLOAD) != null) {
                    Theme theme = ThemeManager.getInstance().currentTheme;
                    // The shared context menu is cleared and given the payload as user data with a
                    // single item, 10056; a click comes back to onContextMenuItemClick with that
                    // payload as menuInfo. The payload must be an AudioBase for the title report.
                    ContextMenuAdapter menuInfo = AbstractWindow.getContextMenuManager().getContextMenuInfo();
                    menuInfo.clear();
                    menuInfo.setUserData(args.get(ParamKeys.PAYLOAD));
                    menuInfo.addItem(
                        Theme.getString(R.string.audio_cancel_subcribe), 10056);
                    AbstractWindow.getContextMenuManager().showContextMenu(this);
                    StatsReporter.getInstance().reportManageDelete(0,
                        ((AudioBase) args.get(ParamKeys.PAYLOAD)).getTitle());
                }
                break;
            case 490:
                if (args != null) {
                    AudioItem2 audio = (AudioItem2) args.get(ParamKeys.AUDIO_ITEM);
                    // Sharing needs a track and a non-empty "audio_share_url" parameter. The link
                    // appends the track id, so a base value S and track id "42" give
                    // "S&track_id=42"; the cover image is fetched first and ShareImageCallback
                    // completes the share.
                    String shareUrl = UcParamService.getInstance().getUcParam("audio_share_url");
                    if (audio != null && !StringUtils.isEmpty(shareUrl)) {
                        String file = SystemUtil.buildFilePath(SystemUtil.getShareImageDir());
                        ShareIntent builder = ShareIntent.create();
                        builder.mimeType = "image/*";
                        builder.mTitle = audio.getTitle();
                        builder.mContent = audio.getIntro();
                        builder.url = shareUrl + "&track_id=" + audio.getId();
                        builder.sourceType = 1;
                        builder.imageSourceType = 3;
                        builder.file = file;
                        builder.target = "ShareQRcodeGeneratorReceiver";
                        ShareImageHelper.getInstance().fetchImage(audio.getCoverUrl(),
                            new ShareImageCallback(this, builder, new SharePlatformListener(audio.getId(), audio.getAlbumId())));
                    }
                }
                break;
            case 492:
                prepareLoad();
                // The current service track is wrapped in a Message so updatePlayWindow can set
                // the bar from it; if conversion yields null, local tracks are loaded instead. Tab
                // 0 of the channel window is then selected, which requires that window to exist.
                Message onSearch = Message.obtain();
                onSearch.obj = AudioItemHelper.toBean(AudioServiceClient.getInstance().getCurrentTrack());
                updatePlayWindow(onSearch);
                channelWindow.selectTab(0, true, false, false, -1);
                if (playWindow != null) {
                    playWindow.setControlsVisible(true);
                }
                break;
            case 525:
                tabController.showSearchPanel();
                break;
            case 543:
                // args and WINDOW_STATE must be present. Code 1001 attaches the play window, 1002
                // saves state and removes it, and other codes are window states.
                int action = (Integer) args.get(ParamKeys.WINDOW_STATE);
                switch (action) {
                case 1001:
                    // 1001 creates the channel window before attaching the play window, sets the
                    // XMLY push type and shows the playing state if the service is already
                    // playing. 1002 saves progress while the play window still exists and then
                    // removes it.
                    getChannelWindow();
                    updatePlayWindow(null);
                    playWindow.setPushType(PlayWindowPushType.XMLY);
                    if (AudioServiceClient.getInstance().isPlaying()) {
                        playWindow.setPlayingState(true);
                    }
                    break;
                case 1002:
                    saveAudioState();
                    releasePlayWindow();
                    break;
                default:
                    // Window-state codes toggle the bar only when the window coming or leaving
                    // (the page's NEW_WINDOW) is neither an audio nor a channel window.
                    if (!isAudioOrChannelWindow((AbstractWindow) args.get(ParamKeys.NEW_WINDOW))) {
                        switch (action) {
                        case 0:
                        case 2:
                            setPlayWindowVisible(true);
                            break;
                        case 3:
                        case 7:
                            setPlayWindowVisible(false);
                            break;
                        default:
                            break;
                        }
                    }
                    break;
                }

                break;
            case 546:
                // WINDOW_STATE must be a Byte here.
                if (args.get(ParamKeys.WINDOW) instanceof AbstractWindow) {
                    handleWindowStateAnimation((AbstractWindow) args.get(ParamKeys.WINDOW),
                        ((Byte) args.get(ParamKeys.WINDOW_STATE)).byteValue());
                }
                break;
            case 446:
                // 446 only clears the playing state of the bar, while 445 calls stopPlay; both do
                // nothing without a play window.
                if (playWindow != null) {
                    playWindow.setPlayingState(false);
                }
                break;
            case 445:
                if (playWindow != null) {
                    playWindow.stopPlay();
                }
                break;
            case 452:
                // Requires the channel window to exist.
                channelWindow.notifyChannelDataChanged();
                break;
            case 451:
                {
                    // The channel is updated in the data model before the tab is touched.
                    if (args != null) {
                        ChannelItem channel = (ChannelItem) args.get(ParamKeys.CHANNEL_ITEM, null);
                        InfoFlowChannelModel.getInstance().updateChannel(channel, 0);
                    }
                    AudioChannelWindow window = channelWindow;
                    if (args != null) {
                        ChannelItem channelItem = (ChannelItem) args.get(ParamKeys.CHANNEL_ITEM, null);
                        window.channelManager.updateChannelItem(channelItem);
                        // CHANNEL_ID and ORIGIN_CHANNEL_ID both default to -1, so when both are
                        // absent changed is false. For example 12 against 9 marks the tab changed
                        // and also refreshes the whole channel data; equal ids only notify the
                        // tab.
                        long channelId = (Long) args.get(ParamKeys.CHANNEL_ID, Long.valueOf(-1L));
                        long originChannelId = (Long) args.get(ParamKeys.ORIGIN_CHANNEL_ID, Long.valueOf(-1L));
                        if (channelItem != null) {
                            int index = window.findChannelIndex(channelItem.id);
                            boolean changed = channelId != originChannelId;
                            View changedTab = window.channelView.getTabView(index);
                            if (changedTab instanceof InfoFlowChannelContentTab) {
                                ((InfoFlowChannelContentTab) changedTab).onChannelChanged(changed);
                            }
                            if (changed) {
                                window.notifyChannelDataChanged();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return blank;
    }

    /**
     * Creates the channel window on first use and returns the same instance afterwards.
     */
    private AudioChannelWindow getChannelWindow() {
        if (channelWindow == null) {
            channelWindow = new AudioChannelWindow(mContext, this);
        }
        return channelWindow;
    }

    @Override
    public final void onDataChanged(NotifyItem item) {
        if (item instanceof ListState) {
            // A successful list load with a non-empty list rebuilds the channel window from
            // scratch: all views are removed, then the tab bar, the channel content view and a 1
            // dp top edge mask are added, the latter two offset by the title height, and the theme
            // is reapplied. Nothing happens when the window does not exist yet.
            if (((ListState) item).state == NotifyItem.State.LOAD_SUCCESS) {
                List list = AudioModelManager.Holder.getInstance().audioListModel.audios;
                if (list != null && list.size() > 0 && channelWindow != null) {
                    AudioChannelWindow window = channelWindow;
                    window.removeAllViewsInLayout();
                    window.channelItems = list;
                    window.tabPresenter = new AudioChannelView(window.getContext(), list, window);
                    FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-1,
                        ResTools.getDimenInt(R.dimen.infoflow_channel_title_height));
                    window.addView(window.tabPresenter, titleParams);
                    window.channelManager = new ChannelContentAdapter(window.getContext(), window, window, 1002);
                    window.channelManager.setItems(list);
                    window.channelView = new InfoFlowChannelView(window.getContext(), window.channelManager, window);
                    window.channelView.reset();
                    FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -1);
                    contentParams.topMargin = ChannelTabBar.getTitleHeight();
                    window.addView(window.channelView, contentParams);
                    EdgeMaskView maskView = new EdgeMaskView(window.getContext(), EdgeMaskView.DirectionState.TOP);
                    maskView.setMaskColor(ResTools.getColor("default_gray10"));
                    maskView.setSizes(ResTools.dpToPxI(1.0F), 0);
                    window.edgeMask = maskView;
                    FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(-1, -2);
                    maskParams.topMargin = ChannelTabBar.getTitleHeight();
                    window.addView(window.edgeMask, maskParams);
                    window.onThemeChange();
                }
            }
        } else if (item instanceof PlayRequestNotifyItem) {
            if (item.state == NotifyItem.State.LOAD_ERROR) {
                // A failed track request is only passed to the windows; the playlist is not reset.
                dispatchNotifyToWindows(((PlayRequestNotifyItem) item).sourceId2, item);
            } else {
                // The item's total carries the request type. Types 14 and 2 start the first cached
                // track of the album; type 18 refreshes the current playlist; every other type is
                // passed to the windows, updates the play bar and is reported with the item's
                // index as the total count.
                int type = ((PlayRequestNotifyItem) item).total;
                if (type != 14 && type != 2) {
                    if (type == 18) {
                        List trackList = AudioModelManager.Holder.getInstance().subscribeModel.
                            getOrCreateTracks(((PlayRequestNotifyItem) item).sourceId2);
                        // lastRefreshTime is shared by both branches: with a last refresh at 1000
                        // ms, an event at 1400 ms is skipped and one at 1600 ms runs and stores
                        // 1600.
                        if (trackList != null && !trackList.isEmpty() &&
                            System.currentTimeMillis() - lastRefreshTime > 500) {
                            lastRefreshTime = System.currentTimeMillis();
                            AudioServiceClient.getInstance().refreshCurrentPlaylist();
                        }
                    }

                    dispatchNotifyToWindows(((PlayRequestNotifyItem) item).sourceId2, item);
                    updatePlayWindowTrack((PlayRequestNotifyItem) item);
                    ListStateEvent listState = new ListStateEvent(item.state);
                    listState.channelId = ((PlayRequestNotifyItem) item).sourceId2;
                    listState.totalCount = ((PlayRequestNotifyItem) item).index;
                    StatsReporter.reportListState(listState);
                } else {
                    List trackList = AudioModelManager.Holder.getInstance().subscribeModel.
                        getOrCreateTracks(((PlayRequestNotifyItem) item).sourceId2);
                    // Auto-play also requires a non-empty id on the first track, and plays it with
                    // the request type.
                    if (trackList != null && !trackList.isEmpty() && System.currentTimeMillis() - lastRefreshTime > 500
                        && StringUtils.isNotEmpty(((AudioItem2) trackList.get(0)).getId())) {
                        lastRefreshTime = System.currentTimeMillis();
                        AudioServiceClient.getInstance().play(((AudioItem2) trackList.get(0)).getId(), type);
                    }
                }
                // After any non-error request the service playlist is replaced with the album's
                // top tracks.
                AudioServiceClient.getInstance().setPlaylist(AudioModelManager.Holder.getInstance()
                    .subscribeModel.getTopTracks(((PlayRequestNotifyItem) item).sourceId2));
            }
        } else if (item instanceof ResultListNotifyItem) {
            updatePlayWindowTrack((ResultListNotifyItem) item);
        } else if (item instanceof SubscribeState) {
            // Non-error subscription changes refresh the follow state in the album window and the
            // play window's playlist, and broadcast the tracks as SUBSCRIBES_UPDATED. The event is
            // passed to the window for "199999" in every state, errors included.
            if (item.state != NotifyItem.State.LOAD_ERROR) {
                if (albumWindow != null) {
                    albumWindow.refreshFollowState();
                }
                if (playWindow != null) {
                    playWindow.playlistView.refreshSubscribeState();
                }
                SubscribeState mState = (SubscribeState) item;
                if (mState != null) {
                    dispatcher.sendMessage(MessageIds.SUBSCRIBES_UPDATED, 0, 0,
                        mState.tracks);
                }
            }
            dispatchNotifyToWindows("199999", item);
        } else if (item instanceof FollowState) {
            if (albumWindow != null) {
                albumWindow.refreshFollowState();
            }
        } else if (item instanceof ItemAddedState) {
            // An added item updates the open album window; the event is dropped when that window
            // does not exist.
            if (albumWindow != null) {
                albumWindow.updateAlbum(((ItemAddedState) item).audio);
            }
        } else if (item instanceof ListNotifyItem && albumWindow != null) {
            AlbumWindow window = albumWindow;
            List albumList = ((ListNotifyItem) item).items;
            // The header reflects the list's first track: 2 when the service is playing that
            // track, otherwise 1 with its title and the track stored as currentAudio for the
            // header's play button.
            if (window.albumHeaderView != null && albumList != null && albumList.size() > 0) {
                AlbumHeaderView headerPanel = window.albumHeaderView;
                AudioItem2 first = (AudioItem2) albumList.get(0);
                if (first != null) {
                    if (AudioServiceClient.getInstance().isPlaying() && AudioItemHelper.isPlayingItem(first)) {
                        headerPanel.updatePlayState(2, null);
                    } else {
                        headerPanel.currentAudio = first;
                        headerPanel.updatePlayState(1, first.getTitle());
                    }
                }
            }
        }
    }

    /**
     * Passes a model event to each open window that shows albumId and applies the play-window and
     * statistics side effects that depend on the request type.
     */
    private void dispatchNotifyToWindows(String albumId, NotifyItem item) {
        boolean bFromHomeLoad = false;

        // bFromHomeLoad is true only when the album window exists and shows this album; an album
        // window without album info is compared as "".
        if (albumWindow != null) {
            bFromHomeLoad = StringUtils.equals(albumWindow.albumInfo != null ?
                albumWindow.albumInfo.getId() : "", albumId);
            if (bFromHomeLoad) {
                albumWindow.albumContentTab.onDataStateChanged(bFromHomeLoad, item);
            }
        }

        if (albumDetailWindow != null) {
            boolean equals = StringUtils.equals(
                albumDetailWindow.channelBean != null ? albumDetailWindow.channelBean.getId() : "", albumId);
            // The detail window skips status 5. With 8 rows or fewer, or status 16 or 2, it shows
            // "no more" instead of taking the event; for example 6 loaded rows give showNoMore
            // even on success. The adapter must be an XmlyListAdapter.
            int errorCode = -1;
            if (item instanceof SubscribeState) {
                errorCode = ((SubscribeState) item).status;
            }
            if (equals && errorCode != 5) {
                if (((XmlyListAdapter) albumDetailWindow.contentTab.adapter).getCount() <= 8 ||
                    errorCode == 16 || errorCode == 2) {
                    albumDetailWindow.contentTab.showNoMore();
                } else {
                    albumDetailWindow.contentTab.onDataStateChanged(equals, item);
                }
            }
        }

        if (playWindow != null) {
            // Request type 3 plays the bar's track when the service has no current id and
            // refreshes the playlist otherwise, then passes the event to the play window after 200
            // ms. The bar must then hold an audio item.
            if (item instanceof PlayRequestNotifyItem && ((PlayRequestNotifyItem) item).total == 3) {
                if (StringUtils.isEmpty(AudioServiceClient.getInstance().getCurrentAudioId())) {
                    String id = playWindow.bottomBar.audioItem.getId();
                    AudioServiceClient.getInstance().play(id, -1);
                } else {
                    AudioServiceClient.getInstance().refreshCurrentPlaylist();
                }
                playWindow.postDelayed(new NotifyItemRunnable(playWindow, item), 200L);
            }
        }

        // A successful load-more from the bottom of the shown album's list refreshes the service
        // playlist and hides the play bar.
        if (bFromHomeLoad && (item.state == NotifyItem.State.LOAD_SUCCESS) &&
                (item instanceof PlayRequestNotifyItem) && (((PlayRequestNotifyItem) item).requestFrom ==
                AudioConstDef.RequestFrom.LISTVIEW_BOTTOM)) {
            AudioServiceClient.getInstance().refreshCurrentPlaylist();
            if (playWindow != null) {
                playWindow.showBottomBar(false);
            }
        }

        if ((item instanceof PlayRequestNotifyItem) && item.state == NotifyItem.State.LOAD_SUCCESS) {
            PlayRequestNotifyItem state = (PlayRequestNotifyItem) item;

            // Album clicks are reported only for successful loads that are both load-more and
            // auto-play; type 3 also reports a playlist operation.
            if (state.loadMore && state.autoPlay) {
                StatsReporter.getInstance().reportAlbumClick(state.index, albumId);
            }

            if (((PlayRequestNotifyItem) item).total == 3) {
                StatsReporter.getInstance().reportPlayListOperate(1, (AudioItem2) null);
            }

        }
    }

    @Override
    public final void onContextMenuShow() {
    }

    @Override
    public final void onContextMenuHide() {
    }

    @Override
    public final void onContextMenuItemClick(MenuItemData item, Object menuInfo) {
        if (10056 == item.mId && menuInfo instanceof AudioBase) {
            AudioSubscribeModel model = AudioModelManager.Holder.getInstance().subscriptionModel;
            AudioBase album = (AudioBase) menuInfo;
            if (album != null && (AlbumBean) model.findItemById(album.getId()) != null) {
                AudioSubscribeModel.removeById(album.getId(), model.subscribeList);
                AudioSubscribeModel.removeById(album.getId(), model.cachedList);
                StatsReporter.reportAlbumFollow(false, album.getTitle(), 4);
                model.feedApi.unfollowAlbum(String.valueOf(album.getId()), model.createNetObserver(false, -1));
                ThreadManager.execute(new UnsubscribeTask(model, album));
            }
            // The detail window is told the subscription list changed even when the album was not
            // found in the model.
            dispatchNotifyToWindows("199999", new SubscribeState(NotifyItem.State.LOAD_SUCCESS));

            StatsReporter.getInstance().reportManageDelete(1, ((AudioBase) menuInfo).getTitle());
        }
    }

    /**
     * Clears the list model cache first, so the AUDIO_PREPARE handlers read fresh data.
     */
    private void prepareLoad() {
        AudioModelManager.Holder.getInstance().audioListModel.clearCache();
        dispatcher.sendEmptyMessageDelayed(MessageIds.AUDIO_PREPARE, 0);
    }

    @Override
    public final void onWindowExitEvent(boolean isWindowChange) {
        super.onWindowExitEvent(isWindowChange);
        if (!hasAudioWindow()) {
            releasePlayWindow();
            saveAudioState();
        }
    }

    /**
     * Checks every window index from 0 to the window count via getTopWindowAt and stops at the
     * first audio or audio-channel window.
     */
    private boolean hasAudioWindow() {
        for (int i = 0; i < windowManager.getWindowCount(); i++) {
            if (isAudioOrChannelWindow(windowManager.getTopWindowAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state) {
        super.onWindowStateChange(window, state);
        if (!handleWindowStateAnimation(window, state) && !isAudioOrChannelWindow(windowManager.getCurrentWindow())) {
            switch (state) {
            case 0:
            case 2:
                setPlayWindowVisible(true);
                break;
            case 3:
            case 7:
                setPlayWindowVisible(false);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns true for any audio window while a play window exists, even for states other than 0
     * and 7, so onWindowStateChange then leaves visibility alone. State 0 slides the bar down by
     * the toolbar height over 300 ms; state 7 slides it back after a 500 ms delay.
     */
    private boolean handleWindowStateAnimation(AbstractWindow w, byte state) {
        if (!isAudioWindow(w) || playWindow == null) {
            return false;
        }

        switch (state) {
        case 0:
            PlayingCardView controlBar = playWindow.bottomBar;
            // The animation is skipped when the bar already sits at its target, but otherwise it
            // starts from the fixed value rather than the current offset; with a 48 px toolbar,
            // state 0 animates 0 to 48.
            if (controlBar.getTranslationY() != ResTools.getDimenInt(R.dimen.toolbar_height)) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(controlBar, "translationY",
                        0, ResTools.getDimenInt(R.dimen.toolbar_height));
                anim.setDuration(300);
                anim.setInterpolator(new SmoothInterpolator());
                anim.start();
            }
            break;
        case 7:
            PlayingCardView controlBar1 = playWindow.bottomBar;
            if (controlBar1.getTranslationY() != 0) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(controlBar1, "translationY",
                        ResTools.getDimenInt(R.dimen.toolbar_height), 0);
                anim.setDuration(300);
                anim.setStartDelay(500);
                anim.setInterpolator(new SmoothInterpolator());
                anim.start();
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Visibility is changed only when it differs. When showing, controls are shown only if the bar
     * is visible and its alpha is within 0.01 of 1: 0.995 counts as opaque, 0.5 does not.
     */
    private void setPlayWindowVisible(boolean visible) {
        if (playWindow != null) {
            if (visible) {
                if (playWindow.getVisibility() != View.VISIBLE) {
                    playWindow.setControlsVisible(playWindow.bottomBar.getVisibility() == View.VISIBLE &&
                            Math.abs(playWindow.bottomBar.getAlpha() - 1) < 0.01);
                    playWindow.setVisibility(View.VISIBLE);
                }
            } else {
                if (View.GONE != playWindow.getVisibility()) {
                    playWindow.setVisibility(View.GONE);
                }
            }
        }
    }

    //更新播放页的Track数据
    private void updatePlayWindowTrack(FollowErrorState item) {
        if (playWindow != null && playWindow.getParent() != null) {
            AudioTrack currentTrack = AudioServiceClient.getInstance().getCurrentTrack();
            if (currentTrack !=null && (currentTrack.getPageUrl() != null || currentTrack.getSmartPlayUri(false) != null)) {
                playWindow.updateBottomBar(AudioItemHelper.toBean(currentTrack));
        } else if (item instanceof ResultListNotifyItem && item.state == NotifyItem.State.LOAD_SUCCESS) {
                List tmpTracks = ((ResultListNotifyItem) item).items;
                if (tmpTracks != null && !tmpTracks.isEmpty()) {
                    AudioTrack tmp = (AudioTrack) tmpTracks.get(0);
                    playWindow.updateBottomBar(AudioItemHelper.toBean(tmp));
                    // The first result track is started by id only when the service playlist is
                    // null or empty, so an existing playlist is not replaced.
                    List allPlayList = AudioServiceClient.getInstance().getPlaylist();
                    if (allPlayList == null || allPlayList.isEmpty()) {
                        AudioServiceClient.getInstance().play(tmp.getId(), -1);
                    }
                }
        } else if (StringUtils.isEmpty(playWindow.bottomBar.audioId) && item instanceof PlayRequestNotifyItem) {
                List tracks = AudioModelManager.Holder.getInstance().subscribeModel.getOrCreateTracks(((PlayRequestNotifyItem) item).sourceId2);
                if (tracks != null && tracks.size() > 0) {
                    AudioItem2 first = (AudioItem2) tracks.get(0);
                    playWindow.updateBottomBar(first);
                }
            }
        }
    }

    /**
     * The album, subscription-detail and search windows count as audio windows; the channel window
     * counts only through isAudioOrChannelWindow.
     */
    private static boolean isAudioWindow(AbstractWindow window) {
        return ((window instanceof AlbumWindow) || (window instanceof SubscribeAudioWindow) ||
            (window instanceof AudioSearchPanel));
    }

    /**
     * A channel window counts only when hosted as the content of an InfoFlowWindow.
     */
    private static boolean isAudioOrChannelWindow(AbstractWindow w) {
        return isAudioWindow(w) ||
            (w instanceof InfoFlowWindow && ((InfoFlowWindow) w).contentWindow instanceof AudioChannelWindow);
    }

    /**
     * Progress values from the service are truncated to int, for example 37.8f becomes 37, and
     * merged into progressCache. The table is then cleared and refilled from the whole cache, so
     * it mirrors the cache rather than only this session's tracks.
     */
    private static void saveAudioState() {
        AudioListModel trackModel = AudioModelManager.Holder.getInstance().subscribeModel;
        HashMap map = AudioServiceClient.getInstance().getPlayProgressList();
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                float floatValue = (Float) entry.getValue();
                TrackProgress progress = new TrackProgress();
                progress.id = key;
                progress.progress = (int) floatValue;
                trackModel.progressCache.put(key, progress);
            }
            ArrayList list = AudioItemHelper.valuesToList(trackModel.progressCache);
            trackModel.categoryDao.clear();
            trackModel.categoryDao.insertAll(list);
        }
        // Recent ids are joined with a '#' after each non-empty id, so ["a", "", "b"] is stored as
        // "a#b#"; an empty list leaves the stored value unchanged.
        AudioModelManager.Holder.getInstance().dataModel.saveAllTracks();
        LocalAudioModel dataModel = AudioModelManager.Holder.getInstance().dataModel;
        if (dataModel.recentIds.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (String id : (ArrayList<String>) dataModel.recentIds) {
                if (StringUtils.isNotEmpty(id)) {
                    builder.append(id).append("#");
                }
            }
            DeviceStore.setStringValue("DAE252A8C5E270C35D76A99025A2A367", builder.toString());
        }
    }

    /**
     * Stops playback and detaches the overlay; nulling the field makes ensurePlayWindow build a
     * new one next time.
     */
    private void releasePlayWindow() {
        if (playWindow != null) {
            playWindow.stopPlay();
            windowManager.removeOverlayView(playWindow);
            playWindow = null;
        }
    }

    /**
     * A play window that exists but has been detached is replaced rather than reattached. The
     * full-screen overlay is set visible in every case, including when it was hidden.
     */
    private void ensurePlayWindow() {
        if (playWindow == null || playWindow.getParent() == null) {
            playWindow = new PlayWindow(mContext, this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
            playWindow.setLayoutParams(lp);

            windowManager.addOverlayView(playWindow);
        }
        playWindow.setVisibility(View.VISIBLE);
    }

    /**
     * Only an AudioItem2 payload sets the bar directly; a null message or any other payload makes
     * the data model load local tracks instead.
     */
    private void updatePlayWindow(Message var) {
        ensurePlayWindow();
        if (var != null && var.obj != null && var.obj instanceof AudioItem2) {
            playWindow.updateBottomBar((AudioItem2) var.obj);
        } else {
            AudioModelManager.Holder.getInstance().dataModel.loadLocalTracks();
        }
    }

    /**
     * A null album is ignored. The shared window is shown only when it is not already on top, then
     * its header, sort state, carousel, follow button and track loader are reset before
     * updateAlbum, so the previous album's state does not carry over.
     */
    private void openAlbumWindow(int requestType, boolean animate, AudioBase channelBean) {
        if (channelBean != null) {
            if (albumWindow == null) {
                albumWindow = new AlbumWindow(mContext, this, this);
            }
            if (albumWindow != windowManager.getTopWindow()) {
                windowManager.showWindow(albumWindow, animate);
            }

            AlbumWindow window = albumWindow;
            window.setHeaderAlpha(0.0F);
            window.albumContentTab.setState(XmlyWindowContentTab.States.LOADING);
            window.albumHeaderOverlay.followButton.setVisibility(View.INVISIBLE);
            window.albumContentTab.setChannelId("");
            window.albumInfo = null;
            AlbumHeaderView headerPanel = window.albumHeaderView;
            // Play state 0 shows the "play all" label until a track list arrives in onDataChanged
            // and sets 1 or 2.
            headerPanel.updatePlayState(0, ResTools.getUCString(R.string.audio_album_header_playall));
            headerPanel.currentAudio = null;
            AlbumWindowHeaderCarousel carousel = headerPanel.carousel;
            AlbumWindowHeaderCarousel.AlbumCardLayout.getExpandButton(carousel.albumCard).setVisibility(View.INVISIBLE);
            carousel.setCurrentTab(0);
            headerPanel.sortFlipped = false;
            headerPanel.sortIcon.setRotation(0.0F);
            AudioGuideController pageState = window.mTrackLoader;
            pageState.currentBean = null;
            pageState.playCount = 0;

            albumWindow.updateAlbum(channelBean);

            //统计专辑进入
            EventLogUploader.InstanceHolder.getInstance().addLog(1, "", channelBean.getId());
            // The follow check runs 400 ms later on thread type 2 with the caller's request type.
            ThreadManager.postDelayed(2, new CheckFollowTask(this, channelBean, requestType), 400L);
        }
    }

    /**
     * A null album is ignored. The window is reused and shown only when not on top; its content is
     * set to loading before the album bean is chosen.
     */
    private void openAlbumDetailWindow(boolean animate, AudioBase channelBean, BaseModel.LoadType loadType) {
        if (channelBean != null) {
            if (albumDetailWindow == null) {
                albumDetailWindow = new SubscribeAudioWindow(mContext, this, this);
            }
            if (albumDetailWindow != windowManager.getTopWindow()) {
                windowManager.showWindow(albumDetailWindow, animate);
            }

            albumDetailWindow.contentTab.setState(XmlyWindowContentTab.States.LOADING);
            // A bean of a different album is cleared before keepCurrent reads it, so only fuller
            // details of the same album are kept.
            if (albumDetailWindow.channelBean != null
                && !StringUtils.equals(albumDetailWindow.channelBean.getId(), channelBean.getId())) {
                albumDetailWindow.channelBean = null;
            }
            SubscribeAudioWindow detailWindow = albumDetailWindow;
            // The current bean is kept if it has an intro or the new one lacks one, has a cover,
            // and has tracks or the new one reports none. For example, a kept bean with intro,
            // cover and 12 tracks beats a new bean with no intro, so the title and channel id stay
            // as they were.
            boolean keepCurrent = detailWindow.channelBean != null
                && (!StringUtils.isEmpty(detailWindow.channelBean.getIntro()) || !StringUtils.isNotEmpty(channelBean.getIntro()))
                && !StringUtils.isEmpty(detailWindow.channelBean.getCoverUrl())
                && (detailWindow.channelBean.getTrackCount() != 0 || channelBean.getTrackCount() <= 0);
            if (!keepCurrent) {
                detailWindow.channelBean = channelBean;
                detailWindow.contentTab.setChannelId(channelBean.getId());
                detailWindow.setTitle(channelBean.getTitle());
            }

            //订阅详情页也要请求
            if (StringUtils.equals(channelBean.getId(), "199999")) {
                AudioModelManager.Holder.getInstance().subscriptionModel.loadSubscribes(loadType, false);
            }
        }
    }

    /**
     * A null message skips the entry report.
     */
    private static void onAudioEntered(Message var) {
        //统计前台进入
        if (var != null) {
            StatsReporter.getInstance().reportIndexEnter(var.arg1);
        }
        String ucParam = UcParamService.getInstance().getUcParam("jump_bussiness_part");
        // Command 112 gets 0 when "jump_bussiness_part" is "0" and 1 for any other value,
        // including a missing one; all stored records are then queried for the data model.
        AudioServiceClient.getInstance().sendCommand(112, StringUtils.equals(ucParam, "0") ? 0 : 1, "", null);
        LocalAudioModel dataModel = AudioModelManager.Holder.getInstance().dataModel;
        dataModel.recordDao.queryAll(new SubscribedAudiosDaoObserver(dataModel));
    }

    @Override
    public final void notify(NotificationEvent var) {
        if (var.id == NotificationIds.OFFLINE_CHECK) {
            OfflineConfig offlineManager = this.offlineManager;
            if (NetworkUtil.isConnected()) {
                // Offline checks need a connection, both switches on, and at least expireMillis
                // since the last check. The timestamp is written before the fetch.
                boolean enabled1 = DeviceStore.getBoolean("11DAEBA314E765416A80A4853FC4C0BF", true);
                boolean enabled2 = "1".equals(ConfigHelper.getConfigValue("content_offline_switch"));
                boolean enabled = enabled1 && enabled2;
                if (!enabled) {
                    if (offlineManager.DEBUG) {
                        ToastManager.getInstance().showText("离线下载关闭", 0);
                    }
                } else {
                    // Example: with the last check at T, a notification after T plus expireMillis
                    // passes, stores the current time and requests albums; one earlier does
                    // nothing.
                    boolean check = System.currentTimeMillis() -
                        DeviceStore.getLongValue(offlineManager.appKey, 0L) > offlineManager.expireMillis;
                    if (check) {
                        DeviceStore.setLongValue(offlineManager.appKey, System.currentTimeMillis());
                    }
                    if (!check) {
                        if (offlineManager.DEBUG) {
                            ToastManager.getInstance().showText("未到2小时离线检查间隔", 0);
                        }
                    } else {
                        offlineManager.apiClient.requestAlbumsBySize("176", 1L, true, 5,
                            new OfflineSuccessObserver(offlineManager));
                    }
                }
            }

            //clear前台缓存
            AudioModelManager.Holder.getInstance().audioListModel.clearCache();
        } else if (var.id == NotificationIds.LOGIN_STATE) {
            Bundle bundle = (Bundle) var.extObj;
            if (bundle != null) {
                int status = bundle.getInt("status");
                // Status 101 or 105 posts an empty JSON body "{}" to login_notify, but only while
                // the stored flag read here is false; recordParser converts the response for
                // FollowResultObserver.
                if (status == 101 || status == 105) {
                    AudioSubscribeModel subscriptionModel = AudioModelManager.Holder.getInstance().subscriptionModel;
                    boolean hasFollowResult = DeviceStore.getBoolean("F204287E125442602AD066F1D58460FA", false);
                    if (!hasFollowResult) {
                        AudioAlbumApi albumApi = subscriptionModel.feedApi;
                        FollowResultObserver observer = new FollowResultObserver(subscriptionModel);
                        String body = new String("{}");
                        AlbumMasterRequest request = new AlbumMasterRequest();
                        RequestBuilder builder = request.appendToUrl("/1/sub/login_notify").appendToUrl("?");
                        builder.mMethod = "POST";
                        builder.mBody = body.getBytes();
                        builder.mBytesConverter = albumApi.recordParser;
                        request.build().execute(observer);
                    }
                }
            }
        } else if (var.id == NotificationIds.AUDIO_PRELOAD) {
            AudioPreloader holder = AudioPreloader.InstanceHolder.getInstance();
            // Preloading runs as a PreloadTask posted to thread type 1.
            ThreadManager.post(1, new PreloadTask(holder));
        } else if (var.id == NotificationIds.RESET_DATA) {
            // A data reset saves all tracks of the local data model.
            AudioModelManager.Holder.getInstance().dataModel.saveAllTracks();
        }
    }

    /**
     * XMLY is set for SHOW_XMLY_PLAY_WINDOW and for action 543 code 1001; INFOFLOW is set for
     * SHOW_PLAY_WINDOW when no audio window is open.
     */
    public enum PlayWindowPushType {
        XMLY, INFOFLOW
    }
}
