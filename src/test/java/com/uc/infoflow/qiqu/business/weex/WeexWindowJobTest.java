package com.uc.infoflow.qiqu.business.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Weex page: the personal window's "my comments" entry (action 517) sends the weex window message
 * (commandId455). Before the weex engine reports its start, only a toast says so; once it has, the
 * entry opens a weex window for the MyComments page with the page's view in its content.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexWindowJobTest {

    @Test
    public void myCommentsOpensTheWeexPageOnceTheEngineIsUp() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            app.dispatcher().sendMessage(MessageIds.commandId466);
            app.idle();
            AbstractWindow personal = app.core().adManager.getCurrentWindow();
            assertTrue(personal instanceof AccountPersonalWindow);

            ((AccountPersonalWindow) personal).handleAction(517, null, null);
            app.idle();
            assertEquals("weex组件没有初始化", ShadowToast.getTextOfLatestToast());
            assertFalse(app.core().adManager.getTopWindow() instanceof WeexWindow);

            // the engine's answer to its init call
            new InitResultCallback(null).onReceiveValue(Boolean.TRUE);
            ((AccountPersonalWindow) personal).handleAction(517, null, null);
            app.idle();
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
