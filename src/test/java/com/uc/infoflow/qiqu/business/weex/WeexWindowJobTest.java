package com.uc.infoflow.qiqu.business.weex;

import com.uc.infoflow.qiqu.R;
import com.uc.base.util.temp.ResTools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Weex page: the app's start loads the weex module and starts its engine; then the personal
 * window's "my comments" row (action 517, the weex window message) opens a weex window for the
 * MyComments page with the page's view in its content.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexWindowJobTest {

    @Test
    public void myCommentsOpensTheWeexPageOnceTheEngineIsUp() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            AbstractWindow personal = app.core().adManager.getCurrentWindow();
            assertTrue(personal instanceof AccountPersonalWindow);

            // the app's start loads the weex module, whose engine reports its start
            app.waitFor(() -> FeatureSwitch.weexInitialized);
            app.tap(personal, ResTools.getUCString(R.string.my_comment_message));
            AbstractWindow top = app.core().adManager.getTopWindow();
            assertTrue(top instanceof WeexWindow);
            WeexWindow window = (WeexWindow) top;
            assertEquals("MyComments", window.getAppId());
            assertNotNull(window.placeholderView);
            assertTrue(window.placeholderView.getParent() == window.contentView);
        } finally {
            FeatureSwitch.weexInitialized = false;
            app.stop();
        }
    }
}
