/*
 * Wraps the Universal Image Loader singleton, which is set up on first use, and takes its display
 * options from an IConfig. displayImage first searches the memory cache for the URI, with or
 * without a size suffix, and shows a hit at once. On a miss it starts an asynchronous load with a
 * shared placeholder listener. loadImage and loadImageWithOption adapt an IListener through
 * ListenerAdapter. The display options depend on a stored setting and on network state. Each
 * option object is created once and then reused.
 */
package com.uc.base.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListenerEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.model.DeviceStore;

import java.io.File;
import java.util.Iterator;

// 图像加载器的包装类
public final class ImageLoaderWrapper {
    /**
     * Supplies the normal and deny-network option objects. Each is requested from it at most once
     * per wrapper.
     */
    final IConfig config;
    /**
     * Created on the first cache miss in displayImage and shared by every later load from this
     * wrapper.
     */
    private ImageLoadingListenerEx defaultListener;
    private com.nostra13.universalimageloader.core.DisplayImageOptions denyNetworkOption;
    /**
     * Filled only by getImageLoader. Use that method instead of reading this field directly.
     */
    private ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions normalOption;

    // 构造函数，使用默认配置
    public ImageLoaderWrapper() {
        // Uses DefaultImageConfig for the options and drawables.
        this(new DefaultImageConfig());
    }

    // 构造函数，使用自定义配置
    public ImageLoaderWrapper(IConfig theconfig) {
        config = theconfig;
    }

    // 显示图像到 ImageView
    public final ImageLoaderWrapper displayImage(String imageUri, ImageView imageView) {

        // 检查 ImageView 是否为 null
        if (imageView != null) {
            // 从内存缓存中查找以该地址开头的图像
            MemoryCacheAware cacheAware = getImageLoader().getMemoryCache();
            Bitmap bitmap = null;
            // A null or empty URI skips the cache search and goes straight to the loader.
            if (!StringUtils.isEmpty(imageUri)) {
                // A cached key matches when it is imageUri or imageUri followed by a size
                // suffix, so keys carrying a size suffix still hit; the first match in iteration order wins.
                Iterator iter = cacheAware.keys().iterator();
                while (iter.hasNext()) {
                    String uri = (String) iter.next();
                    // For imageUri "a.png", the key "a.png_100x200" matches, but "a.png_big" and
                    // "a.png2_1x1" do not, because the rest of the key must be exactly
                    // _<digits>x<digits>.
                    if (uri.equals(imageUri) || (uri.startsWith(imageUri) && uri.substring(imageUri.length()).matches("_\\d+x\\d+"))) {
                        bitmap = (Bitmap) cacheAware.get(uri);
                        break;
                    }
                }
            }
            // A recycled bitmap cannot be drawn, so it counts as a cache miss and is loaded again.
            if (bitmap == null || bitmap.isRecycled()) {
                // 如果缓存中没有图像，则加载图像
                ImageLoader theImageLoader = getImageLoader();
                com.nostra13.universalimageloader.core.imageaware.ImageViewAware imageAware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView);
                com.nostra13.universalimageloader.core.DisplayImageOptions option = getDisplayOption();
                if (defaultListener == null)
                    defaultListener = new PlaceholderImageListener(this);
                // The load is asynchronous. The listener sets placeholder or error drawables, and
                // the loader puts the result into the view through the ImageViewAware.
                theImageLoader.displayImage(imageUri, imageAware, option, defaultListener);
            } else {
                // 如果缓存中有图像，则直接显示
                getImageLoader().cancelDisplayTask(imageView);
                showBitmap(bitmap, imageView);
            }
        }

