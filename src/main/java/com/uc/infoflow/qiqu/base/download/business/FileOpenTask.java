/*
 * Checks a downloaded file's Uri and may request its installation. If the last path segment
 * contains ".apk" in any letter case, or FileTypeJudge reports a ZIP file, it sends an
 * installPackageUri message carrying the Uri. DownloadMessageHandler turns that message into an
 * installer launch. Other files produce no message.
 */
package com.uc.infoflow.qiqu.base.download.business;

import android.net.Uri;
import android.os.Message;

import com.uc.base.util.file.FileTypeJudge;
import com.uc.framework.MessageIds;
import com.uc.framework.MessageDispatcher;

/**
 * Task to open the downloaded file.
 */
final class FileOpenTask implements Runnable {

    final InfoFlowDownloader downloader;

    final Uri uri;

    FileOpenTask(InfoFlowDownloader downloader, Uri uri) {
        this.downloader = downloader;
        this.uri = uri;
    }

    @Override
    public final void run() {
        if (uri.getLastPathSegment().toLowerCase().contains(".apk") || FileTypeJudge.FileType.ZIP == FileTypeJudge.getType(uri.getPath())) {
            Message message = Message.obtain();
            message.obj = uri;
            message.what = MessageIds.installPackageUri;
            MessageDispatcher.getInstance().sendMessage(message);
        }
    }
}
