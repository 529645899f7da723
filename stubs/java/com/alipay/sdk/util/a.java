// Stand-in for the Alipay SDK (com.alipay.sdk.util): H5PayResultModel, the outcome of an H5 payment.
package com.alipay.sdk.util;

/**
 * Result code of the payment and the page to return to ({@code evK}); the return page is set
 * only for a paid order.
 */
public final class a {
    public String resultCode;
    public String evK;
}
