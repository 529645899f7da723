// Stand-in for Tinker's com.tencent.tinker.loader.app.ApplicationLifeCycle (Tencent Tinker hot-fix
// SDK, not served by Maven Central): the application callbacks that TinkerApplication forwards.
package com.tencent.tinker.loader.app;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The lifecycle of an application delegate, as {@link TinkerApplication} forwards it.
 */
public interface ApplicationLifeCycle {

    void onCreate();

    void onLowMemory();

    void onTrimMemory(int level);

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    void onBaseContextAttached(Context base);
}
