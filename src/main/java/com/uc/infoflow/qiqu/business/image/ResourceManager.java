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

        private static ResourceManager instance = new ResourceManager();
    }

    List listeners;
    String cacheDir;
    String picZipUrl;

    public static ResourceManager getInstance() {
        return InstanceHolder.instance;
    }

    public ResourceManager() {
        cacheDir = ContextUtils.getDataDir(AppContextHolder.getApplicationContext()) + ZIP_DIR_NAME;
        picZipUrl = UcParamService.getInstance().getUcParam("pic_zip_downloadurl");
        InfoFlowDownloader.getInstance().addListener(this);
    }

    public final void addListener(InfoFlowDownloadListener infoflowdownloadlistener)
    {
        if (infoflowdownloadlistener == null)
        {
            return;
        }
        if (listeners == null)
        {
            listeners = new ArrayList();
        }
        Iterator iterator = listeners.iterator();
        WeakReference weakreference;
        do
        {
            if (!iterator.hasNext())
            {
                WeakReference weakreference1 = new WeakReference(infoflowdownloadlistener);
                listeners.add(weakreference1);
                return;
            }
            weakreference = (WeakReference)iterator.next();
        } while (weakreference == null || infoflowdownloadlistener == null || !infoflowdownloadlistener.equals(weakreference.get()));
    }

    final void postStatus(String url, int status, float f) {
        ThreadManager.post(2, new ListenerNotifyTask(this, url, status, f));
    }

    @Override
    public final void onUpdateDownloadStatus(String url, int status, float f)
    {
        if (!StringUtils.equals(url, picZipUrl))
        {
            return;
        }
        switch (status)
        {
            case 1006:
                postStatus(url, status, f);
                WaStatTracker.getInstance();
                WaStatTracker.reportPicZipDownload(4, null);
                break;

            case 1005:
                ThreadManager.post(1, new UnzipAndNotifyTask(this, url, status, f));
                break;
        }
    }

    public final void checkAndDownload()
    {
        if (StringUtils.isEmpty(picZipUrl))
        {
            return;
        } else
        {
            ThreadManager.post(1, new DownloadCheckTask(this));
            return;
        }
    }

    public final Drawable getDrawable(String s)
    {
        Drawable drawable;
        String s1;
        String s2;
        drawable = null;
        s1 = getUrlDirName();
        if (!StringUtils.isEmpty(s1))
        {
            s2 = cacheDir + s1 + File.separator + s;
            Object obj = ResourceCache.getObject(s2);
            if (obj == null || !(((ResourceCache.CacheEntry)obj).value instanceof Drawable))
            {
                Rect rect = new Rect();
                Bitmap bitmap = BitmapUtils.loadResourceWithOptions(AppContextHolder.getResources(), 0, s2, rect, 0.0F, 0.0F, true, false);
                if (bitmap != null)
                {
                    drawable = BitmapUtils.toDrawable(AppContextHolder.getResources(), bitmap, rect, s2);
                    ResourceCache.putObject(s2, drawable, 4L * ((long)drawable.getIntrinsicWidth() * (long)drawable.getIntrinsicHeight()));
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
                drawable = (Drawable)((ResourceCache.CacheEntry)obj).value;
            }
        }
        return drawable;
    }

    public final Bitmap getBitmap(String s)
    {
        Bitmap bitmap1;
        String s1;
        Bitmap bitmap;
        String s2;
        bitmap1 = null;
        bitmap = null;
        s1 = getUrlDirName();
        if (!StringUtils.isEmpty(s1))
        {
            s2 = cacheDir + s1 + File.separator + s;
            Object obj = ResourceCache.getObject(s2);
            if (obj == null || !(((ResourceCache.CacheEntry)obj).value instanceof Bitmap))
            {
                Rect rect = new Rect();
                bitmap1 = BitmapUtils.loadResourceWithOptions(AppContextHolder.getResources(), 320, s2, rect, 0.0F, 0.0F, true, false);
                if (bitmap1 != null)
                {
                    ResourceCache.putObject(s2, bitmap1, 4L * ((long)bitmap1.getWidth() * (long)bitmap1.getHeight()));
                    WaStatTracker.getInstance();
                    WaStatTracker.reportPicZipDownload(6, s);
                } else
                {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportPicZipDownload(5, s);
                    return null;
                }
            } else
            {
                bitmap = (Bitmap)((ResourceCache.CacheEntry)obj).value;
                bitmap1 = bitmap;
            }
        }
        return bitmap1;
    }

    public final Drawable getDrawableOrDefault(String s, String s1)
    {
        Drawable drawable;
        drawable = getDrawable(s);
        if (drawable != null)
        {
            WaStatTracker.getInstance();
            WaStatTracker.reportPicZipDownload(6, s);
        } else
        {
            boolean flag = true;
            DownloadTask downloadtask = InfoFlowDownloader.getInstance().findTask(picZipUrl);
            if (downloadtask != null)
            {
                int i = DownloadErrorCodes.toErrorCode(downloadtask.taskInfo.state);
                if (i != 1005 && i != 1006 && i != 1008 && i != 1004)
                {
                    flag = false;
                }
            }
            if (flag)
            {
                Log.i("PicZipRes", "\u91CD\u8BD5\u4E0B\u8F7D");
                checkAndDownload();
                WaStatTracker.getInstance();
                WaStatTracker.reportPicZipDownload(3, null);
            }
            WaStatTracker.getInstance();
            WaStatTracker.reportPicZipDownload(5, s);
            return new ColorDrawable(ResTools.getColor(s1));
        }
        return drawable;
    }

    private String getUrlDirName()
    {
        if (StringUtils.isEmpty(picZipUrl))
        {
            return null;
        }
        String s = Uri.parse(picZipUrl).getLastPathSegment();
        if (StringUtils.isEmpty(s))
        {
            return "";
        }
        String as[] = s.split("\\.");
        if (as.length > 0 && !TextUtils.isEmpty(as[0]))
        {
            s = as[0];
        } else
        {
            s = "";
        }
        return s;
    }

    static String md5Name(String s) {
        return Md5Utils.encode(s);
    }

    public static String getNetPicUrl(String path) {
        StringBuilder builder = new StringBuilder();
        String host = UcParamService.getInstance().getUcParam("net_pic_domain");
        return builder.append(host).append(path).toString();
    }
}
