// Stand-in for Tinker's com.tencent.tinker.loader.app.DefaultApplicationLike (Tencent Tinker
// hot-fix SDK): the plain delegate base class that apps extend.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Intent;

/**
 * Default application delegate; subclasses override the lifecycle callbacks they need.
 */
public class DefaultApplicationLike extends ApplicationLike {

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }
}
