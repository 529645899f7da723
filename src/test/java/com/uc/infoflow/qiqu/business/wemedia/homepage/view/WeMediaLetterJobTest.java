package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.uc.infoflow.qiqu.business.account.UserCentre;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage.SentMessageView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.util.base.thread.ThreadManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Private letters on a followed author's page: signed out, the letter button asks the reader to
 * sign in; signed in, it opens the letters with the author (read from the wemedia server), and a
 * letter typed and sent while they load reaches the server and stays on the page with them; signed
 * in from that button, the letters open without a second tap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeMediaLetterJobTest {

    @Test
    public void letterButtonAsksToSignInThenSendsALetter() throws Exception {
        RunningApp app = WeMediaAuthorJobTest.startOnTheWemediaTab();
        try {
            app.server.followWemedia(null, "wm_4");
            WeMediaAuthorJobTest.tapAuthor(app, "wm_4");
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof PrivateMessageWindow);
            PrivateMessageWindow page = (PrivateMessageWindow) app.core().adManager.getTopWindow();
            app.waitFor(() -> page.contentView.getTipsView() != null);

            // signed out: the letter button opens the sign-in window
            tapLetterButton(page);
            assertTrue(app.core().adManager.getTopWindow() instanceof PersonalLoginWindow);
            app.core().adManager.popWindow(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            signIn();
            // signed in, the reader sends a letter while the letters load: the app's requests go
            // out one after another on its request thread (held here, as on a slow network), so
            // the load is answered before the letter
            ShadowLooper requests = shadowOf(ThreadManager.getBackgroundLooper());
            requests.pause();
            tapLetterButton(page);
            ChatMenuBar input = RunningApp.find(page, ChatMenuBar.class);
            input.inputEditText.setText("请多写一些");
            input.sendButton.performClick();
            requests.unPause();
            // the page draws the loaded letter and the one sent, which no longer shows it is sending;
            // frames come with the clock only (Robolectric would animate for good the sending
            // spinner of a row the list has dropped)
            ShadowChoreographer.setPaused(true);
            app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return app.server.wemediaLetters(USER, "wm_4").contains("请多写一些")
                        && RunningApp.findText(page.privateMessageView, "你好，我是本地自媒体 4") != null && sent(page, "请多写一些");
            });
        } finally {
            // frames come again, so no window is left waiting for one when the next test starts
            ShadowChoreographer.setPaused(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            app.stop();
        }
    }

    /**
     * Signed out, a finger on the letter button opens the sign-in; after the right password the
     * letters open with no second tap (the account event, LOGIN_STATE, reaches WeMediaFollowHandler).
     */
    @Test
    public void signingInFromTheLetterButtonOpensTheLetters() throws Exception {
        AccountLocalStore.resetAllLoginStates();
        UserCentre centre = UserCentre.start();
        try {
            centre.server.addAccount("reader", "secret");
            RunningApp app = WeMediaAuthorJobTest.onTheWemediaTab(centre.app);
            app.server.followWemedia(null, "wm_4");
            WeMediaAuthorJobTest.tapAuthor(app, "wm_4");
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof PrivateMessageWindow);
            PrivateMessageWindow page = (PrivateMessageWindow) app.core().adManager.getTopWindow();
            app.waitFor(() -> page.contentView.getTipsView() != null && page.contentView.getTipsView().moreButton.isShown());
            app.tapOnScreen(page.contentView.getTipsView().moreButton);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(app.core().adManager.getCurrentWindow() instanceof PersonalLoginWindow);
            centre.signInOnLoginWindow("reader", "secret");
            app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View letter = RunningApp.findText(page.privateMessageView, "你好，我是本地自媒体 4");
                return letter != null && letter.isShown();
            });
        } finally {
            centre.stop();
        }
    }

    /** The uid signIn() signs in. */
    static final String USER = "local-test-user";

    static void signIn() {
        AccountInfo user = new AccountInfo();
        user.mUid = USER;
        user.nickname = "tester";
        user.resultCode = 20000;
        AccountLocalStore.saveLoginAccount(user);
    }

    static void tapLetterButton(PrivateMessageWindow page) {
        page.contentView.getTipsView().moreButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Whether the author's page draws the reader's letter with this text, sent (its status slot empty). */
    private static boolean sent(PrivateMessageWindow page, String text) {
        List<SentMessageView> rows = new ArrayList<>();
        RunningApp.collect(page.privateMessageView, SentMessageView.class, rows);
        for (SentMessageView row : rows) {
            if (row.isShown() && RunningApp.findText(row, text) != null) {
                return ((ViewGroup) row.findViewById(4)).getChildCount() == 0;
            }
        }
        return false;
    }
}
