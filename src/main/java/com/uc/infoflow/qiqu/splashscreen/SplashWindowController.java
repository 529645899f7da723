/*
 * Runs the launch splash ad. A show request creates a SplashWindow, loads a creative into
 * SplashAdHolder, puts a static bitmap or dynamic image bytes on the ad view, adds a countdown or
 * a zoom, and lays the window over the app as an overlay. Skip, ad click, the countdown's end on
 * resume and the end of the fade-out lead to notifySplashFinished. Before the main window is ready
 * it broadcasts SPLASH_FINISHED; afterwards it sends MSG_CLOSE_SPLASH, whose handler opens any
 * pending ad click, removes the window and clears per-show state. The flags set while showing
 * steer the click, countdown and remaining-time paths, so showSplash has to run before them.
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.base.NetworkState;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow;
import com.uc.framework.core.BaseController;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.animation.interpolator.SmoothInterpolator;
import com.uc.infoflow.qiqu.base.StartupManager;
import com.uc.infoflow.qiqu.business.advertisement.AdPreloader;
import com.uc.infoflow.qiqu.business.advertisement.AdProvider;
import com.uc.infoflow.qiqu.business.advertisement.afp.util.FileCache;
import com.uc.infoflow.qiqu.business.advertisement.afp.util.LaunchConfig;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.loader.AdListHelper;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.AdResponse;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.base.controller.IAdActionCallback;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.splashscreen.newssplash.NewsSplashManager;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 闪屏控制器
 */

