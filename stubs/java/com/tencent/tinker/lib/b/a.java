// Stand-in for a class of the Tencent Tinker hot-fix SDK that callers name by its shrunk name
// com.tencent.tinker.lib.b.a: cg(Application) runs after install; the stand-in records that
// Tinker was installed for the application.
package com.tencent.tinker.lib.b;

import android.app.Application;

import com.tencent.tinker.lib.tinker.Tinker;

/**
 * Post-install step called by the application delegate.
 */
public final class a {

    private a() {
    }

    public static void cg(Application application) {
        Tinker.with(application);
    }
}
