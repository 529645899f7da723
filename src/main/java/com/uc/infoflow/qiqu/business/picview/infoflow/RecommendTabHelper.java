/*
 * Holds the context and item callback for a recommend tab, and a ChannelResult dataGroup that
 * starts out null.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;

public final class RecommendTabHelper {
    final Context mContext;
    ChannelResult dataGroup;
    PicViewRecommendTab.RecommendTabCallback callback;

    RecommendTabHelper(Context context, PicViewRecommendTab.RecommendTabCallback recommendTabCallback) {
        this.mContext = context;
        this.callback = recommendTabCallback;
    }
}
