/*
 * Hosts a video view, a controller overlay and a danmaku layer in one FrameLayout, and routes
 * player messages between them. processCommand turns numeric commands into calls or message ids.
 * handleMessage first schedules progress work, then handles some ids itself, passes unhandled ids
 * to the state manager and listed ids to the parent observer, and finally reports a derived state
 * code back through itself as message 10042. Playback facts such as duration, seek position and
 * readiness live in the shared PlayerCallBackData singleton, which reset clears before each new
 * URI. Timed work runs on a main-looper handler, and once disabled is set both entry points return
 * false.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.apollo.widget.MediaController;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.SystemUtil;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NamedHandler;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.danmaku.DanmakuContainer;
import com.uc.infoflow.qiqu.business.danmaku.DanmakuControl;
import com.uc.infoflow.qiqu.business.danmaku.DanmakuPlayer;
import com.uc.infoflow.qiqu.business.freeflow.FreeFlowCleaner;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.state.PlayerStateCodes;
import com.uc.infoflow.qiqu.business.media.stat.MediaStatHelper;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;
import com.uc.infoflow.qiqu.business.media.mediaplayer.IVideoViewAdapter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.IVideoViewListener;
import com.uc.infoflow.qiqu.business.media.mediaplayer.UcVideoViewAdapter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.ICommandProcessor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.ContinuePlayManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IStateManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces.IVideoInterruptor;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.PlayerStateManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.StateManager;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.util.base.log.Log;
import com.uc.weex.WeexPageClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements the three callback interfaces so that notify events, numeric commands and observer
 * messages all enter through this one object.
 */
public final class PlayerCore extends FrameLayout implements INotify, ICommandProcessor, IObserver {

    /**
     * Runs 2000 ms after the last scheduleProgressUpdate call, or at once through
     * forceProgressUpdate.
     */
    public Runnable progressTask;
    /**
     * Posted again 250 ms ahead by every onProgressTick, and removed by cancelTicker when message
     * 10010 or 10011 arrives.
     */
    public Runnable ticker;
    /**
     * Message ids that handleMessage also passes to parentObserver after its own handling, whether
     * or not this player or the state manager handled them.
     */
    private List forwardedCodes;
    /**
     * Becomes 3 once the mini-screen ending message has been sent. It becomes 999 whenever more
     * than 3000 ms remain, so the message can be sent again after a seek back.
     */
    private int miniScreenTipState;
    /**
     * Adds 250 for each onProgressTick that sees a non-negative remaining time, giving a rough
     * count of played milliseconds; reset sets it back to 0.
     */
    private float progressAccumulator;
    /**
     * Keeps message 10063 to at most one send per video; reset clears it.
     */
    private boolean midpointReported;
    private Context mContext = null;
    /**
     * Receives every forwarded id. It is used without a null check, so it must be set before any
     * listed message arrives.
     */
    IObserver parentObserver = null;
    public IVideoViewListener videoListener = null;
    public IVideoViewAdapter videoAdapter = null;
    public PlayerView controller = null;
    /**
     * Also installed on the PlayerStateManager singleton by the constructor, so the most recently
     * built player's manager is the shared one.
     */
    public IStateManager stateManager = null;
    private ContinuePlayManager.IAutoPlayOperator autoPlayOperator = null;
    public IVideoInterruptor videoInterruptor = null;
    public View mediaController = null;
    /**
     * Created lazily; reach it through getMainHandler rather than reading the field.
     */
    public NamedHandler mainHandler = null;
    /**
     * Set by start and pause only; isPlaying asks the adapter instead and can differ from this
     * flag.
     */
    public boolean playing;
    boolean isSeeking= false;
    int lastPosition = -1;
    float touchStartX = 0f;
    float touchStartY = 0f;
    public DanmakuContainer danmakuWrapper;
    private FrameLayout danmakuContainer;
    public boolean stopped;
    public boolean danmakuShowing;
    public boolean disabled;
    int mCurrentPosition = 0;
    int mDuration = 0;
    int pendingSeek= -1;
    /**
     * Static, so one value is shared by every PlayerCore; it is written only through
     * setAutoPlayBlocked.
     */
    static boolean sAutoPlayBlocked;
    /**
     * Static and shared by all instances; it is written through setAdPlaying.
     */
    static boolean sAdPlaying;
    public int mType;
    public WeexPageClient.VideoClient.VideoCallback videoCallback;
    public OrientationEventListener orientationListener;
    public Runnable idleTask;
    GestureDetector mGestureDetector;
    boolean gestureActive;
    /** Set once the controller has torn this player down. */
    public boolean destroyed;
    /** Preview (muted in-list) playback; the controller leaves it when the user opens the video. */
    public boolean previewMode;
    /**
     * Static, so one value is shared by all players.
     */
    static boolean sInBackground;
    /** Whether the engine has prepared the current video (set after 10012, cleared on error and destroy). */
    boolean mediaPrepared;
    /** Also told of a frame captured for sharing (10022). */
    public IVideoViewAdapter.OnGetCurrentFrameListener frameCaptureListener;
    /** Drag of the current touch: -1 none yet, 0 seek, 1 volume. */
    int gestureMode = -1;
    /** Farthest vertical travel of the current volume drag. */
    float maxScrollDelta;
    /** Vertical travel at the last volume step. */
    float lastScrollY;

