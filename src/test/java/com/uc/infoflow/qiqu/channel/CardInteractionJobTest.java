package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.html.widget.comment.CommentView;
import com.uc.infoflow.qiqu.R;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Like, comment and favorite from a drawn card: in 娱乐, a finger on each button of the humorous
 * card's bottom bar on the default screen reaches its own action: 顶 likes the article (its count
 * on the card and on the server), 踩 then tells that it is liked already, 评论 opens the article at
 * its comments, and the more button's share menu keeps it, through 收藏, in the signed-in reader's
 * favorites.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardInteractionJobTest {

    @Test
    public void humorousCardLikesCommentsAndFavorites() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ArticleCommentsJobTest.signIn();
            ChannelController home = VideoCardPlayJobTest.channel(app, "娱乐", 101L);
            app.waitFor(() -> RunningApp.find(home.getCurrentListView(), HumorousCardView.class) != null);
            HumorousCardView card = RunningApp.find(home.getCurrentListView(), HumorousCardView.class);
            ChannelTabsJobTest.waitAnimated(app, () -> VideoCardPlayJobTest.fullyShown(card));
            HumorousPanel bar = RunningApp.find(card, HumorousPanel.class);
            // a finger drags the feed up until the card's bottom bar is drawn whole
            View screen = app.activity.getWindow().getDecorView();
            for (int drags = 0; drags < 10 && !drawnWhole(bar); drags++) {
                FeedPagingJobTest.drag(screen, screen.getHeight() * 0.6f, screen.getHeight() * 0.4f);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertTrue(drawnWhole(bar));
            ViewGroup buttons = (ViewGroup) bar.getChildAt(0);
            View like = buttons.getChildAt(0);
            View dislike = buttons.getChildAt(1);
            View comment = ((ViewGroup) buttons.getChildAt(2)).getChildAt(0);
            View more = bar.getChildAt(1);

            app.tapOnScreen(more);
            AbstractPanel menu = app.core().pageManager.getCachedPanel(202);
            assertTrue("the more button opens the share menu", menu != null && menu.mShowing);
            app.tap(menu, "收藏");
            app.waitFor(() -> FavoriteModel.isFavoriteId("101_1"));

            assertEquals("0", count(like));
            app.tapOnScreen(like);
            assertEquals("1", count(like));
            app.waitFor(() -> app.server.article("101_1").optInt("like_cnt") == 1);
            app.tapOnScreen(dislike);
            assertTrue("踩 tells the article is liked already", ShadowToast.getLatestToast() != null && RunningApp.findText(
                    ShadowToast.getLatestToast().getView(), ResTools.getUCString(R.string.infoflow_item_has_supported)) != null);
            assertEquals("0", count(dislike));

            // the comment button opens the article's page at its comments, where the reader comments
            app.tapOnScreen(comment);
            assertTrue(app.core().adManager.getTopWindow() instanceof ArticleDetailWindow2);
            ArticleDetailWindow2 page = (ArticleDetailWindow2) app.core().adManager.getTopWindow();
            app.waitFor(() -> RunningApp.find(page, CommentView.class) != null);
            ChannelTabsJobTest.waitAnimated(app, () -> onScreen(RunningApp.findText(page, ResTools.getUCString(R.string.comment_all_comment))));
            ArticleCommentsJobTest.comment(app, page, "好笑");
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

    private static boolean drawnWhole(View view) {
        Rect drawn = new Rect();
        return view.getGlobalVisibleRect(drawn) && drawn.height() == view.getHeight() && drawn.width() == view.getWidth();
    }

    private static boolean onScreen(View view) {
        Rect drawn = new Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(drawn) && drawn.height() > 0;
    }
}
