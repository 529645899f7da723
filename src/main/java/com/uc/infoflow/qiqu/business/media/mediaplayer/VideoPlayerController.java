/*
 * Runs one video player at a time for the feed: it answers framework messages that start, reuse,
 * pause, resume, stop and release a PlayerCore shown inside a CombMediaPlayer container, and it
 * answers queries about that playback. A play request in handleMessageSync tears down any earlier
 * player, builds a new one, copies the request extras into currentVideo and the shared
 * PlayerCallBackData singleton, and lets interruptorPlaying show a confirm dialog first; otherwise
 * startPlayback asks for the stream through requestFlv, whose answer goes to flvCallback. Player
 * events come back as int codes through handleMessage(int, ...), which first changes playback
 * state and then, while the container exists, sends statistics bundles. Full-screen entry moves
 * the player into a MediaPlayerWindow, and exit runs as a posted task. The playState and
 * pauseRecord holders, pausedByFocus and resumeProgress are shared by all these paths, and
 * destroyPlayer has to run before a new PlayerCore replaces the old one.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.apollo.Initializer;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.ModuleRevision;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.framework.ui.widget.dialog.RecommendDialog;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeInfo;
import com.uc.infoflow.qiqu.business.guide.GuideController;
import com.uc.infoflow.qiqu.business.guide.GuideFactory;
import com.uc.infoflow.qiqu.business.media.IVideoOperator;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.RecentIntCache;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSourceExtra;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.CombMediaPlayer;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCore;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.ContinuePlayManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.RelevanceDataHolder;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IVideoInterruptor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.PlayerStateManager;
import com.uc.infoflow.qiqu.business.media.myvideo.VideoRequestManager;
import com.uc.infoflow.qiqu.business.media.myvideo.MyVideoUtil;
import com.uc.infoflow.qiqu.business.media.myvideo.playback.WifiPlayGuard;
import com.uc.infoflow.qiqu.business.media.myvideo.record.VideoRecord;
import com.uc.infoflow.qiqu.business.media.myvideo.record.VideoRecordManager;
import com.uc.infoflow.qiqu.business.media.stat.MediaStatHelper;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.model.DeviceStore;
import com.uc.framework.NamedHandler;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;
import com.uc.weex.WeexPageClient;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * VideoPlayerController handles the video player messages and playback state.
 */
public class VideoPlayerController extends ModuleRevision implements IObserver, IVideoInterruptor {
    /**
     * Holds whether the player was playing when commandId194 paused it, so that commandId195
     * resumes only a player that was playing before.
     */
    private PauseRecord pauseRecord;
    PlayerCore player;
    /**
     * Statistics for the current play (result, finish type, start time, lag count, VPS error
     * code), read by the stat reports in handleMessage and reportPlayEnd.
     */
    PlayState playState;
    /**
     * Created anew by each requestFlv and set to null by releasePlayer; commandId220 returns it as
     * it stands, which may be null.
     */
    VideoPlayerInfo playerInfo;
    /**
     * Built once in the constructor around this controller and passed to every stream request made
     * by requestFlv.
     */
    private VPSResponseCallback flvCallback;
    /**
     * Created on the first full-screen entry and reused by every later one.
     */
    MediaPlayerWindow fullScreenWindow;
    /** The left/right seek guide (GuideFactory's 4), laid over the full-screen player. */
    private GuideController speedGuide;
    /**
     * Position in milliseconds to seek to once playback starts (event 10012). It is loaded from
     * RecentIntCache for the video id and set back to 0 after the seek, on completion, on error
     * and on release.
     */
    int resumeProgress;
    /**
     * Set by enterFullScreen and checked there, so a second entry while already full screen does
     * nothing; clearFullScreenFlag resets it.
     */
    boolean inFullScreen;
    /**
     * Read by showFreeFlowDialogIfNeeded, where only cached values 1 and 2 lead to the free-flow
     * check.
     */
    SettingCache controlState = new SettingCache();
    boolean mobileTipEnabled = true;
    /**
     * True only while playback is paused because the app went to the background, or when
     * commandId457 sets it. Explicit pause, resume, stop and destroy clear it, so returning to the
     * foreground does not undo a pause the user chose.
     */
    private boolean pausedByFocus;
    private Context mContext;
    private NamedHandler logger;
    /**
     * Container view returned to callers of successful play requests. It is created on the first
     * play request and kept afterwards, and the stat pass in handleMessage(int, ...) runs only
     * while it is non-null.
     */
    CombMediaPlayer combPlayer;
    /**
     * Replaced as a whole by applyVideoParams and by playEpisode, never patched field by field
     * from a request.
     */
    VideoSourceExtra currentVideo;

    /**
     * Sends commandId206 synchronously, with the given arg1 and the container view as the message
     * object.
     */
    static void notifyPlayerMessage(VideoPlayerController controller, int arg1) {
        Message message = new Message();
        message.what = MessageIds.commandId206;
        message.arg1 = arg1;
        message.obj = controller.combPlayer;
        controller.sendMessageSync(message);
    }

    // On mobile data, asks whether free flow applies; returns true when a confirm dialog was shown instead of playing.
    static boolean showFreeFlowDialogIfNeeded(VideoPlayerController controller) {
        // Both the union free state and mobileTipEnabled must hold; otherwise the method returns
        // false at once and the caller goes on playing.
        if (InfoFlowUtils.isUnionFreeState() && controller.mobileTipEnabled) {
            SettingCache controlState = controller.controlState;
            if (controlState.getCachedSetting() == 1 || controlState.getCachedSetting() == 2) {
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("198B8E2C6427FDAB2F69852B8DACCD8D", controller.currentVideo.getCurrentUrl());
                message.setData(bundle);
                message.what = MessageIds.commandId422;
                // The current URL goes out under the given bundle key as a synchronous
                // commandId422 query, and the message is recycled right after the answer comes
                // back.
                Object result = controller.sendMessageSync(message);
                message.recycle();
                // Only a Boolean false answer shows the confirm dialog. True, null or any
                // non-Boolean answer falls through to the toast path and returns false.
                if (result instanceof Boolean && !(Boolean) result) {
                    RecommendDialog dialog = new RecommendDialog(AppContextHolder.getContext());
                    dialog.addMessage(ResTools.getUCString(R.string.free_flow_warming))
                            .addButtons(ResTools.getUCString(R.string.not_wifi_video_confirm_to_play_dialog_do_not_play_button_title),
                            ResTools.getUCString(R.string.not_wifi_video_confirm_to_play_dialog_continue_to_play_button_title)).clickListener = new ConfirmDialogListener(controller,
                            dialog);
                    dialog.show();
                    return true;
                }
                // The free-flow toast appears only when tryMarkFreeStateNotified returns true;
                // playback goes on either way.
                if (WifiPlayGuard.tryMarkFreeStateNotified()) {
                    ToastManager toastManager = ToastManager.getInstance();
                    Theme theme = ThemeManager.getInstance().currentTheme;
                    toastManager.showText(Theme.getString(R.string.free_flow_confirm_tips), 1);
                }
            }
        }
        return false;
    }

