/*
 * Manages a downloadable picture archive whose address comes from a remote parameter, and serves
 * images unpacked from it. checkAndDownload hands a DownloadCheckTask to a worker thread, which
 * starts a download when needed. The downloader reports back through onUpdateDownloadStatus; a
 * finished download goes to UnzipAndNotifyTask, which unpacks it and then calls postStatus so
 * ListenerNotifyTask can inform registered listeners on the UI thread. The getters build image
 * paths from the cache directory and a folder name taken from the archive URL, and keep decoded
 * images in ResourceCache. getDrawableOrDefault falls back to a solid colour and may restart the
 * download.
 */
package com.uc.infoflow.qiqu.business.image;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.resources.ModuleWiring;
import com.uc.framework.resources.ResourceCache;
import com.uc.infoflow.qiqu.base.download.DownloadErrorCodes;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.util.BitmapUtils;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ResourceManager implements InfoFlowDownloadListener {
    public static final String ZIP_DIR_NAME = "piczip" + File.separator;
    private static final class InstanceHolder {

        /**
         * The holder class is initialised only on the first getInstance call, and JVM class
         * initialisation guarantees that the single instance is built once.
         */
        private static ResourceManager instance = new ResourceManager();
    }

    /**
     * Weak references to external listeners; this list stays null until the first addListener
     * call.
     */
    List listeners;
    String cacheDir;
    /**
     * Read once in the constructor, so a change to the parameter is not seen by this instance.
     */
    String picZipUrl;

    public static ResourceManager getInstance() {
        return InstanceHolder.instance;
    }

    public ResourceManager() {
        cacheDir = ContextUtils.getDataDir(AppContextHolder.getApplicationContext()) + ZIP_DIR_NAME;
        picZipUrl = UcParamService.getInstance().getUcParam("pic_zip_downloadurl");
        // The manager registers itself with the downloader, so it receives status events for every
        // download and must filter them by URL.
        InfoFlowDownloader.getInstance().addListener(this);
    }

    public final void addListener(InfoFlowDownloadListener listener)
    {
        if (listener == null)
        {
            return;
        }
        if (listeners == null)
        {
            listeners = new ArrayList();
        }
        // The loop adds the listener only when it reaches the end without finding a live reference
        // equal to it; a duplicate ends the loop and the method returns without adding.
        Iterator iterator = listeners.iterator();
        WeakReference reference;
        do
        {
            if (!iterator.hasNext())
            {
                listeners.add(new WeakReference(listener));
                return;
            }
            reference = (WeakReference)iterator.next();
        } while (reference == null || listener == null || !listener.equals(reference.get()));
    }

    /**
     * Listener callbacks are always moved to the UI thread, whatever thread reports the status.
     */
    final void postStatus(String url, int status, float percent) {
        ThreadManager.post(ThreadManager.THREAD_UI, new ListenerNotifyTask(this, url, status, percent));
    }

    @Override
    public final void onUpdateDownloadStatus(String url, int status, float percent)
    {
        // Events for other downloads sharing the global downloader are ignored.
        if (!StringUtils.equals(url, picZipUrl))
        {
            return;
        }
        // Only two statuses are acted on, so listeners never see intermediate progress. Status
        // 1006 is forwarded at once with statistic 4. Status 1005 is unpacked on a worker thread
        // first, and that task posts the status afterwards.
        switch (status)
        {
            case 1006:
                postStatus(url, status, percent);
                WaStatTracker.getInstance();
                WaStatTracker.reportPicZipDownload(4, null);
                break;

            case 1005:
                ThreadManager.post(ThreadManager.THREAD_WORK, new UnzipAndNotifyTask(this, url, status, percent));
                break;
        }
    }

    /**
     * Without a configured URL nothing is queued and getUrlDirName returns null, so the getters
     * also return null.
     */
    public final void checkAndDownload()
    {
        if (StringUtils.isEmpty(picZipUrl))
        {
            return;
        } else
        {
            ThreadManager.post(ThreadManager.THREAD_WORK, new DownloadCheckTask(this));
            return;
        }
    }

    public final Drawable getDrawable(String fileName)
    {
        Drawable drawable;
        String dirName;
        String path;
        drawable = null;
        // Images are expected under a folder named after the archive, for example cacheDir +
        // "pics/" + fileName when the last path segment is pics.v2.zip.
        dirName = getUrlDirName();
        if (!StringUtils.isEmpty(dirName))
        {
            path = cacheDir + dirName + File.separator + fileName;
            Object cached = ResourceCache.getObject(path);
            // A cache entry holding another type, such as a Bitmap stored by getBitmap for the
            // same path, is treated as a miss and reloaded.
            if (cached == null || !(((ResourceCache.CacheEntry)cached).value instanceof Drawable))
            {
                Rect rect = new Rect();
                Bitmap bitmap = BitmapUtils.loadResourceWithOptions(AppContextHolder.getResources(), 0, path, rect, 0.0F, 0.0F, true, false);
                if (bitmap != null)
                {
                    drawable = BitmapUtils.toDrawable(AppContextHolder.getResources(), bitmap, rect, path);
                    // The cache cost is four bytes per pixel; for example, a 100 by 50 image costs
                    // 20000.
                    ResourceCache.putObject(path, drawable, 4L * ((long)drawable.getIntrinsicWidth() * (long)drawable.getIntrinsicHeight()));
                    // The theme mode applied depends on the current theme: type 1 maps to mode 2,
                    // and every other type maps to mode 1.
                    if (ResTools.getCurrentTheme().themeType == 1)
                    {
                        ModuleWiring.applyThemeMode(drawable, 2);
                    } else
                    {
                        ModuleWiring.applyThemeMode(drawable, 1);
                    }
                }
            } else
            {
                drawable = (Drawable)((ResourceCache.CacheEntry)cached).value;
            }
        }
        return drawable;
    }

    /**
     * Like getDrawable, but it caches the raw Bitmap under the same path and reports a load hit or
     * miss statistic. Cache hits are not reported.
     */
    public final Bitmap getBitmap(String fileName)
    {
        Bitmap bitmap;
        String dirName;
        String path;
        bitmap = null;
        dirName = getUrlDirName();
        if (!StringUtils.isEmpty(dirName))
        {
            path = cacheDir + dirName + File.separator + fileName;
            Object cached = ResourceCache.getObject(path);
            if (cached == null || !(((ResourceCache.CacheEntry)cached).value instanceof Bitmap))
            {
                Rect rect = new Rect();
                bitmap = BitmapUtils.loadResourceWithOptions(AppContextHolder.getResources(), 320, path, rect, 0.0F, 0.0F, true, false);
                if (bitmap != null)
                {
                    ResourceCache.putObject(path, bitmap, 4L * ((long)bitmap.getWidth() * (long)bitmap.getHeight()));
                    WaStatTracker.getInstance();
                    WaStatTracker.reportPicZipDownload(6, fileName);
                } else
                {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportPicZipDownload(5, fileName);
                    return null;
                }
            } else
            {
                bitmap = (Bitmap)((ResourceCache.CacheEntry)cached).value;
            }
        }
        return bitmap;
    }

    /**
     * A hit is reported here because getDrawable reports nothing itself. A miss returns a
     * ColorDrawable of the named colour instead of null.
     */
    public final Drawable getDrawableOrDefault(String fileName, String defaultColorName)
    {
        Drawable drawable;
        drawable = getDrawable(fileName);
        if (drawable != null)
        {
            WaStatTracker.getInstance();
            WaStatTracker.reportPicZipDownload(6, fileName);
        } else
        {
            boolean retry = true;
            // A retry happens when there is no task for the URL, or when the task's error code is
            // 1005, 1006, 1008 or 1004. Any other code leaves the existing task alone.
            DownloadTask task = InfoFlowDownloader.getInstance().findTask(picZipUrl);
            if (task != null)
            {
                int errorCode = DownloadErrorCodes.toErrorCode(task.taskInfo.state);
                if (errorCode != 1005 && errorCode != 1006 && errorCode != 1008 && errorCode != 1004)
                {
                    retry = false;
                }
            }
            if (retry)
            {
                Log.i("PicZipRes", "\u91CD\u8BD5\u4E0B\u8F7D");
                checkAndDownload();
                WaStatTracker.getInstance();
                WaStatTracker.reportPicZipDownload(3, null);
            }
            WaStatTracker.getInstance();
            WaStatTracker.reportPicZipDownload(5, fileName);
            // The miss statistic is sent whether or not a retry was started.
            return new ColorDrawable(ResTools.getColor(defaultColorName));
        }
        return drawable;
    }

    /**
     * Returns null when no URL is set, and an empty string when the last path segment is empty or
     * starts with a dot. Otherwise it returns the text before the first dot, so pics.v2.zip gives
     * pics.
     */
    private String getUrlDirName()
    {
        if (StringUtils.isEmpty(picZipUrl))
        {
            return null;
        }
        String name = Uri.parse(picZipUrl).getLastPathSegment();
        if (StringUtils.isEmpty(name))
        {
            return "";
        }
        String parts[] = name.split("\\.");
        if (parts.length > 0 && !TextUtils.isEmpty(parts[0]))
        {
            name = parts[0];
        } else
        {
            name = "";
        }
        return name;
    }

    static String md5Name(String name) {
        return Md5Utils.encode(name);
    }

    /**
     * The domain and path are joined with no separator added, so one of them must supply the
     * slash.
     */
    public static String getNetPicUrl(String path) {
        StringBuilder builder = new StringBuilder();
        String host = UcParamService.getInstance().getUcParam("net_pic_domain");
        return builder.append(host).append(path).toString();
    }
}
