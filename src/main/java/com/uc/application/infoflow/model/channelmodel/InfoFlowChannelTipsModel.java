/*
 * Static store of per-channel tip markers, each a channel id with a one-letter type. The markers
 * live in a lazily loaded HashSet and are saved as a JSON array string under a config key. Every
 * change rewrites the whole set to config and then calls onDataChanged on each registered
 * listener. Listeners are held through weak references, so registration does not keep them alive.
 * All reads and writes go through getChannelIdSet, which builds the set from the stored string on
 * first use.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.application.infoflow.model.util.WeakListenerList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InfoFlowChannelTipsModel {
    /**
     * Null until getChannelIdSet first runs; persistTips does nothing while it is null.
     */
    private static Set channelIdSet;
    private static final WeakListenerList listeners;

    /**
     * Equality and hash use channelId only, so the set holds at most one tip per channel. Adding a
     * second type for the same id keeps the existing entry.
     */
    private static final class ChannelTip {
        String mType;
        long channelId;

        private ChannelTip() {
        }

        ChannelTip(byte b) {
            this();
        }

        @Override
        public final int hashCode() {
            // Long.hashCode of the id plus 31. For example, id 5 gives 31 + 5 = 36.
            return 31 + ((int) (channelId ^ channelId >>> 32));
        }

        @Override
        public final boolean equals(Object obj) {
            boolean equal = true;
            if (this != obj) {
                if (obj == null) {
                    equal = false;
                } else if (getClass() != obj.getClass()) {
                    equal = false;
                } else if (channelId != ((ChannelTip) obj).channelId) {
                    equal = false;
                }
            }
            return equal;
        }
    }

    public interface IListener {
        void onDataChanged();
    }

    static {
        listeners = new WeakListenerList();
    }

    public static void addListener(IListener iListener) {
        int index = -1;
        // Dead references are purged first, and the duplicate check compares by identity, not by
        // equals.
        listeners.removeDeadRef();
        if (!listeners.mList.isEmpty()) {
            int size = listeners.mList.size();
            for (int i = 0; i < size; i++) {
                if (((WeakReference) listeners.mList.get(i)).get() == iListener) {
                    index = i;
                    break;
                }
            }
        }
        // Register each listener only once
        if (index < 0) {
            listeners.mList.add(new WeakReference(iListener, listeners.mDeadRefQueue));
        }
    }

    /**
     * Always stores type n. If a tip for this id already exists, the set keeps the old one, but
     * the data is still saved and listeners are still notified.
     */
    public static void addChannelTip(long channelId) {
        ChannelTip channelTip = new ChannelTip((byte) 0);
        channelTip.channelId = channelId;
        channelTip.mType = "n";
        getChannelIdSet().add(channelTip);
        persistTips();
    }

    public static void addTips(String type, Long... channelIds) {
        removeTips(type, Arrays.asList(channelIds));
    }

    public static void removeTips(String type, List channelIds) {
        // Only types n, w and a are acted on: a matches every tip, while n and w match only their
        // own type. Any other type, or a null list, changes nothing and notifies no one.
        if (channelIds != null && ("n".equals(type) || "w".equals(type) || "a".equals(type))) {
            Iterator it = getChannelIdSet().iterator();
            // Matches are collected first and removed afterwards, so the set is not changed while
            // its iterator runs.
            List<ChannelTip> matches = new ArrayList();
            while (it.hasNext()) {
                ChannelTip channelTip = (ChannelTip) it.next();
                // contains relies on Long equality, so channelIds must hold Long values. For
                // example, Integer 5 would not match channel 5.
                if (("a".equals(type) || type.equals(channelTip.mType)) && channelIds.contains(Long.valueOf(channelTip.channelId))) {
                    matches.add(channelTip);
                }
            }
            for (ChannelTip match : matches) {
                getChannelIdSet().remove(match);
            }
            persistTips();
        }
    }

    public static boolean containsChannelId(long channelId) {
        Iterator it = getChannelIdSet().iterator();
        while (it.hasNext()) {
            if (channelId == ((ChannelTip) it.next()).channelId) {
                return true;
            }
        }
        return false;
    }

    private static void persistTips() {
        if (channelIdSet != null) {
            JSONArray jSONArray = new JSONArray();
            for (ChannelTip channelTip : (Set<ChannelTip>) channelIdSet) {
                // toJson yields a string, so each element is stored as a nested JSON string rather
                // than an object; getChannelIdSet reads them back with getJSONArrayString.
                jSONArray.put(toJson(channelTip));
            }
            ClientConfigHolder.getInstance().getModelCallback().setStringValue("FLAG_INFOFLOW_TIPS_CHANNEL_ID_LIST", jSONArray.toString());
            notifyListeners();
        }
    }

    private static void notifyListeners() {
        // Loops over the size taken after purging. A reference cleared during the loop yields null
        // and is skipped.
        listeners.removeDeadRef();
        int size = listeners.mList.size();
        for (int i = 0; i < size; i++) {
            IListener iListener = (IListener) ((WeakReference) listeners.mList.get(i)).get();
            if (iListener != null) {
                iListener.onDataChanged();
            }
        }
    }

    private static Set getChannelIdSet() {
        if (channelIdSet == null) {
            channelIdSet = new HashSet();
            JSONArray jSONArray = JsonUtils.createJOSNArray(ClientConfigHolder.getInstance().getModelCallback().getStringValue("FLAG_INFOFLOW_TIPS_CHANNEL_ID_LIST", ""));
            if (jSONArray != null) {
                int length = jSONArray.length();
                // Entries are read from last to first. Of entries that share an id, the later one
                // in the array is kept.
                for (int i = length - 1; i >= 0; i--) {
                    // An entry that fails to parse comes back null and is skipped instead of
                    // failing the whole load.
                    ChannelTip fromJson = fromJson(JsonUtils.getJSONArrayString(jSONArray, i));
                    if (fromJson != null) {
                        channelIdSet.add(fromJson);
                    }
                }
            }
        }
        return channelIdSet;
    }

    private static String toJson(ChannelTip channelTip) {
        if (channelTip == null) {
            return null;
        }
        JSONObject tipJson = new JSONObject();
        try {
            tipJson.put("ch_id", channelTip.channelId);
            tipJson.put("type", channelTip.mType);
            return tipJson.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static ChannelTip fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject tipJson = new JSONObject(json);
            // Both fields are required. A missing ch_id or type makes getLong or getString throw,
            // and that entry is dropped.
            long channelId = tipJson.getLong("ch_id");
            String type = tipJson.getString("type");
            ChannelTip channelTip = new ChannelTip((byte) 0);
            channelTip.channelId = channelId;
            channelTip.mType = type;
            return channelTip;
        } catch (JSONException e) {
            return null;
        }
    }
}