    /**
     * Leaves full screen (through a posted task, only if the player is full screen), then clears
     * the video id by sending an empty string.
     */
    static void exitFullScreenAndClear(VideoPlayerController controller) {
        controller.exitFullScreenIfNeeded();
        controller.sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, "");
    }

    /**
     * Undoes the full-screen device setting made by enterFullScreen.
     */
    static void restoreDeviceScreen(VideoPlayerController controller) {
        controller.mDeviceMgr.restoreScreen();
    }

    /**
     * Always returns false, whatever the state before.
     */
    static boolean clearFullScreenFlag(VideoPlayerController controller) {
        controller.inFullScreen = false;
        return false;
    }

    /**
     * Passing -1 makes releasePlayer skip the end-of-play stat, because it reports only for finish
     * types of 0 or more.
     */
    static void releasePlayerWithoutStat(VideoPlayerController controller) {
        controller.releasePlayer(-1);
    }

    /**
     * Always returns 0 after clearing the saved resume position.
     */
    static int clearResumeProgress(VideoPlayerController controller) {
        controller.resumeProgress = 0;
        return 0;
    }

    /**
     * Registers for foregroundChanged so that notify() can pause on background and resume on
     * foreground. It also creates the stream-response handler and prepares the player library
     * (path resolution, then Initializer.init) before any play request can arrive.
     */
    public VideoPlayerController(ControllerContext env) {
        super(env);
        this.mContext = env.mContext;
        this.pauseRecord = new PauseRecord((byte)0);
        this.playState = new PlayState((byte)0);
        this.logger = new NamedHandler(VideoPlayerController.class.getName());
        NotificationCenter.getInstance().register(this, NotificationIds.foregroundChanged);
        this.flvCallback = new FlvResponseHandler(this);
        ApolloSoPathResolver.resolveSoPath();
        Initializer.init(this.mContext);
    }

    @Override
    public void handleMessage(Message message) {
        if (MessageIds.commandId194 == message.what) {
            if (this.player != null) {
                this.player.orientationListener.disable();
                // wasPlaying must be read before pause(); after pausing, isPlaying would always
                // report false and commandId195 would never resume.
                this.pauseRecord.wasPlaying = this.player.isPlaying();
                if (this.player.isPlaying()) {
                    this.player.pause();
                }
            }
        } else if (MessageIds.commandId195 == message.what) {
            if (this.player != null) {
                // Orientation tracking is turned back on in every case, but playback resumes only
                // if it was running when commandId194 arrived.
                this.player.orientationListener.enable();
                if (this.pauseRecord.wasPlaying) {
                    resumePlayback();
                }
            }
        } else if (message.what == MessageIds.commandId155) {
        	int arg1 = message.arg1;
        	UpgradeInfo upgradeInfo = (UpgradeInfo) message.obj;
        	// With arg1 equal to 2 only the service singleton is fetched; the upgrade info is not
        	// used in that case.
        	if(arg1 == 2) {
        		VideoSoUpgradeService.getInstance();
        	} else {
        		final VideoSoUpgradeService service = VideoSoUpgradeService.getInstance();
		        // Every other arg1 needs a non-null, valid UpgradeInfo; otherwise nothing changes.
		        if ((upgradeInfo != null) && upgradeInfo.isValid()) {
		            String url = upgradeInfo.downloadUrl;
		            int size = upgradeInfo.fileSize;
		            String fileName = upgradeInfo.fileName;
		            String md5 = upgradeInfo.md5;
		            String extract_md5 = upgradeInfo.getExtra("extract_md5");

		            final VideoSoExtractor videoSoExtractor = service.extractor;
		            // the extract md5 is wrapped as "md5:<value>:md5"
		            if (!StringUtils.isEmpty(extract_md5)&&extract_md5.startsWith("md5:")) {
		            	String md5List = "";
		            	// Example: "md5:abc:md5" gives index 0, the substring after the prefix is
		            	// "abc:md5", ":md5" is found at 3, and md5List becomes "abc". With an
		            	// empty value, as in "md5::md5", the inner index is 0, so md5List stays
		            	// empty and nothing is parsed or written.
		            	int index = extract_md5.indexOf("md5:");
		            	// Requires at least one character after the "md5:" prefix before cutting
		            	// the rest out.
		            	if ((index+4 > 0)&& index+4 < extract_md5.length()) {
		            		String substring = extract_md5.substring(index+4, extract_md5.length());
		            		index = substring.indexOf(":md5");
		            		 if (index > 0 && index < substring.length()) {
		                         	md5List = substring.substring(0, index);
		                     }
		            	}
		            	if (!StringUtils.isEmpty(md5List)) {
		            		videoSoExtractor.parseMd5List(md5List);
		            		if (!StringUtils.isEmpty(md5List)) {
		            			try {
		            				Context appContext = AppContextHolder.getContext();
		            				// The parsed list is saved to a file in the app data
		            				// directory. The file is created if missing and then
		            				// overwritten (append is false). Any I/O failure is passed to
		            				// processSilentException, so the upgrade steps below still
		            				// run.
		            				File file = new File(ContextUtils.getDataDir(appContext)+"VitamioMd5");
		            				if (!file.exists()) {
		            					file.createNewFile();
		            				}
		            				FileUtils.writeTextFile(file, new String[]{md5List}, false);
		            			} catch (Exception e) {
		            				ExceptionHandler.processSilentException(e);
		            			}
		            		}
		            	}
		            }
		            // The extractor state and the service version are updated whether or not an
		            // extract md5 was present.
		            videoSoExtractor.state = 0;
		            service.version = upgradeInfo.mVersion;
		            // A download starts only with a non-empty URL, when the service reports it is
		            // needed, and when no download is already running, so two downloads never
		            // overlap.
		            if (!StringUtils.isEmpty(url) && service.needDownload() && !service.isDownloading()) {
		                // The library file name is set only when sdkVersion is 20 or more; below
		                // that it stays an empty string.
		                String soName = service.sdkVersion >= 20 ? "u3player.so" : "";
		                VideoSoDownloader videoSoDownloader = service.downloader;
		                videoSoDownloader.soVersion = service.version;
                        videoSoDownloader.compatible = MyVideoUtil.isApolloSupported();
                        videoSoDownloader.sdkVersion = service.sdkVersion;
                        videoSoDownloader.soName = soName;
                        service.downloader.startDownload(url, size, fileName, md5);
		            }
		            // The new version is stored in DeviceStore under this key even when no
		            // download was started.
		            DeviceStore.setStringValue("447EC9698209622E80A965638A7007D6", service.version);
		        }
        	}
        } else if (message.what == MessageIds.commandId215) {
            pausePlayback();
        } else if (message.what == MessageIds.commandId394) {
            // peekData returns null for a message that carries no data, so such a message adds no
            // record.
            Bundle peekData = message.peekData();
            if (peekData != null) {
                String pageUrl = peekData.getString("pageUrl", "");
                String articleId = peekData.getString("articleId", "");
                String title = peekData.getString("title", "");
                // Missing keys are read as empty strings, so a record is still added with blank
                // fields.
                VideoRecordManager recordManager = VideoRecordManager.Holder.getInstance();
                VideoRecord record = new VideoRecord();
                record.pageUrl = pageUrl;
                record.articleId = articleId;
                record.mTitle = title;
                recordManager.addRecord(record);
            }
        }
    }

    /**
     * "8" maps to 1; any other value, null included, maps to 0. The result is the PlayerCore type,
     * which commandId192 compares with player.mType.
     */
    private static int parsePageFrom(String pageFrom) {
        return "8".equals(pageFrom)?1:0;
    }

    @Override
    public Object handleMessageSync(Message message) {
        // i acts as a flag: 1 means go on playing (or "yes" for commandId214), 0 means stop or
        // "no".
        int i = 1;
        Object obj = null;
        if (MessageIds.commandId191 == message.what) {
            if (message.obj != null && (message.obj instanceof MediaPlayerManager.PlayRequest)) {
                MediaPlayerManager.PlayRequest request = (MediaPlayerManager.PlayRequest) message.obj;
                String videoId = request.bundle.getString("videoId");
                int parsePageFrom = parsePageFrom(request.bundle.getString("pageFrom"));
                WeexPageClient.VideoClient.VideoCallback videoCallback = request.callback;
                if (this.combPlayer == null) {
                    this.combPlayer = new CombMediaPlayer(this.mContext, this);
                }
                // Finish type 4 marks that a prepared player is being replaced. It is reported
                // only if releasePlayer runs below, which needs the container attached to a
                // parent.
                if (this.player != null && PlayerCore.isPrepared()) {
                    this.playState.finishType = 4;
                } else {
                    this.playState.finishType = 0;
                }
                if (this.combPlayer != null && this.combPlayer.getParent() != null && this.player != null) {
                    releasePlayer(this.playState.finishType);
                }
                // Detach and destroy run even when nothing was released, so the new PlayerCore
                // never shares the container or the shared listeners with the old one.
                detachPlayer();
                destroyPlayer();
                sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, videoId);
                // The new player is built for the page type parsed from pageFrom and gets this
                // controller as its interruptor before any command reaches it.
                this.player = new PlayerCore(this.mContext, parsePageFrom, this);
                this.player.videoInterruptor = this;
                this.player.processCommand(6, null, null);
                pushPlayerParams();
                // Reset after pushPlayerParams so the new play starts with finish type 0, whatever
                // the release above reported.
                this.playState.finishType = 0;
                this.player.videoCallback = videoCallback;
                this.combPlayer.setMediaView(this.player);
                this.combPlayer.setShowType(CombMediaPlayer.ShowType.None);
                applyVideoParams(request.bundle);
                // The info queued for this request becomes the current info, and the queue slot is
                // cleared so it cannot be used twice.
                MediaPlayerManager.getInstance().currentInfo = MediaPlayerManager.getInstance().pendingInfo;
                MediaPlayerManager.getInstance().pendingInfo = null;
                // Resume point for this video id; event 10012 seeks to it once the stream plays.
                this.resumeProgress = RecentIntCache.getInstance().get(videoId);
                // When interruptorPlaying shows the mobile-data dialog it returns true, i becomes
                // 0, and this call returns null without starting playback.
                if (interruptorPlaying(0)) {
                    i = 0;
                }
                if (i != 0) {
                    Log.i("infoflow_video_immersion", "VideoPlayerProviderController : playVideo : " + videoId);
                    startPlayback();
                    obj = this.combPlayer;
                }
            }
        } else if (MessageIds.commandId192 == message.what) {
            MediaPlayerManager.PlayRequest request2 = (MediaPlayerManager.PlayRequest) message.obj;
            // The existing player is reused only when it exists and was built for the same page
            // type; otherwise the message is rewritten to commandId191 and handled again as a full
            // rebuild.
            if (this.player != null && parsePageFrom(request2.bundle.getString("pageFrom")) == this.player.mType) {
                if (message.obj != null && (message.obj instanceof MediaPlayerManager.PlayRequest)) {
                    String pageUrl;
                    Bundle bundle = request2.bundle;
                    if (bundle == null) {
                        pageUrl = null;
                    } else {
                        pageUrl = bundle.getString("pageUrl");
                    }
                    // i stays 1 only when the request has a page URL equal to currentVideo.pageUrl
                    // and the player is prepared and not stopped. Example: a running player on
                    // page "p" and a new request for "p" give i = 1, so the same stream continues
                    // without a new fetch.
                    if (TextUtils.isEmpty(pageUrl) || this.currentVideo == null || this.player == null || !PlayerCore.isPrepared() || this.player.stopped) {
                        i = 0;
                    } else {
                        String currentPageUrl = this.currentVideo.pageUrl;
                        i = !TextUtils.isEmpty(currentPageUrl) && currentPageUrl.equals(pageUrl) ? 1 : 0;
                    }
                    if (PlayerCore.isPrepared()) {
                        this.playState.finishType = 4;
                    } else {
                        this.playState.finishType = 0;
                    }
                    // A different page stops the current stream before the new parameters are
                    // applied.
                    if (i == 0) {
                        stopPlayer();
                    }
                    // Event 10029 sends the end-of-play stat for the previous play, using the
                    // finish type just chosen (4 if prepared, else 0).
                    handleMessage(10029, null, null);
                    applyVideoParams(request2.bundle);
                    MediaPlayerManager manager = MediaPlayerManager.getInstance();
                    manager.currentInfo = manager.pendingInfo;
                    manager.pendingInfo = null;
                    String videoId = this.currentVideo.videoId;
                    this.resumeProgress = RecentIntCache.getInstance().get(videoId);
                    sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, videoId);
                    Log.i("infoflow_video_immersion", new StringBuilder("VideoPlayerProviderController : playVideo : ").append(videoId).toString());
                    // Same page: the player leaves preview mode, shows its controls and starts at
                    // once. A different page fetches a new stream unless the mobile-data dialog
                    // intervenes.
                    if (i != 0) {
                        PlayerCore playerCore = this.player;
                        playerCore.setPreviewMode(false);
                        playerCore.mediaController.setVisibility(View.VISIBLE);
                        playerCore.controller.refresh();
                        this.player.start();
                        obj = this.combPlayer;
                    } else if (!interruptorPlaying(0)) {
                        startPlayback();
                        obj = this.combPlayer;
                    }
                }
            } else {
                message.what = MessageIds.commandId191;
                obj = handleMessageSync(message);
            }
        } else if (MessageIds.commandId214 == message.what) {
            // Reports 1 while the player is playing or buffering, and 0 otherwise, including when
            // there is no player.
            if (this.player == null || !(this.player.isPlaying() || PlayerCallBackData.getInstance().isBuffering)) {
                i = 0;
            }
            obj = Integer.valueOf(i);
        } else if (MessageIds.commandId215 == message.what) {
            pausePlayback();
        } else if (MessageIds.commandId216 == message.what) {
            resumePlayback();
        } else if (MessageIds.commandId217 == message.what) {
            stopPlayer();
        } else if (MessageIds.commandId218 == message.what) {
            destroyPlayer();
        } else if (MessageIds.commandId219 == message.what) {
            removePlayerView();
        } else if (MessageIds.commandId220 == message.what) {
            obj = this.playerInfo;
        } else if (MessageIds.commandId221 == message.what) {
            if (message.obj instanceof ActionParams) {
                ActionParams actionParams = (ActionParams) message.obj;
                if (actionParams != null) {
                    // A missing or wrongly typed rect becomes null and is passed on as such; the
                    // frame is drawn only when a listener is present and the player still has a
                    // video adapter.
                    Object rect = actionParams.get(ParamKeys.RECT);
                    Rect rect2 = (rect == null || !(rect instanceof Rect)) ? null : (Rect) rect;
                    Object listenerObj = actionParams.get(ParamKeys.FRAME_LISTENER);
                    IVideoViewAdapter.OnGetCurrentFrameListener onGetCurrentFrameListener = (listenerObj == null || !(listenerObj instanceof IVideoViewAdapter.OnGetCurrentFrameListener)) ? null : (IVideoViewAdapter.OnGetCurrentFrameListener) listenerObj;
                    if (onGetCurrentFrameListener != null && this.player != null) {
                        PlayerCore playerCore2 = this.player;
                        if (playerCore2.videoAdapter != null) {
                            playerCore2.videoAdapter.drawCurrentPreview(rect2, onGetCurrentFrameListener);
                        }
                    }
                }
            }
        } else if (MessageIds.commandId223 == message.what) {
            // Turns orientation tracking on or off; ignored when there is no player or the object
            // is not a Boolean.
            if ((message.obj instanceof Boolean) && this.player != null) {
                if (((Boolean) message.obj).booleanValue()) {
                    this.player.orientationListener.enable();
                } else {
                    this.player.orientationListener.disable();
                }
            }
        } else if (MessageIds.commandId224 == message.what) {
            if (message.obj instanceof Boolean) {
                // Sets the static sensor-rotation flag on PlayerCore, so it applies even when no
                // player exists yet.
                PlayerCore.setSensorRotation(((Boolean) message.obj).booleanValue());
            }
        } else if (MessageIds.commandId193 == message.what) {
            // arg1 is the finish type for the end stat; a negative value releases without
            // reporting. The view is detached and the video id and resume point cleared
            // afterwards.
            releasePlayer(message.arg1);
            detachPlayer();
            sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, "");
            this.resumeProgress = 0;
        } else if (MessageIds.commandId457 == message.what) {
            if (message.obj instanceof Boolean) {
                // Lets a caller mark the current pause as caused by focus, so the next return to
                // the foreground resumes playback.
                this.pausedByFocus = ((Boolean) message.obj).booleanValue();
            }
        } else if (MessageIds.commandId209 == message.what) {
            // Whether the playing video's channel gives a continue-play list (its other videos).
            obj = Boolean.valueOf(MediaPlayerManager.getInstance().containsChannel());
        } else if (MessageIds.commandId226 == message.what) {
            if (this.player != null) {
                obj = Boolean.valueOf(this.player.previewMode);
            } else {
                // With no player, preview (silent) mode is reported as on.
                obj = Boolean.valueOf(true);
            }
        } else if (MessageIds.commandId227 == message.what) {
            // Switches preview mode only when a player exists and the object is a Boolean.
            if ((message.obj instanceof Boolean) && this.player != null) {
                this.player.setPreviewMode(((Boolean) message.obj).booleanValue());
            }
        } else if (MessageIds.commandId222 == message.what) {
            // True only when the string names the page of the player that is prepared and not
            // stopped; any non-string asks as false.
            if (message.obj instanceof String) {
                obj = Boolean.valueOf(isCurrentPage((String) message.obj));
            } else {
                obj = Boolean.valueOf(false);
            }
        }
        return obj;
    }

    @Override
    public boolean handleMessage(int msgType, ActionParams ucParams1, ActionParams ucParams2) {
        boolean handled = true;
        switch (msgType) {
            case 10011:
                // Playback reached the end. The saved position for this video is set to 0 so the
                // next play starts from the beginning. Full screen goes on to the next episode (or
                // leaves full screen if there is none), the micro screen is kept as it is, and any
                // other display is released with finish type 0.
                RecentIntCache.getInstance().put(this.currentVideo.videoId, 0);
                PlayerCallBackData.getInstance().notifyPlayState2(10011);
                this.resumeProgress = 0;
                if (this.player != null) {
                    MediaPlayerStateData.DisplayStatus displayStatus = this.player.getDisplayStatus();
                    if (displayStatus == MediaPlayerStateData.DisplayStatus.FullScreen) {
                        handleMessage(10039, null, null);
                    } else if (displayStatus != MediaPlayerStateData.DisplayStatus.MicroScreen) {
                        releasePlayer(0);
                        detachPlayer();
                    }
                    // MSG_VIDEO_COMPLETED is posted only when a player exists; without one the
                    // case ends before it.
                    Message obtain = Message.obtain();
                    obtain.what = MessageIds.MSG_VIDEO_COMPLETED;
                    mDispatcher.sendMessageDelayed(obtain, 0L);
                    break;
                }
                break;
            case 10012:
                PlayerCallBackData.getInstance().notifyPlayState2(10012);
                // Playing has started: result 0 and the start time feed the stats, and the upgrade
                // service hears of a successful play.
                this.playState.playResult = 0;
                this.playState.startTime = System.currentTimeMillis();
                VideoSoUpgradeService.getInstance().onPlaySucceeded();
                if (this.combPlayer != null) {
                    this.combPlayer.setShowType(CombMediaPlayer.ShowType.Media);
                    this.combPlayer.attachMediaView();
                    Log.i("VideoPlayerProviderController : ", new StringBuilder("every thing is OK!!!!! playing!!!!").toString());
                    // Example: with resumeProgress 42000 and a seekable stream, seekTo(42000) runs
                    // and resumeProgress becomes 0. If the stream cannot seek forward, the value
                    // is kept.
                    if (this.resumeProgress > 0 && this.player != null && this.player.canSeekForward()) {
                        this.player.seekTo(this.resumeProgress);
                        this.resumeProgress = 0;
                        break;
                    }
                }
                break;
            case 10013:
                RecentIntCache.getInstance().put(this.currentVideo.videoId, 0);
                // Result 3 and the cleared position describe the error. The toast, Tips view,
                // full-screen exit and id reset happen only when the error message is non-empty.
                this.playState.playResult = 3;
                this.resumeProgress = 0;
                String errorMessage = (String) ActionParams.get(ucParams1, MediaKeys.ERROR_MESSAGE, "");
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastManager.getInstance().showText(errorMessage, 1);
                    if (this.combPlayer != null) {
                        this.combPlayer.setShowType(CombMediaPlayer.ShowType.Tips);
                    }
                    exitFullScreenIfNeeded();
                    sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, "");
                    break;
                }
                break;
            case 10016:
                sendMessageSync(MessageIds.MSG_VIDEO_OPEN_DETAIL);
                break;
            case 10017:
                // A user-started entry turns sensor rotation off (false); any other entry turns it
                // on.
                if (ucParams1 != null && ((Boolean) ucParams1.get(MediaKeys.FROM_USER)).booleanValue()) {
                    enterFullScreen(false);
                } else {
                    enterFullScreen(true);
                }
                ContinuePlayManager.getInstance().reset();
                Message obtain2 = Message.obtain();
                obtain2.what = MessageIds.MSG_GET_VIDEO_VIEW;
                obtain2.obj = PlayerCallBackData.getInstance().getVideoEntrance().fromType;
                // Asks synchronously for the video list of the current entrance type and rebuilds
                // the continue-play list from the returned bundles.
                Object result = mDispatcher.sendMessageSync(obtain2);
                ContinuePlayManager manager = ContinuePlayManager.getInstance();
                manager.reset();
                if (result != null && result instanceof List) {
                    List list = (List) result;
                    for (int i = 0; i < list.size(); i++) {
                        Bundle bundle = (Bundle) list.get(i);
                        VideoSourceExtra item = new VideoSourceExtra();
                        item.articleId = bundle.getString("id");
                        item.mTitle = bundle.getString("title");
                        item.pageUrl = bundle.getString("pageUrl");
                        item.mImageUrl = bundle.getString("imgUrl");
                        item.shareUrl = bundle.getString("shareUrl");
                        item.setUrl(bundle.getString("videoUrl"), null);
                        item.type = bundle.getString("type");
                        item.channelId = bundle.getLong("channelId");
                        item.itemType = bundle.getInt("itemType");
                        item.videoId = bundle.getString("videoId");
                        item.recoId = bundle.getString("recoid");
                        item.isWeMedia = bundle.getBoolean("isWeMedia");
                        item.isFollowed = bundle.getBoolean("isFollowed");
                        item.wmHeadUrl = bundle.getString("wmHeadUrl");
                        item.wmId = bundle.getString("wmId");
                        item.wmName = bundle.getString("wmName");
                        item.playerState.mDuration = bundle.getInt("duration");
                        manager.playList.add(item);
                        // currentIndex goes to the item whose pageUrl equals the current pageUrl;
                        // an item with no pageUrl is matched on its video URL instead. A later
                        // match overwrites an earlier one, and with no match the index stays as
                        // reset.
                        if (StringUtils.isNotEmpty(item.pageUrl)) {
                            if (item.pageUrl.equals(PlayerCallBackData.getInstance().pageUrl)) {
                                manager.currentIndex = i;
                            }
                        } else if (StringUtils.isNotEmpty(item.getCurrentUrl()) && item.getCurrentUrl().equals(PlayerCallBackData.getInstance().videoUrl)) {
                            manager.currentIndex = i;
                        }
                    }
                    // Play-list listeners are told of the change in both branches, even when no
                    // list came back.
                    manager.dispatchPlayListChanged();
                } else {
                    manager.dispatchPlayListChanged();
                }
                Log.d("VideoPlayerProviderController", "OnEnterFullScreen");
                break;
            case 10018:
                // Leaving full screen by event only posts the exit task, with release false, so
                // the player keeps playing outside the window.
                schedulePlayerTask(false);
                Log.d("VideoPlayerProviderController", "OnExitFullScreen");
                break;
            case 10035:
                // A missing index defaults to -1, which playEpisode rejects; a valid one switches
                // with finish type 4.
                playEpisode((Integer) ActionParams.get(ucParams1, MediaKeys.EPISODE_INDEX, Integer.valueOf(-1)), 4);
                break;
            case 10036:
                // 10036 moves to the next episode with finish type 4, and 10039 below with finish
                // type 0; both leave full screen after the last item.
                playNextEpisode(4);
                break;
            case 10039:
                playNextEpisode(0);
                break;
            case 10041:
                // Forwards the Message carried in the EXTRA key; nothing is sent when the key is
                // missing.
                Message message = (Message) ActionParams.get(ucParams1, MediaKeys.EXTRA, null);
                if (message != null) {
                    sendMessage(message);
                    break;
                }
                break;
            case 10046:
                Object relevance = mDispatcher.sendEmptyMessageSync(MessageIds.commandId209);
                // 209 is answered by this controller (whether the channel gives a continue-play list).
                RelevanceDataHolder.getInstance().autoPlayEnabled = (Boolean) relevance;
                ((Boolean) relevance).booleanValue();
                break;
            case 10048:
                // Pauses first, then posts MSG_VIDEO_AD_DETAIL with no delay.
                pausePlayback();
                Message obtain3 = Message.obtain();
                obtain3.what = MessageIds.MSG_VIDEO_AD_DETAIL;
                mDispatcher.sendMessageDelayed(obtain3, 0L);
                break;
            case 10054:
                MediaPlayerManager playerManager = MediaPlayerManager.getInstance();
                // share() is called only when both the reference and its target are present.
                if (!(playerManager.videoOperatorRef == null || playerManager.videoOperatorRef.get() == null)) {
                    ((IVideoOperator) playerManager.videoOperatorRef.get()).share();
                }
                break;
            case 10056:
                // 10056 clears and 10057 increments the lag count that reportPlayEnd sends as
                // "lagged".
                this.playState.laggedCount = 0;
                break;
            case 10057:
                this.playState.laggedCount++;
                break;
            case 10061:
                // Both position and duration must be Integers; otherwise the event is ignored and
                // no position is saved.
                if (ucParams1 == null || !(ucParams1.get(MediaKeys.POSITION) instanceof Integer) || !(ucParams1.get(MediaKeys.DURATION) instanceof Integer)) {
                    break;
                }
                int position = (Integer) ucParams1.get(MediaKeys.POSITION);
                int duration = (Integer) ucParams1.get(MediaKeys.DURATION);
                // Saving the position per video id is what lets a later play request resume here
                // through resumeProgress.
                RecentIntCache.getInstance().put(this.currentVideo.videoId, position);
                ActionParams obtain4 = ActionParams.obtain();
                obtain4.put(MediaKeys.PLAY_POSITION, Integer.valueOf(position));
                obtain4.put(MediaKeys.PLAY_DURATION, Integer.valueOf(duration));
                obtain4.put(MediaKeys.ARTICLE_ID, PlayerCallBackData.getInstance().getArticleId());
                Message obtain5 = Message.obtain();
                obtain5.what = MessageIds.MSG_IMMERSION_DATA;
                obtain5.obj = obtain4;
                // The params object is recycled only after the synchronous send returns, so the
                // receiver has finished reading it.
                mDispatcher.sendMessageSync(obtain5);
                obtain4.recycle();
                break;
            case 10062:
                if (ucParams1 != null) {
                    // 10062 and 10064 pass the VISIBLE value on as control and extra visibility
                    // events; 10063 passes a control action with no data.
                    MediaPlayerManager.getInstance().dispatchVideoEvent(MediaPlayerManager.EVENT_CONTROLS_VISIBILITY,
                            ucParams1.get(MediaKeys.VISIBLE));
                }
                break;
            case 10063:
                MediaPlayerManager.getInstance().dispatchVideoEvent(MediaPlayerManager.EVENT_CONTROLS_ACTION, null);
                break;
            case 10064:
                if (ucParams1 != null) {
                    MediaPlayerManager.getInstance().dispatchVideoEvent(MediaPlayerManager.EVENT_EXTRA_VISIBILITY,
                            ucParams1.get(MediaKeys.VISIBLE));
                }
                break;
            case 10065:
                // Toggles the stored flag, then brings the player's comment overlay in line: it
                // stops when the danmaku state is not enabled; otherwise it resumes if already
                // showing, or starts showing.
                InfoFlowUtils.setStoredFlag(!InfoFlowUtils.isStoredFlagEnabled());
                if (this.player != null) {
                    PlayerCore playerCore = this.player;
                    if (playerCore.danmakuWrapper != null) {
                        if (((MediaPlayerStateData.DanmakuStatus) playerCore.stateManager.getState(MediaPlayerStateData.DanmakuStatus.class)) != MediaPlayerStateData.DanmakuStatus.DanmakuEnable) {
                            if (playerCore.danmakuWrapper != null) {
                                playerCore.danmakuWrapper.control.stop();
                                break;
                            }
                        }
                        if (playerCore.danmakuWrapper != null) {
                            if (playerCore.danmakuShowing) {
                                playerCore.danmakuWrapper.resume();
                                break;
                            }
                            playerCore.showDanmakuComments();
                            break;
                        }
                    }
                }
                break;
            default:
                handled = false;
                break;
        }
        // Stat pass: runs only while the container exists, and its cases do not change whether the
        // event counts as handled.
        if (this.combPlayer != null) {
            Bundle bundle2;
            switch (msgType) {
                case 10001:
                case 10006:
                case 10021:
                case 10026:
                case 10049:
                    // A pause stat is sent only when a player exists and is not playing; v_pause
                    // is 2 for 10049 and 1 for the other four codes.
                    if (this.player != null && !this.player.isPlaying()) {
                        bundle2 = new Bundle();
                        if (msgType == 10049) {
                            bundle2.putInt("v_pause", 2);
                        } else {
                            bundle2.putInt("v_pause", 1);
                        }
                        bundle2.putInt("scr", getScreenType());
                        sendMessageSync(MessageIds.MSG_VIDEO_PAUSE_STAT, bundle2);
                        Log.i("playStat", new StringBuilder("pause:").append(bundle2.getInt("v_pause")).append(" scr:").append(bundle2.getInt("scr")).toString());
                        break;
                    }
                    break;
                case 10009:
                    // Start of play: the play-state listeners are told, then the start stat is
                    // sent.
                    PlayerCallBackData.getInstance().notifyPlayState2(10009);
                    sendMessageSync(MessageIds.MSG_VIDEO_START_STAT);
                    break;
                case 10012:
                case 10013:
                case 10028:
                    // For 10013 the end stat uses the error code from the event; for 10028 it uses
                    // playResult; 10012 sends no end stat. All three then send the play-result
                    // bundle.
                    int networkFlag = 0;
                    if (msgType == 10013) {
                        reportPlayEnd((Integer) ucParams1.get(MediaKeys.ERROR_CODE), this.playState.laggedCount);
                    } else if (msgType == 10028) {
                        reportPlayEnd(this.playState.playResult, this.playState.laggedCount);
                    }
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("article_id", PlayerCallBackData.getInstance().getArticleId());
                    bundle3.putInt("result", this.playState.playResult);
                    bundle3.putInt("vps_error_code", this.playState.vpsErrorCode);
                    bundle3.putInt("scr", getScreenType());
                    // network is 0 only on Wi-Fi and 1 for any other network type.
                    if (!"wifi".equals(NetworkUtil.getNetworkType())) {
                        networkFlag = 1;
                    }
                    bundle3.putInt("network", networkFlag);
                    bundle3.putString("page_from", PlayerCallBackData.getInstance().pageFrom);
                    bundle3.putString("page", PlayerCallBackData.getInstance().pageFrom);
                    bundle3.putString("videotype", PlayerCallBackData.getInstance().videoType);
                    bundle3.putString("play_op", String.valueOf(PlayerCallBackData.getInstance().playOp));
                    bundle3.putInt("ck_num", PlayerCallBackData.getInstance().playCount);
                    bundle3.putString("title", PlayerCallBackData.getInstance().mTitle);
                    bundle3.putString("album_id", PlayerCallBackData.getInstance().albumId);
                    bundle3.putString("album_title", PlayerCallBackData.getInstance().albumTitle);
                    bundle3.putBoolean("silent", PlayerCallBackData.getInstance().silent);
                    sendMessageSync(MessageIds.MSG_VIDEO_PLAY_STAT, bundle3);
                    Log.i("playStat", new StringBuilder("play result:").append(bundle3.getInt("result")).append(", scr:").append(bundle3.getInt("scr")).append(", network:").append(bundle3.getInt("network")).toString());
                    break;
                case 10017:
                    // The behaviour stat (function 8) is sent only for user-started full-screen
                    // entry.
                    if (ucParams1 != null && ((Boolean) ucParams1.get(MediaKeys.FROM_USER)).booleanValue()) {
                        bundle2 = new Bundle();
                        bundle2.putInt("function", 8);
                        bundle2.putInt("scr", getScreenType());
                        sendMessageSync(MessageIds.MSG_VIDEO_BEHAVIOR_STAT, bundle2);
                        Log.i("playStat", new StringBuilder("behave function:").append(bundle2.getInt("function")).append(" scr:").append(bundle2.getInt("scr")).toString());
                    }
                    break;
                case 10029:
                    reportPlayEnd(this.playState.playResult, this.playState.laggedCount);
                    break;
                case 10030:
                    bundle2 = new Bundle();
                    // v_pause 0 is reported, and the focus flag is cleared so a later foreground
                    // change does not resume.
                    bundle2.putInt("v_pause", 0);
                    bundle2.putInt("scr", getScreenType());
                    sendMessageSync(MessageIds.MSG_VIDEO_PAUSE_STAT, bundle2);
                    Log.i("playStat", new StringBuilder("pause:").append(bundle2.getInt("v_pause")).append(" scr:").append(bundle2.getInt("scr")).toString());
                    this.pausedByFocus = false;
                    break;
                case 10042:
                    Bundle bundle4 = new Bundle();
                    // The function code comes from EXTRA, defaulting to -1 when missing.
                    bundle4.putInt("function", ((Integer) ActionParams.get(ucParams1, MediaKeys.EXTRA, Integer.valueOf(-1))).intValue());
                    bundle4.putInt("scr", getScreenType());
                    sendMessageSync(MessageIds.MSG_VIDEO_BEHAVIOR_STAT, bundle4);
                    Log.i("playStat", new StringBuilder("behave function:").append(bundle4.getInt("function")).append(" scr:").append(bundle4.getInt("scr")).toString());
                    break;
            }
        }
        return handled;
    }

    /**
     * Does nothing without a page URL. Ad videos post PlayUrlTask after 10 ms on the logger
     * handler; other videos request the stream and show the Loading view until it answers.
     */
    final void startPlayback() {
        String pageUrl = PlayerCallBackData.getInstance().pageUrl;
        if (!TextUtils.isEmpty(pageUrl)) {
            if (PlayerCallBackData.getInstance().isAdVideo) {
                this.logger.postDelayed(new PlayUrlTask(this, pageUrl), 10L);
            } else {
                requestFlv(pageUrl, VideoRequestInfo.FlvRequestInfo.FlvRequestFrom.infoFlowCard);
                this.combPlayer.setShowType(CombMediaPlayer.ShowType.Loading);
            }
        }
    }

    /**
     * Switches only to a valid index other than the current one, and only while a player exists.
     * Pause, finish type and event 10029 run first, so the end stat belongs to the old video
     * before any shared state changes.
     */
    private void playEpisode(int index, int finishType) {
        if (index >= 0 && index < ContinuePlayManager.getInstance().getPlayListSize() && index != ContinuePlayManager.getInstance().currentIndex && this.player != null) {
            pausePlayback();
            this.playState.finishType = finishType;
            handleMessage(10029, null, null);
            this.resumeProgress = 0;
            ContinuePlayManager manager = ContinuePlayManager.getInstance();
            // This bound allows index equal to the list size. The getCount check above is what
            // keeps index in range.
            if (index <= manager.playList.size() && index >= 0) {
                manager.currentIndex = index;
                manager.userSelected = true;
                VideoSource source = manager.getPlayItem(manager.currentIndex);
                PlayerCallBackData.getInstance().mTitle = source.mTitle;
                PlayerCallBackData.getInstance().pageUrl = source.pageUrl;
                manager.dispatchPlayListChanged();
            }
            VideoSourceExtra item = ContinuePlayManager.getInstance().getPlayItem(index);
            VideoConstant.VideoEntrance entrance = PlayerCallBackData.getInstance().getVideoEntrance();
            if (item != null) {
                // The existing entrance is kept; a new one is created only when none is set.
                PlayerCallBackData.getInstance().videoEntrance = entrance == null ? VideoConstant.VideoEntrance.create() : entrance;
                PlayerCallBackData.getInstance().articleId = item.articleId;
                PlayerCallBackData.getInstance().mTitle = item.mTitle;
                PlayerCallBackData.getInstance().pageUrl = item.pageUrl;
                PlayerCallBackData.getInstance().weMediaArticleId = item.wmId;
                this.currentVideo = item;
                this.currentVideo.entrance = PlayerCallBackData.getInstance().getVideoEntrance();
                this.currentVideo.articleId = item.articleId;
                this.currentVideo.type = item.type;
                this.currentVideo.pageUrl = item.pageUrl;
                this.currentVideo.isWeMedia = item.isWeMedia;
                this.currentVideo.wmHeadUrl = item.wmHeadUrl;
                this.currentVideo.wmId = item.wmId;
                this.currentVideo.wmName = item.wmName;
                this.currentVideo.isFollowed = item.isFollowed;
                pushPlayerParams();
            }
            sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, item.videoId);
            // Marks the video type as "1" for we-media items and "0" otherwise.
            PlayerCallBackData.getInstance().videoType = item.isWeMedia?"1":"0";
            requestFlv(item.pageUrl, VideoRequestInfo.FlvRequestInfo.FlvRequestFrom.infoFlowDrama);
            // Tells listeners which index is now selected after the stream request has gone out.
            sendMessage(MessageIds.MSG_IMMERSION_SELECT, index, -1, null);
        }
    }

    /**
     * Example: with 3 items and currentIndex 2, nextIndex is 3, which is not below 3, so full
     * screen is left instead of playing.
     */
    private void playNextEpisode(int finishType) {
        int nextIndex = ContinuePlayManager.getInstance().currentIndex + 1;
        if (nextIndex < ContinuePlayManager.getInstance().getPlayListSize()) {
            playEpisode(nextIndex, finishType);
        } else {
            exitFullScreenIfNeeded();
        }
    }

    /**
     * Resets and restarts the stat timer and starts a new VideoPlayerInfo for this page.
     * playResult -1 and vpsErrorCode -100 are what the stats report until something sets them
     * again. Always returns true.
     */
    private boolean requestFlv(String pageUrl, VideoRequestInfo.FlvRequestInfo.FlvRequestFrom flvRequestFrom) {
        Log.i("VideoPlayerProviderController : ", "requestFlv pageUrl:" + pageUrl);
        MediaStatHelper.reset();
        MediaStatHelper.startTimer();
        this.playerInfo = new VideoPlayerInfo();
        VideoPlayerInfo videoPlayerInfo = this.playerInfo;
        videoPlayerInfo.pageUrl = pageUrl;
        videoPlayerInfo.flvFrom = flvRequestFrom;
        this.playState.playResult = -1;
        this.playState.vpsErrorCode = -100;
        VideoRequestManager requester = VideoRequestManager.getInstance();
        VPSResponseCallback vPSResponseCallback = this.flvCallback;
        requester.request(VideoRequestInfo.FlvRequestInfo.BussinessType.SELECT_EPISODES, this.playerInfo, vPSResponseCallback, this.playerInfo.flvFrom, 0);
        return true;
    }

    /**
     * Sends the showShare flag to the player as command 12; the params are recycled after the call
     * returns.
     */
    private void pushPlayerParams() {
        if (this.player != null) {
            ActionParams obtain = ActionParams.obtain();
            obtain.put(MediaKeys.EXTRA, Boolean.valueOf(PlayerCallBackData.getInstance().showShare));
            this.player.processCommand(12, obtain, null);
            obtain.recycle();
        }
    }

    /**
     * Removes the container from its parent if it has one. MSG_VIDEO_RESET is sent whenever the
     * container exists, attached or not.
     */
    private void removePlayerView() {
        if (this.combPlayer != null) {
            ViewParent parent = this.combPlayer.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.combPlayer);
            }
            sendMessageSync(MessageIds.MSG_VIDEO_RESET);
        }
    }

    /**
     * Also takes the media view out of the container, so a new player or the full-screen window
     * can take it without a parent clash.
     */
    final void detachPlayer() {
        removePlayerView();
        if (this.combPlayer != null) {
            CombMediaPlayer combMediaPlayer = this.combPlayer;
            if (combMediaPlayer.mediaView != null) {
                combMediaPlayer.removeView(combMediaPlayer.mediaView);
                combMediaPlayer.mediaView = null;
            }
        }
    }

    /**
     * destroyPlayer runs first, so player is already null when event 10029 reports and
     * getScreenType gives 0 for "scr". Finish types below 0 skip the report; in every case with a
     * player the video id is cleared and playerInfo dropped.
     */
    final void releasePlayer(int finishType) {
        if (this.player != null) {
            destroyPlayer();
            if (finishType >= 0) {
                this.playState.finishType = finishType;
                handleMessage(10029, null, null);
            }
            sendMessageSync(MessageIds.MSG_SET_VIDEO_ID, "");
            this.playerInfo = null;
        }
    }

    /**
     * Needs a player and an attached container, and returns at once if already full screen. The
     * player must also still have a parent.
     */
    private void enterFullScreen(boolean sensorRotation) {
        if (this.combPlayer != null && this.player != null && !this.inFullScreen && this.combPlayer.getParent() != null) {
            if (this.player.getParent() != null) {
                if (this.fullScreenWindow == null) {
                    this.fullScreenWindow = new MediaPlayerWindow(this.mContext, this);
                }
                // The window is pushed, and the player is detached from the container, before the
                // player is added to the window's content layer; adding a view that still had a
                // parent would fail.
                mDeviceMgr.setFullScreen();
                mWindowManager.pushWindow(this.fullScreenWindow, false);
                detachPlayer();
                AbstractWindow abstractWindow = this.fullScreenWindow;
                PlayerCore playerCore = this.player;
                if (playerCore != null) {
                    abstractWindow.contentLayer.removeAllViews();
                    abstractWindow.contentLayer.addView(playerCore, AbstractWindow.createDefaultParams());
                    // The seek guide is created once and re-added above the player on each entry.
                    if (this.speedGuide == null) {
                        this.speedGuide = GuideFactory.create(this.mContext, 4);
                    }
                    abstractWindow.contentLayer.addView(this.speedGuide.getView(), AbstractWindow.createDefaultParams());
                    this.speedGuide.show(null);
                }
                this.inFullScreen = true;
                PlayerCore.setSensorRotation(sensorRotation);
                NotificationEvent event = NotificationEvent.obtain(NotificationIds.fullScreenChanged);
                // extObj 1 tells fullScreenChanged listeners that full screen was entered.
                event.extObj = Integer.valueOf(1);
                NotificationCenter.getInstance().notify(event);
                MediaPlayerManager.getInstance().dispatchVideoEvent(MediaPlayerManager.EVENT_ENTER_FULLSCREEN, null);
            }
        }
    }

    private void schedulePlayerTask(final boolean release) {
        // Posts the exit task to ThreadManager queue 2 so it runs after the current message;
        // release decides whether the task also releases the player.
        ThreadManager.post(2, new ExitFullScreenTask(this, release));
    }

    @Override
    public void onWindowStateChange(AbstractWindow abstractWindow, byte b) {
        super.onWindowStateChange(abstractWindow, b);
        switch (b) {
            case (byte)3:
            case (byte)5:
                mDeviceMgr.setOrientation(7);
                break;
            case (byte)6:
                mDeviceMgr.setOrientation(6);
                break;
        }
    }

    @Override
    protected final boolean interceptBackPress() {
        if (this.player == null) {
            return super.interceptBackPress();
        }
        return this.player.handleMessage(10032, null, null);
    }

    @Override
    public boolean interruptorPlaying(int i) {
        boolean intercepted = true;
        if (WifiPlayGuard.shouldSkipConfirm()) {
            intercepted = false;
        } else {
            pausePlayback();
            BaseButtonDialog dialog = WifiPlayGuard.getConfirmDialog(this.mContext);
            dialog.clickListener = new PlayChoiceDialogListener(this);
            dialog.show();
        }
        // The keep-playing toast appears only when nothing was blocked and the guard reports play
        // as confirmed on mobile data.
        if (!(intercepted || !WifiPlayGuard.isPlayConfirmedOnMobile())) {
            ToastManager toastManager = ToastManager.getInstance();
            Theme theme = ThemeManager.getInstance().currentTheme;
            toastManager.showText(Theme.getString(R.string.not_wifi_video_keep_play_tips), 1);
        }
        return intercepted;
    }

    /**
     * Sends the stop stat for the play that just ended, reading from PlayerCallBackData and
     * playState.
     */
    private void reportPlayEnd(int result, int lagged) {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", PlayerCallBackData.getInstance().getArticleId());
        bundle.putInt("v_finish", this.playState.finishType);
        bundle.putInt("scr", getScreenType());
        // play_pos is a fraction of the duration. Example: seekPosition 30000 and duration 120000
        // give 0.25; a duration of 0 or less gives 0.
        if (PlayerCallBackData.getInstance().mDuration > 0) {
            bundle.putFloat("play_pos", ((float) PlayerCallBackData.getInstance().seekPosition) / PlayerCallBackData.getInstance().mDuration);
        } else {
            bundle.putFloat("play_pos", 0.0F);
        }
        bundle.putInt("play_tm", PlayerCallBackData.getInstance().seekPosition);
        bundle.putInt("result", result);
        bundle.putInt("lagged", lagged);
        bundle.putString("play_url", PlayerCallBackData.getInstance().pageUrl);
        bundle.putString("page_from", PlayerCallBackData.getInstance().pageFrom);
        bundle.putString("page", PlayerCallBackData.getInstance().pageFrom);
        bundle.putString("videotype", PlayerCallBackData.getInstance().videoType);
        bundle.putString("play_op", String.valueOf(PlayerCallBackData.getInstance().playOp));
        bundle.putString("title", PlayerCallBackData.getInstance().mTitle);
        bundle.putString("album_id", PlayerCallBackData.getInstance().albumId);
        bundle.putString("album_title", PlayerCallBackData.getInstance().albumTitle);
        bundle.putBoolean("silent", PlayerCallBackData.getInstance().silent);
        sendMessageSync(MessageIds.MSG_VIDEO_STOP_STAT, bundle);
        Log.i("playStat", new StringBuilder("end:").append(bundle.getInt("v_finish")).append(" scr:").append(bundle.getInt("scr")).append(" time:").append(bundle.getInt("play_tm")).append(" pos:").append(bundle.getFloat("play_pos")).toString());
        // Finish type goes back to 0 after each report, so the next report starts from 0 unless a
        // caller sets it.
        this.playState.finishType = 0;
    }

    /**
     * Returns 1 in full screen, 2 in floating mode when not full screen, and 0 otherwise,
     * including when there is no player.
     */
    private int getScreenType() {
        boolean fullScreen = false;
        int screenType = 0;
        if (this.player != null) {
            if (this.player.getDisplayStatus() == MediaPlayerStateData.DisplayStatus.FullScreen) {
                fullScreen = true;
            }
            if (fullScreen) {
                screenType = 1;
            }
            if (screenType == 0) {
                if (MediaPlayerManager.getInstance().floatingMode) {
                    screenType = 2;
                }
            }
        }
        return screenType;
    }

    @Override
    public void notify(NotificationEvent notificationEvent) {
        if (NotificationIds.foregroundChanged == notificationEvent.id && (notificationEvent.extObj instanceof Boolean)) {
            if (((Boolean) notificationEvent.extObj).booleanValue()) {
                if (this.pausedByFocus) {
                    resumePlayback();
                    this.pausedByFocus = false;
                }
                PlayerCore.setInBackground(false);
                return;
            }
            if (this.player != null && this.player.isPlaying()) {
                this.player.pause();
                this.pausedByFocus = true;
            }
            PlayerCore.setInBackground(true);
        }
    }

    /**
     * Clears pausedByFocus so a pause the user chose is not undone on return to the foreground.
     */
    final void pausePlayback() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
            this.pausedByFocus = false;
        }
    }

    /**
     * Stops the stream but keeps the PlayerCore; stop and reset happen only when it still has a
     * video adapter. The focus flag is cleared in every case with a player.
     */
    private void stopPlayer() {
        if (this.player != null) {
            PlayerCore playerCore = this.player;
            if (playerCore.videoAdapter != null) {
                playerCore.videoAdapter.stop();
                playerCore.reset();
                PlayerCallBackData.getInstance().isBuffering = false;
                playerCore.stopped = true;
            }
            this.pausedByFocus = false;
        }
    }

    /**
     * Failures from start() are caught and ignored; pausedByFocus keeps its earlier value when
     * start throws.
     */
    final void resumePlayback() {
        if (this.player != null && !this.player.isPlaying()) {
            try {
                this.player.start();
                this.pausedByFocus = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs the teardown once per PlayerCore thanks to its destroyed flag, but player is set to
     * null on every call. Besides the player's own handlers and adapter, it clears shared
     * singletons: callback records, state listeners and the continue-play list.
     */
    private void destroyPlayer() {
        if (this.player != null) {
            PlayerCore playerCore = this.player;
            if (!playerCore.destroyed) {
                if (playerCore.videoAdapter != null) {
                    playerCore.videoAdapter.destroy();
                }
                playerCore.videoAdapter = null;
                playerCore.getMainHandler().removeCallbacks(playerCore.progressTask);
                playerCore.getMainHandler().removeCallbacks(playerCore.idleTask);
                playerCore.getMainHandler().removeCallbacks(playerCore.ticker);
                playerCore.videoListener = null;
                PlayerCallBackData callBackData = PlayerCallBackData.getInstance();
                callBackData.playRecords.clear();
                callBackData.bufferRecords.clear();
                callBackData.seekRecords.clear();
                callBackData.errorRecords.clear();
                PlayerStateManager stateManager = PlayerStateManager.getInstance();
                if (stateManager.listeners != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) stateManager.listeners.entrySet()) {
                        ((List) entry.getValue()).clear();
                    }
                    stateManager.listeners.clear();
                }
                ContinuePlayManager.getInstance().playList.clear();
                // The destroyed player's top and bottom bars stop listening for play-list changes.
                ContinuePlayManager.getInstance().playListListeners.clear();
                playerCore.orientationListener.disable();
                playerCore.destroyed = true;
                if (playerCore.controller != null) {
                    PlayerView playerView = playerCore.controller;
                    NotificationCenter.getInstance().unregister(playerView, NotificationIds.playerStateEvent);
                }
                playerCore.reset();
                PlayerCallBackData.getInstance().isBuffering = false;
                playerCore.stopped = true;
            }
            this.player = null;
            this.pausedByFocus = false;
        }
    }

    final void exitFullScreenIfNeeded() {
        // Leaves full screen only when the player is full screen, and asks the exit task to
        // release the player too.
        if (this.player != null && MediaPlayerStateData.DisplayStatus.FullScreen == this.player.getDisplayStatus()) {
            schedulePlayerTask(true);
        }
    }

    /**
     * The same test that commandId192 uses to reuse a running stream: the page must be non-empty,
     * match currentVideo.pageUrl, and the player must be prepared and not stopped.
     */
    private boolean isCurrentPage(String pageUrl) {
        boolean isCurrent = false;
        if (!TextUtils.isEmpty(pageUrl) && this.currentVideo != null && this.player != null && PlayerCore.isPrepared() && !this.player.stopped) {
            String currentPageUrl = this.currentVideo.pageUrl;
            if (!TextUtils.isEmpty(currentPageUrl) && currentPageUrl.equals(pageUrl)) {
                isCurrent = true;
            }
        }
        return isCurrent;
    }

    /**
     * A null bundle changes nothing. Defaults for missing keys: playOp 2, playCnt 0, full screen
     * enabled, empty album fields, silent and noManipulator false.
     */
    private void applyVideoParams(Bundle bundle) {
        if (bundle != null) {
            PlayerCallBackData.getInstance().showShare = bundle.getBoolean("showShare");
            PlayerCallBackData.getInstance().pageFrom = bundle.getString("pageFrom");
            PlayerCallBackData.getInstance().videoType = bundle.getString("videoType");
            PlayerCallBackData.getInstance().playOp = bundle.getInt("playOp", 2);
            PlayerCallBackData.getInstance().playCount = bundle.getInt("playCnt", 0);
            PlayerCallBackData.getInstance().enableFullScreen = bundle.getBoolean("enableFullScr", true);
            PlayerCallBackData.getInstance().albumId = bundle.getString("albumId", "");
            PlayerCallBackData.getInstance().albumTitle = bundle.getString("albumTitle", "");
            PlayerCallBackData.getInstance().silent = bundle.getBoolean("slient", false);
            PlayerCallBackData.getInstance().noManipulator = bundle.getBoolean("noManipulator", false);
            // currentVideo is replaced, not updated, so fields not set here fall back to VideoSourceExtra
            // defaults.
            this.currentVideo = new VideoSourceExtra();
            this.currentVideo.channelTag = bundle.getString("channelTag", "");
            this.currentVideo.isWeMedia = bundle.getBoolean("isFromWemedia");
            this.currentVideo.articleSource = bundle.getString("articleSource", "");
            this.currentVideo.videoId = bundle.getString("videoId", "");
            this.currentVideo.videoInfo.needHide = bundle.getBoolean("isNeedHide", false);
            this.currentVideo.autoPlayPreview = bundle.getBoolean("autoPlayPreview", false);
            // The entrance is set only when the bundle holds a VideoEntrance; otherwise the shared
            // entrance keeps its previous value.
            if (bundle.containsKey("videoEntrance") && (bundle.getSerializable("videoEntrance") instanceof VideoConstant.VideoEntrance)) {
                VideoConstant.VideoEntrance videoEntrance = (VideoConstant.VideoEntrance) bundle.getSerializable("videoEntrance");
                PlayerCallBackData.getInstance().videoEntrance = videoEntrance;
                this.currentVideo.entrance = videoEntrance;
                this.currentVideo.entrance = videoEntrance;
            }
            String string = bundle.getString("pageUrl");
            String string2 = bundle.getString("videoUri");
            String string3 = bundle.getString("title");
            this.currentVideo.pageUrl = string;
            this.currentVideo.mTitle = string3;
            PlayerCallBackData.getInstance().pageUrl = string;
            PlayerCallBackData.getInstance().mTitle = string3;
            // The same page URL, title and play URL go both to currentVideo and to the shared
            // callback data, so later stat reports see this video.
            this.currentVideo.setPlayUrl(string2);
            PlayerCallBackData.getInstance().videoUrl = string2;
            this.currentVideo.videoInfo.needShowTitle = bundle.getBoolean("isNeedShowTitle", false);
            this.currentVideo.videoInfo.needVideoList = bundle.getBoolean("isNeedVideoList", false);
            PlayerCallBackData.getInstance().showTitle = this.currentVideo.videoInfo.needShowTitle;
            this.currentVideo.isAdVideo = bundle.getBoolean("adVideo");
            PlayerCallBackData.getInstance().isAdVideo = this.currentVideo.isAdVideo;
            this.currentVideo.weMediaArticleId = bundle.getString("weMediaArticleId");
            PlayerCallBackData.getInstance().weMediaArticleId = this.currentVideo.weMediaArticleId;
            this.currentVideo.articleId = bundle.getString("articleId");
            PlayerCallBackData.getInstance().articleId = this.currentVideo.articleId;
            this.currentVideo.isWeMedia = bundle.getBoolean("isFromWemedia");
            this.currentVideo.channelId = bundle.getLong("channelId");
            PlayerCallBackData.getInstance().channelId = this.currentVideo.channelId;
            // The showShare value just stored reaches the player last, after every field is set.
            pushPlayerParams();
        }
    }
    /**
     * Mutable stats holder for one play; finishType is reset to 0 by reportPlayEnd after each end
     * report.
     */
    final static class PlayState {
        public int playResult;
        public int finishType;
        public long startTime;
        public int laggedCount;
        public int vpsErrorCode;

        private PlayState() {
        }

        PlayState(byte b) {
            this();
        }
    }

    /**
     * Holds one flag, set by commandId194 and read by commandId195.
     */
    private final static class PauseRecord {
        boolean wasPlaying = false;

        private PauseRecord() {
        }

        PauseRecord(byte b) {
            this();
        }
    }
}
