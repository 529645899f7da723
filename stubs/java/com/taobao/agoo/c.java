// Stand-in for the Agoo push SDK (com.taobao.agoo): the app-binding receiver of a registration.
package com.taobao.agoo;

import android.content.Context;

import com.taobao.accs.IAppReceiver;

/**
 * Turns the ACCS app binding result into the registration callback: the device token on
 * success, the error code otherwise.
 */
public final class c implements IAppReceiver {
    private final Context mContext;
    private final d mCallback;
    private final String mAppKey;
    private final String mTtId;

    public c(Context context, d callback, String appKey, String ttId) {
        mContext = context;
        mCallback = callback;
        mAppKey = appKey;
        mTtId = ttId;
    }

    @Override
    public void onBindApp(int errorCode) {
        if (mCallback == null) {
            return;
        }
        if (errorCode == 200) {
            mCallback.onSuccess(org.android.agoo.common.a.cc(mContext));
        } else {
            mCallback.kP(String.valueOf(errorCode));
        }
    }
}
