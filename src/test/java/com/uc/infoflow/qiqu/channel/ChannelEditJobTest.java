/*
 * Drives the running app through one channel edit and checks two outcomes: the home tab strip and
 * the channel model's subscriptions. The test reaches the editor through the tab bar's add button
 * and acts on the editor's grid through the adapter-based helpers cell, tap and dragOnto. It reads
 * state back through tabNames, cellNames and subscribedNames. Every wait goes through settle,
 * which advances the main looper and redraws the whole window so that animations and posted work
 * run between steps.
 */
package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabItemView;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.infoflow.qiqu.channel.widget.channeledit.Capability;
import com.uc.infoflow.qiqu.channel.widget.channeledit.ChannelGridView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Channel editing from the home tab's add button: the editor lists the subscribed channels and the
 * others; tapping another channel adds it, a long press then a drag moves a channel, a tap in edit
 * mode removes one, and back shows the edited channels as the home tabs and saves them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditJobTest {

    @Test
    public void editedChannelsBecomeTheHomeTabsAndAreSaved() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            // Holds until the tab bar exists and lists exactly these four channels in this order,
            // so the edits below start from a known list.
            app.waitFor(() -> home.tabBar != null && tabNames(home).equals(List.of("推荐", "娱乐", "科技", "体育")));

            home.tabBar.getTabBar().addButton.performClick();
            settle(app, () -> app.find(ChannelGridView.class) != null);
            ChannelGridView grid = app.find(ChannelGridView.class);
            // The grid lists the four subscribed channels followed by 军事, the one other channel
            // offered here.
            assertEquals(List.of("推荐", "娱乐", "科技", "体育", "军事"), cellNames(grid));
            // the editor's title row is its own: no default title bar over it
            assertNull(RunningApp.find(app.find(Capability.class), DefaultTitleBar.class));

            // Traced edits: tapping 军事 gives 推荐 娱乐 科技 体育 军事; dropping 娱乐 on 体育 gives 推荐 科技 体育 娱乐
            // 军事; tapping 科技 in edit mode drops it, leaving 推荐 体育 娱乐 军事, the order checked at the
            // end.
            tap(grid, "军事");
            // With an always-true condition, settle is a fixed pause of five 100 ms rounds,
            // letting the add finish before the drag measures cell positions.
            settle(app, () -> true);
            dragOnto(app, grid, "娱乐", "体育");
            tap(grid, "科技");
            settle(app, () -> true);
            Capability editor = app.find(Capability.class);
            // Clicking the editor's Button ends editing; only after this are the edits expected on
            // the home tabs.
            RunningApp.find(editor, Button.class).performClick();

            // Tabs are read from the strip's children, so this checks what the strip shows, while
            // the next wait checks the stored model.
            settle(app, () -> tabNames(home).equals(List.of("推荐", "体育", "娱乐", "军事")));
            // saved: the channel list the app keeps has the edited subscriptions in their order
            settle(app, () -> subscribedNames(InfoFlowChannelModel.getInstance().getChannelList())
                    .equals(List.of("推荐", "体育", "娱乐", "军事")));
        } finally {
            app.stop();
        }
    }

    /**
     * Reads each tab item's title text in child order; every child of the strip is cast to
     * ChannelTabItemView, so any other child type throws ClassCastException.
     */
    private static List<String> tabNames(ChannelController home) {
        List<String> names = new ArrayList<>();
        for (Object tab : home.tabBar.getTabBar().tabBar.getChildViews()) {
            names.add(String.valueOf(((ChannelTabItemView) tab).titleView.getText()));
        }
        return names;
    }

    /**
     * Walks the raw channel list in its stored order and keeps only the names of subscribed items,
     * so a removed channel drops out.
     */
    private static List<String> subscribedNames(List channels) {
        List<String> names = new ArrayList<>();
        for (Object channel : channels) {
            if (((ChannelItem) channel).subscribed) {
                names.add(((ChannelItem) channel).name);
            }
        }
        return names;
    }

    /**
     * Names come from the adapter, not from drawn cells, so items off screen are still listed;
     * entries that are not ChannelItem or have a null name are skipped.
     */
    private static List<String> cellNames(GridView grid) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ChannelItem && ((ChannelItem) adapter.getItem(i)).name != null) {
                names.add(((ChannelItem) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    private static View cell(GridView grid, String name) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ChannelItem && name.equals(((ChannelItem) adapter.getItem(i)).name)) {
                // Adapter position i maps to a child index by subtracting the first visible
                // position, so the named channel must be on screen for a cell to come back.
                return grid.getChildAt(i - grid.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private static void tap(GridView grid, String name) {
        View cell = cell(grid, name);
        int position = grid.getPositionForView(cell);
        // performItemClick calls the grid's item click handling directly with the cell's position
        // and id, skipping touch dispatch.
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
    }

    /** A long press on one cell, then a drag of it over another cell and a release there. */
    private static void dragOnto(RunningApp app, GridView grid, String name, String target) throws Exception {
        View from = cell(grid, name);
        View to = cell(grid, target);
        // Coordinates are cell centres in the grid's own space, which is what dispatchTouchEvent
        // on the grid expects; for example, a cell at left 0 with width 200 gives x 100.
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        float toX = to.getLeft() + to.getWidth() / 2f;
        float toY = to.getTop() + to.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press for 800 ms of looper time passes the platform's default 500 ms
        // long-press timeout, so the grid can start its drag before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Move times are taken from the clock after that idle, so they follow on from the held
        // press instead of predating it.
        long now = SystemClock.uptimeMillis();
        for (int step = 1; step <= 10; step++) {
            // Ten moves, 16 ms apart, each a further tenth of the way; step 5 sits halfway between
            // the two centres.
            grid.dispatchTouchEvent(MotionEvent.obtain(down, now + step * 16, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            // Settling after each move gives drag animations and any reordering time to run while
            // the window is drawn.
            settle(app, () -> true);
        }
        // The release lands on the target's centre at 200 ms, after the last move at 160 ms.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now + 200, MotionEvent.ACTION_UP, toX, toY, 0));
        settle(app, () -> true);
    }

    /** Lets the clock run on while the screen is drawn, until done answers true. */
    private static void settle(RunningApp app, Callable<Boolean> done) throws Exception {
        // The bitmap matches the decor view's size and is reused for every round; the window must
        // already be laid out, since a zero size makes createBitmap throw.
        View screen = app.activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The count lives in an array because the lambda may only capture effectively final
        // locals.
        int[] rounds = {0};
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(new Canvas(frame));
            // At least five rounds, 500 ms of looper time, pass before done is asked, so even an
            // always-true condition waits that long.
            return ++rounds[0] >= 5 && done.call();
        });
    }
}
