/*
 * Coordinates app dialogs through two static registries: a list of observers standing for dialogs
 * currently shown, and a first-in-first-out queue of delayable dialogs waiting to appear.
 * showOrDelay queues a dialog while any observer is registered, or when delaying is off, and
 * otherwise shows it at once. scheduleDelayedShow later posts a message to a main-looper handler,
 * which shows the oldest queued dialog, one per message. dismissOrDelay either drops a
 * still-queued dialog or dismisses it directly. An instance registered for dialog-state
 * notifications asks every observer to dismiss when such an event carries false, then clears the
 * observer list.
 */
package com.uc.framework.ui.dialog;

import android.os.Looper;
import android.os.Message;

import com.uc.annotation.IField;
import com.uc.base.util.device.Mobileinfo;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NamedHandler;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class DialogManager implements INotify {
    /**
     * Bound to the main looper, so queued dialogs are shown on the UI thread whatever thread
     * scheduled them.
     */
    private static final NamedHandler handler = new DelayedShowHandler(DialogManager.class.getName());
    @IField("mObservers")
    private static final ArrayList mObservers;

    /**
     * Holds the copy of mObservers taken by the latest notify call; the loop walks this copy, so
     * observers that unregister themselves inside notifyToDismiss do not modify the list being
     * iterated.
     */
    private static ArrayList observerSnapshot;

    /**
     * Entries are kept in insertion order; the handler removes from the head, and isPending keeps
     * a dialog from being queued twice.
     */
    private static final List pendingDialogs = new LinkedList();

    private static boolean delayEnabled = true;

    public interface IDialogMgntObserver
    {
        public abstract void show();

        public abstract void hide();

        public abstract void notifyToDismiss();
    }

    public interface IDelayableDialog {

        void doDismiss();

        void doShow();

    }

    private static final class DelayedShowHandler extends NamedHandler {

        public DelayedShowHandler(String name) {
            super(name, Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {

                // Matches the 0x1000 message sent by scheduleDelayedShow; each message pops and
                // shows at most one dialog, and an empty queue makes it a no-op.
                case 4096:
                    // show the oldest pending dialog
                    if (!pendingDialogs.isEmpty()) {
                        PendingDialog pd = (PendingDialog) pendingDialogs.remove(0);
                        pd.dialog.doShow();
                    }
                    break;

                default:
                    break;

            }
        }

    }

    private static final class PendingDialog {

        IDelayableDialog dialog;

    }

    static
    {
        mObservers = new ArrayList();
    }

    public DialogManager()
    {
        // Registration happens only when the version check against 17 passes; otherwise this
        // instance never receives notify calls.
        if (Mobileinfo.isSystemVersionNotSmallerThan(17))
            NotificationCenter.getInstance().register(this, NotificationIds.DIALOG_STATE_CHANGED);
    }

    public final void notify(NotificationEvent event)
    {
        // Acts only on the dialog-state event whose extObj is Boolean false; for that id extObj
        // must be a Boolean or the cast throws.
        if (event.id != NotificationIds.DIALOG_STATE_CHANGED || ((Boolean)event.extObj).booleanValue())
            return;
        for (Iterator iterator = (observerSnapshot = (ArrayList)mObservers.clone()).iterator(); iterator.hasNext(); ((IDialogMgntObserver)iterator.next()).notifyToDismiss())
            continue; 
        // Observers still listed here did not unregister during notifyToDismiss; they are dropped
        // anyway, so hasObservers returns false afterwards.
        if (mObservers.size() > 0)
        {
            Log.d("DialogManager", "some dialogs are not dismissed!");
            mObservers.removeAll(mObservers);
            return;
        } else
        {
            Log.d("DialogManager", "dismiss All Dialogs");
            return;
        }
    }

    public static void registerObserver(IDialogMgntObserver observer)
    {
        if (mObservers.add(observer))
            Log.d("DialogManager", (new StringBuilder("register a Dialog:")).append(observer).toString());
    }

    public static void unregisterObserver(IDialogMgntObserver observer)
    {
        if (mObservers.remove(observer))
            Log.d("DialogManager", "unRegister a Dialog");
    }

    public static boolean hasObservers()
    {
        return !mObservers.isEmpty();
    }


    public static void scheduleDelayedShow() {
        // Example: with delay on, a call at time t shows the head of the queue about 100 ms later;
        // two calls show two dialogs.
        if(delayEnabled)
            handler.sendEmptyMessageDelayed(0x1000, 100);
    }

    public static void showOrDelay(IDelayableDialog dialog) {
        // A dialog is queued when delaying is disabled or any observer is registered; queued
        // dialogs wait for a scheduleDelayedShow message.
        if(!delayEnabled || hasObservers()) {
            if(!isPending(dialog)) {
                PendingDialog pd = new PendingDialog();
                pd.dialog = dialog;
                pendingDialogs.add(pd);
            }
        } else {
            dialog.doShow();
        }
    }

    private static boolean isPending(IDelayableDialog dialog) {
        if(!pendingDialogs.isEmpty()) {
            for(Iterator it = pendingDialogs.iterator(); it.hasNext(); ) {
                // Matching is by identity, so two equal but distinct dialog objects are both
                // queued.
                if(((PendingDialog)it.next()).dialog == dialog) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void dismissOrDelay(IDelayableDialog dialog) {
        // A queued dialog is only removed from the queue and never gets doDismiss; only dialogs
        // not in the queue are dismissed directly.
        if(isPending(dialog)) {
            PendingDialog pd = null;
            for(Iterator it = pendingDialogs.iterator(); it.hasNext(); ) {
                PendingDialog next = (PendingDialog) it.next();
                if(next.dialog == dialog) {
                    pd = next;
                    break;
                }
            }
            if(pd != null) {
                pendingDialogs.remove(pd);
            }
        } else {
            dialog.doDismiss();
        }
    }

}
