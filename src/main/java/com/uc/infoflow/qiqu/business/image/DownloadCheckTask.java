/*
 * Runs on a worker thread to decide whether the picture archive must be fetched again. It compares
 * the URL saved after the last successful unpack with the configured URL, and checks that the
 * unpacked archive file is present and non-empty. When any check fails, it wipes and recreates the
 * cache directory, reports a start statistic and queues a download into that directory.
 * ResourceManager's download listener handles the result.
 */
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

        File downloadFile;
        String lastUrl;
        String currentUrl;
        boolean upToDate;
        // This is the path UnzipAndNotifyTask writes to, the cache directory plus the MD5 of the
        // URL, so a non-empty file here means an earlier download reached extraction.
        downloadFile = new File(outer.cacheDir + ResourceManager.md5Name(outer.picZipUrl));
        // The value under this key is written only after a successful unpack, so it is null or a
        // different URL until one has finished for the current address.
        lastUrl = DeviceStore.getStringValue("A3419CE67E10F28D16E863CBD93D0D89");
        currentUrl = outer.picZipUrl;

        if (StringUtils.equals(lastUrl, currentUrl) && downloadFile.exists() && downloadFile.length() > 0L)
        {
            upToDate = true;
        } else
        {
            boolean sameUrl = StringUtils.equals(lastUrl, currentUrl);
            Log.i("PicZipRes", (new StringBuilder("删除上次下载文件：url相等：")).append(sameUrl).append(" lastURL:").append(lastUrl)
                    .append(" nowURL:").append(currentUrl)
            .append(" 文件存在：").append(downloadFile.exists()).append(" 文件大小:").append(downloadFile.length()).toString());
            // Deleting the whole directory removes old extracted images and partial files
            // together; mkdirs then recreates it so the downloader has somewhere to write.
            FileUtils.delete(outer.cacheDir);
            File dir = new File(outer.cacheDir);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            upToDate = false;
        }
        if (!upToDate)
        {
            Log.i("PicZipRes", "开始下载");
            WaStatTracker.getInstance();
            WaStatTracker.reportPicZipDownload(0, null);
            // The temporary name is the same MD5 name plus .tmp, which keeps the partial download
            // apart from the finished file checked above.
            InfoFlowDownloader.getInstance().createDownloadTask(outer.picZipUrl, outer.cacheDir, (new StringBuilder()).append(Md5Utils.encode(outer.picZipUrl)).append(".tmp").toString());
        }
    }
}
