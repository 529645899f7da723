/*
 * Runs on a worker thread after the picture archive finishes downloading. It looks up the finished
 * download task, and either gunzips the file or renames it to cacheDir plus the MD5 of the URL. It
 * then unzips that file into the cache directory and records the URL, which DownloadCheckTask
 * later compares. Listeners are notified afterwards in every case.
 */
package com.uc.infoflow.qiqu.business.image;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.file.ZipUtility;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

final class UnzipAndNotifyTask implements Runnable {
    final ResourceManager outer;
    final String url;
    final int status;
    final float progress;

    UnzipAndNotifyTask(ResourceManager resourcemanager, String url, int status, float progress) {
        outer = resourcemanager;
        this.url = url;
        this.status = status;
        this.progress = progress;
    }

    @Override
    public final void run() {
        extractDownload();
        // Notification follows extraction even when extraction returned early or failed, so
        // listeners receive the original status either way.
        outer.postStatus(url, status, progress);
    }

    private void extractDownload() {
        Log.i("PicZipRes", "下载成功");
        WaStatTracker.getInstance();
        WaStatTracker.reportPicZipDownload(1, null);
        // A missing task or file ends extraction quietly; nothing is recorded, so the next check
        // downloads again.
        DownloadTask task = InfoFlowDownloader.getInstance().findTask(url);
        if (task == null) {
            return;
        }
        File downloadedFile = new File(task.taskInfo.filePath + task.taskInfo.fileName);
        if (!downloadedFile.exists()) {
            return;
        }
        // Without extras, or without a Content-Encoding entry, the encoding is not gzip and the
        // file is simply renamed.
        HashMap extras = task.extras;
        String contentEncoding = "";
        if (extras != null) {
            contentEncoding = (String) extras.get("Content-Encoding");
        }
        String targetPath = outer.cacheDir + Md5Utils.encode(url);
        File targetFile = new File(targetPath);
        if (!targetFile.exists()) {
            FileUtils.createNewFile(targetPath);
        }
        // The gzip header match ignores case. The body is streamed through a 5120-byte buffer into
        // the target file.
        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
            InputStream input = null;
            FileOutputStream output = null;
            try {
                input = new FileInputStream(downloadedFile);
                input = new GZIPInputStream(input);
                output = new FileOutputStream(targetFile);
                BufferedOutputStream buffered = new BufferedOutputStream(output);
                byte[] buffer = new byte[5120];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    buffered.write(buffer, 0, read);
                }
                // Flushing the buffer and then syncing the descriptor puts the bytes on disk
                // before the archive is opened for unzipping.
                buffered.flush();
                FileDescriptor fd = output.getFD();
                if (fd != null) {
                    fd.sync();
                }
                input.close();
                output.close();
            } catch (IOException e) {
                ExceptionHandler.processSilentException(e);
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                    // a failed decompression drops the download without unpacking it
                    downloadedFile.delete();
                    return;
                } catch (IOException closeError) {
                    ExceptionHandler.processSilentException(closeError);
                }
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    ExceptionHandler.processSilentException(e);
                }
            }
        } else {
            downloadedFile.renameTo(targetFile);
        }
        // After a successful rename the source path no longer exists, so this delete has an effect
        // only on the gzip path or after a failed rename.
        downloadedFile.delete();
        try {
            ZipUtility.unZipFolder(targetFile.getAbsolutePath(), outer.cacheDir);
            // The URL is stored only after unZipFolder returns without throwing, so a failed
            // unpack makes the next check download again.
            DeviceStore.setStringValue("A3419CE67E10F28D16E863CBD93D0D89", url);
            Log.i("PicZipRes", "解压完成");
            WaStatTracker.getInstance();
            WaStatTracker.reportPicZipDownload(2, null);
        } catch (Throwable throwable) {
            // unpacking failures are reported silently
            ExceptionHandler.processSilentException(throwable);
        }
    }
}
