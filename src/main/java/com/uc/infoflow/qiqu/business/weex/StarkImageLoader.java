/*
 * A singleton front end to Universal Image Loader for Weex images, with a lazily started
 * background thread. init stores the context and configures the library. loadImage builds shared
 * display options on first use, then displays a url into an ImageView, denying network downloads
 * when WeexManager turns network images off. post queues work on a single "Stark Image Thread"
 * handler. StatsImageListener adapts the library's callbacks to a Weex ImageListener and times
 * loads.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.uc.base.imageloader.ImageLoaderConfigurator;
import com.uc.base.system.NetworkUtil;
import com.uc.infoflow.qiqu.channel.util.ImageViewTarget;
import com.uc.weex.ImageLoaderAdapter;
import com.uc.weex.WeexManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class StarkImageLoader {
    /**
     * Built once by ensureDisplayOptions and used by every loadImage call: RGB_565 bitmaps, cached
     * in memory and on disk.
     */
    DisplayImageOptions displayOptions = null;
    private Context mContext = null;
    /**
     * Volatile so that the unlocked first check in post sees a thread that another caller has
     * fully set up.
     */
    private volatile boolean threadStarted;
    private HandlerThread workerThread;

    static final class InstanceHolder {
        static final StarkImageLoader instance = new StarkImageLoader();
    }

    private Handler mHandler;

    private StarkImageLoader() {
    }

    /**
     * Until init has stored a context, this does nothing and displayOptions stays null.
     */
    final void ensureDisplayOptions() {
        if (this.mContext != null && this.displayOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            builder.cacheInMemory(true);
            builder.cacheOnDisc(true);
            this.displayOptions = builder.build();
        }
    }

    public final synchronized void init(Context context) {
        this.mContext = context;
        ImageLoaderConfigurator.init();
    }

    /**
     * A listener wrapper is made only when the strategy carries a listener. Otherwise the library
     * gets null and no result reaches Weex.
     */
    public final void loadImage(String url, ImageView imageView, ImageLoaderAdapter.ImageStrategy strategy) {
        StatsImageListener statsImageListener;
        ensureDisplayOptions();
        if (strategy == null || strategy.getImageListener() == null) {
            statsImageListener = null;
        } else {
            statsImageListener = new StatsImageListener(strategy.getImageListener());
        }
        if (WeexManager.getInstance().loadNetworkImage()) {
            ImageLoader.getInstance().displayImage(url, new ImageViewTarget(imageView), this.displayOptions, statsImageListener);
            return;
        }
        // The shared options are cloned so that denying network downloads does not change them.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cloneFrom(this.displayOptions);
        builder.extraForDownloader(com.nostra13.universalimageloader.core.download.NetworkDeniableImageDownloader.DENY_NETWORK);
        DisplayImageOptions options = builder.build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageAware imageAware;
        // A view with no layout params, or one more than three times taller than wide, gets
        // ImageViewTarget; other views get ImageViewAware. A 300-wide, 1000-tall view gives 3.33,
        // so it gets ImageViewTarget. A zero width skips the ratio and picks ImageViewAware, as
        // does an unmeasured view.
        if (imageView.getLayoutParams() == null) {
            imageAware = new ImageViewTarget(imageView);
        } else {
            int height = imageView.getHeight();
            int width = imageView.getWidth();
            if (width != 0 && ((float) height / width) > 3.0f) {
                imageAware = new ImageViewTarget(imageView);
            } else {
                imageAware = new ImageViewAware(imageView);
            }
        }
        imageLoader.displayImage(url, imageAware, options, statsImageListener);
    }

    /**
     * The worker thread and its Handler are made on the first call. threadStarted is written last,
     * so a caller that sees it true also sees mHandler. All tasks run one at a time, in posting
     * order, on that one thread.
     */
    public final void post(Runnable task) {
        if (!this.threadStarted) {
            synchronized (this) {
                if (!this.threadStarted) {
                    this.workerThread = new HandlerThread("Stark Image Thread");
                    this.workerThread.start();
                    this.mHandler = new Handler(this.workerThread.getLooper());
                    this.threadStarted = true;
                }
            }
        }
        this.mHandler.post(task);
    }

    /**
     * Each wrapper times a load from its own onLoadingStarted. A wrapper that never received that
     * call, such as those made in the apply runnables, keeps mStartTime at 0.
     */
    static final class StatsImageListener extends BaseImageLoadingListener {
        long mStartTime;
        private ImageLoaderAdapter.ImageListener listener;

        StatsImageListener(ImageLoaderAdapter.ImageListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onLoadingStarted(String url, View view) {
            mStartTime = System.currentTimeMillis();
        }

        @Override
        public final void onLoadingFailed(String url, View view, FailReason reason) {
            long duration = System.currentTimeMillis() - mStartTime;
            FailReason.FailType failType = reason != null ? reason.getType() : null;
            // IO_ERROR gives status 1, DECODING_ERROR 2, OUT_OF_MEMORY 3 and UNKNOWN 4. Any other
            // type, or a null reason, gives 0.
            reportStats(duration, 0L, failType == FailReason.FailType.IO_ERROR ? 1
                    : failType == FailReason.FailType.DECODING_ERROR ? 2
                    : failType == FailReason.FailType.OUT_OF_MEMORY ? 3 : failType == FailReason.FailType.UNKNOWN ? 4 : 0);
            // Weex is told of the result only when the view is an ImageView; other views, and
            // null, get statistics but no callback.
            if (view != null && view instanceof ImageView) {
                listener.onImageFinish(url, (ImageView) view, false, null);
            }
        }

        @Override
        public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
            if (view != null && view instanceof ImageView) {
                listener.onImageFinish(url, (ImageView) view, true, null);
            }
        }

        @Override
        public final void onImageDownloaded(String url, File file) {
            // The size is the downloaded file's length, or 0 when the file is null. Status 0 is
            // reported here.
            reportStats(System.currentTimeMillis() - mStartTime, file != null ? file.length() : 0L, 0);
        }

        // Collects load statistics into a map that is not passed on anywhere.
        private static void reportStats(long duration, long size, int status) {
            Map map = new HashMap<>();
            map.put("status", status);
            map.put("time", duration);
            map.put("size", size);
            map.put("net", NetworkUtil.getNetworkType());
        }
    }
}
