// Stand-in for the cloud sync engine module ("sync", main class com.uc.sync.main.CloudSyncSdk) that
// the app loads at run time through DexLoader; it implements the app's com.uc.syncapi contract.
package com.uc.sync.main;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.uc.base.data.core.protobuf.Message;
import com.uc.syncapi.constdef.CloudSyncConst;
import com.uc.syncapi.constdef.SyncItem;
import com.uc.syncapi.init.SyncConfiguration;
import com.uc.syncapi.init.SyncPlatformDelegate;
import com.uc.syncapi.main.CloudSyncRequestCallback;
import com.uc.syncapi.main.ICloudSyncSdk;
import com.uc.syncapi.main.SyncStatusListener;
import com.uc.syncapi.processor.SyncContentProcessor;
import com.uc.syncapi.processor.SyncReservoirProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Syncs one content type (cid) with the sync server named by the platform delegate. A sync sends
 * the local items the reservoir holds as unsynced (adds, changes, deletes, each as its content
 * processor's message) with the last anchor and the user's ticket, then applies the answer: sent
 * items get their server guid and are marked synced (confirmed deletes are removed), items other
 * devices changed since the anchor are added or removed locally, and the new anchor is saved. A sent
 * add whose row is gone when its guid comes back (removed meanwhile), or whose luid is now another
 * item's row (a store that gives a removed row's luid again), is sent as a delete of that guid in the
 * next request of its content type, until one is answered.
 * A sync asked for before the content type's processors are registered starts when they are.
 * Progress goes to the listener as started (103), success (101), failure (102), rejected ticket
 * (104) or not signed in (105). A content type syncs once at a time; a sync asked for meanwhile
 * starts when the running one ends. Wire form (encoded through the delegate): request = version, sn,
 * ticket, cid, anchor, items (luid, operation, guid, message bytes); answer = result code, anchor,
 * per sent item (luid, guid, result code), changed items (guid, operation, message bytes).
 */
public final class CloudSyncSdk implements ICloudSyncSdk {
    private static final CloudSyncSdk sInstance = new CloudSyncSdk();

    private final Map<Integer, SyncContentProcessor> mContentProcessors = new HashMap<Integer, SyncContentProcessor>();
    private final Map<Integer, SyncReservoirProcessor> mReservoirs = new HashMap<Integer, SyncReservoirProcessor>();
    /** Syncs asked for before their content type's processors were registered. */
    private final Map<Integer, SyncStatusListener> mPending = new HashMap<Integer, SyncStatusListener>();
    /** Content types with a sync under way, and the sync asked for meanwhile, which starts when it ends. */
    private final Set<Integer> mRunning = new HashSet<Integer>();
    private final Map<Integer, SyncStatusListener> mQueued = new HashMap<Integer, SyncStatusListener>();
    /** Per content type, the server guids of sent adds whose rows were removed before the answer came. */
    private final Map<Integer, List<String>> mOrphans = new HashMap<Integer, List<String>>();
    private SyncConfiguration mConfiguration;
    private boolean mLoggedOut;

    public static CloudSyncSdk getInstance() {
        return sInstance;
    }

    @Override
    public void init(SyncConfiguration syncConfiguration) {
        mConfiguration = syncConfiguration;
    }

    @Override
    public void registerProcessor(int cid, SyncContentProcessor contentProcessor,
            SyncReservoirProcessor reservoirProcessor) {
        boolean pending;
        SyncStatusListener listener;
        synchronized (this) {
            mContentProcessors.put(cid, contentProcessor);
            mReservoirs.put(cid, reservoirProcessor);
            pending = mPending.containsKey(cid);
            listener = mPending.remove(cid);
        }
        if (pending && contentProcessor != null && reservoirProcessor != null) {
            startSync(cid, listener);
        }
    }

    @Override
    public void onAccountLogin() {
        mLoggedOut = false;
    }

    @Override
    public void onAccountLogout() {
        mLoggedOut = true;
    }

    @Override
    public long getLastSuccessSyncTime(int cid) {
        SharedPreferences preferences = mConfiguration != null ? mConfiguration.getSharedPreferences() : null;
        return preferences != null ? preferences.getLong("cloudsync_last_success_" + cid, 0L) : 0L;
    }

