// Stand-in for Tinker's com.tencent.tinker.loader.app.ApplicationLike (Tencent Tinker hot-fix SDK):
// the delegate that holds the real application's startup work and the values Tinker hands it.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Application delegate created by {@link TinkerApplication}; keeps the application and the
 * start values given to it.
 */
public abstract class ApplicationLike implements ApplicationLifeCycle {
    private final Application mApplication;
    private final int mTinkerFlags;
    private final boolean mTinkerLoadVerifyFlag;
    private final long mApplicationStartElapsedTime;
    private final long mApplicationStartMillisTime;
    private final Intent mTinkerResultIntent;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        mApplication = application;
        mTinkerFlags = tinkerFlags;
        mTinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
        mApplicationStartElapsedTime = applicationStartElapsedTime;
        mApplicationStartMillisTime = applicationStartMillisTime;
        mTinkerResultIntent = tinkerResultIntent;
    }

    public Application getApplication() {
        return mApplication;
    }

    public int getTinkerFlags() {
        return mTinkerFlags;
    }

    public boolean getTinkerLoadVerifyFlag() {
        return mTinkerLoadVerifyFlag;
    }

    public long getApplicationStartElapsedTime() {
        return mApplicationStartElapsedTime;
    }

    public long getApplicationStartMillisTime() {
        return mApplicationStartMillisTime;
    }

    public Intent getTinkerResultIntent() {
        return mTinkerResultIntent;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onBaseContextAttached(Context base) {
    }
}
