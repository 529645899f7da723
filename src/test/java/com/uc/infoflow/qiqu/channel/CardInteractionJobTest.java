package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.infoflow.qiqu.business.comment.ArticleCommentsJobTest;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.qiqu.ArticleDetailWindow2;
import com.uc.framework.AbstractPanel;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCardView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousPanel;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Like, comment and favorite from a drawn card: in 娱乐, the humorous card's bottom bar likes the
 * article (its count on the card and on the server), its comment button opens the article's
 * comments, and its share menu's 收藏 keeps it in the signed-in reader's favorites.
 */
@RunWith(RobolectricTestRunner.class)
public class CardInteractionJobTest {

    @Test
    public void humorousCardLikesCommentsAndFavorites() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ArticleCommentsJobTest.signIn();
            AbstractPanel menu = CardShareJobTest.openShareMenu(app);
            app.tap(menu, "收藏");
            app.waitFor(() -> FavoriteModel.isFavoriteId("101_1"));

            ChannelController home = app.find(ChannelController.class);
            HumorousPanel bar = RunningApp.find(RunningApp.find(home.getCurrentListView(), HumorousCardView.class), HumorousPanel.class);
            ViewGroup buttons = (ViewGroup) bar.getChildAt(0);
            View like = buttons.getChildAt(0);
            assertEquals("0", count(like));
            like.performClick();
            app.idle();
            assertEquals("1", count(like));
            app.waitFor(() -> app.server.article("101_1").optInt("like_cnt") == 1);

            // the comment button opens the article's page, where the reader comments
            ((ViewGroup) buttons.getChildAt(2)).getChildAt(0).performClick();
            app.idle();
            assertTrue(app.core().adManager.getTopWindow() instanceof ArticleDetailWindow2);
            ArticleCommentsJobTest.comment(app, app.core().adManager.getTopWindow(), "好笑");
            // the clock runs on while the comment goes out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            app.waitFor(() -> !app.server.comments("101_1").isEmpty()
                    && "好笑".equals(app.server.comments("101_1").get(0).optString("content")));
        } finally {
            app.stop();
        }
    }

    private static String count(View button) {
        return String.valueOf(RunningApp.find(button, TextView.class).getText());
    }
}
