package com.uc.infoflow.qiqu.main;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 9, job 1: the launcher activity runs the startup tasks and shows the main window with its bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {

    @Test
    public void launcherShowsMainWindowWithBottomTabs() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            assertNotNull("main window is shown", app.find(InfoFlowWindow.class));
            assertNotNull("bottom tabs are shown", app.find(InfoFlowChannelBottomView.class));
        } finally {
            app.stop();
        }
    }
}
