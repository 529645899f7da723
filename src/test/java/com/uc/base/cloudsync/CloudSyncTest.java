package com.uc.base.cloudsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uc.business.us.UcParamService;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.favorite.TextCodec;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.proto.Favorite;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;
import com.uc.infoflow.qiqu.business.favorite.model.ProcessorRegisterTask;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.SyncServer;
import com.uc.syncapi.main.SyncStatusListener;
import com.uc.util.base.thread.ThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Job 5 of the core part: in the running app, a favorites sync as the favorites window asks for
 * it (load the sync module, then on its "module loaded" notice register the favorites processors
 * and start the sync) sends the signed-in user's new favorite to the sync server and brings the
 * favorite another device added into the local favorites table (after a try against an
 * unreachable server, which is reported as a failed sync).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    private static final int FAVORITES = 30000;

    private final List<Integer> mStatus = new ArrayList<>();

    private final SyncStatusListener mListener = new SyncStatusListener() {
        @Override
        public void onSyncStatus(int cid, int status, int extraInfo) {
            synchronized (mStatus) {
                mStatus.add(status);
            }
        }
    };

    private boolean waitFor(RunningApp app, int status) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            app.idle();
            synchronized (mStatus) {
                if (mStatus.contains(status)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * What the favorites window does: with the module loaded, register the favorites processors
     * and start the sync; otherwise ask for the module and do so on its "module loaded" notice.
     */
    private void requestSync(final FavoriteModel model) {
        if (CloudSyncManager.getInstance().isSdkReady()) {
            ThreadManager.post(1, new ProcessorRegisterTask(model));
            CloudSyncManager.getInstance().startSync(FAVORITES, mListener);
            return;
        }
        NotificationCenter.getInstance().register(new INotify() {
            @Override
            public void notify(NotificationEvent event) {
                if ("sync".equals(event.extObj)) {
                    ThreadManager.post(1, new ProcessorRegisterTask(model));
                    CloudSyncManager.getInstance().startSync(FAVORITES, mListener);
                }
            }
        }, NotificationIds.MESSAGE_60);
        CloudSyncManager.getInstance().loadSdk();
    }

    private static void signIn(String uid, String ticket) {
        AccountInfo account = new AccountInfo();
        account.mUid = uid;
        account.accountName = "tester";
        account.serviceTicket = ticket;
        account.resultCode = 20000;
        AccountLocalStore.saveLoginAccount(account);
    }

    @Test
    public void favoritesSyncBothWaysWithTheSyncServer() throws Exception {
        RunningApp app = RunningApp.start();
        SyncServer server = new SyncServer().start().allowTicket("ticket-1001");
        try {
            signIn("1001", "ticket-1001");

            Favorite remote = new Favorite();
            remote.favId = TextCodec.encodeUtf8("remote-article");
            remote.type = 1;
            remote.platform = TextCodec.encodeUtf8("android");
            remote.content = TextCodec.encodeUtf8("{\"type\":0}");
            remote.addTime = 1500000000L;
            server.put("ticket-1001", FAVORITES, remote.toByteArray());

            final FavoriteModel model = FavoriteModel.getInstance();
            FavoriteItem local = FavoriteItem.create(1, 0, "http://127.0.0.1/a.html", "Local", "src", null, null);
            local.setArticleId("local-article");
            model.saveFavorite(local, new FavoriteProviderCallBack.IResultCallback() {
                @Override
                public void onResult(boolean success, Object obj) {
                }
            });

            // An unreachable sync server: the sync is reported as failed.
            UcParamService.getInstance().setUcParam("cloud_server", "http://127.0.0.1:1/");
            requestSync(model);
            assertTrue("sync failed: " + mStatus, waitFor(app, 102));
            assertEquals(0, CloudSyncManager.getInstance().getLastSuccessSyncTime(FAVORITES));

            UcParamService.getInstance().setUcParam("cloud_server", server.root());
            requestSync(model);
            assertTrue("sync succeeded: " + mStatus, waitFor(app, 101));
            assertTrue(CloudSyncManager.getInstance().getLastSuccessSyncTime(FAVORITES) > 0);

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
            assertTrue("other device's favorite arrived: " + here, here.contains("remote-article:2"));
        } finally {
            server.stop();
            app.stop();
        }
    }
}
