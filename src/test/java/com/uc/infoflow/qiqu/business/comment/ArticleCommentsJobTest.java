package com.uc.infoflow.qiqu.business.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.html.widget.comment.CommentView;
import com.uc.framework.resources.Theme;
import com.uc.framework.ui.widget.chatinput.ChatInputView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.qiqu.ArticleDetailWindow2;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.channel.VideoCardPlayJobTest;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCardView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AccountServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Comments on the article page: the page lists the article's hot comments from the feed server,
 * a comment the user sends there (its comment bar, then the input's send button) joins the list
 * at once, and it is listed again, as the user's own, when the article is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentsJobTest {

    @Test
    public void hotCommentsAndTheUsersOwnShowOnTheArticlePage() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            otherReaderComments(app, "101_1", "first!");

            signIn();

            ArticleDetailWindow2 page = openArticle(app);
            assertTrue(waitForComment(app, page, "first!"));

            comment(app, page, "nice read");
            assertTrue("the sent comment joins the page's list", waitForComment(app, page, "nice read"));

            app.core().adManager.popWindow(false);
            // the feed takes a card's next tap half a second after its last
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            page = openArticle(app);
            assertTrue("the user's comment is listed again", waitForComment(app, page, "nice read"));
            assertTrue(waitForComment(app, page, "first!"));
        } finally {
            app.stop();
        }
    }

    /** Another reader (reader2) comments on the article at the feed server. */
    public static void otherReaderComments(RunningApp app, String articleId, String text) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(app.server.baseUrl() + "cmt/article/" + articleId + "/comment").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(new JSONObject().put("content", text).put("ucid", "20002").put("username", "reader2")
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    /** The account stand-in's test user "tester" is signed in, as its sign-in leaves the app. */
    public static void signIn() {
        AccountInfo user = new AccountInfo();
        user.mUid = AccountServer.TEST_USER_UID;
        user.nickname = "tester";
        user.resultCode = 20000;
        AccountLocalStore.saveLoginAccount(user);
    }

    /**
     * Opens the humorous article 101_1 as a user does: a tap on its card in 娱乐 (the feed sends
     * commandId407 for a qiqu article).
     */
    public static ArticleDetailWindow2 openArticle(RunningApp app) throws Exception {
        ChannelController home = VideoCardPlayJobTest.channel(app, "娱乐", 101L);
        app.waitFor(() -> RunningApp.find(home.getCurrentListView(), HumorousCardView.class) != null);
        HumorousCardView card = RunningApp.find(home.getCurrentListView(), HumorousCardView.class);
        ChannelTabsJobTest.waitAnimated(app, () -> VideoCardPlayJobTest.fullyShown(card));
        card.performClick();
        app.idle();
        AbstractWindow top = app.core().adManager.getTopWindow();
        assertTrue("the article page is on top", top instanceof ArticleDetailWindow2);
        return (ArticleDetailWindow2) top;
    }

    /** Taps the page's comment bar (action 250), types text into the comment input and taps send. */
    public static void comment(RunningApp app, AbstractWindow page, String text) {
        app.tap(page, ResTools.getUCString(R.string.infoflow_toolbar_comment));
        ChatInputView input = RunningApp.find(page, ChatInputView.class);
        RunningApp.find(input, ChatInputView.ChatInputEditText.class).setText(text);
        // the input shows while the soft keyboard is up (KeyboardLayoutListener); Robolectric has
        // none, so the send button is tapped where it is drawn, under the keyboard
        RunningApp.findText(input, Theme.getString(R.string.chat_input_send)).performClick();
        app.idle();
    }

    /** Waits until the page's comment list draws an item with this text. */
    public static boolean waitForComment(RunningApp app, ArticleDetailWindow2 page, String text) throws Exception {
        for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            CommentView comments = RunningApp.find(page, CommentView.class);
            if (comments != null && comments.getVisibility() == View.VISIBLE) {
                ListAdapter adapter = comments.listView.getAdapter();
                for (int position = 0; position < adapter.getCount(); position++) {
                    List<TextView> texts = new ArrayList<>();
                    RunningApp.collect(adapter.getView(position, null, comments.listView), TextView.class, texts);
                    for (TextView shown : texts) {
                        if (text.equals(shown.getText().toString().trim())) {
                            return true;
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }
}
