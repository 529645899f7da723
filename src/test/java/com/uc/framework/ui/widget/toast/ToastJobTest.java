package com.uc.framework.ui.widget.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.base.system.context.AppContextHolder;
import com.uc.framework.resources.ThemeManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 5 (toasts): a text toast is shown through the system toast with the themed text view; a
 * timed top toast is attached to the window, dismisses itself after its duration and is removed
 * once its slide-out ends; a persistent top toast stays when a text toast follows it (one test:
 * the manager is one instance for the process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ToastJobTest {

    private static ToastManager startToasts() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initialize(app);
        ThemeManager.initialize(app);
        ThemeManager.getInstance().themeLoader.loadTheme("theme/default/");
        return ToastManager.getInstance();
    }

    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = textIn(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void toastsShowAndTimedOnesDismissThemselves() {
        ToastManager toasts = startToasts();
        toasts.showText("saved", Toast.LENGTH_SHORT);
        shadowOf(Looper.getMainLooper()).idle();
        Toast shown = ShadowToast.getLatestToast();
        assertNotNull(shown);
        assertEquals("saved", textIn(shown.getView()));

        toasts.showWithType((byte) 3, "deleted", 1000, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TopBottomToast top = toasts.mTopBottomToast;
        assertNotNull("the top toast is attached to the window", top);
        assertNotNull(top.getParent());
        assertEquals("deleted", top.mPrimaryText.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull("removed after the slide-out", toasts.mTopBottomToast);
        assertNull(top.getParent());
    
        // A persistent top toast is not taken down by a text toast that follows it.
        toasts.showWithType((byte) 4, "downloading", 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TopBottomToast persistent = toasts.mTopBottomToast;
        assertNotNull(persistent);
        toasts.showText("hello", Toast.LENGTH_SHORT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertSame(persistent, toasts.mTopBottomToast);
        assertNotNull(persistent.getParent());
    }
}
