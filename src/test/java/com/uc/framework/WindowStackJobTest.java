/*
 * Drives the window stack of a started RunningApp through the BaseWindowManager it holds as
 * adManager. The first test pushes an animated RecordingWindow, runs the main looper, then sends a
 * back key down and up through the activity and checks that the stack returns to the main window.
 * The second test checks that the bottom window cannot be popped, that an unanimated push leaves
 * the window below visible, and that a view added over the windows gets keys before the top
 * window. Each test starts its own app and stops it in a finally block, so a failed assertion
 * still tears it down.
 */
package com.uc.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.uc.infoflow.qiqu.main.RunningApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1: in the running app a window pushed on the activity's window manager is the top window
 * the user sees, covering the main window; the back key pops it (animated) and the main window is
 * on top again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WindowStackJobTest {

    /** A plain window of the app's kind that records the states the stack sends it. */
    private static final class RecordingWindow extends AbstractWindow2 {
        /**
         * Every state byte in arrival order. The assertions read only the last element, so earlier
         * transitions can differ without failing a test.
         */
        final List<Byte> states = new ArrayList<Byte>();

        RecordingWindow(RunningApp app) {
            // Built on the running activity and a new BaseWindow over the app's core, so it
            // belongs to the same app as the stack it is pushed onto.
            super(app.activity, new BaseWindow(app.core()));
        }

        @Override
        protected void onWindowStateChange(byte state) {
            // Calls the base first so the window still handles each state as usual before the byte
            // is recorded.
            super.onWindowStateChange(state);
            states.add(state);
        }
    }

    private static void settle(RunningApp app) {
        // Runs the main looper's queued and delayed tasks for two seconds of virtual time, which
        // gives the push and pop animations time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pushedWindowIsOnTopAndBackKeyPopsIt() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            BaseWindowManager windows = app.core().adManager;
            // Read before the push, because this is the window the stack must return to after the
            // pop.
            AbstractWindow main = windows.getTopWindow();
            RecordingWindow window = new RecordingWindow(app);

            // true asks for an animated push. The top window changes at once, while the animation
            // runs only when the looper is idled.
            windows.pushWindow(window, true);
            assertSame("the pushed window is the top window at once", window, windows.getTopWindow());
            settle(app);
            assertTrue("the window is shown", window.isShown());
            // Read after settling, so the push has finished before the covered window's visibility
            // is checked.
            assertEquals("the covered main window is hidden", View.INVISIBLE, main.getVisibility());
            assertEquals("the push ends with the shown state", Byte.valueOf((byte) 1),
                    window.states.get(window.states.size() - 1));

            // The back press is sent as a down event and then an up event, and the pop is expected
            // only after both and a settle.
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle(app);
            assertSame("back leaves the pushed window", main, windows.getTopWindow());
            // A null parent shows the popped window was taken out of the view tree, not just
            // hidden.
            assertNull("the popped window is removed", window.getParent());
            assertEquals(View.VISIBLE, main.getVisibility());
            assertEquals("the pop ends with the removed state", Byte.valueOf((byte) 7),
                    window.states.get(window.states.size() - 1));
        } finally {
            app.stop();
        }
    }

    @Test
    public void rootStaysOverlayWindowsKeepTheWindowBelowVisibleAndOverlaysTakeKeysFirst() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            BaseWindowManager windows = app.core().adManager;
            AbstractWindow main = windows.getTopWindow();
            // Popping while only the main window is on the stack must leave that window in place.
            windows.popWindow(false);
            assertSame("the root window is never popped", main, windows.getTopWindow());

            RecordingWindow overlay = new RecordingWindow(app);
            // Set up by hand before the unanimated push, which must end in state 6 without idling
            // the looper.
            overlay.setupWindow();
            windows.pushWindow(overlay, false);
            assertEquals("no animation: shown at once", Byte.valueOf((byte) 6),
                    overlay.states.get(overlay.states.size() - 1));
            assertEquals("an overlay window leaves the one below visible", View.VISIBLE, main.getVisibility());

            final List<Integer> keys = new ArrayList<Integer>();
            // Records each key code and returns true, so it consumes every key before the window
            // below can see it.
            View layer = new View(app.activity) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    keys.add(event.getKeyCode());
                    return true;
                }
            };
            windows.addOverlayView(layer);
            // Only an up event is sent. One recorded key and an unchanged top window show that the
            // back key did not reach the stack.
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals("a view over the windows takes the key first", 1, keys.size());
            assertSame("and the window stays", overlay, windows.getTopWindow());
            // Removed before the pop, so the final checks see only the window stack.
            windows.removeOverlayView(layer);
            assertNull(layer.getParent());

            windows.popWindow(false);
            assertSame(main, windows.getTopWindow());
            assertNull(overlay.getParent());
        } finally {
            app.stop();
        }
    }
}