public final class SplashWindowController extends BaseController
        implements SplashWindow.ISplashWindowCallback, SplashWndControllerCallback {
    private SplashWindow splashWindow;
    private StartupManager.ISplashScreenClose closeCallback;
    /**
     * Set by closeWindow and cleared by showSplash. Both close paths check it, so repeated close
     * requests after the first do nothing.
     */
    private boolean windowClosed;
    /**
     * Stays false until MAIN_WINDOW_READY arrives. It decides whether notifySplashFinished
     * broadcasts or sends itself a close message.
     */
    private boolean useHandler;

    /** 广告是否展示过 */
    boolean splashShown = false;

    /** 是否因为倒计时点击关闭广告窗口 */
    private boolean countDownClicked = false;

    /** 是否竖屏 */
    private boolean isPortrait;
    /**
     * Set by ON_PAUSE. A later FOREGROUND_CHANGED carrying true turns it into resumedFromPause and
     * triggers a warm show.
     */
    private boolean paused;
    /**
     * True when the current show is a return to the foreground rather than a launch. It selects
     * the heap-only ad source and the delayed-show path, and gives 1 in the scene tracking fields.
     * It is cleared by a configuration change and on window exit.
     */
    private boolean resumedFromPause = false;

    /**
     * Records which kind of creative loadAdData placed. Both flags are reset at the start of each
     * load and steer pausing, fade-out and the show_type and click_type tracking values.
     */
    private boolean staticImageShown = false;
    private boolean dynamicImageShown = false;

    /** 起始计时 */
    private SplashTimer timer;

    /** Pending异步任务 */
    private int pendingAction = 0;

    /** 通知回调 */
    private INotify notifyTarget = null;

    /** 返回键按下 */
    boolean backKeyDown = false;

    /**
     * The one SplashTimer is reused for every show, and its start time is overwritten at each
     * first draw.
     */
    public SplashWindowController(ControllerContext env) {
        super(env);
        useHandler = false;

        // 注册事件
        NotificationCenter.getInstance().register(this, NotificationIds.ON_PAUSE);

        // 注册消息处理器
        registerMessage(MessageIds.MSG_HIDE_SPLASH);
        registerMessage(MessageIds.MSG_REMOVE_SPLASH);

        // 初始化计时器
        timer = new SplashTimer();
    }

    /**
     * 事件接收
     */
    @Override
    public final void notify(NotificationEvent notify) {
        // Each notification id has its own branch; ids not listed here are ignored.
        if (notify.id == NotificationIds.MAIN_WINDOW_READY) {
            useHandler = true;
        } else if (notify.id == NotificationIds.CONFIGURATION_CHANGED) {
            // The orientation is cached because showSplashIfReady only shows a resumed splash in
            // portrait. The field starts false and only this branch sets it, so no resumed splash
            // appears before a configuration change has reported portrait.
            isPortrait =
                    mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            boolean isPortrait = this.isPortrait;

            // 重设广告加载标志
            SplashAdHolder splashAdHolder = SplashAdHolder.getInstance();
            // loaded is cleared first, so in landscape it stays false and loadAdData shows nothing
            // until a later portrait change marks it loaded and reloads.
            splashAdHolder.loaded = false;

            if (isPortrait) {
                splashAdHolder.loaded = true;
                AdLoadConfig adLoadConfig = new AdLoadConfig();
                adLoadConfig.cacheEnabled = true;
                adLoadConfig.preload = false;
                adLoadConfig.forceRefresh = true;
                adLoadConfig.writeLevel = AdLoadConfig.DataLevel.PERSISTENCE;
                adLoadConfig.readLevel = AdLoadConfig.DataLevel.MEMORY_HEAP;
                // Requests a fresh launch-space ad with forceRefresh, writing to persistent
                // storage and reading from the heap.
                AdProvider.InstanceHolder.instance.loadAd(LaunchConfig.launchSpaceId, adLoadConfig, null); // 加载广告
            }

            // A configuration change ends any resumed state, so the next show request is handled
            // as a launch.
            resumedFromPause = false;
        } else if (notify.id == NotificationIds.FOREGROUND_CHANGED) {
            // extObj is read as a Boolean foreground flag. Only a pause followed by true starts a
            // show, and that show is never cold.
            if (paused && (Boolean) notify.extObj) {
                paused = false;
                resumedFromPause = true;
                showSplashIfReady(false);
            }
        } else if (notify.id == NotificationIds.AD_CONFIG_UPDATED) {
            if (notify.extObj instanceof NetworkState) {
                // Only a NetworkState payload triggers the splash preload check; any other payload
                // is ignored.
                AdPreloader.preloadSplashIfDue((NetworkState) notify.extObj);
            }
        } else if (notify.id == NotificationIds.ON_PAUSE) {
            paused = true;
            Log.d("SplashWindowController", "receive on pause notify!");
        }
    }

    /**
     * 满足条件时显示开机广告
     *
     * @param isCold
     *            是否冷启动开机
     */
    private void showSplashIfReady(boolean isCold) {
        // 非回到前台时直接展示
        if (!resumedFromPause) {
            showSplash(isCold);
            return;
        }

        // 回到前台展示广告，必须存在当前窗口且为竖屏
        if (mWindowManager.getCurrentWindow() != null && isPortrait) {
            showSplash(isCold);
        }
    }

    /**
     * 消息处理
     */
    @Override
    public final void handleMessage(Message msg) {
        // MSG_CLOSE_SPLASH runs the same close steps as closeSplashSafely, then also reports the
        // closure to the startup callback.
        if (msg.what == MessageIds.MSG_CLOSE_SPLASH) {
            int errorCode = msg.arg1;
            if (msg.obj instanceof StartupManager.ISplashScreenClose) {
                // A callback in obj replaces the stored one. Without one, the callback stored by
                // an earlier message is used again.
                closeCallback = (StartupManager.ISplashScreenClose) msg.obj;
            }

            // 闪屏未关闭
            if (!windowClosed) {
                // 如果已经显示开机闪屏
                if (splashShown) {
                    // A pending click can exist only for an ad that was shown. Its URL request is
                    // dispatched before the window is removed.
                    handlePendingClick();
                }
                // 展示动图时停止动图
                if (dynamicImageShown && splashWindow != null) {
                    // Drawing is paused while splashWindow is still set, because closeWindow's
                    // exit handling sets it to null.
                    splashWindow.pauseAdverDrawing();
                }
                closeWindow();
            }

            // 调用回调处理
            if (closeCallback != null) {
                // The callback runs here even when the window had already closed, and it is also
                // handed to a SplashCloseTask posted through ThreadManager.
                closeCallback.onSplashScreenClose();
                StartupManager.ISplashScreenClose closeCallback = this.closeCallback;
                ThreadManager.post(2, new SplashCloseTask(this, closeCallback));
            }
        } else if (msg.what == MessageIds.MSG_HIDE_SPLASH) {
            // Hide and remove both close the window the same way; neither one touches the close
            // callback.
            closeSplashSafely();
        } else if (msg.what == MessageIds.MSG_REMOVE_SPLASH) {
            closeSplashSafely();
        }
    }

    /**
     * 安全调用关闭闪屏
     */
    private void closeSplashSafely() {
        // 闪屏未关闭
        if (!windowClosed) {
            // 如果已经显示开机闪屏
            if (splashShown) {
                handlePendingClick();
            }
            // 展示动图时停止动图
            if (dynamicImageShown && splashWindow != null) {
                splashWindow.pauseAdverDrawing();
            }
            closeWindow();
        }
    }

    /**
     * 执行悬挂的点击操作
     */
    private void handlePendingClick() {
        // Only 4, set by onSplashClick, opens the ad's landing URL. The countdown's 2 and the idle
        // 0 open nothing. The value is always reset afterwards, so a later close cannot open the
        // URL again.
        switch (pendingAction) {
            case 4: {
                // 获取广告创意
                Creative creative = SplashAdHolder.getInstance().adData;
                if (creative != null && creative.media != null) {
                    String encodedUrl = creative.media.clickUrl;
                    if (!TextUtils.isEmpty(encodedUrl)) {
                        // The stored click URL is percent-encoded, so for example %2F becomes /
                        // here. The one-argument decode uses the platform default charset.
                        String decodeUrl = URLDecoder.decode(encodedUrl);
                        if (!StringUtils.isEmpty(decodeUrl)) {
                            // The page is opened silently in the current tab and not fullscreen.
                            WindowLoadParams wdParam = new WindowLoadParams();
                            wdParam.url = decodeUrl;
                            wdParam.loadFlags = 77;
                            wdParam.isNewTab = false;
                            wdParam.isSilent = true;
                            wdParam.isFullscreen = false;

                            Message message = new Message();
                            message.obj = wdParam;
                            message.what = MessageIds.MSG_OPEN_URL;

                            mDispatcher.sendMessage(message);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

        // 重置异步状态
        pendingAction = 0;
    }

    /**
     * 窗口关闭处理
     */
    private void closeWindow() {
        // The window is marked closed before it is removed, so closeSplashSafely and
        // MSG_CLOSE_SPLASH skip any later request.
        windowClosed = true;

        if (splashWindow != null) {
            // 关闭和移出窗口
            splashWindow.removeSkipLayout();
            mWindowManager.removeOverlayView(splashWindow);
        }

        // 调用退出逻辑
        onWindowExitEvent(false);
    }

    /**
     * 同步消息处理
     */
    @Override
    public final Object handleMessageSync(Message message) {
        Object returnValue;
        // Returns the remaining display time in ms. It is 0 when there is no window, no ad was
        // shown or the countdown was clicked. Otherwise it is the ad duration minus the time since
        // first draw, or the full duration when either value is 0. For example, a 5000 ms ad first
        // drawn 1200 ms ago gives 3800.
        if (MessageIds.MSG_GET_SPLASH_REMAIN_TIME == message.what) {
            // 外部请求剩余展示时间
            if (splashWindow != null) {
                if (message.obj != null && message.obj instanceof INotify) {
                    // A caller passing an INotify becomes the receiver of SPLASH_FINISHED in
                    // notifySplashFinished, until the window exits.
                    notifyTarget = (INotify) message.obj;
                }
                if (splashShown) {
                    if (!countDownClicked) {
                        SplashTimer timer = this.timer;
                        // 广告总时长
                        long duration = SplashTimer.getAdDurationMillis();
                        // 已经展示了一段时间
                        if (duration > 0L && timer.startTimeMillis > 0L) {
                            long curTimeMillis = System.currentTimeMillis();
                            long shownTime = curTimeMillis - timer.startTimeMillis;
                            returnValue = (duration - shownTime);
                        } else {
                            returnValue = duration;
                        }
                    } else {
                        returnValue = 0;
                    }
                } else {
                    returnValue = 0L;
                }
            } else {
                returnValue = 0L;
            }
        } else {
            // A Boolean obj marks a cold show, and anything else counts as warm. The splash window
            // is returned only while it is attached to a parent; in every other case, and for show
            // requests, the result is null.
            if (MessageIds.MSG_SHOW_SPLASH == message.what) {
                // 外部请求展示开机屏
                boolean isCold = false;
                if (message.obj != null && message.obj instanceof Boolean) {
                    isCold = (boolean) ((Boolean) message.obj);
                }

                // 根据条件展示开机屏广告
                showSplashIfReady(isCold);
            } else if (MessageIds.MSG_GET_SPLASH_WINDOW == message.what && splashWindow != null
                    && splashWindow.getParent() != null) {
                // 外部请求闪屏窗口
                return splashWindow;
            }
            returnValue = null;
        }

        return returnValue;
    }

    /**
     * 窗口拦截KeyEvent
     */
    @Override
    public final boolean onWindowKeyEvent(AbstractWindow window, int code, KeyEvent event) {
        // Consumes the back key's down event and its matching up event, so the back press is
        // swallowed while the splash receives key events. Other keys, and an up event with no
        // recorded down, are not consumed.
        boolean result = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 返回键按下
            backKeyDown = true;
        } else if (backKeyDown && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 返回键弹起
            backKeyDown = false;
        } else {
            // 其他按键事件
            result = false;
        }
        return result;
    }

    /**
     * Clears the per-show state. splashShown and pendingAction are left for the next showSplash to
     * reset.
     */
    @Override
    public final void onWindowExitEvent(boolean quitApplication) {
        splashWindow = null;
        notifyTarget = null;
        countDownClicked = false;
        resumedFromPause = false;
    }

    /**
     * 创建闪屏窗口
     */
    private void createSplashWindow() {
        // An existing window is reused, so repeated shows before an exit keep the same window and
        // ad view.
        if (splashWindow == null) {
            splashWindow = new SplashWindow(mContext, this);
            // 设置回调对象
            splashWindow.adverView.splashCallback = this;
            splashWindow.addAdverView();
        }
    }

    /**
     * 隐藏闪屏内容
     */
    private void hideSplashContent() {
        // Adds only the bottom icon, so the window shows its default layout without an ad.
        if (splashWindow != null) {
            splashWindow.addBottomIcon();
        }
    }

    /**
     * 加载广告数据
     * 
     * @return 是否成功执行
     */
    private boolean loadAdData() {
        // Returns true only when a static_image Bitmap or a dynamic_image byte[] was placed on the
        // ad view. It returns false when the holder is not marked loaded, when no creative with
        // media data is found, or when the type matches neither.
        boolean resultCode = false;
        if (SplashAdHolder.getInstance().loaded) {
            staticImageShown = false;
            dynamicImageShown = false;
            Creative creative = null;
            // A launch picks from the news-splash list, while a resume takes the provider's heap
            // copy.
            if (!resumedFromPause) {
                SplashAdHolder splashAdHolder = SplashAdHolder.getInstance();
                splashAdHolder.loaded = true;
                AdLoadConfig adLoadConfig = new AdLoadConfig();
                adLoadConfig.cacheEnabled = true;
                adLoadConfig.preload = false;
                adLoadConfig.forceRefresh = true;
                adLoadConfig.writeLevel = AdLoadConfig.DataLevel.PERSISTENCE;
                adLoadConfig.readLevel = AdLoadConfig.DataLevel.MEMORY_HEAP;
                NewsSplashManager manager = NewsSplashManager.InstanceHolder.instance;
                String adUnitId = LaunchConfig.launchSpaceId;
                AdResponse adResponse;
                // The manager's in-memory response is used first. Only when it is absent is the
                // persisted response loaded and cached on the manager.
                if (manager.response != null) {
                    adResponse = manager.response;
                } else {
                    manager.response = NewsSplashManager.loadPersistedResponse();
                    adResponse = manager.response;
                }
                List<Creative> newsSplashAds;
                Creative selected;
                if (adResponse != null && (newsSplashAds = AdListHelper.extractAdList(adResponse, false)) != null) {
                    // 过滤已经展示过的广告
                    String creativeIds = FileCache.readText("news_splash_display_history");
                    if (creativeIds != null) {
                        for (String creatveId : creativeIds.split(",")) {
                            Iterator<Creative> iterator = newsSplashAds.iterator();
                            while (iterator.hasNext()) {
                                Creative newsSplashAd = iterator.next();
                                if (newsSplashAd != null
                                        && StringUtils.equals(creatveId, newsSplashAd.creativeId)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }

                    selected = AdListHelper.pickValidAd(newsSplashAds, adLoadConfig);
                    AdListHelper.prepareImageData(selected, adLoadConfig);

                    // 记录广告位信息
                    selected.adUnitId = adUnitId;
                    manager.startDownloads(adLoadConfig);
                } else {
                    selected = null;
                }

                // 保存广告
                splashAdHolder.adData = selected;
                Creative cached = splashAdHolder.adData;
                // A news-splash creative that carries an error is replaced by the provider's
                // creative for the launch space, with source 0. Otherwise the selected creative is
                // used directly.
                if (cached != null && cached.getError() != null) {
                    SplashAdHolder holder = SplashAdHolder.getInstance();
                    AdLoadConfig providerConfig = new AdLoadConfig();
                    providerConfig.cacheEnabled = true;
                    providerConfig.preload = false;
                    providerConfig.forceRefresh = true;
                    providerConfig.writeLevel = AdLoadConfig.DataLevel.PERSISTENCE;
                    providerConfig.readLevel = AdLoadConfig.DataLevel.MEMORY_HEAP;
                    AdItem adItem =
                            AdProvider.InstanceHolder.instance.getAdModel(LaunchConfig.launchSpaceId, providerConfig);
                    if (adItem != null && adItem instanceof Creative) {
                        holder.adData = (Creative) adItem;
                        holder.displayType = 0;
                        if (holder.adData.media != null) {
                            creative = holder.adData;
                        }
                    }
                } else {
                    creative = cached;
                }
            } else {
                // On resume only the heap copy is read, without a refresh, and the holder is
                // marked with display type 1.
                SplashAdHolder splashAdHolder = SplashAdHolder.getInstance();
                AdLoadConfig adLoadConfig = new AdLoadConfig();
                adLoadConfig.cacheEnabled = true;
                adLoadConfig.preload = false;
                adLoadConfig.forceRefresh = false;
                adLoadConfig.writeLevel = AdLoadConfig.DataLevel.MEMORY_HEAP;
                adLoadConfig.readLevel = AdLoadConfig.DataLevel.MEMORY_HEAP;
                AdItem adItem =
                        AdProvider.InstanceHolder.instance.getAdModel(LaunchConfig.launchSpaceId, adLoadConfig);

                if (adItem != null && adItem instanceof Creative) {
                    // 保存广告
                    splashAdHolder.adData = (Creative) adItem;
                    splashAdHolder.displayType = 1;
                    if (splashAdHolder.adData.media != null) {
                        // Scheduled on ThreadManager 1000 ms later, and only when the creative has
                        // media.
                        ThreadManager.postDelayed(2, new DelayedAdShowTask(splashAdHolder), 1000L);
                        creative = splashAdHolder.adData;
                    }
                }
            }

            // 展示广告
            if (creative != null && creative.media != null
                    && creative.media.mData != null) {

                // A non-empty creative type and media data are both required. Any other type, or a
                // data object of the wrong class, leaves the result false and creates no window.
                Object mediaData = creative.media.mData;
                String mediaType = creative.media.creativeType;
                if (!TextUtils.isEmpty(mediaType) && mediaData != null) {
                    // A missing value counts as not full. Any value other than "full" gets the
                    // default framed layout.
                    boolean isFullScreen = "full".equals(creative.media.displayType);
                    // 静态图片类型
                    if (mediaType.equals("static_image") && mediaData instanceof Bitmap) {
                        // 创建窗口
                        createSplashWindow();
                        // 设置静态图片展示状态
                        staticImageShown = true;
                        // 显示图片
                        Bitmap bitmap = (Bitmap) mediaData;
                        SplashWindow window = splashWindow;
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        window.addAdverView();
                        if (!isFullScreen) {
                            window.addBottomIcon();
                        }
                        AdverSplashView adverSplashView = window.adverView;
                        // The drawer is an inner-class instance bound to this ad view, and it
                        // replaces any previous drawer.
                        adverSplashView.drawer = adverSplashView.new DrawableSplashDrawer(drawable, isFullScreen);

                        resultCode = true;
                    } else if (mediaType.equals("dynamic_image") && mediaData instanceof byte[]) {
                        // 创建窗口
                        createSplashWindow();
                        // 设置动态图片展示状态
                        dynamicImageShown = true;
                        // 显示动图
                        byte[] imageBytes = (byte[]) mediaData;
                        SplashWindow window = splashWindow;
                        window.addAdverView();
                        if (!isFullScreen) {
                            window.addBottomIcon();
                        }
                        AdverSplashView adverSplashView = window.adverView;
                        // An empty byte array keeps the previous drawer, but the load still counts
                        // as shown.
                        if (imageBytes != null && imageBytes.length > 0) {
                            adverSplashView.drawer =
                                    adverSplashView.new ImageSplashDrawer(imageBytes, isFullScreen);
                        }

                        resultCode = true;
                    }
                }
            }
        }

        return resultCode;
    }

    /**
     * 添加倒计时按钮
     */
    final void addCountDownButton() {
        // 倒计时初始化，Default to 4 seconds
        int seconds = 0;
        // The duration is truncated to whole seconds, so 5500 ms gives 5. A missing or unparsable
        // duration, or one under 1000 ms, gives 0 and falls back to 4.
        long adDuration = SplashTimer.getAdDurationMillis();
        seconds = (int) (adDuration / 1000L);
        if (seconds <= 0) {
            seconds = 4;
        }
        if (splashWindow != null) {
            SplashWindow window = splashWindow;
            Context context = window.getContext();
            // A full-window RelativeLayout holds the button in the top-right corner, 40dp from the
            // top and 20dp from the right.
            window.skipLayout = new RelativeLayout(context);
            window.countDownButton = new CountDownButton(context, seconds, new CountDownCallback(window));
            // Padding is 4.5dp left and right and 2.5dp top and bottom, each converted to pixels
            // and truncated.
            window.countDownButton.setPadding((int) Utilities.convertDipToPixels(context, 4.5F),
                    (int) Utilities.convertDipToPixels(context, 2.5F),
                    (int) Utilities.convertDipToPixels(context, 4.5F),
                    (int) Utilities.convertDipToPixels(context, 2.5F));
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int topMargin = (int) Utilities.convertDipToPixels(window.getContext(), 40.0F);
            int rightMargin = (int) Utilities.convertDipToPixels(window.getContext(), 20.0F);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonParams.setMargins(0, topMargin, rightMargin, 0);
            window.skipLayout.addView(window.countDownButton, buttonParams);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            ((AbstractWindow) window).mBaseLayer.addView(window.skipLayout, layoutParams);
            // 扩大倒计时按钮的点击区域
            TouchAreaUtils.expandTouchArea(window.countDownButton,
                    (int) Utilities.convertDipToPixels(window.getContext(), 30.0F),
                    (int) Utilities.convertDipToPixels(window.getContext(), 20.0F),
                    (int) Utilities.convertDipToPixels(window.getContext(), 20.0F),
                    (int) Utilities.convertDipToPixels(window.getContext(), 40.0F));
            // The window handles the click itself. The touch expansion above works only because
            // the button already has skipLayout as its parent; it adds 30dp on the left, 20dp on
            // top, 20dp on the right and 40dp at the bottom.
            window.countDownButton.setOnClickListener(window);
        }
    }

    /**
     * 展示开机屏广告
     * 
     * @param isCold
     *            是否冷启动
     */
    private void showSplash(boolean isCold) {
        // 重置
        pendingAction = 0;
        // Reset so that close requests act again and the tracking reflects only this show.
        windowClosed = false;
        splashShown = false;

        // 是否展示窗口
        boolean adShown = true;

        // 非回到前台时展示
        if (!resumedFromPause) {
            // 先创建开机闪屏
            createSplashWindow();
            ((android.app.Activity) mContext).setRequestedOrientation(1);

            // 不展示广告
            if (!isCold) {
                // After the activity is locked to portrait (1 is
                // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT), a non-cold launch gets only the
                // bottom icon, with no ad and no countdown.
                hideSplashContent();
            }
            // 展示广告
            else {
                // 加载广告数据
                splashShown = loadAdData();

                // 未能成功展示
                if (!splashShown) {
                    // A failed cold load still shows the window, with the bottom icon instead of a
                    // countdown.
                    hideSplashContent();
                } else {
                    // 添加倒计时
                    addCountDownButton();
                }
            }
        } else {
            // A resume shows nothing when loading fails: adShown is cleared, so the overlay is
            // never added.
            splashShown = loadAdData();
            if (splashShown) {
                // 展示广告
                ThreadManager.postDelayed(2, new DelayedShowTask(this), 300L);
                // This assumes the holder's creative is not null once loadAdData has succeeded.
                boolean zoomAni = "zoom".equals(SplashAdHolder.getInstance().adData.media.animation);
                long adDuration = SplashTimer.getAdDurationMillis();
                // A zero duration, from a missing or unparsable displayTime, starts neither the
                // zoom nor a timed close here. A static zoom image gets no close message from this
                // method.
                if (adDuration > 0L) {
                    // 只有静态图片类型，且配置为zoom才会处理
                    if (zoomAni && staticImageShown) {
                        if (splashWindow != null) {
                            // 开始播放动画
                            splashWindow.adverView.animator = ValueAnimator.ofFloat(1.09F, 1.0F);
                            // The zoom lasts the ad duration minus 500 ms and 200 ms. For example,
                            // 5000 ms gives a 4300 ms scale from 1.09 down to 1.0.
                            long stopDuration = 500;
                            long fadeOutDuration = 200;
                            splashWindow.adverView.animator
                                    .setDuration(adDuration - stopDuration - fadeOutDuration);
                            splashWindow.adverView.animator
                                    .setInterpolator(new SmoothInterpolator());
                            splashWindow.adverView.animator
                                    .addUpdateListener(new ZoomUpdateListener(splashWindow.adverView));
                            // This listener keeps the view's scaling flag true while the zoom
                            // runs.
                            splashWindow.adverView.animator
                                    .addListener(new AlphaAnimatorListener(splashWindow.adverView));
                            // 启动
                            splashWindow.adverView.animator.start();
                        }
                    } else {
                        // 到时后通过消息关闭闪屏
                        mDispatcher.removeMessages(MessageIds.MSG_CLOSE_SPLASH);
                        // Earlier close messages were removed, so only one close is pending, and
                        // it fires after the ad duration.
                        Message msg = Message.obtain();
                        msg.what = MessageIds.MSG_CLOSE_SPLASH;
                        mDispatcher.sendMessageDelayed(msg, adDuration);
                    }
                }
            } else {
                adShown = false;
            }
        }

        // 成功展示打点
        if (splashShown) {
            // For tracking, show_type is 0 for a dynamic image and 1 otherwise; show_scene is 1 on
            // resume and 0 on launch.
            AdItem creative = SplashAdHolder.getInstance().adData;
            if (creative != null) {
                IAdActionCallback callback = creative.createActionCallback();
                // 打点
                Map<String, String> pointMap = new HashMap<String, String>();
                pointMap.put("show_type", dynamicImageShown ? "0" : "1");
                pointMap.put("show_scene", resumedFromPause ? "1" : "0");
                callback.afterShow(creative, pointMap);
            }
        }

        // 展示窗口
        if (adShown && splashWindow != null) {
            // The window is shown only after setup. On a cold start it is shown even when the ad
            // failed, with the default layout. It lies over the window stacks as an overlay (which
            // also gets the key events first), so the main window stays the current window below.
            mWindowManager.addOverlayView(splashWindow);
        }
    }

    /**
     * 通知开机屏结束
     */
    private void notifySplashFinished() {
        // Before MAIN_WINDOW_READY, SPLASH_FINISHED goes to the INotify taken from a
        // remaining-time request, or to all listeners if there is none, and the window is not
        // closed here. After it, any delayed close is dropped and MSG_CLOSE_SPLASH is sent so
        // handleMessage closes the window at once.
        if (!useHandler) {
            NotificationEvent notify = new NotificationEvent(NotificationIds.SPLASH_FINISHED);
            if (notifyTarget != null) {
                notifyTarget.notify(notify);
            } else {
                NotificationCenter.getInstance().notify(notify);
            }
        } else {
            mDispatcher.removeMessages(MessageIds.MSG_CLOSE_SPLASH);
            sendMessage(MessageIds.MSG_CLOSE_SPLASH);
        }
    }

    /**
     * 倒计时点击回调
     */
    @Override
    public final void onAdverCountDownBtnClick() {
        // 2 marks a countdown skip, which handlePendingClick treats as nothing to open.
        // countDownClicked makes the remaining-time query return 0.
        pendingAction = 2;
        countDownClicked = true;
        if (splashWindow != null) {
            splashWindow.removeSkipLayout();
            // 处理退出
            if (resumedFromPause) {
                // A resumed static image stops the zoom, then fades out and finishes in
                // onFadeOutAnimationEnd.
                if (staticImageShown) {
                    // 停止缩放动画
                    AdverSplashView adverSplashView = splashWindow.adverView;
                    if (adverSplashView.animator != null && adverSplashView.animator.isRunning()) {
                        // Cancelling also makes AlphaAnimatorListener clear scaling before the
                        // fade starts.
                        adverSplashView.animator.cancel();
                    }
                    // 发起淡出动画
                    splashWindow.startFadeOutAnimation();
                } else if (dynamicImageShown) {
                    splashWindow.pauseAdverDrawing();
                    // 不必等待fadeout结束通知
                    notifySplashFinished();
                }
            } else {
                // 不必等待fadeout结束通知
                notifySplashFinished();
            }

            // 上报广告点击
            AdItem creative = SplashAdHolder.getInstance().adData;
            if (creative != null) {
                IAdActionCallback callback = creative.createActionCallback();

                // 打点
                Map<String, String> pointMap = new HashMap<String, String>();
                // cost_time is the number of milliseconds since the first draw. click_pos 0 marks
                // the countdown, and onSplashClick uses 1 for the ad itself.
                pointMap.put("cost_time",
                        String.valueOf(System.currentTimeMillis() - timer.startTimeMillis));
                pointMap.put("click_scene", resumedFromPause ? "1" : "0");
                pointMap.put("click_type", dynamicImageShown ? "0" : "1");
                pointMap.put("click_pos", "0");
                // 回调
                callback.onAction(creative, pointMap);
            }
        }
    }

    /**
     * 倒计时将结束
     */
    @Override
    public final void onWillCountDownFinish() {
        // 仅在回到前台的时候处理
        if (resumedFromPause) {
            // On a launch this method does nothing. A resumed static image leaves through the
            // fade-out, whose end calls notifySplashFinished; other types finish right away.
            if (staticImageShown) {
                if (splashWindow != null) {
                    splashWindow.removeSkipLayout();
                    // 发起淡出动画
                    splashWindow.startFadeOutAnimation();
                }
            } else {
                // 不必等待fadeout结束通知
                notifySplashFinished();
            }
        }
    }

    /**
     * 第一次绘制广告内容回调
     */
    @Override
    public final void onFirstDrawFinished(Drawable drawable) {
        // Starts the display clock used by the remaining-time query and the click cost_time. Until
        // the first draw it stays 0, and the remaining-time query then returns the full duration.
        timer.startTimeMillis = System.currentTimeMillis();
    }

    /**
     * 淡出动画结束
     */
    @Override
    public final void onFadeOutAnimationEnd() {
        // The end of the fade-out, started by a resumed skip or countdown, is the point where the
        // splash finishes.
        notifySplashFinished();
    }

    /**
     * 广告点击回调
     */
    @Override
    public final void onSplashClick() {
        // 广告是否已经被展示
        if (splashShown && splashWindow != null) {
            // 4 makes the later close open the ad's click URL through handlePendingClick.
            pendingAction = 4;

            splashWindow.removeSkipLayout();
            if (dynamicImageShown) {
                splashWindow.pauseAdverDrawing();
            }
            // The splash finishes at once without a fade, unlike a resumed skip on a static image.
            notifySplashFinished();

            // 上报广告点击
            AdItem creative = SplashAdHolder.getInstance().adData;
            if (creative != null) {
                IAdActionCallback callback = creative.createActionCallback();
                // 打点
                Map<String, String> pointMap = new HashMap<String, String>();
                // click_pos 1 marks a click on the ad itself.
                pointMap.put("cost_time", String.valueOf(System.currentTimeMillis() - timer.startTimeMillis));
                pointMap.put("click_scene", resumedFromPause ? "1" : "0");
                pointMap.put("click_type", dynamicImageShown ? "0" : "1");
                pointMap.put("click_pos", "1");
                // 回调
                callback.onClick(creative, pointMap);
            }
        }
    }
}
