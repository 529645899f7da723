package com.uc.infoflow.qiqu.business.image;

import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;

import java.io.File;

final class DownloadCheckTask implements Runnable {
    final ResourceManager outer;

    DownloadCheckTask(ResourceManager resourcemanager) {
        outer = resourcemanager;
    }

    @Override
    public final void run() {
        Log.i("PicZipRes", "检查开始下载");

        File downloadtask;
        String laesturl;
        String nowurl;
        boolean flag;
        downloadtask = new File(outer.cacheDir + ResourceManager.md5Name(outer.picZipUrl));
        laesturl = DeviceStore.getStringValue("A3419CE67E10F28D16E863CBD93D0D89");
        nowurl = outer.picZipUrl;

        if (StringUtils.equals(laesturl, nowurl) && downloadtask.exists() && downloadtask.length() > 0L)
        {
            flag = true;
        } else
        {
            boolean flag1 = StringUtils.equals(laesturl, nowurl);
            Log.i("PicZipRes", (new StringBuilder("删除上次下载文件：url相等：")).append(flag1).append(" lastURL:").append(laesturl)
                    .append(" nowURL:").append(nowurl)
            .append(" 文件存在：").append(downloadtask.exists()).append(" 文件大小:").append(downloadtask.length()).toString());
            FileUtils.delete(outer.cacheDir);
            File file = new File(outer.cacheDir);
            if (!file.exists())
            {
                file.mkdirs();
            }
            flag = false;
        }
        if (!flag)
        {
            Log.i("PicZipRes", "开始下载");
            WaStatTracker.getInstance();
            WaStatTracker.reportPicZipDownload(0, null);
            InfoFlowDownloader.getInstance().createDownloadTask(outer.picZipUrl, outer.cacheDir, (new StringBuilder()).append(Md5Utils.encode(outer.picZipUrl)).append(".tmp").toString());
        }
    }
}
