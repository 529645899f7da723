package com.uc.infoflow.qiqu.business.favorite;

import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.backTo;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.openFavorites;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.settle;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.shows;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.toolbarItem;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.UserCentre;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.channel.FeedPagingJobTest;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Favorites, in a class (a process) of its own as FavoritesJobTest says: signed out, a finger on a
 * feed article page's 收藏 opens the sign-in; once the reader signs in there, the page is favorited
 * (the account event, FAVORITE_STATUS) and listed in 我的收藏; signed out again, the same finger
 * and sign-in keep the page favorited.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesSignInJobTest {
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

            // signed out, 收藏 on the page favorited already asks for the sign-in again; signed in,
            // the page is told favorited and stays in 我的收藏
            backTo(app, main);
            centre.signOut();
            backTo(app, main);
            app.tapOnScreen(RunningApp.findText(home.getCurrentListView(), "推荐文章"));
            app.waitFor(() -> {
                settle();
                return app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow;
            });
            app.tapOnScreen(toolbarItem(app.core().adManager.getTopWindow(), "favo_item"));
            ShadowToast.reset();
            centre.signInOnLoginWindow("reader", "secret");
            String added = ResTools.getUCString(R.string.favorite_add_tips);
            app.waitFor(() -> ShadowToast.getLatestToast() != null
                    && RunningApp.findText(ShadowToast.getLatestToast().getView(), added) != null);
            // once the work the sign-in set going on the work thread has run
            CountDownLatch worked = new CountDownLatch(1);
            ThreadManager.post(ThreadManager.THREAD_WORK, worked::countDown);
            app.waitFor(() -> worked.getCount() == 0);
            assertTrue("the page stays favorited", FavoriteModel.isFavoriteId("100_page"));
            View again = openFavorites(app, main);
            ChannelTabsJobTest.waitAnimated(app, () -> again.isShown() && shows(again, "推荐文章"));
        } finally {
            centre.stop();
        }
    }
}
