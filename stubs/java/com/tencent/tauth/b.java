// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth): UiError, the error of a QQ call.
package com.tencent.tauth;

/**
 * An error reported to {@link IUiListener#onError}.
 */
public final class b {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public b(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}
