// Stand-in for Tinker's com.tencent.tinker.loader.app.TinkerApplication (Tencent Tinker hot-fix
// SDK): creates the ApplicationLike named in the constructor by reflection and forwards the
// application lifecycle to it. No patch is ever loaded: the app runs its own classes.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

import java.lang.reflect.Constructor;

/**
 * Application base class that hands all startup work to an {@link ApplicationLike} delegate.
 */
public abstract class TinkerApplication extends Application {
    private final int mTinkerFlags;
    private final String mDelegateClassName;
    private final String mLoaderClassName;
    private final boolean mTinkerLoadVerifyFlag;

    private ApplicationLike mApplicationLike;
    private long mApplicationStartElapsedTime;
    private long mApplicationStartMillisTime;
    private Intent mTinkerResultIntent;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        mTinkerFlags = tinkerFlags;
        mDelegateClassName = delegateClassName;
        mLoaderClassName = loaderClassName;
        mTinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    protected TinkerApplication(int tinkerFlags, String delegateClassName) {
        this(tinkerFlags, delegateClassName, "com.tencent.tinker.loader.TinkerLoader", false);
    }

    /** The loader class Tinker would run; the stand-in loads no patch and only keeps the name. */
    public String getLoaderClassName() {
        return mLoaderClassName;
    }

    public ApplicationLike getApplicationLike() {
        return mApplicationLike;
    }

    private synchronized void ensureDelegate() {
        if (mApplicationLike != null) {
            return;
        }
        try {
            Class<?> delegateClass = Class.forName(mDelegateClassName, false, getClass().getClassLoader());
            Constructor<?> constructor = delegateClass.getConstructor(Application.class, int.class,
                    boolean.class, long.class, long.class, Intent.class);
            mApplicationLike = (ApplicationLike) constructor.newInstance(this, mTinkerFlags,
                    mTinkerLoadVerifyFlag, mApplicationStartElapsedTime, mApplicationStartMillisTime,
                    mTinkerResultIntent);
        } catch (Exception e) {
            // Tinker throws its own TinkerRuntimeException when the delegate cannot be created,
            // but this stub throws IllegalStateException, so only handlers that catch
            // RuntimeException in general behave the same under both.
            throw new IllegalStateException("createDelegate failed: " + mDelegateClassName, e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mApplicationStartElapsedTime = SystemClock.elapsedRealtime();
        mApplicationStartMillisTime = System.currentTimeMillis();
        // This stub leaves the result intent empty, whereas Tinker fills it with what the loader's
        // tryLoad reported, so a delegate that reads the load outcome from this intent finds no
        // result fields.
        mTinkerResultIntent = new Intent();
        ensureDelegate();
        mApplicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ensureDelegate();
        mApplicationLike.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mApplicationLike != null) {
            mApplicationLike.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mApplicationLike != null) {
            mApplicationLike.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (mApplicationLike != null) {
            mApplicationLike.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mApplicationLike != null) {
            mApplicationLike.onConfigurationChanged(newConfig);
        }
    }
}
