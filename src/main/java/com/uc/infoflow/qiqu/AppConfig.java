/*
 * Supplies fixed per-product identifiers and keys for the sharing, login, ad, signing and platform
 * integrations. Each getter declares its own local productId, set to "qiqu", and picks a string by
 * comparing it with "qiqu", "audio" and "video" through StringUtils.equals. No field is shared, so
 * switching the product means editing that local in every getter. With the value as it stands, the
 * first branch of each getter is the one taken.
 */
package com.uc.infoflow.qiqu;

import com.uc.base.util.string.StringUtils;

public final class AppConfig {

    public static String getWeixinAppId() {
        String productId = "qiqu";
        String appId;

        if (StringUtils.equals(productId, "qiqu")
                || StringUtils.equals(productId, "audio")
                || StringUtils.equals(productId, "video")) {
            appId = "YOUR_WECHAT_APP_ID";
        } else {
            appId = "YOUR_WECHAT_APP_ID";
        }

        return appId;
    }

    public static String getQqAppId() {
        String productId = "qiqu";
        String appId;

        // Only this getter, getAppIdC and getAppSecret give "qiqu" its own value; here "audio" and
        // "video" fall into a branch that yields the same string as the default.
        if (StringUtils.equals(productId, "qiqu")) {
            appId = "YOUR_QQ_APP_ID_QIQU";
        } else if (StringUtils.equals(productId, "audio") || StringUtils.equals(productId, "video")) {
            appId = "YOUR_QQ_APP_ID";
        } else {
            appId = "YOUR_QQ_APP_ID";
        }

        return appId;
    }

    public static String getAdAppId() {
        String productId = "qiqu";
        String appId;

        if (StringUtils.equals(productId, "qiqu")
                || StringUtils.equals(productId, "audio")
                || StringUtils.equals(productId, "video")) {
            appId = "YOUR_AD_APP_ID";
        } else {
            appId = "YOUR_AD_APP_ID";
        }

        return appId;
    }

    public static String getSigningSecret() {
        String productId = "qiqu";
        String appId;

        if (StringUtils.equals(productId, "qiqu")
                || StringUtils.equals(productId, "audio")
                || StringUtils.equals(productId, "video")) {
            appId = "YOUR_SIGNING_SECRET";
        } else {
            appId = "YOUR_SIGNING_SECRET";
        }
        return appId;
    }


    public static String getAppIdB() {
        String productId = "qiqu";
        String appId;

        if (StringUtils.equals(productId, "qiqu")
                || StringUtils.equals(productId, "audio")
                || StringUtils.equals(productId, "video")) {
            appId = "YOUR_APP_ID_B";
        } else {
            appId = "YOUR_APP_ID_B";
        }
        return appId;
    }

    public static String getAppIdC() {
        String productId = "qiqu";
        String appId;

        // Each of the three known products has its own string here, and any other productId gets
        // the DEFAULT one; with productId "qiqu" the result is the QIQU value.
        if (StringUtils.equals(productId, "qiqu")) {
            appId = "YOUR_APP_ID_C_QIQU";
        } else if (StringUtils.equals(productId, "audio")) {
            appId = "YOUR_APP_ID_C_AUDIO";
        } else if (StringUtils.equals(productId, "video")) {
            appId = "YOUR_APP_ID_C_VIDEO";
        } else {
            appId = "YOUR_APP_ID_C_DEFAULT";
        }
        return appId;
    }


    public static String getAppSecret() {
        String productId = "qiqu";
        String appId;

        if (StringUtils.equals(productId, "qiqu")) {
            appId = "YOUR_APP_SECRET_QIQU";
        } else if (StringUtils.equals(productId, "audio")) {
            appId = "YOUR_APP_SECRET_AUDIO";
        } else if (StringUtils.equals(productId, "video")) {
            appId = "YOUR_APP_SECRET_VIDEO";
        } else {
            appId = "YOUR_APP_SECRET_DEFAULT";
        }
        return appId;
    }

    /**
     * Starts from an empty string and only "qiqu" replaces it, so a productId of "audio" would
     * return an empty code rather than a default.
     */
    public static String getPlatformCode() {
        String productId = "qiqu";
        String appId = "";
        if (StringUtils.equals(productId, "qiqu")) {
            appId = "2";
        }
        return appId;
    }

    /** The upgrade check's extra parameter of the product; the "qiqu" product sends none. */
    public static String getUpgradeParam() {
        return "";
    }
}
