package com.uc.infoflow.qiqu.business.test;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user centre's hidden entry (action 3000) asks for the
 * test panel (commandId318), which the test controller answers with its tools window; its settings
 * item lists the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPanelJobTest {

    @Test
    public void hiddenEntryOpensTheTestPanel() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            AbstractWindow personal = app.core().adManager.getCurrentWindow();
            assertTrue(personal instanceof AccountPersonalWindow);
            // no view of the personal centre sends its hidden entry's action: it is the window's own
            ((AccountPersonalWindow) personal).handleAction(3000, null, null);
            app.idle();
            assertTrue(app.core().adManager.getTopWindow() instanceof TestToolsWindow);

            app.tap(app.core().adManager.getTopWindow(), "US参数");
            AbstractWindow params = app.core().adManager.getTopWindow();
            assertTrue(params instanceof UcParamWindow);
            ListView list = RunningApp.find(params, ListView.class);
            List<String> keys = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                keys.add(String.valueOf(list.getAdapter().getItem(i)));
            }
            assertTrue(keys.toString(), keys.contains("infoflow_server_url_master"));
        } finally {
            app.stop();
        }
    }
}
