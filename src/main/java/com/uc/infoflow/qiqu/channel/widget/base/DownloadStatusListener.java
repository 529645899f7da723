/*
 * Filters download-status callbacks for one card widget and forwards the relevant ones to
 * updateStatus. Only events whose URL equals widget.title are handled. For status 1005 it finds
 * the task, reads the package name from the saved APK and stores it in DeviceStore under that same
 * key. For status 1008 it drops the event when the stored package is already installed.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.model.DeviceStore;

final class DownloadStatusListener implements InfoFlowDownloadListener {

    final InfoFlowCardDownloadWidget widget;

    DownloadStatusListener(InfoFlowCardDownloadWidget _widget) {
        widget = _widget;
    }

    @Override
    public final void onUpdateDownloadStatus(String downloadUrl, int status, float percentOrSize) {
        if (StringUtils.equals(downloadUrl, widget.title)) {
            if (status == 1005) {
                InfoFlowDownloader downloader = InfoFlowDownloader.getInstance();
                DownloadTask task = downloader.findTask(widget.title);
                if (task != null) {
                    // The APK path is formed by joining filePath and fileName directly.
                    String packageName = InfoFlowUtils.getPackageNameFromApk(task.taskInfo.filePath + task.taskInfo.fileName);
                    DeviceStore.setStringValue(widget.title, packageName);
                }
            }

            if (status == 1008) {
                String packageName = DeviceStore.getStringValue(widget.title);
                if (!StringUtils.isEmpty(packageName)) {
                    boolean isInstalled = InfoFlowUtils.isPackageInstalled(packageName);
                    if (isInstalled) {
                        // Returning early skips updateStatus, so the widget keeps its current
                        // state.
                        return;
                    }
                }
            }

            widget.updateStatus(status, percentOrSize);
        }
    }
}
