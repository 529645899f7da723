/*
 * Handles clicks on the upgrade dialog's two buttons for one UpgradeInfo. The first button reports
 * a cancel to the manager's listener. The second reports a confirm and, unless a download is
 * already tracked, makes sure the download directory exists and starts an md5 verification whose
 * callback decides whether to download. Both buttons also report the click to WaStatTracker, and
 * the method returns false in every case.
 */
package com.uc.infoflow.qiqu.base.upgrade;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.download.business.DownloadVerifyHelper;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeInfo;

import java.io.File;

final class UpgradeDialogClickListener implements IDialogOnClickListener {
    final UpgradeDialogManager manager;
    final UpgradeInfo upgradeInfo;

    UpgradeDialogClickListener(UpgradeDialogManager manager, UpgradeInfo upgradeInfo) {
        this.manager = manager;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public final boolean onDialogClick(BaseDialog dialog, int which, Object extraObje) {
        if (which == BaseButtonDialog.firstButtonId) { 
            if (this.manager.listener != null) {
                this.manager.listener.onUpgradeDialogCancel(this.upgradeInfo);
            }
            WaStatTracker.getInstance();
            // The second argument tells the two buttons apart in the stats: 1 for cancel here, 0
            // for confirm below.
            WaStatTracker.reportAlertView(0, 1);
        } else if (which == BaseButtonDialog.secondButtonId) { 
            if (this.manager.listener != null) {
                this.manager.listener.onUpgradeDialogConfirm(this.upgradeInfo);
            }

            UpgradeDialogManager upgradeDialogManager = this.manager;
            UpgradeInfo upInfo = this.upgradeInfo;
            // a download already running only gets a hint
            if (upgradeDialogManager.downloadTaskId > 0L) {
                ToastManager.getInstance().showText(ResTools.getUCString(R.string.download_ucnews_task), 0);
            } else {
                File dirFile = new File(InfoFlowDownloader.downloadDir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                new DownloadVerifyHelper();
                // The callback gets the manager and the info so it can start or reuse a download
                // once the md5 is known.
                DownloadVerifyHelper.verify(upInfo, new UpgradeVerifyCallback(upgradeDialogManager, upInfo));
            }
            WaStatTracker.getInstance();
            WaStatTracker.reportAlertView(0, 0);
        }
        return false;
    }
}
