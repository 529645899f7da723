package com.uc.infoflow.qiqu.business.disclaimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.lifecycle.Task;
import com.uc.framework.ui.widget.Button;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Disclaimer job: its message shows the text; confirming runs the waiting task and no longer requires the disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerJobTest {
    private int mRuns;

    @Test
    public void confirmRunsTaskAndStoresConsent() throws Exception {
        RunningApp app = RunningApp.start();
        FeatureSwitch.disclaimerMode = 1;
        try {
            assertTrue(DisclaimerController.isDisclaimerRequired());
            Task onConfirm = new Task("after disclaimer") {
                @Override
                public void run() {
                    mRuns++;
                }
            };
            app.dispatcher().sendMessage(MessageIds.commandId358, R.string.setting_software_agreement, 0, onConfirm);
            app.idle();
            DisclaimerWindow window = app.find(DisclaimerWindow.class);
            assertNotNull("the disclaimer is shown", window);
            assertEquals(ResTools.getUCString(R.string.setting_software_agreement), window.contentView.licenseView.contentText.getText().toString());

            List<Button> buttons = new ArrayList<>();
            RunningApp.collect(window, Button.class, buttons);
            for (Button button : buttons) {
                if (button.getText().toString().equals(ResTools.getUCString(R.string.disclaimer_confirm_button_text))) {
                    button.performClick();
                }
            }
            app.idle();
            assertEquals(1, mRuns);
            assertFalse(DisclaimerController.isDisclaimerRequired());
        } finally {
            FeatureSwitch.disclaimerMode = 0;
            app.stop();
        }
    }
}
