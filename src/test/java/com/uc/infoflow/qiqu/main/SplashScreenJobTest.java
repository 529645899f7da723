package com.uc.infoflow.qiqu.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.uc.framework.BaseWindowManager;
import com.uc.framework.LegacyWindowBase;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.splashscreen.SplashWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A plain launch shows the splash over the main window and closes it to the main
 * window when its ad time is over (at once when the data hold no ad); other launches show none.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenJobTest {

    @Test
    public void splashShowsAtStartThenClosesToMainWindow() throws Exception {
        SplashProbe probe = new SplashProbe();
        NotificationCenter.getInstance().register(probe, NotificationIds.MAIN_WINDOW_READY);
        RunningApp app;
        try {
            app = RunningApp.start();
        } finally {
            NotificationCenter.getInstance().unregister(probe, NotificationIds.MAIN_WINDOW_READY);
        }
        try {
            assertTrue("the splash is shown when the main window opens", probe.splashShown);
            assertTrue("the main window is the current window under it", probe.mainWindowCurrent);
            // no ad in the data: the splash closes as soon as the start is idle
            assertNull(app.find(SplashWindow.class));
            assertTrue(app.core().adManager.getCurrentWindow() instanceof InfoFlowWindow);
            assertTrue(app.find(InfoFlowWindow.class).isShown());
        } finally {
            app.stop();
        }
    }

    @Test
    public void launchWithUrlShowsNoSplash() throws Exception {
        SplashProbe probe = new SplashProbe();
        NotificationCenter.getInstance().register(probe, NotificationIds.MAIN_WINDOW_READY);
        RunningApp app;
        try {
            app = RunningApp.start(new Intent().putExtra("startupType", "openUrl")
                    .putExtra("url", "http://news.example/article/9.html"));
        } finally {
            NotificationCenter.getInstance().unregister(probe, NotificationIds.MAIN_WINDOW_READY);
        }
        try {
            assertFalse(probe.splashShown);
            // the URL's web window opens over the main window; no splash comes later either
            assertNull(app.find(SplashWindow.class));
        } finally {
            app.stop();
        }
    }

    /** Looks at the windows when the main window task announces the main window. */
    private static final class SplashProbe implements INotify {
        boolean splashShown;
        boolean mainWindowCurrent;

        @Override
        public void notify(NotificationEvent event) {
            ControllerContext core = LegacyWindowBase.getSharedCore();
            BaseWindowManager windows = core.adManager;
            splashShown = contains(((Activity) core.mContext).getWindow().getDecorView(), SplashWindow.class);
            mainWindowCurrent = windows.getCurrentWindow() instanceof InfoFlowWindow;
        }

        private static boolean contains(View view, Class<?> type) {
            if (type.isInstance(view)) {
                return true;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (contains(((ViewGroup) view).getChildAt(i), type)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
