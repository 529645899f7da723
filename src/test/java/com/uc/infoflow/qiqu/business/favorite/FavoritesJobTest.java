package com.uc.infoflow.qiqu.business.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.UserCentre;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.favorite.view.FavoriteView;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.channel.FeedPagingJobTest;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.SyncServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Favorites: a signed-in user favorites a page opened by its link (a second tap takes it back, a
 * third adds it again), a finger on the user centre's 我的收藏 opens the favorites window, which
 * lists it once, and its sync tab, showing the user's name (without a nickname, the number), sends
 * it to the sync server; signed out and in as another user in one run, the favorites are synced
 * for that user on sign-in and the sync tab no longer names the first; signed out, a finger on a
 * feed article page's 收藏 opens the sign-in, after which the page is favorited.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesJobTest {
    private static final int FAVORITES = 30000;

    @Test
    public void favoritedPageIsListedAndSynced() throws Exception {
        SyncServer sync = new SyncServer().start().allowTicket("ticket-1");
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/page.html?uc_biz_str=S:custom|C:iflow"));
        try {
            UcParamService.getInstance().setUcParam("cloud_server", sync.root());
            AccountInfo account = new AccountInfo();
            account.mUid = "1001";
            account.nickname = "tester";
            account.serviceTicket = "ticket-1";
            account.resultCode = 20000;
            AccountLocalStore.saveLoginAccount(account);
            settle();

            InfoFlowWebWindow page = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            String url = page.getWebWidget().currentUrl;
            for (int tap = 0; tap < 3; tap++) {
                toolbarItem(page, "favo_item").performClick();
                boolean favorite = tap != 1;
                app.waitFor(() -> FavoriteModel.isFavoriteUrl(UcParamUtil.deleteUcParamFromUrl(url, false)) == favorite);
                settle();
            }
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle();

            app.find(BrandTitleView.class).userIcon.performClick();
            settle();
            // the user's name, six letters, leaves the 我的收藏 cell beside it to the finger
            View centre = app.core().adManager.getTopWindow();
            View cell = RunningApp.findText(centre, Theme.getString(R.string.favo_setting_item));
            int[] at = new int[2];
            ChannelTabsJobTest.waitAnimated(app, () -> {
                centre.getLocationInWindow(at);
                return at[0] == 0 && cell.isShown() && shows(centre, "tester");
            });
            app.tapOnScreen(cell);
            settle();
            FavoriteView list = RunningApp.find(app.core().adManager.getTopWindow(), FavoriteView.class);
            assertNotNull("the favorites window is shown", list);
            app.waitFor(() -> list.items != null && !list.items.isEmpty());
            assertEquals("the page is listed once", 1, list.adapter.getCount());

            // the sync tab names the signed-in user; a finger on it syncs
            View favorites = app.core().adManager.getTopWindow();
            String syncTo = Theme.getString(R.string.cloud_sync_tab_syncto) + " tester";
            ChannelTabsJobTest.waitAnimated(app, () -> {
                favorites.getLocationInWindow(at);
                return at[0] == 0 && shows(favorites, syncTo);
            });
            app.tapOnScreen(RunningApp.findText(favorites, syncTo));
            app.waitFor(() -> sync.items("ticket-1", FAVORITES).size() == 1);
        } finally {
            app.stop();
            sync.stop();
        }
    }

    /** The sync tab names a user signed in by phone whose profile has no nickname by the number. */
    @Test
    public void syncTabNamesAUserWithoutNicknameByTheNumber() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            AccountInfo account = new AccountInfo();
            account.mUid = "1002";
            account.accountName = "13800000001";
            account.loginType = 1005;
            account.resultCode = 20000;
            AccountLocalStore.saveLoginAccount(account);
            app.find(BrandTitleView.class).userIcon.performClick();
            settle();
            tapRow(app.core().adManager.getTopWindow(), Theme.getString(R.string.favo_setting_item));
            View favorites = app.core().adManager.getTopWindow();
            String syncTo = Theme.getString(R.string.cloud_sync_tab_syncto) + " 13800000001";
            ChannelTabsJobTest.waitAnimated(app, () -> shows(favorites, syncTo));
        } finally {
            app.stop();
        }
    }

    /** A page favorited after the favorites window was first opened is listed when it opens again (FAVORITE_CHANGED, commandId239). */
    @Test
    public void pageFavoritedLaterIsListedWhenTheFavoritesOpenAgain() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            AccountInfo account = new AccountInfo();
            account.mUid = "1001";
            account.nickname = "tester";
            account.resultCode = 20000;
            AccountLocalStore.saveLoginAccount(account);
            app.find(BrandTitleView.class).userIcon.performClick();
            settle();
            tapRow(app.core().adManager.getTopWindow(), Theme.getString(R.string.favo_setting_item));
            FavoriteView list = RunningApp.find(app.core().adManager.getTopWindow(), FavoriteView.class);
            int before = list.adapter.getCount();
            back(app);
            back(app);

            org.robolectric.util.ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("startupType", "openUrl")
                            .putExtra("startupFrom", 8).putExtra("url", "http://127.0.0.1/later.html?uc_biz_str=S:custom|C:iflow")));
            settle();
            InfoFlowWebWindow page = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            String url = UcParamUtil.deleteUcParamFromUrl(page.getWebWidget().currentUrl, false);
            toolbarItem(page, "favo_item").performClick();
            app.waitFor(() -> FavoriteModel.isFavoriteUrl(url));
            settle();
            back(app);

            app.find(BrandTitleView.class).userIcon.performClick();
            settle();
            tapRow(app.core().adManager.getTopWindow(), Theme.getString(R.string.favo_setting_item));
            FavoriteView again = RunningApp.find(app.core().adManager.getTopWindow(), FavoriteView.class);
            app.waitFor(() -> again.adapter.getCount() == before + 1);
        } finally {
            app.stop();
        }
    }

    /** Signed in, out and in as another user in one run: the favorites are synced for the second user on sign-in. */
    @Test
    public void favoritesAreSyncedForTheNextUserSignedIn() throws Exception {
        // signed out at the start (the class's other tests leave their users signed in)
        AccountLocalStore.resetAllLoginStates();
        SyncServer sync = new SyncServer().start();
        UserCentre centre = UserCentre.start();
        RunningApp app = centre.app;
        try {
            UcParamService.getInstance().setUcParam("cloud_server", sync.allowTicketsOf(centre.server).root());
            centre.server.addAccount("first", "secret").addAccount("second", "secret");
            AbstractWindow main = app.core().adManager.getTopWindow();
            centre.signInWithPassword("first", "secret");
            centre.waitForAccount();
            // a page favorited by the first user, whose name the sync tab shows
            app.newIntent(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "http://127.0.0.1/page.html?uc_biz_str=S:custom|C:iflow"));
            settle();
            InfoFlowWebWindow page = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            String url = UcParamUtil.deleteUcParamFromUrl(page.getWebWidget().currentUrl, false);
            toolbarItem(page, "favo_item").performClick();
            app.waitFor(() -> FavoriteModel.isFavoriteUrl(url));
            String first = Theme.getString(R.string.cloud_sync_tab_syncto) + " first";
            View favorites = openFavorites(app, main);
            ChannelTabsJobTest.waitAnimated(app, () -> shows(favorites, first));

            // signed out and in as the second user: synced for them, the tab no longer names the first
            backTo(app, main);
            centre.signOut();
            backTo(app, main);
            centre.signInWithPassword("second", "secret");
            String ticket = centre.waitForAccount().serviceTicket;
            app.waitFor(() -> !sync.items(ticket, FAVORITES).isEmpty());
            View again = openFavorites(app, main);
            ChannelTabsJobTest.waitAnimated(app, () -> again.isShown() && !shows(again, first)
                    && shows(again, Theme.getString(R.string.cloud_sync_tab_syncsuccess)));
        } finally {
            centre.stop();
            sync.stop();
        }
    }

    /**
     * Signed out, a finger on 收藏 on a feed article's page opens the sign-in; once the reader signs
     * in there, the page is favorited (the account event, FAVORITE_STATUS) and listed in 我的收藏.
     */
    @Test
    public void signedOutTheFavouriteOpensTheSignInAndThePageIsFavoritedAfterIt() throws Exception {
        AccountLocalStore.resetAllLoginStates();
        UserCentre centre = UserCentre.start();
        RunningApp app = centre.app;
        try {
            centre.server.addAccount("reader", "secret");
            AbstractWindow main = app.core().adManager.getTopWindow();
            // a new article at the head of 推荐, whose link carries its page settings (uc_biz_str)
            ChannelController home = app.find(ChannelController.class);
            app.waitFor(() -> InfoFlowChannelArticleModel.getInstance().getArticleCount(100L) >= 14);
            app.server.publish(100L, "100_page", "推荐文章");
            app.server.article("100_page").put("url", "http://127.0.0.1/article/100_page.html?uc_biz_str=S:custom|C:iflow");
            View tab = home.getCurrentTabView();
            FeedPagingJobTest.drag(tab, tab.getHeight() * 0.2f, tab.getHeight() * 0.9f);
            app.waitFor(() -> {
                settle();
                View title = RunningApp.findText(home.getCurrentListView(), "推荐文章");
                return title != null && title.isShown();
            });
            app.tapOnScreen(RunningApp.findText(home.getCurrentListView(), "推荐文章"));
            app.waitFor(() -> {
                settle();
                return app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow;
            });
            settle();

            app.tapOnScreen(toolbarItem(app.core().adManager.getTopWindow(), "favo_item"));
            assertTrue("signed out, 收藏 opens the sign-in", app.core().adManager.getCurrentWindow() instanceof PersonalLoginWindow);
            centre.signInOnLoginWindow("reader", "secret");
            app.waitFor(() -> FavoriteModel.isFavoriteId("100_page"));
            View favorites = openFavorites(app, main);
            ChannelTabsJobTest.waitAnimated(app, () -> shows(favorites, "推荐文章"));
        } finally {
            centre.stop();
        }
    }

    /** From the main screen, the user centre's 我的收藏: the favorites window. */
    private static View openFavorites(RunningApp app, AbstractWindow main) throws Exception {
        backTo(app, main);
        app.find(BrandTitleView.class).userIcon.performClick();
        settle();
        tapRow(app.core().adManager.getTopWindow(), Theme.getString(R.string.favo_setting_item));
        return app.core().adManager.getTopWindow();
    }

    private static void backTo(RunningApp app, AbstractWindow window) throws Exception {
        app.waitFor(() -> {
            if (app.core().adManager.getTopWindow() == window) {
                return true;
            }
            back(app);
            return false;
        });
    }

    private static boolean shows(View root, String text) {
        View view = RunningApp.findText(root, text);
        return view != null && view.isShown();
    }

    private static void back(RunningApp app) {
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private static View toolbarItem(View window, String target) {
        List<MenuItemHolder> items = new ArrayList<>();
        RunningApp.collect(window, MenuItemHolder.class, items);
        for (MenuItemHolder item : items) {
            if (item.item != null && target.equals(item.item.jumpTarget)) {
                return item;
            }
        }
        throw new AssertionError("no " + target);
    }

    private static void tapRow(View root, String text) {
        View view = RunningApp.findText(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
