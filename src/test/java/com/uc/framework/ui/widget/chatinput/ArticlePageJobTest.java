package com.uc.framework.ui.widget.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.html.widget.HtmlPageView;
import com.uc.framework.html.widget.VoteItemView;
import com.uc.framework.html.widget.comment.CommentView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.comment.ArticleCommentsJobTest;
import com.uc.infoflow.qiqu.business.account.UserCentre;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.qiqu.ArticleDetailWindow2;
import com.uc.infoflow.qiqu.channel.FeedPagingJobTest;
import com.uc.infoflow.qiqu.channel.InterestCardJobTest;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.FeedServer;
import com.uc.util.base.thread.ThreadManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9 from the app's start: a tap on a qiqu article's card in the feed (commandId407) pushes the
 * native article page, whose body is the article's HTML laid out by HtmlPageView (a dropped
 * heading tag and text after the last tag included) with the article's mood votes under it, each
 * drawing its picture, and a finger on a vote sends its own count to the feed server; the page's
 * comment bar opens the comment input, and what the signed-in user sends there is posted to the
 * feed server as a comment on that article. The page's 收藏 favorites the article; signed out, it
 * asks for the sign-in, after which the article is still a favorite and the page says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArticlePageJobTest {

    @Test
    public void openedArticleShowsItsHtmlAndTakesAComment() throws Exception {
        UserCentre centre = UserCentre.start();
        RunningApp app = centre.app;
        try {
            AbstractWindow main = app.core().adManager.getTopWindow();
            ArticleCommentsJobTest.signIn();
            assertTrue(AccountManager2.getInstance().hasAccount());

            // The served body has a heading tag the renderer drops, and text after the last tag.
            ArticleDetailWindow2 top = ArticleCommentsJobTest.openArticle(app);
            List<HtmlPageView> pages = new ArrayList<>();
            RunningApp.collect(top, HtmlPageView.class, pages);
            assertEquals(1, pages.size());
            List<TextView> texts = new ArrayList<>();
            RunningApp.collect(pages.get(0), TextView.class, texts);
            List<String> shown = new ArrayList<>();
            for (TextView text : texts) {
                if (text.getText().toString().trim().length() > 0) {
                    shown.add(text.getText().toString().trim());
                }
            }
            assertTrue(shown.toString(), shown.contains("娱乐新闻 2"));
            assertTrue(shown.toString(), shown.contains("娱乐正文 2"));
            assertTrue(shown.toString(), shown.contains("娱乐结语 2"));

            // under the body, the mood votes draw their pictures from the net picture address
            List<VoteItemView> votes = new ArrayList<>();
            RunningApp.collect(pages.get(0), VoteItemView.class, votes);
            assertEquals(4, votes.size());
            String[] pictures = {"vote_great.png", "vote_shit.png", "vote_love.png", "vote_low.png"};
            for (int i = 0; i < votes.size(); i++) {
                NetImageWrapper picture = RunningApp.find(votes.get(i), NetImageWrapper.class);
                int colour = FeedServer.NET_PICTURES.get(pictures[i]);
                app.waitFor(() -> InterestCardJobTest.drawnMiddle(picture) == colour);
            }

            // a finger on two different votes (牛, then 爱; 牛 again does nothing more) sends each
            // its own counter once: the feed server's counts grow by one each
            app.tapOnScreen(votes.get(0));
            app.tapOnScreen(votes.get(0));
            app.tapOnScreen(votes.get(2));
            app.waitFor(() -> voteCount(app, "qiqu_vote_diao") > 0 && voteCount(app, "qiqu_vote_ai") > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(1, voteCount(app, "qiqu_vote_diao"));
            assertEquals(1, voteCount(app, "qiqu_vote_ai"));
            assertEquals(0, voteCount(app, "qiqu_vote_support") + voteCount(app, "qiqu_vote_keng") + voteCount(app, "qiqu_vote_jian"));

            // the page's comment bar opens the comment input, whose send posts the comment
            ArticleCommentsJobTest.comment(app, top, "nice read");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

            List<JSONObject> comments = app.server.comments("101_1");
            for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; comments.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                app.idle();
                comments = app.server.comments("101_1");
            }
            assertEquals(1, comments.size());
            assertEquals("nice read", comments.get(0).getString("content"));
            assertEquals("tester", comments.get(0).getJSONObject("user").getString("nickname"));

            // 收藏 favorites the article; signed out, the page opened anew asks for the sign-in on
            // 收藏, and signed in there, the article stays a favorite and the page says it is added
            app.tapOnScreen(FavoritesJobTest.toolbarItem(top, "favo_item"));
            app.waitFor(() -> FavoriteModel.isFavoriteId("101_1"));
            FavoritesJobTest.backTo(app, main);
            centre.server.addAccount("reader", "secret");
            centre.signOut();
            FavoritesJobTest.backTo(app, main);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            app.tapOnScreen(FavoritesJobTest.toolbarItem(ArticleCommentsJobTest.openArticle(app), "favo_item"));
            ShadowToast.reset();
            centre.signInOnLoginWindow("reader", "secret");
            String added = ResTools.getUCString(R.string.favorite_add_tips);
            app.waitFor(() -> ShadowToast.getLatestToast() != null
                    && RunningApp.findText(ShadowToast.getLatestToast().getView(), added) != null);
            // once the work the sign-in set going on the work thread has run
            CountDownLatch worked = new CountDownLatch(1);
            ThreadManager.post(ThreadManager.THREAD_WORK, worked::countDown);
            app.waitFor(() -> worked.getCount() == 0);
            assertTrue("the article stays a favorite", FavoriteModel.isFavoriteId("101_1"));
        } finally {
            centre.stop();
        }
    }

    /**
     * Another reader's comment is reached under a short article with votes, a long one with votes
     * and a one-line one with no vote info, each opened from a link: it is drawn at once or comes
     * into view by finger drags on the page, whose own list (the article as its header, then the
     * comments) fills the body and scrolls. (This test runs second: a second start in one process
     * draws the feed only from its cache, and the first test opens its article from the feed.)
     */
    @Test
    public void otherReadersCommentsComeIntoViewByADrag() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            StringBuilder longBody = new StringBuilder();
            for (int i = 1; i <= 60; i++) {
                longBody.append("<p>长文第 ").append(i).append(" 段</p>");
            }
            synchronized (app.server) {
                app.server.article("101_5").put("content", longBody.toString())
                        .put("qiqu_info", new JSONObject().put("like_cnt", 0).put("qiqu_vote_ai", 2));
            }
            for (String id : new String[] {"101_1", "101_5", "100_1"}) {
                String comment = "reader2 on " + id;
                ArticleCommentsJobTest.otherReaderComments(app, id, comment);
                app.newIntent(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                        .putExtra("url", "ext:open_article:article_id=" + id + "&ch_id=" + id.substring(0, 3) + "&open_type=native"));
                assertTrue(app.core().adManager.getTopWindow() instanceof ArticleDetailWindow2);
                View top = app.core().adManager.getTopWindow();
                app.waitFor(() -> RunningApp.find(top, CommentView.class) != null && listed(RunningApp.find(top, CommentView.class), comment));
                assertTrue(id + ": the comment is drawn", dragIntoView(app, top, comment));
                app.core().adManager.popWindow(false);
                app.idle();
            }
        } finally {
            app.stop();
        }
    }

    /** Whether the comment list's adapter holds a comment with this text. */
    private static boolean listed(CommentView comments, String text) {
        ListAdapter adapter = comments.listView.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            if (RunningApp.findText(adapter.getView(position, null, comments.listView), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Drags the page up until its comment list draws a row with this text; whether it does. */
    public static boolean dragIntoView(RunningApp app, View top, String comment) {
        CommentView list = RunningApp.find(top, CommentView.class);
        View page = RunningApp.find(top, HtmlPageView.class);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        for (int drags = 0; drags < 20 && !shown(list, comment); drags++) {
            // a finger drags up the page, from low on it to high up
            FeedPagingJobTest.drag(app.activity.getWindow().getDecorView(), at[1] + page.getHeight() * 0.8f, at[1] + page.getHeight() * 0.2f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return shown(list, comment);
    }

    /** Whether the comment list draws a row with this text, inside what the screen shows of the list. */
    private static boolean shown(CommentView comments, String text) {
        TextView row = RunningApp.findText(comments.listView, text);
        Rect drawn = new Rect();
        return row != null && row.isShown() && row.getGlobalVisibleRect(drawn) && drawn.height() > 0;
    }

    /** A vote counter of article 101_1's qiqu_info as the feed server holds it. */
    private static int voteCount(RunningApp app, String field) {
        synchronized (app.server) {
            return app.server.article("101_1").optJSONObject("qiqu_info").optInt(field);
        }
    }
}
