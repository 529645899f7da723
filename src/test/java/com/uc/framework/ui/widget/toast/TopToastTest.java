package com.uc.framework.ui.widget.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import com.uc.infoflow.qiqu.main.RunningApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Top toasts in the running app (the text toast's job is RotationJobTest's): a timed top toast is
 * attached to the window, dismisses itself after its duration and is removed once its slide-out
 * ends; a persistent top toast stays when a text toast follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopToastTest {

    @Test
    public void timedTopToastsLeaveAndPersistentOnesStay() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ToastManager toasts = ToastManager.getInstance();
            toasts.showWithType((byte) 3, "deleted", 1000, 0);
            app.idle();
            TopBottomToast top = toasts.mTopBottomToast;
            assertNotNull("the top toast is attached to the window", top);
            assertNotNull(top.getParent());
            assertEquals("deleted", top.mPrimaryText.getText().toString());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertNull("removed after the slide-out", toasts.mTopBottomToast);
            assertNull(top.getParent());

            toasts.showWithType((byte) 4, "downloading", 0, 0);
            app.idle();
            TopBottomToast persistent = toasts.mTopBottomToast;
            assertNotNull(persistent);
            toasts.showText("hello", Toast.LENGTH_SHORT);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertSame(persistent, toasts.mTopBottomToast);
            assertNotNull(persistent.getParent());
        } finally {
            app.stop();
        }
    }
}
