package com.uc.infoflow.qiqu.business.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.favorite.view.FavoriteView;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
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
 * lists it once, and its sync tab, showing the user's name, sends it to the sync server. The other
 * favorites jobs each have a class of their own (FavoritesSyncTabJobTest, FavoritesReopenJobTest,
 * FavoritesNextUserJobTest), so that each starts from a new process as this one does: the
 * favorites model is process-wide, and a page another test had favorited was taken here for
 * this page's state, so that the first tap took it back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesJobTest {
    static final int FAVORITES = 30000;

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

    /** From the main screen, the user centre's 我的收藏: the favorites window. */
    static View openFavorites(RunningApp app, AbstractWindow main) throws Exception {
        backTo(app, main);
        app.find(BrandTitleView.class).userIcon.performClick();
        settle();
        tapRow(app.core().adManager.getTopWindow(), Theme.getString(R.string.favo_setting_item));
        return app.core().adManager.getTopWindow();
    }

    static void backTo(RunningApp app, AbstractWindow window) throws Exception {
        app.waitFor(() -> {
            if (app.core().adManager.getTopWindow() == window) {
                return true;
            }
            back(app);
            return false;
        });
    }

    static boolean shows(View root, String text) {
        View view = RunningApp.findText(root, text);
        return view != null && view.isShown();
    }

    static void back(RunningApp app) {
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    static View toolbarItem(View window, String target) {
        List<MenuItemHolder> items = new ArrayList<>();
        RunningApp.collect(window, MenuItemHolder.class, items);
        for (MenuItemHolder item : items) {
            if (item.item != null && target.equals(item.item.jumpTarget)) {
                return item;
            }
        }
        throw new AssertionError("no " + target);
    }

    static void tapRow(View root, String text) {
        View view = RunningApp.findText(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        settle();
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
