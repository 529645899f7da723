/*
 * Listens to the upgrade apk download. While the download runs it updates a progress toast. On
 * completion it dismisses the toast, asks the downloader to scan the saved file, and stores that
 * file's name so a later verification can find it.
 */
package com.uc.infoflow.qiqu.base.upgrade;

import android.net.Uri;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.model.DeviceStore;

import java.io.File;

final class UpgradeDownloadListener implements InfoFlowDownloadListener {
    final UpgradeDialogManager manager;
    final Uri apkUri;
    /**
     * Appended to the uri's last path segment to form the saved file name; for example, segment
     * "app" with suffix ".apk" gives "app.apk".
     */
    final String fileSuffix;
    
    UpgradeDownloadListener(UpgradeDialogManager manager, Uri uri, String suffix) {
        this.manager = manager;
        this.apkUri = uri;
        this.fileSuffix = suffix;
    }

    @Override
    public final void onUpdateDownloadStatus(String uri, int stat, float percent) {
        // Events with an empty or null uri are ignored entirely.
        if (StringUtils.isNotEmpty(uri)) {
            // 1005: download completed
            if (stat == 1005) {
                ToastManager toastMgr = ToastManager.getInstance();
                toastMgr.dismissCurrent();
                InfoFlowDownloader.getInstance().scanDownloadedFile(
                            Uri.fromFile(new File(InfoFlowDownloader.downloadDir + apkUri.getLastPathSegment() + this.fileSuffix)));
                
                // UpgradeVerifyCallback reads this stored name back and matches it against the
                // offered version to reuse the file.
                DeviceStore.setStringValue("F8E8AABA0D73D6A7E19BD871D614BC3C",
                             apkUri.getLastPathSegment() + this.fileSuffix);
            } else {
                ToastManager.getInstance().updateProgress(ResTools.getUCString(R.string.download_ucnews_task), percent, 1000);
            }
        }
    }

}
