/*
 * Keeps GeneralData records in memory as a SparseArray from type to a HashMap from name to record,
 * and passes work to ChannelDatabase by posting messages to its handler. loadFromDatabase sends
 * message 19 carrying a request whose callback, a DatabaseLoadListener, fills the cache when the
 * history arrives. putEntry updates the cache at once and sends message 18 with the entry.
 * getEntry only sees what has been loaded or put so far.
 */
package com.uc.application.infoflow.model.record;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;

import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.application.infoflow.model.database.ChannelDbRequest;

import java.util.HashMap;

public final class SubscribeRecordStore {
    private static SubscribeRecordStore sInstance;
    /**
     * Shared with DatabaseLoadListener, which creates and fills per-type maps in it.
     */
    SparseArray cacheByType = new SparseArray<>();
    private final int maxSize = 500;

    private SubscribeRecordStore() {
    }

    public static SubscribeRecordStore getInstance() {
        if (sInstance == null) {
            sInstance = new SubscribeRecordStore();
        }
        return sInstance;
    }

    public final void loadFromDatabase() {
        ChannelDatabase channelDatabase = ChannelDatabase.getInstance();
        DatabaseLoadListener listener = new DatabaseLoadListener(this);
        ChannelDbRequest request = new ChannelDbRequest();
        // The listener holds this store, so the loaded rows land in this instance's cache.
        request.callback = listener;
        Message message = Message.obtain();
        message.what = 19;
        request.payload = new Bundle();
        message.obj = request;
        channelDatabase.handler.sendMessage(message);
    }

    /**
     * Returns null both when the type has no map yet and when the name is absent from it.
     */
    public final GeneralData getEntry(int type, String name) {
        HashMap entriesByName = (HashMap) this.cacheByType.get(type);
        if (entriesByName != null) {
            return (GeneralData) entriesByName.get(name);
        }
        return null;
    }

    /**
     * A repeated name under the same type replaces the cached record; the cache is written before
     * the message is sent, so getEntry returns the new record immediately.
     */
    public final void putEntry(int type, String name, GeneralData entry) {
        HashMap entriesByName = (HashMap) this.cacheByType.get(type);
        if (entriesByName == null) {
            entriesByName = new HashMap();
            this.cacheByType.put(type, entriesByName);
        }
        entriesByName.put(name, entry);
        // the entry is also handed to the database thread to be stored
        ChannelDatabase channelDatabase = ChannelDatabase.getInstance();
        Message message = Message.obtain();
        message.what = 18;
        message.obj = entry;
        channelDatabase.handler.sendMessage(message);
    }
}
