package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The home tab's channels from the app's start: tapping a channel's tab, or swiping the page
 * sideways, shows that channel's page with its own articles, and the strip keeps the selected tab
 * in view. Drawn with native graphics on the default screen, where the measured tabs make the strip
 * wider than the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelTabsJobTest {

    @Test
    public void tappingATabOrSwipingShowsThatChannelsArticlesAndItsTab() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            // the served channel list may come after the first channel's articles
            app.waitFor(() -> shownTexts(home.getCurrentListView()).contains("推荐新闻 1")
                    && VideoCardPlayJobTest.hasTab(home, "娱乐"));

            tab(home, "娱乐").performClick();
            waitAnimated(app, () -> home.getCurrentChannelId() == 101L
                    && shownTexts(home.getCurrentListView()).contains("娱乐新闻 1"));
            assertTrue(tab(home, "娱乐").selected);

            // a drag from right to left brings the next channel
            InfoFlowChannelView pages = app.find(InfoFlowChannelView.class);
            drag(app, pages.pager, pages.pager.getWidth() * 0.9f, pages.pager.getWidth() * 0.1f);
            waitAnimated(app, () -> home.getCurrentChannelId() == 102L
                    && shownTexts(home.getCurrentListView()).contains("科技新闻 1"));
            assertEquals(2, home.getCurrentTab());

            // 体育 lies past the screen's edge of the strip: swiped to, the strip brings its tab in
            assertTrue(!VideoCardPlayJobTest.fullyShown(tab(home, "体育")));
            drag(app, pages.pager, pages.pager.getWidth() * 0.9f, pages.pager.getWidth() * 0.1f);
            waitAnimated(app, () -> home.getCurrentChannelId() == 103L && tab(home, "体育").selected
                    && VideoCardPlayJobTest.fullyShown(tab(home, "体育")));

            // which moves 推荐 past the other edge; tapped, it shows its page again
            assertTrue(!VideoCardPlayJobTest.fullyShown(tab(home, "推荐")));
            tab(home, "推荐").performClick();
            waitAnimated(app, () -> home.getCurrentChannelId() == 100L && tab(home, "推荐").selected
                    && ((android.view.ViewGroup) home.getCurrentListView()).getChildCount() > 0);
        } finally {
            app.stop();
        }
    }

    /**
     * Waits while the main looper's clock runs on and the screen is drawn, so that animations and
     * scrolls (which advance as the screen draws) play out.
     */
    public static void waitAnimated(RunningApp app, Callable<Boolean> done) throws Exception {
        View screen = app.activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(new Canvas(frame));
            return done.call();
        });
    }

    public static TabItemBase tab(View home, String name) {
        List<TabItemBase> tabs = new ArrayList<>();
        RunningApp.collect(home, TabItemBase.class, tabs);
        for (TabItemBase tab : tabs) {
            if (shownTexts(tab).contains(name)) {
                return tab;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    public static void drag(RunningApp app, View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = fromX + (toX - fromX) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, toX, y, 0));
        app.idle();
    }

    private static List<String> shownTexts(View root) {
        List<TextView> views = new ArrayList<>();
        if (root != null) {
            RunningApp.collect(root, TextView.class, views);
        }
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            if (view.isShown()) {
                texts.add(String.valueOf(view.getText()));
            }
        }
        return texts;
    }
}