        return this;
    }

    // 加载图像并使用自定义监听器
    public final ImageLoaderWrapper loadImage(String uri, IListener listener) {

        // With a null listener nothing is loaded and the wrapper is returned unchanged.
        if (listener != null) {
            ImageLoadingListener theListener = wrapListener(listener);

            // 使用自定义监听器加载图像
            getImageLoader().loadImage(uri, (com.nostra13.universalimageloader.core.assist.ImageSize) null, getDisplayOption(), theListener);
        }

        return this;
    }

    // 加载图像并使用自定义选项和监听器
    public final ImageLoaderWrapper loadImageWithOption(String urlString, IListener listener, com.nostra13.universalimageloader.core.DisplayImageOptions option) {

        if (listener != null) {
            ImageLoadingListener theListener = wrapListener(listener);
            // 使用自定义选项和监听器加载图像
            getImageLoader().loadImage(urlString, null, option, theListener, null);
        }
        return this;
    }

    private ImageLoadingListener wrapListener(IListener iListener) {
        // 包装自定义监听器为 ImageLoadingListener
        return new ListenerAdapter(this, iListener);
    }

    public final File getDiscCacheFile(String imageUri) {

        // 获取图像的磁盘缓存文件
        File file = null;
        ImageLoader imageLoader1 = getImageLoader();
        DiscCacheAware discCacheAware = imageLoader1.getDiscCache();

        // If the loader has no disc cache, null is returned without a search.
        if (discCacheAware == null) {
            file = null;
        } else {
            file = com.nostra13.universalimageloader.core.assist.DiscCacheUtil.findInCache(imageUri, discCacheAware);
        }

        return file;
    }

    protected static void showBitmap(Bitmap bitmap, View view) {
        // 显示位图到指定的 View
        Resources resources = view.getContext().getResources();
        // The drawable is built with the view's resources so its density matches the view's
        // screen.
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        applyDrawable(drawable, view);
    }

    protected static void applyDrawable(Drawable d, View view) {
        // 将 Drawable 应用到指定的 View
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(d);
        } else
            view.setBackgroundDrawable(d);
    }

    // 获取 ImageLoader 实例
    public final ImageLoader getImageLoader() {

        if (imageLoader == null) {
            // The configurator runs before getInstance so the singleton is configured before its
            // first use. Each wrapper calls it once, the first time it needs the loader.
            ImageLoaderConfigurator.init();
            imageLoader = ImageLoader.getInstance();
        }

        return imageLoader;
    }

    // 获取显示选项
    private com.nostra13.universalimageloader.core.DisplayImageOptions getDisplayOption() {

        com.nostra13.universalimageloader.core.DisplayImageOptions option = null;

        // A stored boolean setting, read on every call and false when absent.
        boolean settingEnabled = DeviceStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false);
        if (settingEnabled) {
            // With the setting on and no connection, deny-network options are used. Because this
            // check runs on every call, a change in connectivity takes effect on the next load.
            if (!NetworkUtil.isNetworkConnected()) {
                if (denyNetworkOption == null)
                    denyNetworkOption = config.createDenyNetworkOption();

                option = denyNetworkOption;

            } else {
                option = getNormalOption();
            }
        } else
            option = getNormalOption();

        return option;
    }

    // 获取正常的显示选项
    private com.nostra13.universalimageloader.core.DisplayImageOptions getNormalOption() {

        // Created from the config on first request and then reused for every later normal load.
        if (normalOption == null) {
            normalOption = config.createNormalOption();
        }

        return normalOption;
    }

 // 自定义图像加载监听器接口
    public static interface IListener {
        
        // 图像加载开始
        public void onLoadingStart(String imageUri, ImageLoaderWrapper wrapper);

        // 图像加载失败
        public void onLoadingFail(String imageUri, FailReason reason, ImageLoaderWrapper wrapper);

        // 图像加载完成
        public void onLoadingComplete(String imageUri, Bitmap loadedImage, ImageLoaderWrapper wrapper);

        // 图像加载取消
        public void onLoadingCancelled(String imageUri, ImageLoaderWrapper wrapper);
    }
    
    // 空的自定义图像加载监听器类
    public static class EmptyListener implements IListener {

        /**
         * All four callbacks do nothing, so a subclass overrides only the ones it needs.
         */
        @Override
        public void onLoadingStart(String imageUri, ImageLoaderWrapper wrapper) {
        }

        @Override
        public void onLoadingFail(String imageUri, FailReason reason, ImageLoaderWrapper wrapper) {
        }

        @Override
        public void onLoadingComplete(String imageUri, Bitmap loadedImage, ImageLoaderWrapper wrapper) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, ImageLoaderWrapper wrapper) {
        }

    }

}
