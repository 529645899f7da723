/*
 * Keeps the Android Context passed at construction in a private field.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.content.Context;

/** 分享发送时的上下文相关 */
public final class ShareContextHolder {

    private Context mContext;

    public ShareContextHolder(Context context) {
        mContext = context;
    }
}
