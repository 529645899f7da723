package com.uc.infoflow.qiqu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.infoflow.qiqu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Rotation from the app's start: the activity takes the turn itself (the manifest's configChanges),
 * the orientation listeners hear it, and the exit hint that back shows on the main window moves
 * from the portrait to the landscape offset.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotationJobTest {

    private static Toast pressBack(RunningApp app) {
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.idle();
        assertFalse("one back only warns", app.activity.isFinishing());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(app.activity.getString(R.string.more_click_back),
                RunningApp.find(toast.getView(), TextView.class).getText().toString());
        return toast;
    }

    @Test
    public void turnedToLandscapeTheAppKeepsItsWindowAndTheToastFollows() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            assertEquals((int) app.activity.getResources().getDimension(R.dimen.toast_y_offset),
                    pressBack(app).getYOffset());

            assertSame("the activity is kept", app.activity, app.rotate("+land"));
            Thread.sleep(2100); // a back more than 2 s after the first warns again
            assertEquals((int) app.activity.getResources().getDimension(R.dimen.toast_y_offset_landscape),
                    pressBack(app).getYOffset());
        } finally {
            app.stop();
        }
    }
}
