/*
 * Builds sized image URLs and loads them through Universal Image Loader, answering from its memory
 * cache when it can. display picks a URL variant from the origin id, the target size and the
 * network class cached by getDeviceType, tries tryLoadFromMemory, and only on a miss fetches the
 * chosen URL with a listener from createLoadingListener. URL builders scale the target size down,
 * add width and height, then add either a lentp or imode parameters.
 */
package com.uc.infoflow.qiqu.channel.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.base.imageloader.ImageLoaderConfigurator;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.temp.LentpDec;
import com.uc.framework.NamedHandler;

import java.io.File;

public final class InfoFlowImageLoader {
    /**
     * Shared options: RGB_565 bitmaps (two bytes per pixel, no alpha) cached both in memory and on
     * disk.
     */
    public static final com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions;
    private static InfoFlowImageLoader instance;
    /**
     * Set by ImageQualityHelper from its stored flag and the Wi-Fi check.
     */
    public boolean lowQualityEnabled;
    /**
     * 0 until getDeviceType first runs, then 1 for a fast network or 2 otherwise.
     */
    public int deviceType = 0;
    /**
     * tryLoadFromMemory records each original URL against the sized URL it served; at most 50
     * entries, least recently used dropped first.
     */
    public LRULinkedHashMap memoryCache = new LRULinkedHashMap();
    int[] sizeSteps = {20, 60, 90, 120, 160, 240, 320, 480, 640, 720, 1080};
    private NamedHandler handler;

    static {
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        defaultOptions = builder.build();
    }

    private InfoFlowImageLoader() {
        ImageLoaderConfigurator.init();
        this.handler = new NamedHandler("InfoFlowImageLoader", Looper.getMainLooper());
    }

    public static InfoFlowImageLoader getInstance() {
        if (instance == null) {
            instance = new InfoFlowImageLoader();
        }
        return instance;
    }

    public final void displayWithDefaults(InfoFlowImageListener listener, String url, com.nostra13.universalimageloader.core.DisplayImageOptions options, int originId) {
        displayWithProgress(listener, url, options, originId, null);
    }

    /**
     * Passes a null target size and wraps the caller's listener with the original URL and origin
     * id.
     */
    public final void displayWithProgress(InfoFlowImageListener listener, String url, com.nostra13.universalimageloader.core.DisplayImageOptions options, int originId, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().loadImage(url, null, options, createLoadingListener(listener, url, originId), progressListener);
    }

    /**
     * Origin 1 with WebP support uses the preview URL; other origins except 2 and 4 with an area
     * over 14400 use the 1.2-scaled URL, and on a slower network fall back to the 1.6-scaled URL
     * for fetching; everything else uses the full-size URL, with cut_face=0 appended for origin 4.
     */
    public final void display(String url, com.nostra13.universalimageloader.core.assist.ImageSize targetSize, com.nostra13.universalimageloader.core.DisplayImageOptions options, InfoFlowImageListener listener, int originId) {
        String loadUrl;
        String sizedUrl;
        boolean result;
        // true means the memory lookup missed and a fetch is needed.
        boolean tried = false;
        if (originId == 1 && InfoFlowUtils.isWebpSupported()) {
            sizedUrl = getPreviewUrl(url, targetSize);
            result = !tryLoadFromMemory(sizedUrl, targetSize, url, listener);
            tried = result;
            loadUrl = sizedUrl;
        } else if (originId != 2 && originId != 4 && isLargeImage(targetSize)) {
            if (getDeviceType() == 1) {
                sizedUrl = buildScaledUrl(url, targetSize, 1.2f);
                result = !tryLoadFromMemory(sizedUrl, targetSize, url, listener);
                tried = result;
                loadUrl = sizedUrl;
            } else {
                sizedUrl = buildScaledUrl(url, targetSize, 1.2f);
                loadUrl = sizedUrl;
                // A hit on the first lookup leaves this false, so nothing is fetched.
                boolean missed = false;
                result = tryLoadFromMemory(sizedUrl, targetSize, url, listener);
                if (!result) {
                    sizedUrl = getScaledUrl(url, targetSize);
                    missed = !tryLoadFromMemory(sizedUrl, targetSize, url, listener);
                    loadUrl = sizedUrl;
                }
                tried = missed;
            }
        } else {
            sizedUrl = getFullSizeUrl(url, targetSize);
            if (originId != 4) {
                loadUrl = sizedUrl;
                result = !tryLoadFromMemory(loadUrl, targetSize, url, listener);
                tried = result;
            } else {
                loadUrl = sizedUrl + "&cut_face=0";
                result = !tryLoadFromMemory(loadUrl, targetSize, url, listener);
                tried = result;
            }
        }
        // The listener still reports the original URL while the fetch uses the sized one.
        if (tried) {
            ImageLoadingListener listenerAdapter = createLoadingListener(listener, url, originId);
            // The disk cache keeps the image under the fetched URL.
            ImageLoader.getInstance().loadImage(loadUrl, targetSize, options, listenerAdapter, null);
        }
    }

