// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the SDK's kernel state.
package com.ali.auth.third.core.context;

import android.content.Context;

/**
 * The app context and app key the SDK was started with. The real key comes from the vendor's
 * security image; the stand-in has none and gives a local test key.
 */
public final class KernelContext {
    /** App key of the local test app. */
    public static final String TEST_APP_KEY = "local-test-appkey";

    public static volatile Context context;

    private KernelContext() {
    }

    public static String getAppKey() {
        return TEST_APP_KEY;
    }
}
