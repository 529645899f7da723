/*
 * Produces a local image file for a share and reports it through ImageListener. loadImage first
 * copies the loader's disk-cache file to a save path and reports success at once. Failing that, it
 * calls startHandleImage and, depending on the web core type, hands the download to a background
 * runnable (types 1 and 3) or to Universal Image Loader (type 2). fetchImage adds an empty-URL
 * case that reports a null path. loadImageWithDialog wraps the listener so a loading dialog shows
 * from the start until the result.
 */
package com.uc.infoflow.qiqu.business.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.infoflow.qiqu.channel.widget.base.LoadingDialog;
import com.uc.infoflow.qiqu.webcontent.webwindow.ImageSaveManager;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ShareImageHelper {
    private static ShareImageHelper instance;

    /**
     * The instance is created lazily on the first call.
     */
    public static ShareImageHelper getInstance() {
        if (ShareImageHelper.instance == null) {
            ShareImageHelper.instance = new ShareImageHelper();
        }
        return ShareImageHelper.instance;
    }

    /**
     * Gets the share image of imageUrl as loadImage does; without one (an empty URL) the listener
     * hears at once that there is no image (a null path), so the share still goes out, as text.
     */
    public final void fetchImage(String imageUrl, ImageListener listener) {
        if (StringUtils.isEmpty(imageUrl)) {
            listener.handleImageSuccess(null);
            return;
        }
        loadImage(imageUrl, listener);
    }

    /**
     * An empty URL returns without calling the listener at all, unlike fetchImage. On a cache hit,
     * handleImageSuccess runs on the calling thread and startHandleImage is never called.
     */
    public final void loadImage(String imageUrl, ImageListener listener) {
        if(StringUtils.isEmpty(imageUrl)) {
            return;
        }
        File diskCache = null;
        if(StringUtils.isNotEmpty(imageUrl)) {
            InfoFlowImageLoader.getInstance();
            diskCache = InfoFlowImageLoader.getDiskCacheFile(imageUrl);
            // On a cache hit, the cache file is copied to the path built from the URL and that
            // file, and the copy's path is reported. A failed copy falls through to the download
            // paths below.
            if(diskCache.exists()) {
                String savePath = ImageSaveManager.buildSavePath(imageUrl, diskCache);
                try {
                    FileUtils.copy(diskCache, new File(savePath));
                    listener.handleImageSuccess(savePath);
                    return;
                }
                catch(Exception e) {
                    // FileUtils.copy rethrows its IOException (not found included) undeclared.
                    ExceptionHandler.processSilentException(e);
                }
            }
        }
        String savePath = null;
        if(diskCache != null) {
            savePath = ImageSaveManager.buildSavePath(imageUrl, diskCache);
        }
        else {
            savePath = SystemUtil.getDefaultImageSavePath();
        }
        // Core types other than 1, 2 and 3 reach default, and the listener is never called.
        switch(WebCoreController.getCoreType()) {
        case 1:
        case 3: {
            // startHandleImage runs before the async work is posted, so a DialogImageListener has
            // its dialog showing before any result arrives.
            listener.startHandleImage();
            if(StringUtils.isEmpty(imageUrl)) {
                this.prepareImageAsync(savePath, listener);
            }
            else if(StringUtils.isNotEmpty(imageUrl)) {
                // The runnable receives this helper, the URL, the target path and the listener,
                // and it is posted to the background thread.
                ShareImageCacheRunnable cacheRunnable = new ShareImageCacheRunnable(this, imageUrl, savePath, listener);
                ThreadManager.post(ThreadManager.THREAD_BACKGROUND, cacheRunnable);
            }
            break;
        }
        case 2: {
            listener.startHandleImage();
            if(StringUtils.isEmpty(imageUrl)) {
                this.prepareImageAsync(savePath, listener);
            }
            else {
                this.displayImageWithLoader(savePath, imageUrl, listener);
            }
            break;
        }
        default: {
            break;
        }
        }
    }

    /**
     * Wraps listener in a DialogImageListener. On the cache-hit path, success is reported without
     * startHandleImage, so the dialog is dismissed without ever having been shown.
     */
    public final void loadImageWithDialog(String imageUrl, ImageListener listener) {
        ImageListener dialogListener = new DialogImageListener(listener);
        loadImage(imageUrl, dialogListener);
    }

    // 在后台线程执行 copyTask，完成后执行 successTask
    private void prepareImageAsync(String imagePath, ImageListener listener) {
        // With a null listener nothing is posted.
        if (listener != null) {
            Runnable copyTask = new ClipboardCopyTask(this, imagePath);

            Runnable successTask = new ImageSuccessTask(this, listener, imagePath);
            ThreadManager.post(ThreadManager.THREAD_WORK, null, copyTask, successTask, true, 0L);
        }
    }

    // 加载图片
    final void displayImageWithLoader(String shareImagePath, String imageUrl, ImageListener listener) {
        if (listener != null) {
            // The bitmap is decoded as RGB_565 (two bytes per pixel, no alpha), and disc caching
            // is switched on for this load.
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                    new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
            builder.cacheOnDisc(true);
            com.nostra13.universalimageloader.core.DisplayImageOptions options = builder.build();
            ShareImageLoadingListener loadingListener =
                    new ShareImageLoadingListener(this, listener, shareImagePath);

            String url = imageUrl;
            // A URL ending in ".gif" gets a fixed query string appended before loading; other URLs
            // load as given. The loading listener receives shareImagePath as the file to report.
            if (imageUrl.endsWith(".gif")) {
                url = imageUrl + "?gyunoplist=,2,;3,100";
            }
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, null, options, loadingListener, null);
        }
    }

    /**
     * startHandleImage comes before any async work. handleImageSuccess can receive null from
     * fetchImage, meaning there is no image.
     */
    public interface ImageListener {
        void startHandleImage();

        void handleImageSuccess(String shareImagePath);

        void handleImageFail(String shareImagePath);
    }

    /**
     * Shows the dialog on start and dismisses it before forwarding each result. If the wrapped
     * listener is null, every call does nothing, including the dialog.
     */
    private final class DialogImageListener implements ImageListener {
        private ImageListener listener;
        private LoadingDialog progressDialog;

        public DialogImageListener(ImageListener listener) {
            this.listener = listener;
            Context context = AppContextHolder.getContext();
            progressDialog = new LoadingDialog(context);
        }

        @Override
        public final void startHandleImage() {
            if (listener != null) {
                progressDialog.show();
                listener.startHandleImage();
            }
        }

        @Override
        public final void handleImageSuccess(String shareImagePath) {
            if (listener != null) {
                progressDialog.dismiss();
                listener.handleImageSuccess(shareImagePath);
            }
        }

        @Override
        public final void handleImageFail(String message) {
            if (listener != null) {
                progressDialog.dismiss();
                listener.handleImageFail(message);
            }
        }
    }
}
