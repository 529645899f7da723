package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import static com.uc.infoflow.qiqu.business.wemedia.WeMediaFollowedListJobTest.followed;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.UserCentre;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest;
import com.uc.infoflow.qiqu.business.wemedia.WeMediaFollowJobTest;
import com.uc.infoflow.qiqu.business.wemedia.WeMediaTabJobTest;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscribeListView;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.SubscriptionListView;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.FeedServer;
import com.uc.infoflow.qiqu.webcontent.WebWindowJobTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The wemedia tab's follows and an author's letters are each signed-in user's own, in a class (a
 * process) of its own as it signs in and out: the wemedia server answers each user by the uid the
 * app sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeMediaNextUserJobTest {

    /**
     * A follows 本地自媒体 2 by a finger; signed out and in as B, the tab offers 2's follow and B
     * follows 3; A signed in again finds 2 and not 3. Each finds an author's letter to them and not
     * the one to the other (an author each: the app keeps the letters it read per author).
     */
    @Test
    public void eachUserFindsTheirOwnFollowsAndLetters() throws Exception {
        UserCentre centre = UserCentre.start();
        RunningApp app = centre.app;
        try {
            centre.server.addAccount("first", "secret").addAccount("second", "secret");
            String first = signIn(centre, "first");
            writeLetters(app, first, "给第一位读者的信");
            WeMediaAuthorJobTest.onTheWemediaTab(app);
            follow(app, first, "本地自媒体 2");

            String second = signIn(centre, "second");
            writeLetters(app, second, "给第二位读者的信");
            WeMediaTabJobTest.openTab(app);
            // B follows none but the assistant: the tab shows its rank, which offers 2's follow
            app.waitFor(() -> app.find(SubscriptionListView.class) != null && app.find(SubscriptionListView.class).isShown()
                    && RunningApp.findText(WeMediaFollowJobTest.row(app, "本地自媒体 2"), ResTools.getUCString(R.string.infoflow_wemida_rank_list_follow)) != null);
            follow(app, second, "本地自媒体 3");
            assertFalse(followed(app, "本地自媒体 2"));
            openLetters(app, "订阅助手", "给第二位读者的信", "给第一位读者的信");

            signIn(centre, "first");
            WeMediaTabJobTest.openTab(app);
            app.waitFor(() -> followed(app, "本地自媒体 2") && !followed(app, "本地自媒体 3"));
            openLetters(app, "本地自媒体 2", "给第一位读者的信", "给第二位读者的信");
        } finally {
            centre.stop();
        }
    }

    /** From the home tab, signs the signed-in user (if any) out and this one in, and comes back; returns the uid. */
    private static String signIn(UserCentre centre, String name) throws Exception {
        RunningApp app = centre.app;
        app.tap(app.find(InfoFlowChannelBottomView.class), ResTools.getUCString(R.string.bottomtab_home));
        AbstractWindow main = app.core().adManager.getTopWindow();
        if (AccountManager2.getInstance().getAccount(false) != null) {
            centre.signOut();
            FavoritesJobTest.backTo(app, main);
        }
        centre.signInWithPassword(name, "secret");
        String uid = centre.waitForAccount().mUid;
        FavoritesJobTest.backTo(app, main);
        return uid;
    }

    /** A finger on the author's follow button in the tab's rank list follows it for this uid; the tab shown again lists it. */
    private static void follow(RunningApp app, String uid, String name) throws Exception {
        app.tap(WeMediaFollowJobTest.row(app, name), ResTools.getUCString(R.string.infoflow_wemida_rank_list_follow));
        app.waitFor(() -> app.server.followsWemedia(uid, name.replace("本地自媒体 ", "wm_")));
        app.tap(app.find(InfoFlowChannelBottomView.class), ResTools.getUCString(R.string.bottomtab_home));
        WeMediaTabJobTest.openTab(app);
        app.waitFor(() -> followed(app, name));
    }

    /** The assistant and 本地自媒体 2 write this letter to the reader of this uid. */
    private static void writeLetters(RunningApp app, String uid, String letter) {
        app.server.writeWemediaLetter(uid, FeedServer.ASSISTANT, letter);
        app.server.writeWemediaLetter(uid, "wm_2", letter);
    }

    /** A finger on an author in the tab's followed list, then on its letter button: they show the reader's own letter and not the other's; then back. */
    private static void openLetters(RunningApp app, String name, String own, String other) throws Exception {
        app.tapOnScreen(RunningApp.findText(app.find(SubscribeListView.class), name));
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return app.core().adManager.getTopWindow() instanceof PrivateMessageWindow;
        });
        PrivateMessageWindow page = (PrivateMessageWindow) app.core().adManager.getTopWindow();
        app.waitFor(() -> page.contentView.getTipsView() != null);
        WeMediaLetterJobTest.tapLetterButton(page);
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View shown = RunningApp.findText(page.privateMessageView, own);
            return shown != null && shown.isShown();
        });
        assertNull(RunningApp.findText(page.privateMessageView, other));
        WebWindowJobTest.pressBack(app);
    }
}
