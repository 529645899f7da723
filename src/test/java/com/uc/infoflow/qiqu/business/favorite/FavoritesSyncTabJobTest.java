/*
 * Checks that a user saved as signed in by phone, with an account name and login type but no
 * nickname, is named in the favorites sync tab by that account name. The account goes straight
 * into the local store with no server, then the personal window's favorites row opens the window
 * whose text is awaited.
 */
package com.uc.infoflow.qiqu.business.favorite;

import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.settle;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.shows;
import static com.uc.infoflow.qiqu.business.favorite.FavoritesJobTest.tapRow;

import android.view.View;

import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Favorites, in a class (a process) of its own as FavoritesJobTest says: the sync tab names the
 * signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesSyncTabJobTest {
    /** The sync tab names a user signed in by phone whose profile has no nickname by the number. */
    @Test
    public void syncTabNamesAUserWithoutNicknameByTheNumber() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            AccountInfo account = new AccountInfo();
            account.mUid = "1002";
            // The account name is the only name given, so it is the text the tab is expected to
            // show.
            account.accountName = "13800000001";
            account.loginType = 1005;
            account.resultCode = 20000;
            AccountLocalStore.saveLoginAccount(account);
            app.find(BrandTitleView.class).userIcon.performClick();
            settle();
            tapRow(app.core().adManager.getTopWindow(), Theme.getString(R.string.favo_setting_item));
            // The whole top window is searched, so the text may sit anywhere inside it.
            View favorites = app.core().adManager.getTopWindow();
            // The expected text is the sync-to label, one space and the account name, e.g. the
            // label followed by " 13800000001".
            String syncTo = Theme.getString(R.string.cloud_sync_tab_syncto) + " 13800000001";
            ChannelTabsJobTest.waitAnimated(app, () -> shows(favorites, syncTo));
        } finally {
            app.stop();
        }
    }
}
