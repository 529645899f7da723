package com.uc.infoflow.qiqu.business.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User role job: the personal centre's user-role entry (action 465, commandId433) opens the role window, which asks a new reader to read 20 more articles first. */
@RunWith(RobolectricTestRunner.class)
public class UserRoleJobTest {

    @Test
    public void roleMessageOpensRoleWindowWithReadMoreTip() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            // for a new reader the role entry reads "analysing"
            app.tap(app.core().adManager.getCurrentWindow(), ResTools.getUCString(R.string.user_role_analyze_ready));
            UserRoleWindow2 window = app.find(UserRoleWindow2.class);
            assertNotNull("the role window is open", window);
            assertEquals(View.VISIBLE, window.tipLayout.getVisibility());
            assertTrue(String.valueOf(window.readMoreTip.getText()), window.readMoreTip.getText().toString().contains("20"));
        } finally {
            app.stop();
        }
    }
}
