// Stand-in for the cloud sync server (the "cloud_server" US parameter) that the sync engine
// stand-in (com.uc.sync.main.CloudSyncSdk) talks to, on 127.0.0.1 for runs and tests.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Local sync server. POST / takes the engine's request (version, sn, ticket, cid, anchor, items:
 * luid, operation, guid, content bytes) and keeps each user's items per content type: an add gets
 * a new guid, a change replaces the item under its guid, a delete removes it (and is answered
 * 3202 when the guid is unknown). Every change moves that store's version on; the answer carries
 * the result code (1400 for a ticket it does not know), the new version as anchor, one result per
 * sent item and the items changed since the request's anchor by other requests.
 */
public final class SyncServer extends LocalServer {
    private static final int ADD = 0;
    private static final int DEL = 1;

    private final Set<String> mTickets = new HashSet<>();
    private AccountServer mAccounts;
    private final Map<String, Store> mStores = new HashMap<>();
    private int mGuids;
    private CountDownLatch mHold;

    /** One user's items of one content type. */
    private static final class Store {
        final Map<String, Entry> entries = new LinkedHashMap<>();
        int version;
    }

    private static final class Entry {
        byte[] content;
        int version;
        boolean deleted;
        int request;
    }

    public SyncServer() throws IOException {
    }

    public SyncServer start() {
        startServing();
        return this;
    }

    public String root() {
        return address() + "/";
    }

    /** Accepts this user ticket (as the account server handed it out). */
    public synchronized SyncServer allowTicket(String ticket) {
        mTickets.add(ticket);
        return this;
    }

    /** Accepts the tickets this account server holds for its signed-in users, asking it for each. */
    public synchronized SyncServer allowTicketsOf(AccountServer accounts) {
        mAccounts = accounts;
        return this;
    }

    /** The next request is kept at once but answered only when release opens: a slow answer. */
    public synchronized SyncServer holdNextAnswer(CountDownLatch release) {
        mHold = release;
        return this;
    }

    /** The content bytes the user's store holds for a content type, by guid. */
    public synchronized Map<String, byte[]> items(String ticket, int cid) {
        Map<String, byte[]> items = new LinkedHashMap<>();
        Store store = mStores.get(ticket + "/" + cid);
        if (store != null) {
            for (Map.Entry<String, Entry> e : store.entries.entrySet()) {
                if (!e.getValue().deleted) {
                    items.put(e.getKey(), e.getValue().content);
                }
            }
        }
        return items;
    }

    /** Adds an item as another device of the user would, returning its guid. */
    public synchronized String put(String ticket, int cid, byte[] content) {
        Store store = store(ticket, cid);
        String guid = "g" + (++mGuids);
        Entry entry = new Entry();
        entry.content = content;
        entry.version = ++store.version;
        store.entries.put(guid, entry);
        return guid;
    }

    private Store store(String ticket, int cid) {
        Store store = mStores.get(ticket + "/" + cid);
        if (store == null) {
            store = new Store();
            mStores.put(ticket + "/" + cid, store);
        }
        return store;
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        CountDownLatch hold;
        synchronized (this) {
            hold = mHold;
            mHold = null;
        }
        try {
            answer = answer(readAll(exchange.getRequestBody()));
            if (hold != null) {
                hold.await();
            }
        } catch (InterruptedException | IOException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        send(exchange, 200, null, answer);
    }

    private synchronized byte[] answer(byte[] body) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        in.readInt();
        in.readUTF();
        String ticket = in.readUTF();
        int cid = in.readInt();
        int anchor = in.readInt();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (!mTickets.contains(ticket) && (mAccounts == null || mAccounts.userOfTicket(ticket) == null)) {
            out.writeInt(1400);
            return bytes.toByteArray();
        }
        Store store = store(ticket, cid);
        int request = ++mGuids;
        List<Object[]> results = new ArrayList<>();
        for (int i = in.readInt(); i > 0; i--) {
            long luid = in.readLong();
            int operation = in.readInt();
            String guid = in.readUTF();
            byte[] content = new byte[in.readInt()];
            in.readFully(content);
            Entry entry = guid.isEmpty() ? null : store.entries.get(guid);
            int code = 3200;
            if (operation == DEL) {
                if (entry == null || entry.deleted) {
                    code = 3202;
                } else {
                    entry.deleted = true;
                }
            } else if (operation == ADD || entry == null) {
                guid = "g" + (++mGuids);
                entry = new Entry();
                store.entries.put(guid, entry);
            }
            if (entry != null && code == 3200) {
                if (!entry.deleted) {
                    entry.content = content;
                }
                entry.version = ++store.version;
                entry.request = request;
            }
            results.add(new Object[] {luid, guid, code});
        }
        out.writeInt(1200);
        out.writeInt(store.version);
        out.writeInt(results.size());
        for (Object[] result : results) {
            out.writeLong((Long) result[0]);
            out.writeUTF((String) result[1]);
            out.writeInt((Integer) result[2]);
        }
        List<String> changed = new ArrayList<>();
        for (Map.Entry<String, Entry> e : store.entries.entrySet()) {
            if (e.getValue().version > anchor && e.getValue().request != request) {
                changed.add(e.getKey());
            }
        }
        out.writeInt(changed.size());
        for (String guid : changed) {
            Entry entry = store.entries.get(guid);
            out.writeUTF(guid);
            out.writeInt(entry.deleted ? DEL : ADD);
            out.writeInt(entry.deleted ? 0 : entry.content.length);
            if (!entry.deleted) {
                out.write(entry.content);
            }
        }
        out.flush();
        return bytes.toByteArray();
    }

}
