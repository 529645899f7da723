/*
 * Fetches lock screen images through one shared image loader. On Wi-Fi, download starts loading
 * the URL with a shared listener; otherwise it records the URL in PushParamModel under the pending
 * key, and clearPending stores an empty string there. isCached reports whether the loader already
 * has a disc cache file for a URL.
 */
package com.uc.base.push.lockscreen;

import android.os.Handler;
import android.os.Looper;

import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.base.push.PushParamModel;
import com.uc.base.system.NetworkUtil;
import com.uc.util.base.log.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ResDownloader {
    public static final String KEY_LS_MSG_PENDING_IMAGE_URL = "F6A05E7EF3671271F010421658FF7AD7";
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static ResDownloader instance = new ResDownloader();
    private ImageLoaderWrapper imageLoader = new ImageLoaderWrapper();
    private ImageLoaderWrapper.IListener listener = new ImageLoadCallback(this);

    /**
     * Public insertion-ordered set, so listeners keep the order they were added and none is held
     * twice.
     */
    public final Set taskListeners = new LinkedHashSet();

    public interface IDownloadTaskStateListener {
        void onComplete();
    }
    
    private ResDownloader() {
    }

    public static ResDownloader getInstance() {
        return instance;
    }

    public final void download(final String url) {
        if (NetworkUtil.isWifiConnected()) {
            Log.d("ResDownloader", "ScreenLock startDownload In Wifi " + url);
            // The image loader takes its requests on the main thread only.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    imageLoader.loadImage(url, listener);
                }
            });
        } else {
            Log.d("ResDownloader", "ScreenLock save In Mobile ");
            PushParamModel.putStringInternal(KEY_LS_MSG_PENDING_IMAGE_URL, url, true);
        }
    }
    
    public final boolean isCached(final String url) {
        boolean rc = false;
        if (imageLoader.getDiscCacheFile(url) != null) {
            rc = true;
        }
        return rc;
    }

    public static void clearPending() {
        PushParamModel.putStringInternal(KEY_LS_MSG_PENDING_IMAGE_URL, "", true);
    }
    
    public static void pauseAllDownloads() {
        Log.e("ResDownloader", "暂停所有下载任务");
    }
}
