// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): creates the WeChat handle.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Creates {@link IWXAPI} instances; here each is a {@link LocalWXApi} that plays WeChat locally.
 */
public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXApi(context, appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXApi(context, appId);
    }
}