    /**
     * The key comes from the original URL with placeholder width and height plus targetSize, not
     * from the sized URL, so all URL variants for one image and size share a key. On a hit the
     * listener gets started then complete with the original URL and a null view.
     */
    private boolean tryLoadFromMemory(String url, com.nostra13.universalimageloader.core.assist.ImageSize targetSize, String originalUrl, InfoFlowImageListener listener) {
        String cacheKey = com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.generateKey(addDimensionParams(originalUrl, true), targetSize);
        Bitmap bitmap = (Bitmap) ImageLoader.getInstance().getMemoryCache().get(cacheKey);
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        if (listener != null) {
            listener.onLoadingStarted(originalUrl, null);
            listener.onLoadingComplete(originalUrl, null, bitmap);
        }
        putMemoryCache(originalUrl, url);
        return true;
    }

    /**
     * Computed once per instance from NetworkUtil.isFastNetwork; later network changes don't alter
     * the cached value.
     */
    public final int getDeviceType() {
        if (this.deviceType == 0) {
            this.deviceType = NetworkUtil.isFastNetwork() ? 1 : 2;
        }
        return this.deviceType;
    }

    /**
     * Same key as tryLoadFromMemory; a recycled bitmap counts as not cached.
     */
    public static boolean isCached(String originalUrl, com.nostra13.universalimageloader.core.assist.ImageSize targetSize) {
        String cacheKey = com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.generateKey(addDimensionParams(originalUrl, true), targetSize);
        Bitmap bitmap = (Bitmap) ImageLoader.getInstance().getMemoryCache().get(cacheKey);
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 120x120 is exactly 14400 and not large; 121x120 is.
     */
    public static boolean isLargeImage(com.nostra13.universalimageloader.core.assist.ImageSize targetSize) {
        return targetSize.getWidth() * targetSize.getHeight() > 14400;
    }

    /**
     * Disk lookups use the original URL unchanged; null when the loader has no disc cache.
     */
    public static File getDiskCacheFile(String originalUrl) {
        DiscCacheAware discCache = ImageLoader.getInstance().getDiscCache();
        if (discCache != null) {
            return discCache.get(addDimensionParams(originalUrl, false));
        }
        return null;
    }

    /**
     * A null URL gives null; lentp is added only when shouldUseLentp holds.
     */
    public static String buildImageUrl(String url, int width, int height) {
        if (url == null) {
            return null;
        }
        String result = addSizeParams(url, width, height);
        return shouldUseLentp() ? addLentpParam(result) : result;
    }

    private static String addLentpParam(String url) {
        if (url == null) {
            return null;
        }
        return URLUtil.addParamsToUrl(url, "lentp", "1");
    }

    /**
     * All four must hold: SDK level isn't 18, the CPU arch string starts with armv7, the lentp
     * library loaded, and the network reports lentp support.
     */
    private static boolean shouldUseLentp() {
        return 18 != Build.VERSION.SDK_INT && HardwareUtil.getCpuArch().startsWith("armv7") && LentpDec.isLentpLibLoadSuccess() && NetworkUtil.isLentpSupported();
    }

    private static String addSizeParams(String url, int width, int height) {
        String result;
        if (url == null) {
            return null;
        }
        // A negative dimension leaves the URL untouched.
        if (width < 0 || height < 0) {
            return url;
        }
        result = URLUtil.addParamsToUrl(url, "width", String.valueOf(width));
        // Heights of 15000 or more are left off, sending width alone.
        if (height < 15000) {
            result = URLUtil.addParamsToUrl(result, "height", String.valueOf(height));
        }
        return result;
    }

    public final ImageLoadingListener createLoadingListener(InfoFlowImageListener listener, String url, int originId) {
        return new InfoFlowImageLoadListener(this, listener, url, originId);
    }

    /**
     * Divides by 1.2 on a fast network and 1.6 otherwise, so slower networks request smaller
     * images.
     */
    public final String getPreviewUrl(String url, com.nostra13.universalimageloader.core.assist.ImageSize size) {
        String scaledUrl;
        if (getDeviceType() == 1) {
            scaledUrl = buildScaledUrl(url, size, 1.2f);
        } else {
            scaledUrl = buildScaledUrl(url, size, 1.6f);
        }
        return addImodeParams(scaledUrl);
    }

    private String addImodeParams(String url) {
        int deviceTypeVal = getDeviceType();
        // imode is 3 on a fast network, 2 otherwise; itype and srv are fixed.
        url = URLUtil.addParamsToUrl(url, "imode", String.valueOf(deviceTypeVal == 1 ? 3 : 2));
        url = URLUtil.addParamsToUrl(url, "itype", "31");
        return URLUtil.addParamsToUrl(url, "srv", "zzd");
    }

    public final String getFullSizeUrl(String url, com.nostra13.universalimageloader.core.assist.ImageSize size) {
        // lentp and imode parameters are exclusive: lentp wins, and imode applies only with WebP
        // support.
        String result = buildScaledUrl(url, size, 1.0f);
        if (shouldUseLentp()) {
            result = addLentpParam(result);
        } else if (InfoFlowUtils.isWebpSupported()) {
            result = addImodeParams(result);
        }
        return result;
    }

    public final String getScaledUrl(String url, com.nostra13.universalimageloader.core.assist.ImageSize size) {
        String result = buildScaledUrl(url, size, 1.6f);
        if (shouldUseLentp()) {
            result = addLentpParam(result);
        } else if (InfoFlowUtils.isWebpSupported()) {
            result = addImodeParams(result);
        }
        return result;
    }

    /**
     * With true, appends the literal strings width=width and height=height, so the key doesn't
     * vary with requested dimensions.
     */
    private static String addDimensionParams(String url, boolean includeOriginalDims) {
        if (!includeOriginalDims) {
            return url;
        }
        return URLUtil.addParamsToUrl(URLUtil.addParamsToUrl(url, "width", "width"), "height", "height");
    }

    /**
     * Both sides are divided by scaleFactor and truncated before roundToSize adjusts the width.
     * For 300x200 at 1.2 the target is 250x166; if rounding gave 240, height is (int)(240/250*166)
     * = 159. A square target reuses the rounded width.
     */
    public static String buildScaledUrl(String url, com.nostra13.universalimageloader.core.assist.ImageSize size, float scaleFactor) {
        int targetWidth = (int) (size.getWidth() / scaleFactor);
        int targetHeight = (int) (size.getHeight() / scaleFactor);
        int roundedWidth = ImageLoaderConfigurator.roundToSize(targetWidth);
        // keep the aspect ratio of the requested size after rounding the width
        return addSizeParams(url, roundedWidth, targetWidth == targetHeight ? roundedWidth : (int) (1.0f * roundedWidth / targetWidth * targetHeight));
    }

    final void putMemoryCache(String key, String value) {
        this.memoryCache.put(key, value);
    }

    public interface InfoFlowImageListener {
        void onLoadingCancelled(String imageUri, View view);

        void onLoadingComplete(String imageUri, View view, Bitmap bitmap);

        void onLoadingFailed(String imageUri, View view, FailReason failReason);

        void onLoadingStarted(String imageUri, View view);
    }
}
