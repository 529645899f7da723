/*
 * Watches the shared InfoFlowDownloader for the patch download and turns its finish or failure
 * status into action codes 537 or 538 for an IUiObserver, which PatchController passes in. It also
 * owns the local path where the patch is written, deleted before a new download, and later read
 * for install.
 */
package com.uc.infoflow.qiqu.tinker;

import com.uc.base.system.SystemPaths;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.io.File;

public final class PatchDownloadListener implements InfoFlowDownloadListener {

    /**
     * Set by PatchController before each download, and status updates for other URLs are ignored.
     */
    String downloadUrl;

    String localDir;

    String fileName;

    private IUiObserver observer;

    public PatchDownloadListener(IUiObserver observer) {
        localDir = SystemPaths.getStorageDir() + "tkpatch" + '/';
        fileName = "patch_info.tk";

        // Registering at construction means this listener sees every download's status updates and
        // filters them by URL.
        InfoFlowDownloader.getInstance().addListener(this);
        this.observer = observer;
    }

    @Override
    public final void onUpdateDownloadStatus(String url, int status, float progress) {
        if (StringUtils.equals(url, downloadUrl)) {
            switch (status) {
                case 1005:
                    observer.handleAction(537, null, null);
                    break;
                case 1006:
                    observer.handleAction(538, null, null);
                    break;
                default:
                    break;
            }
        }
    }

    public final String getPatchFilePath() {
        return localDir + File.separator + fileName;
    }
}
