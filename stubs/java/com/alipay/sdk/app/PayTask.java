// Stand-in for the Alipay SDK (com.alipay.sdk.app): PayTask, which pays an order through Alipay.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.a;

/**
 * Takes orders from Alipay's H5 cashier pages. The stand-in has no Alipay account behind it:
 * every payment ends unpaid ("6001", cancelled by the user) with no return page.
 */
public final class PayTask {
    /** Result code of a payment the user did not complete. */
    public static final String RESULT_UNPAID = "6001";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Gives the order carried by an Alipay H5 pay url (its query), or "" when the url holds no
     * order.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        String query = Uri.parse(url).getEncodedQuery();
        if (host == null || !host.endsWith("alipay.com") || query == null) {
            return "";
        }
        return query;
    }

    /** Pays the order; answers unpaid. */
    public a h5Pay(String orderInfo, boolean showLoading) {
        a result = new a();
        result.resultCode = RESULT_UNPAID;
        result.evK = "";
        return result;
    }
}
