/*
 * Declares the callback through which an H5 payment reports either success, with its result
 * object, or failure.
 */
package com.uc.infoflow.qiqu.business.account.service;

public final class AlipayPlugService extends BasePlugService {
    public static AlipayPlugService instance;

    public interface H5PayResultCallBack {
        void paySuccess(com.alipay.sdk.util.a result);
        void payFail();
    }
}
