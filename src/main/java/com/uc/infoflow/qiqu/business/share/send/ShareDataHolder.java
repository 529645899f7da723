/*
 * Keeps the application-wide context of a given context together with a share platform data model
 * in two private fields.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.content.Context;

public final class ShareDataHolder {
    private Context mContext;
    private SharePlatformDataModel dataModel;

    public ShareDataHolder(Context context, SharePlatformDataModel sharePlatformDataModel) {
        // Storing the application context instead of the one passed in means this holder never
        // keeps a caller's Activity reachable.
        this.mContext = context.getApplicationContext();
        this.dataModel = sharePlatformDataModel;
    }
}
