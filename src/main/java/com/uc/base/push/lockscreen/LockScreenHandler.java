/*
 * Handles lock-screen push messages. An incoming push is dropped if expired, dispatched as event
 * 22 once its image is cached, or else starts a download of that image. Completion comes back
 * through taskListener, which checks the cached message again and dispatches it. notify resumes
 * the remembered download or pauses all downloads on network changes, and dispatches events on
 * screen changes. A click builds and starts an intent from the message fields and reports a click
 * statistic.
 */
package com.uc.base.push.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.uc.base.push.PushMessage;
import com.uc.base.push.PushParamModel;
import com.uc.base.push.helper.PushMessageCache;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.push.PushStatistics;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationEvent;
import com.uc.util.base.log.Log;

/**
 * 锁屏push消息处理器
 */
public final class LockScreenHandler implements INotify
{
	/**
	 * Completion listener bound to this handler. When called, it rebuilds data from the cached
	 * push and dispatches it if its image is cached.
	 */
	public final ResDownloader.IDownloadTaskStateListener taskListener = new TaskCompleteListener(this);

    /**
     * when lock ui closed
     */
	public static void onLockUiClosed()
    {
        Log.e("ScreenLock", "onLockUiClosed");
    }

    /***
     * when un lock screen
     */
	public static void onScreenUnlocked()
    {
        Log.e("ScreenLock", "onScreenUnLocked");
    }

    /**
     * when the lock screen message is clicked by user
     * @param data the bundle holding the lock screen data
     */
	public static void handleClick(Bundle data)
    {
        // A null result from fromBundle means the click is ignored, with no intent and no
        // statistic.
        LockScreenData lockData = LockScreenData.fromBundle(data);
        if (lockData != null) {
            String extra = lockData.msgId;
            String payload = lockData.url;
            String title = lockData.title;
            String type = lockData.style;
            Context context = AppContextHolder.getApplicationContext();
            // A null intent means nothing is started, but the click is still reported.
            Intent intent = PushSwitchChecker.buildLockScreenIntent(context, extra, payload, title, type);
            if (intent != null) {
                context.startActivity(intent);
            }

            PushStatistics.reportLockScreen(lockData.msgId, lockData.style, "clk_msg");
        }
    }

    /**
     * logs a statistics event
     * @param data the data to stat
     */
    public static void logEvStat(Bundle data)
    {
        Log.e("ScreenLock", "onEvStat" + data);
    }

    public static void onPushReceived(PushMessage msg)
    {
        LockScreenData lockData = new LockScreenData(msg);
        // Expiry is compared in seconds. With expireTime 1000, a clock of 1000500 ms gives 1000,
        // which is not expired. A clock of 1001000 ms gives 1001, which is expired.
        boolean expired = lockData.expireTime < System.currentTimeMillis() / 1000L;
        if (expired) {
            Log.e("ScreenLock", "msg is expired! will droped");
            // An expired message discards the cached message and pending downloads instead of
            // being shown.
            PushMessageCache.clearCachedMessage();
            ResDownloader.clearPending();
        } else {
            if (isDownloadFinished(lockData)) {
                PushSwitchChecker.dispatch(AppContextHolder.getApplicationContext(), 22, lockData.getBundle());
            } else {
                // Style "9" shows the icon; every other style shows the poster. An empty URL
                // starts no download.
                if ("9".equals(lockData.style)) {
                    // The finished download comes back through the downloader's listeners. They
                    // check the cached message again and dispatch it once the image is cached.
                    if (StringUtils.isNotEmpty(lockData.icon))
                        ResDownloader.getInstance().download(lockData.icon);
                } else
                if (StringUtils.isNotEmpty(lockData.poster))
                    ResDownloader.getInstance().download(lockData.poster);
            }
        }
    }

    /**
     * 检查锁屏消息相关资源的下载状态，地址为空视为未下载完成
     * @param lockData
     *
     * @return whether the resource in data is downloaded.
     */
    static boolean isDownloadFinished(LockScreenData lockData)
    {
        boolean finish = false;
        // The style test matches onPushReceived, so the image checked here is the one downloaded
        // there. isCached is consulted only for a non-empty URL.
        if ("9".equals(lockData.style)) {
            finish = StringUtils.isNotEmpty(lockData.icon) && ResDownloader.getInstance().isCached(lockData.icon);
        } else {
            finish = StringUtils.isNotEmpty(lockData.poster) && ResDownloader.getInstance().isCached(lockData.poster);
            if(!finish){
            	Log.d("ScreenLock", "ScreenLock isDownloadFinished " +" false "	);
            }
        }
        return finish;
    }

	@Override
	public final void notify(NotificationEvent notificationargs)
	{
	    //判断是网络状态变化还是其他的通知
        if (notificationargs.id == NotificationIds.NETWORK_STATE_CHANGED) {
            //如果当前网络可用，恢复上次未完成的下载
            if (NetworkUtil.isNetworkAvailable()) {
                ResDownloader downloader = ResDownloader.getInstance();
                Log.e("ResDownloader", "\u6062\u590d\u6240\u6709\u4e0b\u8f7d\u4efb\u52a1");
                // The value stored under this key is treated as the last download URL. Clearing it
                // before downloading means a later network-up event skips it unless it is stored
                // again.
                String lastUrl = PushParamModel.getString("F6A05E7EF3671271F010421658FF7AD7");
                Log.d("ResDownloader",
                        "ScreenLock startAllTasks isDownloaded = " + downloader.isCached(lastUrl) + " last URL = " + lastUrl);
                // Only a non-empty URL that is not yet cached is resumed. A cached one stays
                // stored.
                if (!StringUtils.isEmpty(lastUrl) && !downloader.isCached(lastUrl)) {
                    PushParamModel.putStringInternal("F6A05E7EF3671271F010421658FF7AD7", "", true);
                    downloader.download(lastUrl);
                }
            } else {
                // Without a network every download is paused. On reconnect only the stored last
                // URL is started again here.
                ResDownloader.pauseAllDownloads();
            }
        } else if (notificationargs.id == NotificationIds.SCREEN_LOCK_CHANGED) {
            // A payload that is not a Boolean is ignored; true means the screen came on for the
            // user, unlocked (code 16), false that it went off, locked (code 14).
            if (notificationargs.extObj instanceof Boolean) {
                boolean locked = ((Boolean)notificationargs.extObj).booleanValue();
                if (locked) {
                    PushSwitchChecker.dispatch(AppContextHolder.getApplicationContext(), 16, null);
                } else {
                    PushSwitchChecker.dispatch(AppContextHolder.getApplicationContext(), 14, null);
                }
            }
        }
	}
}
