package com.uc.infoflow.qiqu.base.download.business;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeInfo;

/**
 * Helper for verifying downloaded data.
 */
public class DownloadVerifyHelper {

    ///////////////////////////////////////////////////////////////////////////
    // Callback
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Callback of download data verification process.
     */
    public interface IVerifyCallback {
        /**
         * Notify when data verification has finished.
         *
         * @param checkCode Verification result.
         */
        public abstract void onVerifyFinished(String checkCode);
    }

    //Switch for debug pupose.
    private boolean DEBUG = true;

    private String TAG = DownloadVerifyHelper.class.getSimpleName();

    private String placeholder = "";

    private int retryLimit = 10;

    /**
     * Verify the downloaded data.
     *
     * @param info     Upgrade info.
     * @param callback Callback.
     */
    public static void verify(UpgradeInfo info, IVerifyCallback callback) {
        callback.onVerifyFinished(StringUtils.isEmpty(info.checkCode) ? info.defaultCheckCode : info.checkCode);
    }
}