    @Override
    public void startSync(final int cid, final SyncStatusListener listener) {
        final SyncContentProcessor content;
        final SyncReservoirProcessor reservoir;
        synchronized (this) {
            content = mContentProcessors.get(cid);
            reservoir = mReservoirs.get(cid);
            if (mConfiguration != null && (content == null || reservoir == null)) {
                // Starts once the content type's processors are registered.
                mPending.put(cid, listener);
                return;
            }
        }
        if (mConfiguration == null) {
            report(listener, cid, CloudSyncConst.TYPE_CLOUD_SYNC_FAILURE, CloudSyncConst.RET_CODE_CLIENT_ADD_TASK_ERROR);
            return;
        }
        final SyncPlatformDelegate delegate = mConfiguration.getSyncPlatformDelegate();
        final String ticket = delegate.getUserTicket();
        if (mLoggedOut || ticket == null || ticket.length() == 0) {
            report(listener, cid, CloudSyncConst.TYPE_CLOUD_SYNC_NOTLOGIN, 0);
            return;
        }
        synchronized (this) {
            if (!mRunning.add(cid)) {
                // One sync of a content type at a time: this one starts when the running one ends.
                mQueued.put(cid, listener);
                return;
            }
        }
        report(listener, cid, CloudSyncConst.TYPE_CLOUD_SYNC_STARTED, 0);
        final Handler handler = content.getProcessorHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                final List<SyncItem> sent = new ArrayList<SyncItem>();
                final List<String> deletes = new ArrayList<String>(orphans(cid));
                byte[] body;
                try {
                    body = delegate.encode(buildRequest(delegate, ticket, cid, content, reservoir, sent, deletes));
                } catch (IOException e) {
                    report(listener, cid, CloudSyncConst.TYPE_CLOUD_SYNC_FAILURE, CloudSyncConst.ERROR_IO);
                    ended(cid);
                    return;
                }
                delegate.postAsync(delegate.getServerUrl(), body, handler.getLooper(), new CloudSyncRequestCallback() {
                    @Override
                    public void onError(int requestCode, String message) {
                        report(listener, cid, CloudSyncConst.TYPE_CLOUD_SYNC_FAILURE, CloudSyncConst.RET_CODE_NETWORK_ERROR);
                        ended(cid);
                    }

                    @Override
                    public void onResponse(byte[] data) {
                        applyAnswer(delegate.decode(data), cid, content, reservoir, sent, deletes, listener);
                        ended(cid);
                    }
                });
            }
        });
    }

    private static byte[] buildRequest(SyncPlatformDelegate delegate, String ticket, int cid,
            SyncContentProcessor content, SyncReservoirProcessor reservoir, List<SyncItem> sent, List<String> deletes)
            throws IOException {
        ArrayList items = reservoir.queryUnSyncItems(0, CloudSyncConst.MAX_COUNT);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(CloudSyncConst.CLOUD_SYNC_DATA_VERSION);
        out.writeUTF(notNull(delegate.getSn()));
        out.writeUTF(ticket);
        out.writeInt(cid);
        out.writeInt(reservoir.getAnchor());
        out.writeInt((items != null ? items.size() : 0) + deletes.size());
        for (int i = 0; items != null && i < items.size(); i++) {
            SyncItem item = (SyncItem) items.get(i);
            int operation = item.getOptState() == SyncItem.OPT_STATE_NORMAL ? SyncItem.OPT_STATE_REPLACE : item.getOptState();
            out.writeLong(item.getLuid());
            out.writeInt(operation);
            out.writeUTF(notNull(item.getGuid()));
            writeBytes(out, content.convertSyncItemToPb(item).toByteArray());
            item.setRetOptState(operation);
            sent.add(item);
        }
        for (int i = 0; i < deletes.size(); i++) {
            out.writeLong(-1 - i); // no row's luid
            out.writeInt(SyncItem.OPT_STATE_DEL);
            out.writeUTF(deletes.get(i));
            writeBytes(out, null);
        }
        out.flush();
        return bytes.toByteArray();
    }

    private void applyAnswer(byte[] data, int cid, SyncContentProcessor content, SyncReservoirProcessor reservoir,
            List<SyncItem> sent, List<String> deletes, SyncStatusListener listener) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int result = in.readInt();
            if (result == CloudSyncConst.RET_CODE_SYNC_AUTH_INVALID || result == CloudSyncConst.RET_CODE_SYNC_AUTH_EXPIRED) {
                report(listener, cid, CloudSyncConst.TYPE_CLOUD_SYNC_AUTHENTICATE_FAILURE, result);
                return;
            }
            if (result != CloudSyncConst.RET_CODE_SYNC_SUCC) {
                report(listener, cid, CloudSyncConst.TYPE_CLOUD_SYNC_FAILURE, result);
                return;
            }
            int anchor = in.readInt();
            ArrayList<Long> removed = new ArrayList<Long>();
            for (int i = in.readInt(); i > 0; i--) {
                long luid = in.readLong();
                String guid = in.readUTF();
                int code = in.readInt();
                SyncItem item = findSent(sent, luid);
                if (item == null) {
                    continue;
                }
                item.setRetCode(code);
                if (item.getRetOptState() == SyncItem.OPT_STATE_DEL) {
                    removed.add(luid);
                } else if (code == CloudSyncConst.RET_CODE_COMMAND_SUCC || code == CloudSyncConst.RET_CODE_COMMAND_EXIST) {
                    if (item.getRetOptState() == SyncItem.OPT_STATE_ADD && !isRowOf(item, reservoir.querySyncItemByLuid(luid))) {
                        orphans(cid).add(guid); // removed while its add was under way
                        continue;
                    }
                    item.setGuid(guid);
                    item.setSyncState(SyncItem.SYNC_STATE_SYNCED);
                    reservoir.updateSyncItem(item);
                }
            }
            ArrayList<SyncItem> arrived = new ArrayList<SyncItem>();
            for (int i = in.readInt(); i > 0; i--) {
                String guid = in.readUTF();
                int operation = in.readInt();
                byte[] body = readBytes(in);
                SyncItem local = reservoir.querySyncItemByGuid(guid);
                if (operation == SyncItem.OPT_STATE_DEL) {
                    if (local != null) {
                        removed.add(local.getLuid());
                    }
                } else if (local == null) {
                    Message message = content.createInstancePb();
                    message.parseFrom(body);
                    SyncItem item = content.setupSyncItemByPb(content.createInstanceSyncItem(), message);
                    item.setGuid(guid);
                    content.perProcessServerSyncItemForGetCommand(item);
                    item.setSyncState(SyncItem.SYNC_STATE_SYNCED);
                    arrived.add(item);
                }
            }
            if (!arrived.isEmpty()) {
                // Items this device already holds (same fingerprint) are matched by the reservoir;
                // the rest are new here.
                ArrayList unmatched = reservoir.handleCheckContents(arrived);
                for (int i = 0; unmatched != null && i < unmatched.size(); i++) {
                    reservoir.insertSyncItem((SyncItem) unmatched.get(i));
                }
            }
            reservoir.deleteSyncItemsByIds(removed);
            reservoir.saveAnchor(anchor);
            orphans(cid).removeAll(deletes);
            SharedPreferences preferences = mConfiguration.getSharedPreferences();
            if (preferences != null) {
                preferences.edit().putLong("cloudsync_last_success_" + cid, System.currentTimeMillis()).apply();
            }
            report(listener, cid, CloudSyncConst.TYPE_CLOUD_SYNC_SUCCESS, 0);
        } catch (IOException e) {
            report(listener, cid, CloudSyncConst.TYPE_CLOUD_SYNC_FAILURE, CloudSyncConst.RET_CODE_CLIENT_DECODE_ERROR);
        }
    }

    /** A content type's sync ended: the one asked for meanwhile starts. */
    private void ended(int cid) {
        SyncStatusListener next;
        synchronized (this) {
            mRunning.remove(cid);
            next = mQueued.remove(cid);
        }
        if (next != null) {
            startSync(cid, next);
        }
    }

    private synchronized List<String> orphans(int cid) {
        List<String> guids = mOrphans.get(cid);
        if (guids == null) {
            guids = new ArrayList<String>();
            mOrphans.put(cid, guids);
        }
        return guids;
    }

    /**
     * Whether the row now at a sent item's luid is still that item (same fingerprint): a removed
     * row's luid may have been given to an item added since.
     */
    private static boolean isRowOf(SyncItem item, SyncItem row) {
        return row != null && TextUtils.equals(row.getFp(), item.getFp());
    }

    private static SyncItem findSent(List<SyncItem> sent, long luid) {
        for (SyncItem item : sent) {
            if (item.getLuid() == luid) {
                return item;
            }
        }
        return null;
    }

    private static void report(SyncStatusListener listener, int cid, int status, int extra) {
        if (listener != null) {
            listener.onSyncStatus(cid, status, extra);
        }
    }

    private static String notNull(String value) {
        return value != null ? value : "";
    }

    private static void writeBytes(DataOutputStream out, byte[] data) throws IOException {
        byte[] bytes = data != null ? data : new byte[0];
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }
}
