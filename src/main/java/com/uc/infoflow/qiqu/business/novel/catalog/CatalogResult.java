/*
 * Holds either response data, an error code or an error message, built only through the three
 * static factories. Success is judged only by the error code still being -1. So results from of(),
 * including of(null), and from ofErrorMessage all count as successful.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

public final class CatalogResult {
    public Object data;
    public int mErrorCode = -1;
    private String mErrorMessage = "";

    private CatalogResult(Object response) {
        this.data = response;
    }

    private CatalogResult(int errorCode) {
        this.mErrorCode = errorCode;
    }

    private CatalogResult(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public static CatalogResult of(Object response) {
        return new CatalogResult(response);
    }

    public static CatalogResult ofErrorCode(int errorCode) {
        return new CatalogResult(errorCode);
    }

    public static CatalogResult ofErrorMessage(String errorMessage) {
        return new CatalogResult(errorMessage);
    }

    public final boolean isSuccess() {
        return this.mErrorCode == -1;
    }
}
