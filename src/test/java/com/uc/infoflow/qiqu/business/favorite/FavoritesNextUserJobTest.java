package com.uc.infoflow.qiqu.business.favorite;

import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.FAVORITES;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.backTo;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.openFavorites;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.settle;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.shows;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.toolbarItem;

import android.content.Intent;
import android.view.View;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.UserCentre;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.SyncServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Favorites, in a class (a process) of its own as FavoritesJobTest says: a finger on 收藏 of a
 * signed-in user syncs the page without a tap on 同步; signed out and in as another user in one run,
 * the favorites are synced for that user on sign-in and the sync tab no longer names the first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesNextUserJobTest {
    /** Signed in, out and in as another user in one run: the favorites are synced for the second user on sign-in. */
    @Test
    public void favoritesAreSyncedForTheNextUserSignedIn() throws Exception {
        SyncServer sync = new SyncServer().start();
        UserCentre centre = UserCentre.start();
        RunningApp app = centre.app;
        try {
            UcParamService.getInstance().setUcParam("cloud_server", sync.allowTicketsOf(centre.server).root());
            centre.server.addAccount("first", "secret").addAccount("second", "secret");
            AbstractWindow main = app.core().adManager.getTopWindow();
            centre.signInWithPassword("first", "secret");
            String firstTicket = centre.waitForAccount().serviceTicket;
            // a page favorited by the first user's finger, synced at once, whose name the sync tab shows
            app.newIntent(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "http://127.0.0.1/page.html?uc_biz_str=S:custom|C:iflow"));
            settle();
            InfoFlowWebWindow page = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            String url = UcParamUtil.deleteUcParamFromUrl(page.getWebWidget().currentUrl, false);
            app.tapOnScreen(toolbarItem(page, "favo_item"));
            app.waitFor(() -> FavoriteModel.isFavoriteUrl(url));
            app.waitFor(() -> sync.items(firstTicket, FAVORITES).size() == 1);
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
}
