/*
 * Checks that the favorites window, opened a second time, lists one more row after a page was
 * favorited in between. A local sign-in, the personal window and its favorites row set the
 * starting count. An open-URL intent and the page toolbar's favorite button add one favorite. The
 * same path then reopens the list for the comparison.
 */
package com.uc.infoflow.qiqu.business.favorite;

import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.back;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.settle;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.tapRow;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.toolbarItem;

import android.content.Intent;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.favorite.view.FavoriteView;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Favorites, in a class (a process) of its own as FavoritesJobTest says: the favorites window,
 * opened again, lists what was favorited since.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesReopenJobTest {
    /** A page favorited after the favorites window was first opened is listed when it opens again (FAVORITE_CHANGED, commandId239). */
    @Test
    public void pageFavoritedLaterIsListedWhenTheFavoritesOpenAgain() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            // The account is written straight into the local store, with only these fields, so the
            // personal window sees a signed-in user with no server involved.
            AccountInfo account = new AccountInfo();
            account.mUid = "1001";
            account.nickname = "tester";
            account.resultCode = 20000;
            AccountLocalStore.saveLoginAccount(account);
            app.find(BrandTitleView.class).userIcon.performClick();
            settle();
            tapRow(app.core().adManager.getTopWindow(), Theme.getString(R.string.favo_setting_item));
            FavoriteView list = RunningApp.find(app.core().adManager.getTopWindow(), FavoriteView.class);
            // The starting count is kept so the final check holds whatever favorites the store
            // already had.
            int before = list.adapter.getCount();
            // One back for each of the two windows opened above, leaving the main window on top
            // before the intent arrives.
            back(app);
            back(app);

            // onNewIntent is protected on Activity, so it is called by reflection; the extras ask
            // the app to open the given URL in a web window.
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("startupType", "openUrl")
                            .putExtra("startupFrom", 8).putExtra("url", "http://127.0.0.1/later.html?uc_biz_str=S:custom|C:iflow")));
            settle();
            InfoFlowWebWindow page = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            // The URL is stripped of the parameters UcParamUtil removes, so it matches the form
            // FavoriteModel is asked about below.
            String url = UcParamUtil.deleteUcParamFromUrl(page.getWebWidget().currentUrl, false);
            toolbarItem(page, "favo_item").performClick();
            app.waitFor(() -> FavoriteModel.isFavoriteUrl(url));
            settle();
            // Closing the web window makes the brand title's user icon reachable again.
            back(app);

            app.find(BrandTitleView.class).userIcon.performClick();
            settle();
            tapRow(app.core().adManager.getTopWindow(), Theme.getString(R.string.favo_setting_item));
            FavoriteView again = RunningApp.find(app.core().adManager.getTopWindow(), FavoriteView.class);
            // Polls until the reopened list has exactly one more row than before, e.g. 3 rows at
            // first must become 4; an unchanged list never meets the condition.
            app.waitFor(() -> again.adapter.getCount() == before + 1);
        } finally {
            app.stop();
        }
    }
}
