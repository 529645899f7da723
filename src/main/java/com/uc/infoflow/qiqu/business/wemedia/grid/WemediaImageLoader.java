/*
 * Loads and displays images for wemedia views, trying first to reuse a bitmap that is already in
 * the memory cache. load and display normalize the url and pass urls that are off the accepted
 * hosts, carry a query, end in id=1 or have no positive size straight to the wrapped loader. For
 * the other urls they shrink the size when the network calls for smaller images. A cached bitmap
 * at least that wide is delivered directly; otherwise a url with a size suffix is built and
 * fetched. The cache lookup parses widths out of keys in the same suffix format the url builders
 * write, so the two must stay in step.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.uc.base.imageloader.IConfig;
import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.base.imageloader.ImageSizeHelper;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.business.wemedia.config.WemediaConfig;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.model.DeviceStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads wemedia images, reusing a large enough cached bitmap when possible.
 */
public final class WemediaImageLoader {

    /**
     * Wrapper around the underlying image library; it does all network loading and displaying, and
     * findCachedBitmap scans its memory cache.
     */
    private final ImageLoaderWrapper imageLoader;

    /**
     * Host substring that marks a url as a resizable source in load and display; it is filled in
     * by loadSettings.
     */
    private String domain = "";
    /**
     * A second accepted host substring, filled in by loadSettings; only load checks it.
     */
    private String emojiPicbedUrl = "";

    /**
     * These patterns extract the width digits from cache keys in WebP and non-WebP form; the
     * lookbehind and lookahead keep only the number in group 0.
     */
    private Pattern webpPattern;
    private Pattern plainPattern;

    private WemediaImageLoader(IConfig config) {
        imageLoader = new ImageLoaderWrapper(config);

        // 图片缓存内的宽站位，WebP: ;,,webp;3,${width}x;12；普通: ;;3,${width}x,12
        webpPattern = Pattern.compile("(?<=;,,webp;3,)\\d+(?=x;12)");
        // Webp urls end "x;12" and plain urls end "x,12", matching the keys built by buildWebpUrl
        // in each mode.
        plainPattern = Pattern.compile("(?<=;;3,)\\d+(?=x,12)");

        loadSettings();
    }

    public WemediaImageLoader() {
        this(new WemediaConfig());
        loadSettings();
    }

    private void loadSettings() {
        // The domain comes from a stored device value and falls back to a built-in default host
        // when that value is missing or empty; the emoji host comes from remote configuration.
        domain = DeviceStore.getStringValue("0372E230B06A452D63479BD165FC075A");
        if (StringUtils.isEmpty(domain)) {
            domain = "qiqu-img.uc.cn";
        }
        emojiPicbedUrl = ConfigHelper.getValue("emoji_picbed_url");
    }

