/*
 * Runs after download verification and decides whether the upgrade apk must be fetched. A
 * non-empty md5 from the verifier leads either to a new download, or to rescanning an earlier
 * saved file whose stored name contains the offered version. The stored name is the one written
 * when a previous download completed.
 */
package com.uc.infoflow.qiqu.base.upgrade;

import android.net.Uri;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.download.business.DownloadVerifyHelper;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeInfo;
import com.uc.model.DeviceStore;

import java.io.File;

final class UpgradeVerifyCallback implements DownloadVerifyHelper.IVerifyCallback {
    final UpgradeDialogManager manager;
    final UpgradeInfo upgradeInfo;
    
    UpgradeVerifyCallback(UpgradeDialogManager manager, UpgradeInfo upgradeInfo) {
        this.manager = manager;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public final void onVerifyFinished(String quickApkMd5) {
        // An empty or null md5 ends here without any download.
        if (StringUtils.isNotEmpty(quickApkMd5)) {

            // reuse an apk of this version that was downloaded before
            String downloadedApkName = DeviceStore.getStringValue("F8E8AABA0D73D6A7E19BD871D614BC3C");
            // A download starts when no name is stored or when the stored name does not contain
            // this version string; a name that contains the version is reused instead.
            if (!StringUtils.isNotEmpty(downloadedApkName)
                        || !downloadedApkName.contains(this.upgradeInfo.mVersion)) {

                UpgradeDialogManager.startDownload(this.manager, quickApkMd5, this.upgradeInfo);
            } else {
                String filePath = InfoFlowDownloader.downloadDir + downloadedApkName;
                File targetFile = new File(filePath);
                // The stored name can outlive its file, so the file's existence is checked and a
                // deleted file is downloaded again.
                if (targetFile.exists()) { 
                    InfoFlowDownloader.getInstance().scanDownloadedFile(Uri.fromFile(targetFile));
                } else { 
                    UpgradeDialogManager.startDownload(this.manager, quickApkMd5, this.upgradeInfo);
                }
            }
        }
    }
}
