package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;
import com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage.PrivateMessageAdapter;
import com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage.PrivateMessageView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Private letters on a followed author's page: signed out, the letter button asks the reader to
 * sign in; signed in, it opens the letters with the author (read from the wemedia server), and a
 * letter typed and sent reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeMediaLetterJobTest {

    @Test
    public void letterButtonAsksToSignInThenSendsALetter() throws Exception {
        RunningApp app = WeMediaAuthorJobTest.startOnTheWemediaTab();
        try {
            app.server.followWemedia("wm_4");
            WeMediaAuthorJobTest.tapAuthor(app, "wm_4");
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof PrivateMessageWindow);
            PrivateMessageWindow page = (PrivateMessageWindow) app.core().adManager.getTopWindow();
            app.waitFor(() -> page.contentView.getTipsView() != null);

            // signed out: the letter button opens the sign-in window
            tapLetterButton(page);
            assertTrue(app.core().adManager.getTopWindow() instanceof PersonalLoginWindow);
            app.core().adManager.popWindow(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            AccountInfo user = new AccountInfo();
            user.mUid = "local-test-user";
            user.nickname = "tester";
            user.resultCode = 20000;
            AccountLocalStore.saveLoginAccount(user);
            tapLetterButton(page);
            app.waitFor(() -> letters(page).contains("你好，我是本地自媒体 4"));

            ChatMenuBar input = RunningApp.find(page, ChatMenuBar.class);
            input.inputEditText.setText("请多写一些");
            input.sendButton.performClick();
            app.waitFor(() -> app.server.wemediaLetters("wm_4").contains("请多写一些"));
        } finally {
            app.stop();
        }
    }

    private static void tapLetterButton(PrivateMessageWindow page) {
        page.contentView.getTipsView().moreButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The letters the author's page shows. */
    private static List<String> letters(PrivateMessageWindow page) {
        List<String> texts = new ArrayList<>();
        PrivateMessageView view = page.privateMessageView;
        PrivateMessageAdapter adapter = view == null ? null : view.adapter;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.add(((PrivateMessage) adapter.getItem(i)).getContent(PrivateMessage.ContentType.NONE));
        }
        return texts;
    }
}
