/*
 * Loads GIF images for ImageViews in two ways: loadGif hands a URL to Universal Image Loader with
 * options that may forbid network access, while loadCachedGif runs a GifLoadTask that finds the
 * URL in that loader's disk cache, checks the file with the image codec and decodes it in the
 * background. The singleton owns the lazily created loader used for cache lookups, and GifLoadTask
 * reaches it through getInstance. Decoded drawables go to ApplyGifRunnable, run directly or posted
 * to the UI thread on older API levels.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.os.Build;
import android.widget.ImageView;

import com.uc.base.imageloader.ImageLoaderConfigurator;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.io.IoUtils;
import com.uc.external.barcode.common.AsyncTask;
import com.uc.imagecodec.export.IImageCodec;
import com.uc.imagecodec.export.ImageCodecFactory;
import com.uc.imagecodec.export.ImageDrawable;
import com.uc.util.base.thread.ThreadManager;
import com.uc.weex.ImageLoaderAdapter;
import com.uc.weex.WeexManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

public final class GifImageHelper {
    private static GifImageHelper INSTANCE = new GifImageHelper();
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    public interface GifLoadCallback {
        void onComplete(String str);
    }

    static final class GifLoadTask extends AsyncTask {
        /**
         * Held weakly, so the view can be collected while the task runs; the null-drawable branch
         * then skips it.
         */
        WeakReference imageViewRef;
        String mUrl;
        GifLoadCallback callback;

        public GifLoadTask(ImageView imageView, String url, GifLoadCallback cb) {
            this.imageViewRef = new WeakReference(imageView);
            this.mUrl = url;
            this.callback = cb;
        }

        /**
         * Runs off the UI thread and yields null when no codec is available, the URL has no cached
         * file, or the file fails isGifFile; otherwise it yields the decoded drawable.
         */
        @Override
        protected final Object doInBackground() {
            ImageDrawable drawable = null;
            IImageCodec imageCodec = ImageCodecFactory.getImageCodecImpl(AppContextHolder.getApplicationContext());
            if (imageCodec != null) {
                File cacheFile = GifImageHelper.getInstance().findCachedFile(this.mUrl);
                if (cacheFile != null && cacheFile.exists() && GifImageHelper.isGifFile(cacheFile)) {
                    drawable = imageCodec.load(cacheFile.getAbsolutePath()).createDrawable(null);
                }
            }
            return drawable;
        }

        /**
         * A null result clears the view's current image; a decoded drawable goes to
         * ApplyGifRunnable, posted to the UI thread below API 16 and run inline from API 16 on.
         */
        @Override
        protected final void onPostExecute(Object obj) {
            ImageDrawable drawable = (ImageDrawable) obj;
            if (drawable == null) {
                ImageView view = (ImageView) this.imageViewRef.get();
                if (view != null) {
                    view.setImageDrawable(drawable);
                }
            } else if (Build.VERSION.SDK_INT < 16) {
                ThreadManager.post(ThreadManager.THREAD_UI, new ApplyGifRunnable(this, drawable));
            } else {
                new ApplyGifRunnable(this, drawable).run();
            }
        }
    }

    private GifImageHelper() {
    }

    public static GifImageHelper getInstance() {
        return INSTANCE;
    }

    /** Returns the disk cache file of the given image url, or null if the url is empty. */
    private File findCachedFile(String url) {
        File cacheFile;
        if (StringUtils.isEmpty(url)) {
            cacheFile = null;
        } else {
            // The first lookup initialises the loader configuration before taking the shared
            // loader; later lookups reuse the stored reference.
            if (this.imageLoader == null) {
                ImageLoaderConfigurator.init();
                this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            }
            cacheFile = com.nostra13.universalimageloader.core.assist.DiscCacheUtil.findInCache(url, this.imageLoader.getDiscCache());
        }
        return cacheFile;
    }

    static void loadCachedGif(ImageView view, String url, GifLoadCallback callback) {
        // Returns at once; the cache lookup and decoding happen on the task's background thread.
        new GifLoadTask(view, url, callback).execute(new String[0]);
    }

    public static void loadGif(ImageView view, String url, ImageLoaderAdapter.ImageQuality loadQuality,
            ImageLoaderAdapter.ImageStrategy loadStrategy) {
        ImageLoadListener listener = new ImageLoadListener(view, url, loadQuality, loadStrategy);
        com.nostra13.universalimageloader.core.assist.ImageSize imageSize = null;
        StarkImageLoader loader = StarkImageLoader.InstanceHolder.instance;
        // Must run before loader.displayOptions is read below.
        loader.ensureDisplayOptions();
        // A target size is passed only when the view already has a positive width and height;
        // before layout it stays null.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            imageSize = new com.nostra13.universalimageloader.core.assist.ImageSize(view.getWidth(), view.getHeight());
        }
        // Network loading allowed: the shared display options are used unchanged.
        if (WeexManager.getInstance().loadNetworkImage()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, imageSize, loader.displayOptions, listener, null);
            return;
        }
        // Built from the shared displayOptions with network downloads denied. This path is used only when
        // loadNetworkImage() is false.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder aVar =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cloneFrom(loader.displayOptions);
        aVar.extraForDownloader(com.nostra13.universalimageloader.core.download.NetworkDeniableImageDownloader.DENY_NETWORK);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, imageSize, aVar.build(), listener, null);
    }

    public static boolean isGifFile(File file) {
        if (file == null) {
            return false;
        }
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // True only when the codec reports type 1; any exception, including a missing file or
            // no codec, returns false, and the finally block closes the stream in every case.
            return ImageCodecFactory.getImageCodecImpl(AppContextHolder.getApplicationContext()).getImageType(IoUtils.readBytes(stream, 30, 30)) == 1;
        } catch (Throwable t) {
            return false;
        } finally {
            IoUtils.safeClose(stream);
        }
    }
}
