package com.uc.infoflow.qiqu.business.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uc.framework.html.widget.comment.CommentView;
import com.uc.framework.resources.Theme;
import com.uc.framework.ui.widget.chatinput.ArticlePageJobTest;
import com.uc.framework.ui.widget.chatinput.ChatInputView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.qiqu.ArticleDetailWindow2;
import com.uc.infoflow.qiqu.business.qiqu.MyPostMsgCommentWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.WebWindowJobTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Replying on the article page: a finger on another reader's comment opens the reply window, a
 * reply sent there reaches the feed server under that comment, and back on the article the user's
 * own comments are drawn on the page as they are sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleReplyJobTest {

    @Test
    public void commentsSentAfterAReplyAreDrawnOnTheArticle() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ArticleCommentsJobTest.otherReaderComments(app, "101_1", "first!");
            ArticleCommentsJobTest.signIn();
            ArticleDetailWindow2 page = ArticleCommentsJobTest.openArticle(app);
            assertTrue(ArticleCommentsJobTest.waitForComment(app, page, "first!"));

            assertTrue(ArticlePageJobTest.dragIntoView(app, page, "first!"));
            // the list takes the tap as an item click once the pressed state has shown
            app.tapOnScreen(RunningApp.findText(RunningApp.find(page, CommentView.class).listView, "first!"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof MyPostMsgCommentWindow);

            MyPostMsgCommentWindow replies = (MyPostMsgCommentWindow) app.core().adManager.getTopWindow();
            app.waitFor(() -> RunningApp.find(replies, ChatInputView.class) != null);
            ChatInputView input = RunningApp.find(replies, ChatInputView.class);
            RunningApp.find(input, ChatInputView.ChatInputEditText.class).setText("回复一下");
            RunningApp.findText(input, Theme.getString(R.string.chat_input_send)).performClick();
            // the input hands the text on 300 ms after the tap
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            app.waitFor(() -> app.server.comments("101_1").size() == 2);
            // newest first: the reply, then the comment it answers
            assertEquals("回复一下", app.server.comments("101_1").get(0).optString("content"));
            assertEquals(app.server.comments("101_1").get(1).getString("id"), app.server.comments("101_1").get(0).optString("parent"));

            WebWindowJobTest.pressBack(app);
            assertTrue(app.core().adManager.getTopWindow() == page);
            for (String mine : new String[] {"我的评论", "再说一句"}) {
                ArticleCommentsJobTest.comment(app, page, mine);
                assertTrue(mine + " is drawn on the page", ArticleCommentsJobTest.waitForComment(app, page, mine));
            }
        } finally {
            app.stop();
        }
    }
}
