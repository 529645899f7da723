package com.uc.infoflow.qiqu.base.upgrade;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.ui.widget.dialog.RecommendDialog;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeInfo;

/**
 * Shows the upgrade dialog for an offered version and starts the apk's download when the user
 * confirms; the listener (the upgrade manager) gives the button texts and is told of the answer.
 */
public final class UpgradeDialogManager {
    /** The upgrade manager's side of the dialog. */
    public interface IUpgradeDialogListener {
        void onUpgradingDialogCancel();

        void onUpgradeDialogShow();

        String getUpgradeDialogCancelText(UpgradeInfo ui);

        String getUpgradeDialogConfirmText(UpgradeInfo ui);

        void onUpgradeDialogConfirm(UpgradeInfo ui);

        void onUpgradeDialogClose(UpgradeInfo ui);

        void onUpgradeDialogCancel(UpgradeInfo ui);
    }

    private final Context mContext;
    IUpgradeDialogListener listener;
    /** Start time of the running apk download, 0 when none runs. */
    long downloadTaskId;
    RecommendDialog upgradeDialog;
    /** The downloader holds its listeners weakly; this keeps the apk download's listener. */
    private UpgradeDownloadListener mDownloadListener;

    public UpgradeDialogManager(Context context) {
        this.mContext = context;
    }

    /** Shows the dialog for the offered version, with the listener's button texts. */
    public void showUpgradeDialog(UpgradeInfo ui) {
        RecommendDialog dialog = new RecommendDialog(mContext);
        if (StringUtils.isNotEmpty(ui.title)) {
            dialog.setTitle(ui.title);
        }
        dialog.addMessage(StringUtils.getNotNullString(ui.text));
        dialog.addButtons(listener.getUpgradeDialogCancelText(ui), listener.getUpgradeDialogConfirmText(ui));
        dialog.clickListener = new UpgradeDialogClickListener(this, ui);
        upgradeDialog = dialog;
        dialog.show();
        listener.onUpgradeDialogShow();
    }

    /** Closes the dialog of the last check, if it is still shown. */
    public void dismissUpgradingDialog() {
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        upgradeDialog = null;
    }

    /** A button text without the blanks the server may put around it. */
    static String formatButtonText(String text) {
        return text == null ? "" : text.trim();
    }

    /** Downloads the offered apk into the download folder under a name that carries its version. */
    static void startDownload(UpgradeDialogManager manager, String checkCode, UpgradeInfo ui) {
        Uri apkUri = Uri.parse(ui.downloadUrl);
        String suffix = "_" + ui.mVersion + ".apk";
        manager.mDownloadListener = new UpgradeDownloadListener(manager, apkUri, suffix);
        InfoFlowDownloader.getInstance().addListener(manager.mDownloadListener);
        InfoFlowDownloader.createDownloadTask(ui.downloadUrl, InfoFlowDownloader.downloadDir,
                apkUri.getLastPathSegment() + suffix);
        manager.downloadTaskId = SystemClock.elapsedRealtime();
    }
}
