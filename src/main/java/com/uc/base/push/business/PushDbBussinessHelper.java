package com.uc.base.push.business;

import com.uc.base.push.PushMessage;
import com.uc.util.base.thread.ThreadManager;

/**
 * Keeps a shown push message in the push record store (the app's message box) on the background
 * thread, then tells the app that the records changed (counts, badge) and calls the caller back
 * on the poster's looper, where the notification, heads-up, pop or lock screen is shown.
 */
public final class PushDbBussinessHelper {

    /** Called once the message is stored; code 0 means stored, -1 that nothing was stored. */
    public interface ICallback {
        void onCallback(int code);
    }

    private PushDbBussinessHelper() {
    }

    /**
     * Stores the message (one with notification data) and then runs the change notice. recordPush
     * counts it for the message box tip and badge; pushType 2 marks a heads-up.
     */
    public static void process(PushMessage pushMessage, boolean recordPush, ICallback callback, int pushType) {
        if (pushMessage == null || !pushMessage.hasNotificationData()) {
            notifyCallback(callback, -1);
            return;
        }
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new PushMessageSaveTask(pushMessage),
                new DataChangeNotifyTask(recordPush, pushType, callback));
    }

    public static void save(PushMessage pushMessage, boolean recordPush, ICallback callback, int pushType) {
        process(pushMessage, recordPush, callback, pushType);
    }

    public static void saveMessage(PushMessage pushMessage, boolean recordPush, ICallback callback, int pushType) {
        process(pushMessage, recordPush, callback, pushType);
    }

    static void notifyCallback(ICallback callback, int code) {
        if (callback != null) {
            callback.onCallback(code);
        }
    }
}
