/*
 * Starts the app twice through an openUrl intent, each time on a different article page, and lets
 * the main looper run for one second of fake time before looking for the slide guide view in the
 * top web window. On the first start the guide must be present, with its close text visible and
 * set to the close title. On the second start the guide must be absent or hidden, so that check
 * depends on what the first start left stored on the device.
 */
package com.uc.infoflow.qiqu.business.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Guides: the first web page that can slide back shows the slide guide over it ("slide right to
 * go back"), once on the device; the next page shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideGuideJobTest {

    @Test
    public void firstSlidingPageShowsTheSlideGuideOnce() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/article/100_1.html"));
        try {
            // Advances the paused main looper so the window stack and any posted guide work have
            // run before anything is checked.
            settle();
            AbstractWindow top = app.core().adManager.getTopWindow();
            assertTrue(top instanceof InfoFlowWebWindow);
            // find searches the window's view tree for the guide and returns null if it was never
            // added.
            SlideGuide.SlideGuideView guide = RunningApp.find(top, SlideGuide.SlideGuideView.class);
            assertNotNull("the slide guide lies over the page", guide);
            assertEquals(View.VISIBLE, guide.closeText.getVisibility());
            assertEquals(ResTools.getUCString(R.string.guide_webview_close_title), guide.closeText.getText().toString());
        } finally {
            app.stop();
        }
        // This is a separate start, made after the first app has stopped, so it sees only what the
        // first run left behind.
        RunningApp next = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/article/100_2.html"));
        try {
            settle();
            AbstractWindow top = next.core().adManager.getTopWindow();
            assertTrue(top instanceof InfoFlowWebWindow);
            SlideGuide.SlideGuideView guide = RunningApp.find(top, SlideGuide.SlideGuideView.class);
            // Either outcome passes here: the guide was never added, or it was added but is not
            // visible.
            assertTrue("shown once on the device", guide == null || guide.getVisibility() != View.VISIBLE);
        } finally {
            next.stop();
        }
    }

    private static void settle() {
        // idleFor runs every main-looper task that falls due within one second of the paused
        // clock, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
