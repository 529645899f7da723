package com.uc.base.cloudsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.uc.business.us.UcParamService;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.favorite.TextCodec;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.proto.Favorite;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;
import com.uc.infoflow.qiqu.business.favorite.view.SyncToolbarItem;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.SyncServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Job 5 of the core part: in the running app, the favorites window's sync button sends the
 * signed-in user's new favorite to the sync server and brings the article another device added
 * into the local favorites table, its details fetched from the feed server, and into the list
 * (after a try against an unreachable server, which the window shows as a failed sync).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    private static final int FAVORITES = 30000;

    /** Saves a signed-in user (name "tester") with this uid and ticket, as a sign-in leaves it on the device. */
    public static void signIn(String uid, String ticket) {
        AccountInfo account = new AccountInfo();
        account.mUid = uid;
        account.accountName = "tester";
        account.serviceTicket = ticket;
        account.resultCode = 20000;
        AccountLocalStore.saveLoginAccount(account);
    }

    /** Taps the favorites window's sync button and waits until the window shows this outcome. */
    private static void sync(RunningApp app, View window, int outcome) throws Exception {
        RunningApp.find(window, SyncToolbarItem.class).performClick();
        String shown = Theme.getString(outcome);
        app.waitFor(() -> {
            View text = RunningApp.findText(window, shown);
            return text != null && text.isShown();
        });
    }

    @Test
    public void favoritesSyncBothWaysWithTheSyncServer() throws Exception {
        signIn("1001", "ticket-1001");
        RunningApp app = RunningApp.start();
        SyncServer server = new SyncServer().start().allowTicket("ticket-1001");
        try {
            Favorite remote = new Favorite();
            remote.favId = TextCodec.encodeUtf8("100_1");
            remote.type = 1;
            remote.platform = TextCodec.encodeUtf8("android");
            remote.content = TextCodec.encodeUtf8("{\"type\":0}");
            remote.addTime = 1500000000L;
            server.put("ticket-1001", FAVORITES, remote.toByteArray());

            FavoriteItem local = FavoriteItem.create(1, 0, "http://127.0.0.1/a.html", "Local", "src", null, null);
            local.setArticleId("local-article");
            FavoriteModel.getInstance().saveFavorite(local, new FavoriteProviderCallBack.IResultCallback() {
                @Override
                public void onResult(boolean success, Object obj) {
                }
            });

            // The user centre's favorites row opens the favorites window.
            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            View row = RunningApp.findText(app.core().adManager.getTopWindow(), Theme.getString(R.string.favo_setting_item));
            assertNotNull(row);
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            row.performClick();
            app.idle();
            View window = app.core().adManager.getTopWindow();

            // An unreachable sync server: the sync is shown as failed.
            UcParamService.getInstance().setUcParam("cloud_server", "http://127.0.0.1:1/");
            sync(app, window, R.string.cloud_sync_tab_syncfail);
            assertEquals(0, CloudSyncManager.getInstance().getLastSuccessSyncTime(FAVORITES));

            UcParamService.getInstance().setUcParam("cloud_server", server.root());
            sync(app, window, R.string.cloud_sync_tab_syncsuccess);
            assertTrue(CloudSyncManager.getInstance().getLastSuccessSyncTime(FAVORITES) > 0);
            app.waitFor(() -> RunningApp.findText(window, "推荐新闻 2") != null);

            Set<String> onServer = new HashSet<>();
            for (Map.Entry<String, byte[]> item : server.items("ticket-1001", FAVORITES).entrySet()) {
                Favorite favorite = new Favorite();
                favorite.parseFrom(item.getValue());
                onServer.add(TextCodec.decodeUtf8(favorite.favId));
            }
            assertEquals(2, onServer.size());
            assertTrue(onServer.contains("local-article"));

            Set<String> here = new HashSet<>();
            SQLiteDatabase db = SQLiteDatabase.openDatabase(
                    RuntimeEnvironment.getApplication().getDatabasePath("favorite").getPath(), null, 0);
            Cursor cursor = db.rawQuery("SELECT fav_id, sync_state FROM favorite_1001", null);
            while (cursor.moveToNext()) {
                here.add(cursor.getString(0) + ":" + cursor.getInt(1));
            }
            cursor.close();
            db.close();
            assertTrue("local favorite marked synced: " + here, here.contains("local-article:2"));
            assertTrue("other device's favorite arrived: " + here, here.contains("100_1:2"));
        } finally {
            server.stop();
            app.stop();
        }
    }
}
