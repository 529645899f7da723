// Stand-in for the Taobao AppLink SDK (com.taobao.applink.g): the SDK's setup request.
package com.taobao.applink.g;

import android.content.Context;

/**
 * Context and app key that the SDK's setup runs with.
 */
public final class d {
    public final Context context;
    public final String appKey;

    public d(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }
}
