/*
 * Keeps downloaded ad images on disk and tracks a per-day byte budget for them. ImageLoadTask
 * starts each download through the shared imageLoader, with ImageLoadListener as the callback, and
 * records the url's tag in pendingTags. The listener creates a .advdl marker when a download
 * starts and deletes it on completion, adding the file size to a daily counter in AdSharedPrefs.
 * isImageAvailable treats an image as usable only when its disc cache file exists and no marker
 * remains, and getBitmap and getImageBytes read the file only then. The daily counter and the
 * last-download time are shared with ImageLoadListener through two preference keys.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.advertisement.AdProvider;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdSharedPrefs;
import com.uc.base.util.assistant.UCAssert;
import com.uc.util.BitmapUtils;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public final class AdImageCache {
    /**
     * Shared with ImageLoadListener and ImageLoadTask, and set up once in the static initializer.
     */
    static ImageLoaderWrapper imageLoader = null;
    static ImageLoaderWrapper.IListener loadListener = null;
    /**
     * Maps each image url to the caller's tag so load callbacks can report statistics under that
     * tag; the entry is removed on completion or failure.
     */
    static HashMap pendingTags = null;

    /**
     * The body is empty, but calling it forces the static initializer to run, which creates the
     * loader and the listener.
     */
    public static final void init() {
    }

    public static boolean isDailyQuotaExceeded() {
        // Daily download budget of 5,000,000 bytes
        if (isNewDay()) {
            AdSharedPrefs.InstanceHolder.INSTANCE.setLongValue("90B341B40A8BC33B1819AC536246A2C2", 0);
        } else if (AdSharedPrefs.InstanceHolder.INSTANCE.getLongValue("90B341B40A8BC33B1819AC536246A2C2", 0) > 5000000) {
            return true;
        }
        return false;
    }

    static boolean isNewDay() {
        // Start of today compared with the last recorded download time
        Calendar instance = Calendar.getInstance();
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this is
        // local midnight today. With no stored time, the default 0 makes the result true.
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTime().getTime() > AdSharedPrefs.InstanceHolder.INSTANCE.getLongValue("48F585B937DDF2EE4D338CD81884F717", 0);
    }

    public static void cleanExpiredFiles() {
        String cacheDir = getCacheDir();
        File[] fileArr = null;
        // An empty resource dir gives no path, and listFiles returns null for a missing directory;
        // both cases skip cleanup.
        if (!TextUtils.isEmpty(cacheDir)) {
            fileArr = new File(cacheDir).listFiles();
        }
        if (fileArr != null) {
            // Marker files live in this directory too, so a marker left by an unfinished download
            // is also removed after three days.
            for (File file : fileArr) {
                // Files untouched for three days are removed
                if (System.currentTimeMillis() - file.lastModified() >= 259200000) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Resets the cached file's modification time so that age checks based on lastModified count
     * from now. Missing or empty files are left as they are.
     */
    public static void touchFile(String url) {
        File discCacheFile = imageLoader.getDiscCacheFile(url);
        if (discCacheFile != null && StringUtils.isNotEmpty(discCacheFile.getAbsolutePath()) && discCacheFile.exists() && discCacheFile.length() > 0) {
            discCacheFile.setLastModified(System.currentTimeMillis());
        }
    }

    public static void loadImageAsync(String tag, String url, boolean wifiOnly) {
        ThreadManager.post(ThreadManager.THREAD_UI, new ImageLoadTask(tag, url, wifiOnly));
    }

    /**
     * Must be called on the UI thread. Returns true when the loader has no file on disc, and does
     * not look at the download marker.
     */
    public static boolean isImageDownloadError(String url) {
        UCAssert.mustInUiThread("ImageUtil isImageDownloadError not in UI Thread!");
        File discCacheFile = imageLoader.getDiscCacheFile(url);
        return discCacheFile == null || !discCacheFile.exists();
    }

    public static void release() {
    }

    /**
     * A download that started but never completed keeps its marker, so it reads as unavailable
     * even though a cache file may exist.
     */
    public static boolean isImageAvailable(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        File discCacheFile = imageLoader.getDiscCacheFile(url);
        File file = new File(getDownloadMarkerPath(url));
        // A remaining marker file means the download never finished
        if (discCacheFile == null || !discCacheFile.exists() || file.exists()) {
            return false;
        }
        return true;
    }

    private static String getCacheDir() {
        // Returns null when there is no config or its resource dir is empty; otherwise returns the
        // resource dir plus an advertise subdirectory.
        if (AdProvider.InstanceHolder.instance.adConfig == null || !StringUtils.isNotEmpty(AdProvider.InstanceHolder.instance.adConfig.getResDir())) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AdProvider.InstanceHolder.instance.adConfig.getResDir());
        sb.append(File.separator);
        sb.append("advertise");
        return sb.toString();
    }

    public static Bitmap getBitmap(String url) {
        File discCacheFile;
        // Decodes the cached file with the app's resources, and returns null when isImageAvailable
        // rejects the url.
        if (isImageAvailable(url) && (discCacheFile = imageLoader.getDiscCacheFile(url)) != null) {
            String absolutePath = discCacheFile.getAbsolutePath();
            if (StringUtils.isNotEmpty(absolutePath)) {
                return BitmapUtils.loadResource(AdProvider.InstanceHolder.instance.mContext.getResources(), absolutePath);
            }
        }
        return null;
    }

    public static byte[] getImageBytes(String url) {
        File discCacheFile;
        // Reads the raw bytes of the cached file, and returns null when the image is not
        // available.
        if (isImageAvailable(url) && (discCacheFile = imageLoader.getDiscCacheFile(url)) != null) {
            String absolutePath = discCacheFile.getAbsolutePath();
            if (StringUtils.isNotEmpty(absolutePath)) {
                return FileUtils.readBytes(absolutePath);
            }
        }
        return null;
    }

    static String getDownloadMarkerPath(String url) {
        // Joins the cache dir, a separator, the MD5 of the url and the .advdl suffix, so each url
        // maps to exactly one marker file.
        StringBuilder sb = new StringBuilder();
        sb.append(getCacheDir());
        sb.append(File.separator);
        sb.append(Md5Utils.encode(url));
        sb.append(".advdl");
        return sb.toString();
    }

    static {
        // Runs once, when the class is initialized, so the loader, listener and tag map exist
        // before any static method body runs.
        if (imageLoader == null) {
            imageLoader = new ImageLoaderWrapper();
            loadListener = new ImageLoadListener();
        }
        if (pendingTags == null) {
            pendingTags = new HashMap();
        }
        pendingTags.clear();
    }
}
