package com.uc.infoflow.qiqu.business.test;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.business.settings.SettingItemView;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 16 point 3 (issue 23 point 11): the user centre's hidden entry (action 3000) asks for the
 * test panel (commandId318), which the test controller answers with its tools window; its settings
 * item lists the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPanelJobTest {

    @Test
    public void hiddenEntryOpensTheTestPanel() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            app.dispatcher().sendMessage(MessageIds.commandId466);
            app.idle();
            AbstractWindow personal = app.core().adManager.getCurrentWindow();
            assertTrue(personal instanceof AccountPersonalWindow);
            ((AccountPersonalWindow) personal).handleAction(3000, null, null);
            app.idle();
            assertTrue(app.core().adManager.getTopWindow() instanceof TestToolsWindow);

            row(app.core().adManager.getTopWindow(), "US参数").performClick();
            app.idle();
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

    /** The settings row titled text. */
    private static SettingItemView row(View root, String text) {
        List<SettingItemView> rows = new ArrayList<>();
        RunningApp.collect(root, SettingItemView.class, rows);
        for (SettingItemView row : rows) {
            List<TextView> texts = new ArrayList<>();
            RunningApp.collect(row, TextView.class, texts);
            for (TextView view : texts) {
                if (text.contentEquals(view.getText())) {
                    return row;
                }
            }
        }
        throw new AssertionError("no " + text);
    }
}
