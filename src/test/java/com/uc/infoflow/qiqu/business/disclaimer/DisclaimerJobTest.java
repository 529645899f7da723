/*
 * Checks the disclaimer across two app starts in one test. A setting written before the first
 * start turns the disclaimer on. The first start must show the disclaimer and hold back the main
 * window, and a tap on its confirm button must swap it for the main window. The second start must
 * then open the main window directly.
 */
package com.uc.infoflow.qiqu.business.disclaimer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.ui.widget.Button;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.InfoFlowWindow;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Disclaimer job: in a build that asks for it (disclaimer_mode 1), the first start shows the
 * disclaimer before the main window; confirming it opens the main window, and the next start
 * goes straight to the main window.
 */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerJobTest {

    @Test
    public void firstStartShowsTheDisclaimerBeforeTheMainWindow() throws Exception {
        // The parameter service is set up and saved before any app start, so the first start
        // already sees disclaimer_mode 1.
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        UcParamService settings = UcParamService.getInstance();
        settings.init();
        settings.setUcParam("disclaimer_mode", "1");
        settings.save();

        RunningApp first = RunningApp.start();
        try {
            DisclaimerWindow window = first.find(DisclaimerWindow.class);
            assertNotNull("the disclaimer is shown", window);
            assertNull("the main window waits", first.find(InfoFlowWindow.class));
            assertTrue(window.contentView.licenseView.contentText.getText().toString().startsWith("免责声明"));

            confirmButton(window).performClick();
            // Idling runs the work the tap posted, so the window swap has finished before the
            // asserts look for either window.
            first.idle();
            assertNull(first.find(DisclaimerWindow.class));
            assertNotNull("confirmed, the main window opens", first.find(InfoFlowWindow.class));
        } finally {
            first.stop();
        }

        // Nothing changes between the two starts except the first start's confirmation, which is
        // what keeps the disclaimer away here.
        RunningApp next = RunningApp.start();
        try {
            assertNull(next.find(DisclaimerWindow.class));
            assertNotNull(next.find(InfoFlowWindow.class));
        } finally {
            next.stop();
        }
    }

    private static Button confirmButton(DisclaimerWindow window) {
        List<Button> buttons = new ArrayList<>();
        RunningApp.collect(window, Button.class, buttons);
        for (Button button : buttons) {
            // The button is picked out of every Button in the window by its confirm text; if none
            // matches, the test fails.
            if (button.getText().toString().equals(ResTools.getUCString(R.string.disclaimer_confirm_button_text))) {
                return button;
            }
        }
        throw new AssertionError("no confirm button");
    }
}
