package com.uc.framework.ui.widget.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.uc.framework.html.widget.HtmlPageView;
import com.uc.framework.html.widget.VoteItemView;
import com.uc.infoflow.qiqu.business.comment.ArticleCommentsJobTest;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.qiqu.ArticleDetailWindow2;
import com.uc.infoflow.qiqu.channel.InterestCardJobTest;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.FeedServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 9 from the app's start: a tap on a qiqu article's card in the feed (commandId407) pushes the
 * native article page, whose body is the article's HTML laid out by HtmlPageView (a dropped
 * heading tag and text after the last tag included) with the article's mood votes under it, each
 * drawing its picture, and a finger on a vote sends its own count to the feed server; the page's
 * comment bar opens the comment input, and what the signed-in user sends there is posted to the
 * feed server as a comment on that article.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticlePageJobTest {

    @Test
    public void openedArticleShowsItsHtmlAndTakesAComment() throws Exception {
        RunningApp app = RunningApp.start();
        try {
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
        } finally {
            app.stop();
        }
    }

    /** A vote counter of article 101_1's qiqu_info as the feed server holds it. */
    private static int voteCount(RunningApp app, String field) {
        synchronized (app.server) {
            return app.server.article("101_1").optJSONObject("qiqu_info").optInt(field);
        }
    }
}