    /**
     * Builds a share request for the playlist item at ContinuePlayManager's current index and
     * sends it as message 10041. It does nothing when the index is outside the list or the item is
     * null. The share text comes from a string resource, with "#link_text#" replaced by the title.
     */
    static void shareCapturedFrame(PlayerCore player, Bitmap bitmap) {
        int currentIndex = ContinuePlayManager.getInstance().currentIndex;
        if (currentIndex >= 0 && currentIndex < ContinuePlayManager.getInstance().getPlayListSize()) {
            VideoSource source = ContinuePlayManager.getInstance().getPlayItem(currentIndex);
            if (source != null) {
                String title = source.mTitle;
                String url = source.pageUrl;
                String content = Theme.getString(R.string.share_optimize_copy_right).replace("#link_text#", title);
                ShareIntent shareData = ShareIntent.create();
                shareData.mContent = content;
                shareData.mimeType = "text/plain";
                shareData.mTitle = title;
                shareData.url = url;
                shareData.sourceType = 1;
                shareData.imageSourceType = 3;
                shareData.entranceType = 3;
                // share the captured frame as an image when it could be saved
                String imagePath = SystemUtil.saveBitmap(bitmap);
                // When saveBitmap returns null, the share stays plain text with no attached file.
                if (imagePath != null) {
                    shareData.file = imagePath;
                    shareData.mimeType = "image/*";
                }
                Message message = Message.obtain();
                message.what = MessageIds.openShare;
                message.obj = shareData.toIntent();
                ActionParams params = ActionParams.obtain().put(MediaKeys.keyFrameBitmap, message);
                // Message 10041 is in forwardedCodes, so the parent observer receives the wrapped
                // share message. The params are recycled right after this synchronous call, so
                // receivers must not keep them.
                player.handleMessage(10041, params, null);
                params.recycle();
            }
        }
    }

    /**
     * Maps a player error code to a tip string. The range -5999 to -5000 is tested first, so -5003
     * gives the net-check tip, while -1004 falls outside it and reaches the switch for the plain
     * net tip. Any code not listed gets the same play tip as the listed play errors.
     */
    static String getErrorTips(int errorCode) {
        String string;
        if (errorCode >= -5999 && errorCode <= -5000) {
            string = Theme.getString(R.string.video_error_tips_net_check);
        } else {
            switch (errorCode) {
                case -1481985528:
                case -1414549496:
                case -1414092869:
                case -1397118274:
                case -1330794744:
                case -1313558101:
                case -1296385272:
                case -1279870712:
                case -1179861752:
                case -1163346256:
                case -1129203192:
                case -1128613112:
                case -733130664:
                case -558323010:
                case -542398533:
                case -541545794:
                case -12:
                case -11:
                case -1:
                    string = Theme.getString(R.string.video_error_tips_play);
                    break;
                case -1094995529:
                case -541478725:
                case -5:
                    string = Theme.getString(R.string.video_error_tips_read);
                    break;
                case -1004:
                    string = Theme.getString(R.string.video_error_tips_net);
                    break;
                case -104:
                case -2:
                case 0:
                    string = Theme.getString(R.string.video_error_tips_unknown);
                    break;
                case -16:
                case -15:
                case -14:
                case -13:
                    string = Theme.getString(R.string.video_error_tips_format);
                    break;
                default:
                    string = Theme.getString(R.string.video_error_tips_play);
                    break;
            }
        }
        return string;
    }

    /**
     * Once this sets disabled, processCommand and handleMessage return false at once. The method
     * always returns true.
     */
    static boolean markDisabled(PlayerCore player) {
        player.disabled = true;
        return true;
    }

