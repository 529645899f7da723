package com.telnenor.tunion.sdk;

import android.content.Context;

/**
 * A service of the Taobao union SDK, found through TUnionSDK.getService by its interface.
 */
public interface BaseService {
    void init(Context context);
}
