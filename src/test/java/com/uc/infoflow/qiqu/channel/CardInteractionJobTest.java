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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Like, comment and favorite from a drawn card: in 娱乐, a finger on each button of the humorous
 * card's bottom bar on the default screen reaches its own action: 顶 likes the article (its count
 * on the card and on the server), 踩 then tells that it is liked already, and the more button's
 * share menu keeps it, through 收藏, in the signed-in reader's favorites. Each card's 踩 shows its
 * own article's dislikes; on another card 踩 adds one, kept after a scroll away and back, 顶 then
 * tells that it is disliked already, and 评论 opens the article at its comments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardInteractionJobTest {

    @Test
    public void humorousCardLikesCommentsAndFavorites() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ArticleCommentsJobTest.signIn();
            // two qiqu articles of 娱乐 with counts of their own (101_1 is shared 5 times, 101_3 never)
            synchronized (app.server) {
                app.server.article("101_1").put("dislike_cnt", 3).put("share_cnt", 5);
                app.server.article("101_3").put("item_type", 3).put("style_type", 22).put("qiqu_info", new JSONObject().put("like_cnt", 0))
                        .put("like_cnt", 1234).put("dislike_cnt", 7).put("share_cnt", 0);
            }
            ChannelController home = VideoCardPlayJobTest.channel(app, "娱乐", 101L);
            app.waitFor(() -> RunningApp.find(home.getCurrentListView(), HumorousCardView.class) != null);
            HumorousCardView card = RunningApp.find(home.getCurrentListView(), HumorousCardView.class);
            ChannelTabsJobTest.waitAnimated(app, () -> VideoCardPlayJobTest.fullyShown(card));
            HumorousPanel bar = dragUntil(app, "娱乐摘要 2", true, true);
            View like = button(bar, 0);
            View dislike = button(bar, 1);
            View more = bar.getChildAt(1);

            app.tapOnScreen(more);
            AbstractPanel menu = app.core().pageManager.getCachedPanel(202);
            assertTrue("the more button opens the share menu", menu != null && menu.mShowing);
            app.tap(menu, "收藏");
            app.waitFor(() -> FavoriteModel.isFavoriteId("101_1"));

            assertEquals("0", count(like));
            assertEquals("3", count(dislike));
            app.tapOnScreen(like);
            assertEquals("1", count(like));
            app.waitFor(() -> app.server.article("101_1").optInt("like_cnt") == 1);
            app.tapOnScreen(dislike);
            assertTrue("踩 tells the article is liked already", ShadowToast.getLatestToast() != null && RunningApp.findText(
                    ShadowToast.getLatestToast().getView(), ResTools.getUCString(R.string.infoflow_item_has_supported)) != null);
            assertEquals("3", count(dislike));

            // the next qiqu card shows its own counts; 踩 adds one, which a scroll away and back keeps
            HumorousPanel other = dragUntil(app, "娱乐摘要 4", true, true);
            assertEquals("1234", count(button(other, 0)));
            assertEquals("7", count(button(other, 1)));
            app.tapOnScreen(button(other, 1));
            assertEquals("8", count(button(other, 1)));
            dragUntil(app, "娱乐摘要 4", true, false);
            other = dragUntil(app, "娱乐摘要 4", false, true);
            assertEquals("8", count(button(other, 1)));
            app.tapOnScreen(button(other, 0));
            assertTrue("顶 tells the article is disliked already", ShadowToast.getLatestToast() != null
                    && RunningApp.findText(ShadowToast.getLatestToast().getView(), "已踩过") != null);
            assertEquals("1234", count(button(other, 0)));

            // the comment button opens the article's page at its comments, where the reader comments
            app.tapOnScreen(((ViewGroup) button(other, 2)).getChildAt(0));
            assertTrue(app.core().adManager.getTopWindow() instanceof ArticleDetailWindow2);
            ArticleDetailWindow2 page = (ArticleDetailWindow2) app.core().adManager.getTopWindow();
            app.waitFor(() -> RunningApp.find(page, CommentView.class) != null);
            ChannelTabsJobTest.waitAnimated(app, () -> onScreen(RunningApp.findText(page, ResTools.getUCString(R.string.comment_all_comment))));
            ArticleCommentsJobTest.comment(app, page, "好笑");
            // the clock runs on while the comment goes out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            app.waitFor(() -> !app.server.comments("101_3").isEmpty()
                    && "好笑".equals(app.server.comments("101_3").get(0).optString("content")));
        } finally {
            app.stop();
        }
    }

    /**
     * A finger drags the feed (up, or down) until the qiqu card that shows this summary has its
     * bottom bar drawn whole (shown), or is gone from the list (not shown); that bar, or null.
     */
    private static HumorousPanel dragUntil(RunningApp app, String summary, boolean up, boolean shown) {
        View screen = app.activity.getWindow().getDecorView();
        for (int drags = 0; drags < 20; drags++) {
            HumorousPanel bar = bar(app, summary);
            if (shown ? bar != null && drawnWhole(bar) : bar == null) {
                return bar;
            }
            FeedPagingJobTest.drag(screen, screen.getHeight() * (up ? 0.6f : 0.4f), screen.getHeight() * (up ? 0.4f : 0.6f));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        throw new AssertionError(summary + (shown ? " is not drawn whole" : " stays in the list"));
    }

    private static HumorousPanel bar(RunningApp app, String summary) {
        View text = RunningApp.findText(app.find(ChannelController.class).getCurrentListView(), summary);
        while (text != null && !(text instanceof HumorousCardView)) {
            text = text.getParent() instanceof View ? (View) text.getParent() : null;
        }
        return text == null ? null : RunningApp.find(text, HumorousPanel.class);
    }

    /** The bar's 顶 (0), 踩 (1) or 评论 (2) button. */
    private static View button(HumorousPanel bar, int index) {
        return ((ViewGroup) bar.getChildAt(0)).getChildAt(index);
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
