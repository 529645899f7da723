package com.uc.infoflow.qiqu.business.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User role job: the role message opens the role window, which asks a new reader to read 20 more articles first. */
@RunWith(RobolectricTestRunner.class)
public class UserRoleJobTest {

    @Test
    public void roleMessageOpensRoleWindowWithReadMoreTip() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            app.dispatcher().sendMessage(MessageIds.commandId433);
            app.idle();
            UserRoleWindow2 window = app.find(UserRoleWindow2.class);
            assertNotNull("the role window is open", window);
            assertEquals(View.VISIBLE, window.tipLayout.getVisibility());
            assertTrue(String.valueOf(window.readMoreTip.getText()), window.readMoreTip.getText().toString().contains("20"));
        } finally {
            app.stop();
        }
    }
}