    /**
     * @return null if source is empty.
     */
    private static String buildWebpUrl(String source, int width) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        // The path is rewritten from its /s form to its /o form before the size suffix is added;
        // findCachedBitmap applies the same rewrite so that its key prefix matches.
        source = source.replace("image.uc.cn/s", "image.uc.cn/o");
        if (InfoFlowUtils.isWebpSupported()) {
            // For an adjusted width of 300, the WebP suffix is ;,,webp;3,300x;12 and the plain
            // suffix is ;;3,300x,12. These are the forms that webpPattern and plainPattern read
            // back.
            source = source + ";,,webp;3," + ImageSizeHelper.adjustSize(width) + "x;12";
        } else {
            source = source + ";;3," + ImageSizeHelper.adjustSize(width) + "x,12";
        }
        return source;
    }

    /**
     * Builds the url of a square image of the given size.
     */
    private static String buildSizedUrl(String source, int widthAndHeight) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        source = source.replace("image.uc.cn/s", "image.uc.cn/o");

        // The same adjusted size is used for both sides. For 96 the WebP suffix reads
        // ;,,webp;3,96x;6,0x0,96x96,1;12. Because the width here is followed by x;6 rather than
        // x;12 or x,12, neither width pattern matches keys built by this method.
        int wh = ImageSizeHelper.adjustSize(widthAndHeight);
        if (InfoFlowUtils.isWebpSupported()) {
            source = source + ";,,webp;3," + wh + "x;6,0x0," + wh + "x" + wh + ",1;12";
        } else {
            source = source + ";;3," + wh + "x;6,0x0," + wh + "x" + wh + ",1,12";
        }
        return source;
    }

    /**
     * Looks up a cached bitmap of the source whose width is at least the given width.
     *
     * @return cached bitmap, or null if none is found.
     */
    private Bitmap findCachedBitmap(String source, int width) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        // This applies the same path rewrite as the url builders, so the prefix test can match
        // keys they produced.
        source = source.replace("image.uc.cn/s", "image.uc.cn/o");

        @SuppressWarnings("unchecked")
        MemoryCacheAware<String, Bitmap> bitmapCache = imageLoader.getImageLoader().getMemoryCache();
        if (bitmapCache == null) {
            return null;
        }
        // Only keys in the format of the current WebP mode yield a width; keys written under the
        // other mode are skipped because the pattern finds nothing in them.
        Pattern pattern = InfoFlowUtils.isWebpSupported() ? webpPattern : plainPattern;

        try {
            // The method returns the first key, in cache iteration order, whose width is at least
            // the requested one, which is not necessarily the closest. For example, a request for
            // 200 against keys of width 150 and 400 returns the 400 bitmap. The trailing ; in the
            // prefix test stops a longer url that merely begins with source from matching.
            for (String key : bitmapCache.keys()) {
                if (key.startsWith(source + ";")) {
                    Matcher matcher = pattern.matcher(key);
                    if (matcher.find()) {
                        // A width too long to fit in an int throws here, which leaves the loop, so
                        // the scan ends with null instead of trying the keys after it.
                        int w = Integer.parseInt(matcher.group(0));
                        if (w >= width) {
                            return bitmapCache.get(key);
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            // a width that can't be parsed means no usable cached bitmap
        }
        return null;
    }

    /**
     * Loads with the default builder id -1.
     */
    public final void load(String source, ImageLoaderWrapper.IListener listener, int width) {
        load(source, listener, width, -1);
    }

    /**
     * Firstly try load bitmap from memory cache, if not found, then use wrapper
     * {@link #imageLoader} to load image.
     *
     * @param builderId specify the image builder use to load image; 4 requests a square image.
     */
    public final void load(String source, ImageLoaderWrapper.IListener listener, int width, int builderId) {
        // Results reach the caller only through the listener, so without one nothing is loaded.
        if (null == listener) {
            return;
        }
        source = NetworkUtil.normalizeUrl(source);
        // A url that fails these checks goes to the wrapped loader unchanged, except that
        // builderId 4 still adds the square suffix. A null url also takes this path.
        if (source == null || !(source.contains("image.uc.cn/s")
                || source.contains(domain) || source.contains(emojiPicbedUrl))
                || source.contains("?") || source.endsWith("id=1") || width <= 0) {
            imageLoader.loadImage(
                    builderId == 4 ? buildSizedUrl(source, width) : source,
                    listener);

            return;
        }

        // When the network calls for smaller images, the width is first cut to 62.5%, so 320
        // becomes 200 before adjustSize is applied.
        int wh = NetworkUtil.shouldReduceImageSize() ? ImageSizeHelper.adjustSize(scaleSize(width)) :
                ImageSizeHelper.adjustSize(width);
        Bitmap bitmap = findCachedBitmap(source, wh);
        // A recycled bitmap can't be drawn, so it counts as a cache miss.
        if (bitmap == null || bitmap.isRecycled()) {
            if (builderId == 4) {
                imageLoader.loadImage(buildSizedUrl(source, wh), listener);
            } else {
                imageLoader.loadImage(buildWebpUrl(source, wh), listener);
            }
        } else {
            // On a cache hit, both callbacks fire before load returns, and they receive the
            // normalized url without any size suffix.
            listener.onLoadingStart(source, null);
            listener.onLoadingComplete(source, bitmap, imageLoader);
        }
    }

    /**
     * @param image should be non-null
     */
    public final void display(String source, ImageView image, int position) {
        // Follows the same path as load but has no builder id, and the emoji host is not among the
        // accepted hosts here.
        source = NetworkUtil.normalizeUrl(source);
        if (source == null || !(source.contains("image.uc.cn/s")
                || source.contains(domain)) || source.contains("?") || source.endsWith("id=1") || position <= 0) {
            imageLoader.displayImage(source, image);
            return;
        }

        int wh = NetworkUtil.shouldReduceImageSize() ? ImageSizeHelper.adjustSize(scaleSize(position)) :
                ImageSizeHelper.adjustSize(position);
        Bitmap bitmap = findCachedBitmap(source, wh);
        if (bitmap == null || bitmap.isRecycled()) {
            source = buildWebpUrl(source, wh);
            imageLoader.displayImage(source, image);
        } else {
            // Any pending display task for this view is cancelled so that an earlier request
            // cannot overwrite the cached bitmap set next.
            imageLoader.getImageLoader().cancelDisplayTask(image);
            image.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns 62.5% of origin, truncated toward zero, and keeps origin when the result is 0 or
     * below. So 1 stays 1, while 320 becomes 200.
     */
    private static int scaleSize(int origin) {
        int scaledSize = (int) (0.625f * origin);
        return scaledSize > 0 ? scaledSize : origin;
    }
}
