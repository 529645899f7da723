/*
 * Taps the delete button on a drawn home-tab card, reads the bubble that opens from Robolectric's
 * latest dialog, and taps its first TextView. It then checks that the card left the screen and the
 * article left the model, while the next card stays. shownCard matches cards by visible title, and
 * settle advances the main looper and draws the window in steps.
 */
package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Dislike from a drawn card: the card's delete button opens the 不感兴趣 bubble at the button, and
 * tapping it takes the article out of the channel and off the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDislikeJobTest {

    @Test
    public void dislikingACardRemovesItsArticle() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            // The feed loads asynchronously, so the card is polled for before it is used.
            app.waitFor(() -> shownCard(home, "推荐新闻 2") != null);
            View card = shownCard(home, "推荐新闻 2");
            RunningApp.find(card, ArticleBottomBar.class).deleteButton.performClick();

            // getLatestDialog gives the most recently shown dialog, so it is read right after the
            // click, before anything else can open one.
            Dialog bubble = ShadowDialog.getLatestDialog();
            assertTrue(bubble != null && bubble.isShowing());
            // Takes the first TextView in the bubble; the assertion below confirms it is the 不感兴趣
            // entry.
            TextView noInterest = RunningApp.find(bubble.getWindow().getDecorView(), TextView.class);
            // The entry may become visible only as the bubble animates in, so the clock and
            // drawing are driven until it does.
            settle(app, bubble.getWindow().getDecorView(), () -> noInterest.getVisibility() == View.VISIBLE);
            assertEquals("不感兴趣", String.valueOf(noInterest.getText()));
            noInterest.performClick();

            settle(app, app.activity.getWindow().getDecorView(), () -> shownCard(home, "推荐新闻 2") == null);
            // indexOfArticle answers -1 once the model no longer holds that article.
            assertEquals(-1, InfoFlowChannelArticleModel.getInstance().indexOfArticle(100L, "100_1"));
            // The neighbouring card still being shown shows that only the disliked article was
            // removed.
            assertTrue(shownCard(home, "推荐新闻 3") != null);
        } finally {
            app.stop();
        }
    }

    /** The card on the home tab's current page that shows this title, or null. */
    private static View shownCard(ChannelController home, String title) {
        // Before the first page is built there is no current list, and null lets waitFor keep
        // polling.
        if (home.getCurrentListView() == null) {
            return null;
        }
        List<AbstractInfoFlowCard> cards = new ArrayList<>();
        RunningApp.collect(home.getCurrentListView(), AbstractInfoFlowCard.class, cards);
        for (AbstractInfoFlowCard card : cards) {
            List<TextView> texts = new ArrayList<>();
            RunningApp.collect(card, TextView.class, texts);
            for (TextView text : texts) {
                // Only shown text counts, so a hidden view with the same title is not matched.
                if (text.isShown() && title.contentEquals(text.getText())) {
                    return card;
                }
            }
        }
        return null;
    }

    /** Lets the clock run on while the window is drawn, until done answers true. */
    private static void settle(RunningApp app, View screen, Callable<Boolean> done) throws Exception {
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Math.max(1, ...) keeps the bitmap at least 1 by 1, since createBitmap rejects a zero
            // size before layout.
            screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                    Bitmap.Config.ARGB_8888)));
            return done.call();
        });
    }
}
