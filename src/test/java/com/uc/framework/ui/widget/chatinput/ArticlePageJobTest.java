package com.uc.framework.ui.widget.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.html.widget.HtmlPageView;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.qiqu.ArticleDetailWindow2;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AccountServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 9 from the app's start: the feed's open-article message (commandId407) pushes the native
 * article page, whose body is the article's HTML laid out by HtmlPageView (a dropped heading tag
 * and text after the last tag included); the page's comment
 * item opens the comment input, and what the signed-in user sends there is posted to the feed
 * server as a comment on that article.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticlePageJobTest {

    /** Answers the current channel query, which the feed's controller (not in the build) answers. */
    private static final class ChannelIdAnswer implements MsgDispatcher.IMessageHandler {
        public ArrayList messages() {
            return new ArrayList<>(Collections.singletonList(MessageIds.commandId316));
        }

        public void handleMessage(Message msg) {
        }

        public Object handleMessageSync(Message msg) {
            return Long.valueOf(101L);
        }
    }

    @Test
    public void openedArticleShowsItsHtmlAndTakesAComment() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            AccountInfo user = new AccountInfo();
            user.mUid = AccountServer.TEST_USER_UID;
            user.nickname = "tester";
            user.resultCode = 20000;
            AccountLocalStore.saveLoginAccount(user);
            assertTrue(AccountManager2.getInstance().hasAccount());

            Article article = new Article();
            article.setId("101_0");
            article.channelId = 101L;
            article.getInfo().title = "Local news";
            // A heading tag the renderer drops, and text after the last tag.
            article.getInfo().content = "<h2>Heading</h2><p>First paragraph</p>Second one";
            Message open = Message.obtain();
            open.what = MessageIds.commandId407;
            open.obj = article;
            app.dispatcher().sendMessage(open);
            app.idle();

            AbstractWindow top = app.core().adManager.getTopWindow();
            assertTrue("the article page is on top", top instanceof ArticleDetailWindow2);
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
            assertTrue(shown.toString(), shown.contains("Heading"));
            assertTrue(shown.toString(), shown.contains("First paragraph"));
            assertTrue(shown.toString(), shown.contains("Second one"));

            // the page's comment item (action 250) opens the comment input on the page
            ((ArticleDetailWindow2) top).handleAction(250, null, null);
            app.idle();
            List<ChatInputView> inputs = new ArrayList<>();
            RunningApp.collect(top, ChatInputView.class, inputs);
            assertEquals(1, inputs.size());
            ChatInputView input = inputs.get(0);
            input.inputEditText.setText("nice read");
            ChatInputView.performSend(input);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

            List<JSONObject> comments = app.server.comments("101_0");
            for (int i = 0; i < 50 && comments.isEmpty(); i++) {
                Thread.sleep(100);
                app.idle();
                comments = app.server.comments("101_0");
            }
            assertEquals(1, comments.size());
            assertEquals("nice read", comments.get(0).getString("content"));
            assertEquals("tester", comments.get(0).getJSONObject("user").getString("nickname"));
        } finally {
            app.stop();
        }
    }
}
