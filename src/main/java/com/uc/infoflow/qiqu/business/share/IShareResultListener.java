package com.uc.infoflow.qiqu.business.share;

// 第三方分享结果回调监听器
public interface IShareResultListener {
    /**
     * Three outcomes of a third-party share: completed, failed or cancelled.
     */
    void onCompleted();

    void onFailed();

    void onCancel();

    /** A share to several targets where some failed; the list holds the failed results. */
    void onPartialFailed(java.util.ArrayList failedResults);
}
