/*
 * Drives the running app through the user centre's "my posts" flow against the app's test server.
 * Each test first points the "qiqu_server_url" param at that server and stores a signed-in
 * account, then opens the posts window through openMyPosts. The first test submits a post from the
 * empty list and expects it in the open window's list, and again in a new posts window whose list
 * is laid out and drawn. The second test starts and stops a server before sending, so the send
 * goes to an address nobody listens on. It then expects the failure toast while the success view
 * stays hidden.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.uc.business.us.UcParamService;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.framework.ui.widget.EditText;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.FeedServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The user centre's "my posts" row opens the
 * signed-in user's posts from the post server; a post written in the submission window reaches the
 * server and is listed there.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsJobTest {

    @Test
    public void myPostsRowListsThePostTheUserSubmitted() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            // The param is set and saved before the posts window opens, so the window's first list
            // request already goes to the test server.
            UcParamService.getInstance().setUcParam("qiqu_server_url", app.server.baseUrl());
            UcParamService.getInstance().save();
            AccountInfo user = new AccountInfo();
            user.mUid = "10001";
            user.nickname = "tester";
            user.resultCode = 20000;
            // The account is stored before the window opens, so the posts are asked for as this
            // user (uid 10001).
            AccountLocalStore.saveLoginAccount(user);

            MyPostMsgWindow posts = openMyPosts(app);
            // itemList stays null until the first load answers; a non-null empty list means the
            // server holds no posts yet, which is what puts the EmptyView and its button on
            // screen.
            app.waitFor(() -> posts.postMsgListView.itemList != null);
            assertEquals(0, posts.postMsgListView.itemList.size());

            // No posts yet: the empty view's button opens the submission window.
            RunningApp.find(posts, EmptyView.class).actionButton.performClick();
            // The submission window is pushed after the click has been handled, so the top window
            // is polled rather than read at once.
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof SubmitViewHolder);
            SubmitViewHolder submit = (SubmitViewHolder) app.core().adManager.getTopWindow();
            EditText editor = RunningApp.find(submit, EditText.class);
            editor.requestFocus();
            editor.setText("今天的段子很好笑");
            textView(submit, "发布").performClick();
            // A visible successView is the sign that the post was accepted; the second test checks
            // that it stays hidden when the send fails.
            app.waitFor(() -> submit.successView.getVisibility() == View.VISIBLE);

            // The window listing the posts reloads from the server and shows the new one.
            app.waitFor(() -> posts.postMsgListView.itemList != null && posts.postMsgListView.itemList.size() == 1);
            // Two pops remove the submission and posts windows, so the window reopened below is a
            // new instance that must load its list from the server again.
            app.core().adManager.popWindow(false);
            app.core().adManager.popWindow(false);
            app.idle();
            MyPostMsgWindow again = openMyPosts(app);
            app.waitFor(() -> again.postMsgListView.itemList != null && again.postMsgListView.itemList.size() == 1);
            // Nothing lays the views out on its own here, so the window and its list are measured
            // and laid out at 720x1200 by hand; only then does the list create the row views that
            // textView can search.
            again.layout(0, 0, 720, 1280);
            again.postMsgListView.msgListView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            again.postMsgListView.msgListView.layout(0, 0, 720, 1200);
            assertTrue("the post is drawn in the list", textView(again.postMsgListView.msgListView, "今天的段子很好笑") != null);
        } finally {
            app.stop();
        }
    }

    @Test
    public void submittingWhileThePostServerIsDownTellsTheUser() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("qiqu_server_url", app.server.baseUrl());
            UcParamService.getInstance().save();
            AccountInfo user = new AccountInfo();
            user.mUid = "10001";
            user.nickname = "tester";
            user.resultCode = 20000;
            AccountLocalStore.saveLoginAccount(user);
            MyPostMsgWindow posts = openMyPosts(app);
            app.waitFor(() -> posts.postMsgListView.itemList != null);
            RunningApp.find(posts, EmptyView.class).actionButton.performClick();
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof SubmitViewHolder);
            SubmitViewHolder submit = (SubmitViewHolder) app.core().adManager.getTopWindow();

            // The post server goes away before the post is sent.
            FeedServer gone = new FeedServer();
            // A server that was started and then stopped leaves an address with nothing behind it.
            // The param changes only after the submission window is already open, so only the send
            // uses it.
            String goneUrl = gone.start();
            gone.stop();
            UcParamService.getInstance().setUcParam("qiqu_server_url", goneUrl);
            EditText editor = RunningApp.find(submit, EditText.class);
            editor.requestFocus();
            editor.setText("今天的段子很好笑");
            textView(submit, "发布").performClick();
            // The expected toast text comes from the string resource, so the check follows
            // whatever that resource holds.
            String failed = ResTools.getUCString(R.string.qiqu_submit_article_failed_toast);
            // getLatestToast is null until some toast has been shown, hence the null check before
            // its view is searched for the text.
            app.waitFor(() -> ShadowToast.getLatestToast() != null
                    && RunningApp.findText(ShadowToast.getLatestToast().getView(), failed) != null);
            assertTrue("the form stays for another try", submit.successView.getVisibility() != View.VISIBLE);
        } finally {
            app.stop();
        }
    }

    /** Opens the user centre by its avatar and taps its "my posts" row. */
    private static MyPostMsgWindow openMyPosts(RunningApp app) throws Exception {
        // The avatar opens the user centre, and its "my posts" row is found by its resource text.
        // The window is pushed after the tap, so the top window is polled before it is cast.
        app.find(BrandTitleView.class).userIcon.performClick();
        app.idle();
        app.tap(app.core().adManager.getCurrentWindow(), ResTools.getUCString(R.string.my_post_message));
        app.waitFor(() -> app.core().adManager.getTopWindow() instanceof MyPostMsgWindow);
        return (MyPostMsgWindow) app.core().adManager.getTopWindow();
    }

    /**
     * Collects every TextView under root and returns the first whose text matches exactly, or null
     * when none does. contentEquals compares against any CharSequence, so styled text still
     * matches.
     */
    private static TextView textView(View root, String text) {
        List<TextView> views = new ArrayList<>();
        RunningApp.collect(root, TextView.class, views);
        for (TextView view : views) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }
}
