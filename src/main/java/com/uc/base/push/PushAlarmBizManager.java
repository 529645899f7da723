/*
 * Eagerly created singleton that keeps a sorted set of seven alarm ids and a table from alarm id
 * to a list of listeners. notifyAlarm calls every non-null listener registered under the given id.
 * Both collections are public fields, and this class has no method to register listeners.
 */
package com.uc.base.push;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public final class PushAlarmBizManager {
    private static PushAlarmBizManager instance = new PushAlarmBizManager();
    public TreeSet alarmIds = new TreeSet();
    public SparseArray alarmListeners = new SparseArray();

    private PushAlarmBizManager() {
        this.alarmIds.add(Integer.valueOf(7));
        this.alarmIds.add(Integer.valueOf(8));
        this.alarmIds.add(Integer.valueOf(12));
        this.alarmIds.add(Integer.valueOf(13));
        this.alarmIds.add(Integer.valueOf(17));
        this.alarmIds.add(Integer.valueOf(18));
        this.alarmIds.add(Integer.valueOf(20));
    }

    public static PushAlarmBizManager getInstance() {
        return instance;
    }

    public final void notifyAlarm(int alarmId) {
        // alarmIds is not consulted here; an id with no listener list does nothing.
        ArrayList listeners = (ArrayList) this.alarmListeners.get(alarmId);
        if (listeners != null) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                IOnAlarmListener listener = (IOnAlarmListener) it.next();
                if (listener != null) {
                    listener.onAlarm(alarmId);
                }
            }
        }
    }

    public interface IOnAlarmListener {
        void onAlarm(int alarmId);
    }
}
