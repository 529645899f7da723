package com.uc.infoflow.qiqu.business.favorite;

import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.openFavorites;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.settle;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.shows;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.toolbarItem;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.business.account.UserCentre;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.channel.FeedPagingJobTest;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Favorites, in a class (a process) of its own as FavoritesJobTest says: signed out, a finger on a
 * feed article page's 收藏 opens the sign-in; once the reader signs in there, the page is favorited
 * (the account event, FAVORITE_STATUS) and listed in 我的收藏.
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
        } finally {
            centre.stop();
        }
    }
}
