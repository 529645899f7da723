package com.uc.infoflow.qiqu.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.TopBottomToast;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.upgrade.BaseUpgradeHandler;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeInfo;
import com.uc.infoflow.qiqu.business.guide.VideoTabClickTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The launcher activity runs the startup tasks and shows the main window with its
 * bottom tabs, over which the start's upgrade check, answered by the upgrade stand-in, puts no
 * toast. The video tab's badge (its guide, due at a first start) follows the switch to that tab and
 * the guide shown a moment after it; the tap time is stored, so the next start, a new process, shows
 * neither within the seven days.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartJobTest {

    @Test
    public void launcherShowsMainWindowWithBottomTabs() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            boolean[] checked = new boolean[1];
            new BaseUpgradeHandler(app.activity, app.dispatcher(), null) {
                @Override
                public void onUpgradeInfoReceived(UpgradeInfo info) {
                    checked[0] = true;
                }
            };
            assertNotNull("main window is shown", app.find(InfoFlowWindow.class));
            assertNotNull("bottom tabs are shown", app.find(InfoFlowChannelBottomView.class));
            // the start's upgrade check (STARTUP_DELAYED) asks the upgrade stand-in, which holds
            // nothing newer: no toast is drawn over the main window after its answer
            app.waitFor(() -> passes() && checked[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            for (View view : RunningApp.floatingViews()) {
                assertFalse("no toast over the main window", view instanceof TopBottomToast && view.isShown() && view.getWidth() > 0);
            }

            View video = tab(app, R.string.bottomtab_video);
            TipBadgeView badge = RunningApp.find(video, TipBadgeView.class);
            assertTrue("the video tab's badge shows while its guide is due", badge.isShown());
            // a finger on the video tab: the switch takes the badge away, the guide a moment later brings it back
            app.tapOnScreen(video);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            app.waitFor(() -> passes() && badge.isShown() && badge.getAnimation().hasEnded());
            // the guide was seen: after 首页, the next switch takes the badge away and it stays away
            app.tapOnScreen(tab(app, R.string.bottomtab_home));
            app.tapOnScreen(video);
            app.waitFor(() -> passes() && !badge.isShown());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse("no guide is due", passes() && badge.isShown());
        } finally {
            app.stop();
        }
        // the next start is a new process's: within the seven days it shows neither badge nor guide
        trackerOfANewProcess();
        RunningApp next = RunningApp.start();
        try {
            View video = tab(next, R.string.bottomtab_video);
            TipBadgeView badge = RunningApp.find(video, TipBadgeView.class);
            assertFalse("the stored tap time keeps the badge away", passes() && badge.isShown());
            next.tapOnScreen(video);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse("no guide is due at the next start", passes() && badge.isShown());
        } finally {
            next.stop();
        }
    }

    /** Lets the process-wide tap tracker go: it holds what a new process's tracker reads at its start. */
    private static void trackerOfANewProcess() throws Exception {
        Constructor<VideoTabClickTracker> fresh = VideoTabClickTracker.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field time = VideoTabClickTracker.class.getDeclaredField("mLastClickTime");
        time.setAccessible(true);
        time.set(VideoTabClickTracker.getInstance(), time.get(fresh.newInstance()));
    }

    /** The bottom tab that draws this label. */
    private static View tab(RunningApp app, int label) {
        View view = RunningApp.findText(app.find(InfoFlowChannelBottomView.class), ResTools.getUCString(label));
        while (!(view instanceof ChannelTabItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Lets a twentieth of a second pass on the app's clock, so its frames and delayed tasks run; always true. */
    private static boolean passes() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }
}
