package com.uc.framework.core;

import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Event bus of the app: targets register an INotify for a notification id and get notify() for
 * every event sent with that id. Work runs on the main looper: a call made there takes effect at
 * once, a call from another thread is posted through NotificationHandler and runs in the order
 * posted. Before an event is handed out, the static proxy (ControllerManager) may create and
 * register the controllers that declared the id but do not exist yet.
 */
public final class NotificationCenter {

    /**
     * Registers, on an event's first use, the receivers that were declared for it statically.
     */
    public interface IStaticNotificationProxy {
        void checkOrRegisterStaticDeclareReceviers(NotificationCenter nc, NotificationEvent event);
    }

    private static final int MSG_REGISTER = 2;
    private static final int MSG_UNREGISTER = 3;
    private static final int MSG_NOTIFY = 4;

    private static final class Holder {
        static final NotificationCenter INSTANCE = new NotificationCenter(Looper.getMainLooper());
    }

    private final SparseArray<ArrayList<INotify>> mObservers = new SparseArray<ArrayList<INotify>>();
    private final NotificationHandler mHandler;
    private IStaticNotificationProxy mStaticProxy;

    NotificationCenter(Looper looper) {
        mHandler = new NotificationHandler(this, getClass().getName(), looper);
    }

    public static NotificationCenter getInstance() {
        return Holder.INSTANCE;
    }

    public static NotificationEvent obtainEvent(int id, Object extObj) {
        return NotificationEvent.obtain(id, extObj);
    }

    public void setStaticNotificationProxy(IStaticNotificationProxy proxy) {
        mStaticProxy = proxy;
    }

    private boolean onLooperThread() {
        return mHandler.getLooper() == Looper.myLooper();
    }

    public void register(INotify target, int id) {
        if (target == null) {
            return;
        }
        if (onLooperThread()) {
            doRegister(target, id);
        } else {
            mHandler.obtainMessage(MSG_REGISTER, id, 0, target).sendToTarget();
        }
    }

    public void addObserver(INotify target, int id) {
        register(target, id);
    }

    public void unregister(INotify target, int id) {
        if (target == null) {
            return;
        }
        if (onLooperThread()) {
            doUnregister(target, id);
        } else {
            mHandler.obtainMessage(MSG_UNREGISTER, id, 0, target).sendToTarget();
        }
    }

    public void removeObserver(INotify target, int id) {
        unregister(target, id);
    }

    public void notify(NotificationEvent event) {
        if (event == null) {
            return;
        }
        if (onLooperThread()) {
            dispatch(event);
        } else {
            mHandler.obtainMessage(MSG_NOTIFY, event).sendToTarget();
        }
    }

    synchronized void doRegister(INotify target, int id) {
        ArrayList<INotify> list = mObservers.get(id);
        if (list == null) {
            list = new ArrayList<INotify>();
            mObservers.put(id, list);
        }
        if (!list.contains(target)) {
            list.add(target);
        }
    }

    synchronized void doUnregister(INotify target, int id) {
        ArrayList<INotify> list = mObservers.get(id);
        if (list != null) {
            list.remove(target);
        }
    }

    void dispatch(NotificationEvent event) {
        if (mStaticProxy != null) {
            mStaticProxy.checkOrRegisterStaticDeclareReceviers(this, event);
        }
        ArrayList<INotify> targets;
        synchronized (this) {
            ArrayList<INotify> list = mObservers.get(event.id);
            if (list == null || list.isEmpty()) {
                return;
            }
            // A copy, so a target may register or unregister while the event is handed out.
            targets = new ArrayList<INotify>(list);
        }
        for (INotify target : targets) {
            target.notify(event);
        }
    }
}
