package com.uc.infoflow.qiqu.business.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.view.RecordItemView;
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

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * Favorites: a signed-in user favorites a page opened by its link (a second tap takes it back and a
 * second page is favorited, whose row takes the removed row's luid, before the add's sync has its
 * answer: the sync server holds the second page alone, as the device does; a third tap adds the
 * first page again) and a third page, a finger on the user centre's 我的收藏 opens the favorites
 * window, which lists each once,
 * and its sync tab, showing the user's name, sends them to the sync server; a long press on one
 * and 删除 leave the other two listed, also when the removal's auto-sync answers while the row
 * collapses. The other favorites jobs each have a class of their own
 * (FavoritesSyncTabJobTest, FavoritesReopenJobTest, FavoritesNextUserJobTest,
 * FavoritesSignInJobTest), so that each starts from a new process as this one does: the favorites model is process-wide, and
 * a page another test had favorited was taken here for this page's state, so that the first tap
 * took it back.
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
            // the add's sync answers only after the second tap took the page back and a second page
            // was favorited: the sync server ends with what the device holds, the second page alone
            CountDownLatch answer = new CountDownLatch(1);
            sync.holdNextAnswer(answer);
            for (int tap = 0; tap < 3; tap++) {
                app.tapOnScreen(toolbarItem(page, "favo_item"));
                boolean favorite = tap != 1;
                app.waitFor(() -> FavoriteModel.isFavoriteUrl(UcParamUtil.deleteUcParamFromUrl(url, false)) == favorite);
                if (tap == 0) {
                    app.waitFor(() -> sync.items("ticket-1", FAVORITES).size() == 1);
                }
                settle();
                if (tap == 1) {
                    favoritePage(app, "second");
                    answer.countDown();
                    app.waitFor(() -> holds(sync, "second.html"));
                    settle();
                    assertEquals("the sync server holds the second page alone", 1, sync.items("ticket-1", FAVORITES).size());
                    back(app);
                }
            }
            favoritePage(app, "third");
            back(app);
            back(app);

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
            assertEquals("the pages are listed once each", 3, list.adapter.getCount());

            // the sync tab names the signed-in user; a finger on it syncs
            View favorites = app.core().adManager.getTopWindow();
            String syncTo = Theme.getString(R.string.cloud_sync_tab_syncto) + " tester";
            ChannelTabsJobTest.waitAnimated(app, () -> {
                favorites.getLocationInWindow(at);
                return at[0] == 0 && shows(favorites, syncTo);
            });
            List<?> listed = list.items;
            app.tapOnScreen(RunningApp.findText(favorites, syncTo));
            app.waitFor(() -> sync.items("ticket-1", FAVORITES).size() == 3 && list.items != listed); // and the list reloaded
            settle();

            // a long press on the first row and 删除: the other two stay listed, also when the
            // removal's auto-sync answers while the row collapses (350 ms) and reloads the list
            View first = list.listView.getChildAt(0);
            List<String> kept = new ArrayList<>();
            for (String name : new String[] {"page", "second", "third"}) {
                String source = "http://127.0.0.1/" + name + ".html?uc_biz_str=S:custom|C:iflow";
                if (RunningApp.findText(first, source) == null) {
                    kept.add(source);
                }
            }
            assertEquals(2, kept.size());
            first.getLocationInWindow(at);
            float x = at[0] + first.getWidth() / 2f;
            float y = at[1] + first.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            app.activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            // the menu takes the window's focus, which lets the row go before the finger lifts, as
            // the window manager does on a device
            ShadowViewRootImpl window = Shadow.extract(first.getViewRootImpl());
            window.callWindowFocusChanged(false);
            app.idle();
            app.activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            settle();
            View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            View delete = RunningApp.findText(menu, Theme.getString(R.string.favorite_delete));
            delete.getLocationInWindow(at);
            x = at[0] + delete.getWidth() / 2f;
            y = at[1] + delete.getHeight() / 2f;
            // the frames go on one at a time while the test waits for the answer's reload, so that
            // it lands before the collapse ends, as on a device
            List<?> shown = list.items;
            ShadowChoreographer.setPaused(true);
            try {
                down = SystemClock.uptimeMillis();
                menu.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                menu.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 50));
                window.callWindowFocusChanged(true); // the menu closed
                app.waitFor(() -> {
                    shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
                    return sync.items("ticket-1", FAVORITES).size() == 2 && list.items != shown && list.items.size() == 2;
                });
                for (int frame = 0; frame < 40; frame++) { // the rest of the collapse, frame by frame
                    shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
                }
            } finally {
                ShadowChoreographer.setPaused(false);
            }
            settle();
            assertEquals("the other two are listed", 2, list.adapter.getCount());
            for (String source : kept) {
                View text = RunningApp.findText(list, source);
                assertTrue(source + " is listed", text != null && text.isShown());
                while (!(text instanceof RecordItemView)) {
                    text = (View) text.getParent();
                }
                assertTrue(source + " is drawn", text.getHeight() > 0);
            }
        } finally {
            app.stop();
            sync.stop();
        }
    }

    /** Opens the page by its link and favorites it with the toolbar's 收藏. */
    static void favoritePage(RunningApp app, String name) throws Exception {
        app.newIntent(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/" + name + ".html?uc_biz_str=S:custom|C:iflow"));
        settle();
        InfoFlowWebWindow page = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
        String url = UcParamUtil.deleteUcParamFromUrl(page.getWebWidget().currentUrl, false);
        toolbarItem(page, "favo_item").performClick();
        app.waitFor(() -> FavoriteModel.isFavoriteUrl(url));
    }

    /** Whether the sync server holds a favorite of the page whose address has this text. */
    static boolean holds(SyncServer sync, String page) {
        for (byte[] item : sync.items("ticket-1", FAVORITES).values()) {
            if (new String(item, StandardCharsets.UTF_8).contains(page)) {
                return true;
            }
        }
        return false;
    }

    /** From the main screen, the user centre's 我的收藏: the favorites window. */
    static View openFavorites(RunningApp app, AbstractWindow main) throws Exception {
        backTo(app, main);
        app.find(BrandTitleView.class).userIcon.performClick();
        settle();
        tapRow(app.core().adManager.getTopWindow(), Theme.getString(R.string.favo_setting_item));
        return app.core().adManager.getTopWindow();
    }

    public static void backTo(RunningApp app, AbstractWindow window) throws Exception {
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

    public static View toolbarItem(View window, String target) {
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