    /**
     * The construction order matters: the state manager exists before the listener and adapter
     * that report into it, and the controller exists before its container is handed to the
     * adapter.
     */
    public PlayerCore(Context paramContext, int paramInt, IObserver paramIObserver) {
        super(paramContext);
        this.idleTask = new DelayedCommandRunner(this);
        this.mContext = paramContext;
        this.parentObserver = paramIObserver;
        this.mType = paramInt;
        HashMap localHashMap = new HashMap();
        // Starting states: hover off, preparing, mini screen, unlocked, no extension, danmaku
        // enabled.
        localHashMap.put(MediaPlayerStateData.HoverStatus.class, MediaPlayerStateData.HoverStatus.HoverOff);
        localHashMap.put(MediaPlayerStateData.PlayStatus.class, MediaPlayerStateData.PlayStatus.Prepare);
        localHashMap.put(MediaPlayerStateData.DisplayStatus.class, MediaPlayerStateData.DisplayStatus.MiniScreen);
        localHashMap.put(MediaPlayerStateData.LockStatus.class, MediaPlayerStateData.LockStatus.UnLock);
        localHashMap.put(MediaPlayerStateData.ExtendStatus.class, MediaPlayerStateData.ExtendStatus.None);
        localHashMap.put(MediaPlayerStateData.DanmakuStatus.class, MediaPlayerStateData.DanmakuStatus.DanmakuEnable);
        this.stateManager = new StateManager(this, localHashMap);
        PlayerStateManager.getInstance().stateManager = this.stateManager;
        localHashMap.clear();
        this.videoListener = new PlayerListener(this);
        // Only the APOLLO type yields an adapter. The log call on the next line dereferences it.
        this.videoAdapter = createVideoView(this.mContext, VideoConstant.VideoViewType.APOLLO, this.videoListener);
        Log.d("MediaPlayer------->>>>", "" + this.videoAdapter.getVideoViewType());
        this.controller = new PlayerView(this.mContext, this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        // The video view is added before the danmaku container, so danmaku draws on top of the
        // video in this FrameLayout.
        addView(this.videoAdapter.getVideoView(), layoutParams);
        this.mediaController = this.controller.container;
        // The controller's container must be an apollo MediaController, or this cast throws.
        this.videoAdapter.setMediaController((MediaController) this.mediaController);
        // Opaque black background behind the video.
        setBackgroundColor(-16777216);
        this.danmakuContainer = new FrameLayout(getContext());
        // Type 1 players push danmaku 80 dp down from the top; every other type uses 7 dp.
        if (this.mType == 1) {
            this.danmakuContainer.setPadding(0, ResTools.dpToPxI(80.0F), 0, 0);
        } else {
            this.danmakuContainer.setPadding(0, ResTools.dpToPxI(7.0F), 0, 0);
        }
        addView(this.danmakuContainer, -1, -1);
        this.progressTask = new ContinueCheckTask(this);
        this.ticker = new PositionUpdater(this);
        this.forwardedCodes = new ArrayList();
        // Order is irrelevant here, since the list is only searched with contains.
        this.forwardedCodes.add(Integer.valueOf(10009));
        this.forwardedCodes.add(Integer.valueOf(10013));
        this.forwardedCodes.add(Integer.valueOf(10011));
        this.forwardedCodes.add(Integer.valueOf(10012));
        this.forwardedCodes.add(Integer.valueOf(10017));
        this.forwardedCodes.add(Integer.valueOf(10018));
        this.forwardedCodes.add(Integer.valueOf(10001));
        this.forwardedCodes.add(Integer.valueOf(10006));
        this.forwardedCodes.add(Integer.valueOf(10026));
        this.forwardedCodes.add(Integer.valueOf(10021));
        this.forwardedCodes.add(Integer.valueOf(10027));
        this.forwardedCodes.add(Integer.valueOf(10030));
        this.forwardedCodes.add(Integer.valueOf(10035));
        this.forwardedCodes.add(Integer.valueOf(10036));
        this.forwardedCodes.add(Integer.valueOf(10039));
        this.forwardedCodes.add(Integer.valueOf(10041));
        this.forwardedCodes.add(Integer.valueOf(10042));
        this.forwardedCodes.add(Integer.valueOf(10045));
        this.forwardedCodes.add(Integer.valueOf(10046));
        this.forwardedCodes.add(Integer.valueOf(10048));
        this.forwardedCodes.add(Integer.valueOf(10049));
        this.forwardedCodes.add(Integer.valueOf(10054));
        this.forwardedCodes.add(Integer.valueOf(10056));
        this.forwardedCodes.add(Integer.valueOf(10057));
        this.forwardedCodes.add(Integer.valueOf(10059));
        this.forwardedCodes.add(Integer.valueOf(10058));
        this.forwardedCodes.add(Integer.valueOf(10060));
        this.forwardedCodes.add(Integer.valueOf(10061));
        this.forwardedCodes.add(Integer.valueOf(10062));
        this.forwardedCodes.add(Integer.valueOf(10063));
        this.forwardedCodes.add(Integer.valueOf(10064));
        this.forwardedCodes.add(Integer.valueOf(10065));
        StateForwarder stateForwarder = new StateForwarder(this);
        PlayerStateManager stateManager = PlayerStateManager.getInstance();
        // StateForwarder is told of DisplayStatus changes through the singleton state manager.
        stateManager.addListener(MediaPlayerStateData.DisplayStatus.class, stateForwarder);
        this.stateManager.addInterceptInfo(10032, MediaPlayerStateData.LockStatus.class, MediaPlayerStateData.ExtendStatus.class, MediaPlayerStateData.DisplayStatus.class);
        this.stateManager.addInterceptInfo(10023, MediaPlayerStateData.ExtendStatus.class, MediaPlayerStateData.DisplayStatus.class);
        this.autoPlayOperator = new AutoPlayBridge(this);
        this.orientationListener = new OrientationListener(this, getContext());
        this.mGestureDetector = new GestureDetector(this.mContext, new GestureHandler(this));
        // Touches on the controller overlay go to PlayerTouchListener. The gesture detector is
        // built just before this, so it exists before any touch can arrive.
        this.mediaController.setOnTouchListener(new PlayerTouchListener(this));
    }

    /**
     * Creates the adapter for the given type and registers the one listener object for every
     * adapter callback. Types other than APOLLO return null, and a null listener returns the
     * adapter unwired.
     */
    IVideoViewAdapter createVideoView(Context context, VideoConstant.VideoViewType type, IVideoViewListener videoListener) {
        IVideoViewAdapter adapter = null;
        switch (type) {
            case APOLLO:
                adapter = new UcVideoViewAdapter(context);
                break;
            default:
                break;
        }
        if ((adapter == null) || (videoListener == null)) {
            return adapter;
        }
        adapter.setOnBufferingUpdateListener(videoListener);
        adapter.setOnCompletionListener(videoListener);
        adapter.setOnErrorListener(videoListener);
        adapter.setOnInfoListener(videoListener);
        adapter.setOnPreparedListener(videoListener);
        adapter.setOnPlayStateChangeListener(videoListener);
        adapter.setOnScreenChangeListener(videoListener);
        adapter.setOnDestroyListener(videoListener);
        adapter.setStatisticsListener(videoListener);
        return adapter;
    }

    /**
     * Starts playback, enables the orientation listener and asks the manager to request the next
     * video. It then tells the controller, through command 17, whether auto-rotate is on, even
     * when there is no adapter.
     */
    public final void start() {
        if (this.videoAdapter != null) {
            this.videoAdapter.start();
            this.orientationListener.enable();
            MediaPlayerManager.getInstance().requestNextVideo();
            this.stopped = false;
            this.playing = true;
        }
        if (this.controller != null) {
            ActionParams ucParams = ActionParams.obtain();
            ucParams.put(MediaKeys.VISIBLE, Boolean.valueOf(PlayerCallBackData.getInstance().autoRotate));
            this.controller.processCommand(17, ucParams, null);
            ucParams.recycle();
        }
    }

    /**
     * Without an adapter nothing happens, and playing keeps its value.
     */
    public final void pause() {
        if (this.videoAdapter != null) {
            this.videoAdapter.pause();
            this.playing = false;
        }
    }

    private int getDuration() {
        // Returns -1 when there is no adapter, which showDanmakuComments treats as no duration.
        return this.videoAdapter != null ? this.videoAdapter.getDuration() : -1;
    }

    public final void seekTo(int paramInt) {
        if (this.videoAdapter != null) {
            Log.i("MediaPlayer~~", "seekTo position:" + paramInt);
            this.videoAdapter.seekTo(paramInt);
            MediaStatHelper.capPlayCount(2);
        }
    }

    public final boolean isPlaying() {
        return (this.videoAdapter != null) && (this.videoAdapter.isPlaying());
    }

    public final boolean canSeekForward() {
        return (this.videoAdapter != null) && (this.videoAdapter.canSeekForward());
    }

    public static boolean isAutoPlayEnabled() {
        return PlayerCallBackData.getInstance().autoPlay;
    }

    /**
     * Stores the auto-play flag globally and passes the same flag to the adapter's slient, just as
     * setPreviewMode does.
     */
    public final void setAutoPlayEnabled(boolean paramBoolean) {
        PlayerCallBackData.getInstance().autoPlay = paramBoolean;
        if (this.videoAdapter != null) {
            this.videoAdapter.slient(paramBoolean);
        }
    }

    /**
     * Resets the shared playback data first, so that stale duration, readiness and seek values are
     * gone before the new URI's callbacks arrive. Live streams then hide the controller overlay.
     */
    public final void setVideoURI(Uri paramUri, Map paramMap) {
        if (this.videoAdapter != null) {
            reset();
            this.videoAdapter.setVideoURI(paramUri, paramMap);
            MediaStatHelper.recordPausedDelta();
            if ((PlayerCallBackData.getInstance().isLive) && (this.mediaController != null)) {
                this.mediaController.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the shared playback data, notifies its listeners, and returns auto play to INIT.
     * Duration becomes -1, which makes onProgressTick skip its end-of-video logic until message
     * 10012 sets a real value. Note that seeking and canSeek are set to true, not false.
     */
    public final void reset() {
        PlayerCallBackData localPlayerCallBackData = PlayerCallBackData.getInstance();
        localPlayerCallBackData.lastBufferNotifyTime = 0L;
        localPlayerCallBackData.ready = false;
        localPlayerCallBackData.isBuffering = false;
        localPlayerCallBackData.mPercent = 0;
        localPlayerCallBackData.downloadRate = 0;
        localPlayerCallBackData.mDuration = -1;
        localPlayerCallBackData.seekPosition = 0;
        localPlayerCallBackData.isSeeking = false;
        localPlayerCallBackData.canSeek = true;
        localPlayerCallBackData.seeking = true;
        localPlayerCallBackData.mVideoWidth = 0;
        localPlayerCallBackData.mVideoHeight = 0;
        localPlayerCallBackData.notifyAvailable2();
        localPlayerCallBackData.notifyBufferChanged2();
        localPlayerCallBackData.notifySeekPosChanged2(false);
        ContinuePlayManager.getInstance().autoPlayState = ContinuePlayManager.AutoPlayState.INIT;
        this.controller.handleMessage(10052, null, null);
        this.controller.processCommand(13, null, null);
        // Goes through this player's own handleMessage, so 10056 reaches the state manager and,
        // being a forwarded id, the parent observer too.
        handleMessage(10056, null, null);
        // Restarts the played-time count and the one-time 10063 report for the next video.
        this.progressAccumulator = 0;
        this.midpointReported = false;
    }

    public static boolean isPrepared() {
        return PlayerCallBackData.getInstance().ready;
    }

    public final MediaPlayerStateData.DisplayStatus getDisplayStatus() {
        return (MediaPlayerStateData.DisplayStatus) this.stateManager.getState(MediaPlayerStateData.DisplayStatus.class);
    }

    /**
     * Maps a command to a call or a message id: 1 starts, 2 pauses and sends 10060, 4 to 8, 11, 15
     * and 16 become messages, and 10 and 12 go to the controller unchanged. It returns true for
     * every mapped command, whatever the resulting message returns; unmapped commands return
     * false.
     */
    @Override
    public final boolean processCommand(int paramInt, ActionParams paramUcParams1, ActionParams paramUcParams2) {
        if (this.disabled) {
            return false;
        }
        boolean bool = true;
        switch (paramInt) {
            case 1:
                start();
                break;
            case 2:
                pause();
                handleMessage(10060, null, null);
                break;
            case 4:
                handleMessage(10017, null, null);
                break;
            case 5:
                handleMessage(10018, null, null);
                break;
            case 6:
                handleMessage(10024, null, null);
                break;
            case 7:
                handleMessage(10025, null, null);
                break;
            case 8:
                handleMessage(10035, paramUcParams1, paramUcParams2);
                break;
            case 10:
            case 12:
                this.controller.processCommand(paramInt, paramUcParams1, paramUcParams2);
                break;
            case 11:
                handleMessage(10047, paramUcParams1, paramUcParams2);
                break;
            case 15:
                handleMessage(10058, null, null);
                break;
            case 16:
                handleMessage(10059, null, null);
                break;
            default:
                bool = false;
                break;
        }
        return bool;
    }

    @Override
    public final boolean handleMessage(int messageId, ActionParams params, ActionParams outParams) {
        if (this.disabled) {
            return false;
        }
        switch (messageId) {
            case 10001:
            case 10004:
            case 10005:
            case 10007:
            case 10009:
            case 10010:
            case 10017:
            case 10019:
            case 10020:
            case 10021:
            case 10026:
            case 10049:
                // These ids restart the 2-second progress timer, so a burst of them delays the
                // progress task until 2 s after the last one.
                scheduleProgressUpdate();
                break;
            case 10006:
                // While playing, the progress task is only delayed; when paused it runs at once.
                if (isPlaying()) {
                    scheduleProgressUpdate();
                } else {
                    forceProgressUpdate();
                }
                break;
            default:
                break;
        }
        boolean handled;
        switch (messageId) {
            case 10001:
            case 10006:
            case 10021:
            case 10026:
            case 10049:
                // These ids count as handled, and skip the state manager, only when playback is
                // stopped and the interruptor agrees to intercept with reason 2.
                if (!isPlaying() && (this.videoInterruptor != null) && (this.videoInterruptor.interruptorPlaying(2))) {
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            case 10003:
                // Missing keys default to seekable and to a ratio of 0.
                boolean canSeek = ((Boolean) ActionParams.get(params, MediaKeys.keyMediaBuffering, Boolean.valueOf(true))).booleanValue();
                float ratio = ((Float) ActionParams.get(params, MediaKeys.keyMediaCompletion, Float.valueOf(0.0F))).floatValue();
                Log.i("MediaPlayer~~", "progressChanged isSeekForward:[" + canSeek + "] ratio:[" + ratio + "]");
                PlayerCallBackData.getInstance().canSeek = canSeek;
                PlayerCallBackData.getInstance().setSeekProgress(ratio);
                handled = true;
                break;
            case 10004:
                PlayerCallBackData.getInstance().setSeeking(true);
                handled = true;
                break;
            case 10005:
                PlayerCallBackData.getInstance().setSeeking(false);
                // Seeks to the position stored in the shared data by the earlier progress updates.
                seekTo(PlayerCallBackData.getInstance().seekPosition);
                handled = true;
                break;
            case 10009:
                // Not marked handled, so the state manager still sees 10009 after the tick.
                onProgressTick();
                PlayerCallBackData.getInstance().setBuffering(false);
                handled = false;
                break;
            case 10010:
                cancelTicker();
                handled = false;
                break;
            case 10011:
                cancelTicker();
                FreeFlowCleaner.getInstance();
                FreeFlowCleaner.checkFreeFlowState();
                handled = false;
                break;
            // The engine reports ready. Duration and seek abilities are copied into the shared
            // data before listeners are notified, so they read the new values.
            case 10012:
                PlayerCallBackData.getInstance().mDuration = getDuration();
                PlayerCallBackData.getInstance().mCanSeekBack = ((this.videoAdapter != null) && (this.videoAdapter.canSeekBackward()));
                PlayerCallBackData.getInstance().mCanSeekForward = canSeekForward();
                PlayerCallBackData callbackData = PlayerCallBackData.getInstance();
                callbackData.ready = true;
                callbackData.seeking = false;
                callbackData.isBuffering = false;
                callbackData.notifyAvailable2();
                callbackData.notifyBufferChanged2();
                FreeFlowCleaner.getInstance().increasePlayCount();
                FreeFlowCleaner.getInstance().playCount = System.currentTimeMillis();
                handled = true;
                break;
            // Pauses, then asks the adapter for a preview frame sized to fit the screen. The frame
            // is treated as landscape: its width is compared with the screen height. For example,
            // a 640x360 video on a 1080x1920 screen gives ratios 3.0 and 3.0, so its native size
            // is kept. A 3840x2160 video gives 0.5 and 0.5, so the frame is 1920x1080. An unknown
            // size uses the screen size.
            case 10022:
                interruptPlayback();
                Rect rect = new Rect();
                int videoWidth = PlayerCallBackData.getInstance().mVideoWidth;
                int videoHeight = PlayerCallBackData.getInstance().mVideoHeight;
                float widthRatio;
                float heightRatio;
                float scale;
                if ((videoWidth > 0) && (videoHeight > 0)) {
                    widthRatio = (float) HardwareUtil.screenHeight / videoWidth;
                    heightRatio = (float) HardwareUtil.screenWidth / videoHeight;
                    if ((widthRatio > 1.0F) && (heightRatio > 1.0F)) {
                        rect.right = videoWidth;
                        rect.bottom = videoHeight;
                    } else {
                        // scale the frame down so that it fits the screen
                        scale = widthRatio > heightRatio ? heightRatio : widthRatio;
                        rect.right = ((int) (videoWidth * scale));
                        rect.bottom = ((int) (videoHeight * scale));
                    }
                } else {
                    rect.right = HardwareUtil.screenWidth;
                    rect.bottom = HardwareUtil.screenHeight;
                }
                if (this.videoAdapter != null) {
                    this.videoAdapter.drawCurrentPreview(rect, new FrameCaptureForwarder(this));
                }
                handled = true;
                break;
            case 10027:
                pause();
                handled = true;
                break;
            // Reports through outParams whether the player is full screen, then falls through to
            // be marked handled.
            case 10053:
                if (outParams != null) {
                    outParams.put(MediaKeys.keyFrameBitmap, Boolean.valueOf(getDisplayStatus() == MediaPlayerStateData.DisplayStatus.FullScreen));
                }
            case 10058:
            case 10059:
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        boolean result = handled;
        // Only unhandled ids reach the state manager; the forwarding below runs in every case.
        if (!handled) {
            result = this.stateManager.handleMessage(messageId, params, outParams);
        }
        if (this.forwardedCodes.contains(Integer.valueOf(messageId))) {
            this.parentObserver.handleMessage(messageId, params, outParams);
        }
        // Derives a state code: 10001-type ids give 1 while playing and 0 otherwise, and 10002,
        // 10023 and 10050 give 2, 3 and 6. For 10005, a true keyDuration flag always gives 9;
        // otherwise the result is 4 when seekable and 5 when not. Any negative code is not
        // reported.
        int stateCode = 1;
        switch (messageId) {
            case 10001:
            case 10006:
            case 10021:
            case 10026:
            case 10049:
                if (!isPlaying()) {
                    stateCode = 0;
                }
                break;
            case 10002:
                stateCode = 2;
                break;
            case 10036:
            case 10019:
            case 10034:
            case 10022:
            case 10027:
                stateCode = -1;
                break;
            case 10005:
                boolean bool5 = false;
                if (params != null) {
                    // When params are present they must hold a Boolean under keyDuration, because
                    // it is unboxed here.
                    bool5 = ((Boolean) params.get(MediaKeys.keyDuration)).booleanValue();
                }
                if (PlayerCallBackData.getInstance().canSeek) {
                    stateCode = bool5 ? 9 : 4;
                } else if (!bool5) {
                    stateCode = 5;
                } else {
                    stateCode = 9;
                }
                break;
            case 10023:
                stateCode = 3;
                break;
            case 10050:
                stateCode = 6;
                break;
            default:
                stateCode = -1;
                break;
        }
        if (stateCode >= 0) {
            ActionParams stateParams = ActionParams.obtain().put(MediaKeys.keyFrameBitmap, Integer.valueOf(stateCode));
            // Message 10042 itself maps to -1, so this recursion stops after one level. Since
            // 10042 is a forwarded id, the parent observer receives the state code.
            handleMessage(10042, stateParams, outParams);
            stateParams.recycle();
        }
        return result;
    }

    @Override
    public final void notify(NotificationEvent paramNotificationEvent) {
        if (PlayerStateCodes.INTERRUPT_PLAYBACK == paramNotificationEvent.id) {
            if ((isPlaying()) && (this.videoInterruptor != null) && (this.videoInterruptor.interruptorPlaying(1))) {
                interruptPlayback();
            }
        }
    }

    /**
     * Cancels any pending run and runs the progress task synchronously on the calling thread.
     */
    public final void forceProgressUpdate() {
        getMainHandler().removeCallbacks(this.progressTask);
        this.progressTask.run();
    }

    public final NamedHandler getMainHandler() {
        if (this.mainHandler == null) {
            this.mainHandler = new NamedHandler("MediaPlayer", Looper.getMainLooper());
        }
        return this.mainHandler;
    }

    /**
     * Replaces any pending run, so the progress task fires 2000 ms after the most recent call. For
     * example, calls at t=0 and t=1500 give a single run at t=3500.
     */
    final void scheduleProgressUpdate() {
        getMainHandler().removeCallbacks(this.progressTask);
        getMainHandler().postDelayed(this.progressTask, 2000L);
    }

    /**
     * Keeps the ticker going every 250 ms and reports position and duration as message 10061. It
     * then feeds danmaku for the current second and drives the end-of-video auto play and tips.
     */
    final void onProgressTick() {
        getMainHandler().removeCallbacks(this.ticker);
        getMainHandler().postDelayed(this.ticker, 250L);
        ActionParams localUcParams1 = ActionParams.obtain();
        localUcParams1.put(MediaKeys.keyBufferPercent, Integer.valueOf(PlayerCallBackData.getInstance().seekPosition));
        localUcParams1.put(MediaKeys.keyMediaInfo, Integer.valueOf(PlayerCallBackData.getInstance().mDuration));
        handleMessage(10061, localUcParams1, null);
        localUcParams1.recycle();
        if (this.danmakuWrapper != null) {
            DanmakuContainer localDanmakuContainer = this.danmakuWrapper;
            int position = PlayerCallBackData.getInstance().seekPosition;
            DanmakuControl localDanmakuControl = localDanmakuContainer.control;
            // Works in whole seconds; for example, 12345 ms gives second 12. At four ticks per
            // second, the lastTime check below lets each second emit its comments only once.
            localDanmakuControl.currentTime = (position / 1000);
            if (localDanmakuControl.currentTime != localDanmakuControl.lastTime) {
                if (localDanmakuControl.playing) {
                    List localList = (List) localDanmakuControl.sectionMap.get(localDanmakuControl.currentTime);
                    if ((localList != null) && (localList.size() > 0)) {
                        Random localRandom = new Random();
                        for (int i = 0; i < localList.size(); i++) {
                            String text = (String) localList.get(i);
                            DanmakuPlayer localDanmakuPlayer = localDanmakuControl.danmakuPlayer;
                            // Spreads the comments of one second over 0 to 699 ms, on top of a 500
                            // ms lead from the view's current time, so they do not all appear
                            // together.
                            int delay = localRandom.nextInt(700);
                            if (!TextUtils.isEmpty(text)) {
                                master.flame.danmaku.danmaku.model.android.e localE = localDanmakuPlayer.config.dKO;
                                master.flame.danmaku.danmaku.model.d localD = (master.flame.danmaku.danmaku.model.d) localE.a(1, localE.dLe);
                                // An item is added only when one was obtained and the view exists;
                                // empty texts are skipped before this point.
                                if ((localD != null) && (localDanmakuPlayer.danmakuView != null)) {
                                    localD.text = text;
                                    localD.dHW = ResTools.dpToPxI(13.0F);
                                    localD.textColor = ResTools.getColor("constant_white");
                                    localD.dHU = ResTools.getColor("constant_black10");
                                    localD.padding = ResTools.dpToPxI(3.0F);
                                    localD.dHY = 0;
                                    localD.dIh = false;
                                    localD.setTime(500L + localDanmakuPlayer.danmakuView.getCurrentTime() + delay);
                                    localDanmakuPlayer.danmakuView.addDanmaku(localD);
                                    Log.i("danmakuDev", "DanmakuWrapper : addDanmaku " + text);
                                }
                            }
                        }
                        int count = localDanmakuControl.commentCount;
                        localDanmakuControl.commentCount = (count + localList.size());
                        Log.i("danmakuDev", "DanmakuControl: " + localDanmakuControl.mTitle + " 展示评论总数：" + localDanmakuControl.commentCount);

                    }
                    localDanmakuControl.requestMoreIfNeeded();

                }
                // Five-second sections; second 12 falls in section 2. The log is written only when
                // the section changes.
                int sectionIndex = localDanmakuControl.currentTime / 5;
                if (sectionIndex != localDanmakuControl.requestedSectionIndex) {
                    Log.i("danmakuDev", "DanmakuControl: 需求评论区间索引 : " + sectionIndex);
                }
                localDanmakuControl.requestedSectionIndex = sectionIndex;
                localDanmakuControl.lastTime = localDanmakuControl.currentTime;
            }
        }
        int i = PlayerCallBackData.getInstance().seekPosition;
        int j = PlayerCallBackData.getInstance().mDuration;
        // Remaining time. After reset the duration is -1, so this goes negative and the whole
        // block, the played-time count included, is skipped.
        int k = j - i;
        ContinuePlayManager.AutoPlayInfo autoPlayInfo = null;
        if (k >= 0) {
            // near the end of the video: prepare auto play in full screen, notify in mini screen
            if (this.stateManager.getState(MediaPlayerStateData.DisplayStatus.class) == MediaPlayerStateData.DisplayStatus.FullScreen) {
                // Full screen picks the nearest threshold; for example, 1500 ms remaining gives
                // the 2-second info, and more than 6000 ms gives none.
                if (k < 1000L) {
                    autoPlayInfo = ContinuePlayManager.AutoPlayInfo.AUTO_PLAY_INFO_1_SECOND;
                } else if (k <= 2000L) {
                    autoPlayInfo = ContinuePlayManager.AutoPlayInfo.AUTO_PLAY_INFO_2_SECOND;
                } else if (k <= 6000L) {
                    autoPlayInfo = ContinuePlayManager.AutoPlayInfo.AUTO_PLAY_INFO_6_SECOND;
                }
            } else if (this.stateManager.getState(MediaPlayerStateData.DisplayStatus.class) == MediaPlayerStateData.DisplayStatus.MiniScreen) {
                // Mini screen sends the ending message once, on entering the last 3000 ms.
                if (k <= 3000L) {
                    if (this.miniScreenTipState != 3) {
                        this.miniScreenTipState = 3;
                        if (3000L == 3000L) {
                            MessageDispatcher.getInstance().sendMessage(MessageIds.miniVideoEnding);
                        }
                    }
                } else {
                    this.miniScreenTipState = 999;
                }
            }
            if (autoPlayInfo != null) {
                ContinuePlayManager.getInstance().handleAutoPlay(autoPlayInfo, this.autoPlayOperator);
            }
            this.progressAccumulator += 250;
            // Only videos longer than 30 s qualify. For a 60000 ms video the threshold is 20000,
            // first exceeded on the 81st counted tick (20250).
            if ((j > 30000) && (this.progressAccumulator > j / 3.0F) && (!this.midpointReported)) {
                this.midpointReported = true;
                handleMessage(10063, null, null);
            }
        }
    }

    /**
     * Stops the 250 ms ticker; a later 10009 restarts it through onProgressTick.
     */
    private void cancelTicker() {
        getMainHandler().removeCallbacks(this.ticker);
    }

    public static void setAutoPlayBlocked(boolean paramBoolean) {
        sAutoPlayBlocked = paramBoolean;
    }

    /** Whether the player follows the device's rotation (auto-rotate into and out of full screen). */
    public static void setSensorRotation(boolean enabled) {
        PlayerCallBackData.getInstance().autoRotate = enabled;
    }

    public static boolean isSensorRotation() {
        return PlayerCallBackData.getInstance().autoRotate;
    }

    /** Records whether the app is in the background. */
    public static void setInBackground(boolean inBackground) {
        sInBackground = inBackground;
    }

    /**
     * Stores preview mode and passes the same flag to the adapter's slient.
     */
    public final void setPreviewMode(boolean preview) {
        this.previewMode = preview;
        if (this.videoAdapter != null) {
            this.videoAdapter.slient(preview);
        }
    }

    public static void setAdPlaying(boolean paramBoolean) {
        sAdPlaying = paramBoolean;
    }

    /**
     * Message 10030 is forwarded to the parent and also given to the state manager, since it is
     * not handled here.
     */
    public final void interruptPlayback() {
        pause();
        handleMessage(10030, null, null);
    }

    /**
     * Hides any existing danmaku first, so the container holds at most one. A new layer is built
     * only when the stored flag and danmaku are enabled, the article id is non-empty and the
     * duration is positive, which means after prepare. Otherwise it returns false, with
     * danmakuShowing left false by the hide call.
     */
    public final boolean showDanmakuComments() {
        boolean bool = true;
        hideDanmakuComments();
        int i = getDuration();
        String id = PlayerCallBackData.getInstance().getArticleId();
        String title = PlayerCallBackData.getInstance().mTitle;
        if ((!InfoFlowUtils.isStoredFlagEnabled() || (!InfoFlowUtils.isVideoDanmakuEnabled()) || TextUtils.isEmpty(id) || (i <= 0))) {
            bool = false;
        } else {
            this.danmakuWrapper = new DanmakuContainer(AppContextHolder.getContext(), title, id, i);
            FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
            this.danmakuContainer.addView(this.danmakuWrapper, localLayoutParams);
            this.danmakuWrapper.resume();
            this.danmakuShowing = true;
        }
        return bool;
    }

    /**
     * Removes the danmaku views, stops the control and clears its comment map. It detaches the
     * model listener, then stops, releases and marks the player released. The danmakuWrapper
     * reference itself is kept.
     */
    public final void hideDanmakuComments() {
        this.danmakuContainer.removeAllViews();
        if (this.danmakuWrapper != null) {
            DanmakuControl localDanmakuControl = this.danmakuWrapper.control;
            localDanmakuControl.stop();
            localDanmakuControl.sectionMap.clear();
            if (localDanmakuControl.model != null) {
                localDanmakuControl.model.listener = null;
            }
            DanmakuPlayer localDanmakuPlayer = localDanmakuControl.danmakuPlayer;
            localDanmakuPlayer.stop();
            if (localDanmakuPlayer.danmakuView != null) {
                localDanmakuPlayer.danmakuView.release();
            }
            localDanmakuPlayer.released = true;
        }
        this.danmakuShowing = false;
    }

}
