/*
 * Tests list paging and pull-down refresh against app.server by sending touch gestures and reading
 * back both the list's drawn rows and the article model. The first test loads channel 100's pages
 * until the footer reports the end. It then stops the server and expects channel 101's footer to
 * report a network error. The second test publishes a new article and expects it at the top after
 * a pull. Gestures come from drag, and every wait goes through settle, which advances the main
 * looper and draws the window between checks.
 */
package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The home list from the app's start: scrolling to its end loads the channel's older articles
 * page by page, the footer shows 没有更多内容了 once the server has none left, and with the server
 * gone another channel's footer shows the network error; pulling the list down brings the
 * channel's newest articles.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPagingJobTest {

    @Test
    public void scrollingToTheEndLoadsOlderPagesUntilNoneAreLeft() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            // Waits until the model holds at least 14 articles for channel 100, so the list has
            // rows to scroll before paging starts.
            settle(app, () -> InfoFlowChannelArticleModel.getInstance().getArticleCount(100L) >= 14);
            // Three scrollToEnd passes; each pass that reaches the list's end can ask for an older
            // page.
            for (int page = 0; page < 3; page++) {
                scrollToEnd(app, home.getCurrentListView());
            }
            settle(app, () -> "没有更多内容了".equals(footer(home)));
            // Article 100_29 being indexed shows that later pages reached channel 100's model, not
            // only the screen.
            assertNotEquals(-1, InfoFlowChannelArticleModel.getInstance().indexOfArticle(100L, "100_29"));

            // with the server gone, another channel's older page fails
            ChannelTabsJobTest.tab(home, "娱乐").performClick();
            settle(app, () -> home.getCurrentChannelId() == 101L && shownCount(home) > 0);
            // The server stops only after 娱乐's rows are drawn, so its first page has already
            // loaded and only the older-page request fails.
            app.server.stop();
            scrollToEnd(app, home.getCurrentListView());
            settle(app, () -> "网络不给力，点击重试".equals(footer(home)));
        } finally {
            app.stop();
        }
    }

    @Test
    public void pullingTheListDownBringsTheChannelsNewArticles() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            settle(app, () -> InfoFlowChannelArticleModel.getInstance().getArticleCount(100L) >= 14);
            // The article is published after the first page has loaded, so only a refresh can
            // bring it.
            app.server.publish(100L, "100_new", "推荐快讯");
            View page = home.getCurrentTabView();
            // Drags the tab page, not the list, from 20% to 90% of its height, for example from
            // 200 to 900 on a 1000 px page.
            drag(page, page.getHeight() * 0.2f, page.getHeight() * 0.9f);
            // firstTitle reads drawn rows, so this passes only once the refreshed list has laid
            // out the new article on top.
            settle(app, () -> "推荐快讯".equals(firstTitle(home)));
        } finally {
            app.stop();
        }
    }

    /**
     * Takes the first drawn child that is a card, skipping other rows, and returns the text of its
     * first TextView; returns null when no card is drawn.
     */
    private static String firstTitle(ChannelController home) {
        ListView list = home.getCurrentListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof AbstractInfoFlowCard) {
                TextView title = RunningApp.find(list.getChildAt(i), TextView.class);
                return title == null ? null : String.valueOf(title.getText());
            }
        }
        return null;
    }

    /**
     * Zero when the list is missing or hidden, so the wait above holds until 娱乐's list is both
     * shown and has rows.
     */
    private static int shownCount(ChannelController home) {
        return home.getCurrentListView() == null || !home.getCurrentListView().isShown() ? 0 : home.getCurrentListView().getChildCount();
    }

    private static String footer(ChannelController home) {
        InfoFlowListView list = (InfoFlowListView) home.getCurrentListView();
        // The footer is taken to be the list's last drawn child, so this reads it correctly only
        // once the list is scrolled to its end.
        TextView text = RunningApp.find(list.getChildAt(list.getChildCount() - 1), TextView.class);
        return text == null ? null : String.valueOf(text.getText());
    }

    /** Drags the list upwards until its end shows, and lets it come to rest. */
    private static void scrollToEnd(RunningApp app, ListView list) throws Exception {
        // Capped at 20 drags; stops as soon as the last adapter position is visible.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            // Each drag goes from 80% to 20% of the list height, for example from 800 to 200 on
            // 1000 px, moving the content upward.
            drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
            settle(app, () -> true);
        }
    }

    /**
     * Sends the whole gesture without running the looper, so callers settle afterwards; moves come
     * every 50 ms, and the release comes 100 ms after the last move, making a 600 ms gesture.
     */
    public static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Lets the clock run on while the screen is drawn, until done answers true. */
    static void settle(RunningApp app, Callable<Boolean> done) throws Exception {
        View screen = app.activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The count sits in an array so the lambda can change it; five rounds of 100 ms must pass
        // before done is asked.
        int[] rounds = {0};
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drawing the window each round lets work that advances on draw, such as scrolls and
            // animations, make progress.
            screen.draw(new Canvas(frame));
            return ++rounds[0] >= 5 && done.call();
        });
    }
}
