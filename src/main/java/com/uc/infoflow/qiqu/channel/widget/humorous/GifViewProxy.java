/*
 * Bridges the image loader and GifViewManager. It holds the URL and display options used for
 * downloads, turns a finished download into onNotify with the disk-cached file, and starts
 * decoding through loadGif. The download callback is held weakly and the load callback strongly.
 * Decoded drawables reach loadCallback through LoadCompleteTask.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * GifView 请求代理类
 */
public final class GifViewProxy implements InfoFlowImageLoader.InfoFlowImageListener {

    /**
     * Weak, so once the manager is otherwise unreachable, completions are simply dropped.
     */
    private final WeakReference callbackRef;
    String mUrl;
    GifLoadCallback loadCallback;
    DisplayImageOptions displayOptions;

    public GifViewProxy(GifDownloadCallback callback) {
        // ARGB_8888 keeps full color. Memory and disk caching and the downloader extra are set on
        // the builder before build.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.extraForDownloader(new HashMap<>());
        displayOptions = builder.build();
        callbackRef = new WeakReference(callback);
    }

    @Override
    public final void onLoadingStarted(String s, View v) {}

    @Override
    public final void onLoadingFailed(String s, View v, FailReason f) {}

    @Override
    public final void onLoadingComplete(String s, View v, Bitmap b) {
        GifDownloadCallback callback = (GifDownloadCallback) callbackRef.get();
        if (callback != null) {
            InfoFlowImageLoader.getInstance();
            File file = InfoFlowImageLoader.getDiskCacheFile(s);
            callback.onNotify(s, file);
        }
    }

    @Override
    public final void onLoadingCancelled(String s, View v) {}

    /**
     * Decoding runs as a GifLoadRunnable posted to ThreadManager rather than on the caller's
     * thread.
     */
    final public void loadGif(String url) {
        ThreadManager.post(0, new GifLoadRunnable(this, url));
    }

    public interface GifLoadCallback {
        void onLoadComplete(Drawable gif);

        void onLoadProgressUpdated(int progress);
    }

    public interface GifDownloadCallback {
        void onNotify(String url, File file);
    }
}
