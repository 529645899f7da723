/*
 * Controller that owns one ContextMenuAdapter for its whole lifetime and a dialog created on the
 * first showContextMenu call. Callers fill getContextMenuInfo() and set the display position
 * before showing, and every show reuses the same dialog and adapter with a new listener. It also
 * relays a one-shot clipboard read: showClipBoard sends a request, and handleMessage passes the
 * reply to the stored listener.
 */
package com.uc.framework.ui.widget.contextmenu;

import android.content.Context;
import android.os.Message;

import com.uc.framework.core.BaseController;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationEvent;

public class ContextMenuManager extends BaseController implements IContextMenuManager {
    private ContextMenuDialog menu = null;
    private ContextMenuAdapter menuInfo;
    private OnTextReciveListener receiveListener;

    public interface OnTextReciveListener {
        void onReceive(String str);
    }

    public ContextMenuManager(Context context) {
        registerMessage(MessageIds.CLIPBOARD_TEXT);
        this.menuInfo = new ContextMenuAdapter(context);
    }

    public void setDisplayPosition(int i, int i2) {
        ContextMenuAdapter contextMenuAdapter = this.menuInfo;
        contextMenuAdapter.displayPosition.x = i;
        contextMenuAdapter.displayPosition.y = i2;
    }

    public ContextMenuAdapter getContextMenuInfo() {
        return this.menuInfo;
    }

    /**
     * The adapter is attached only when the dialog is created; later calls just swap the listener,
     * refresh the rows and show the dialog again.
     */
    public void showContextMenu(IContextMenuListener iContextMenuListener) {
        if (this.menu == null) {
            this.menu = new ContextMenuDialog(this.mContext);
            ContextMenuDialog contextMenuDialog = this.menu;
            contextMenuDialog.adapter = this.menuInfo;
            if (contextMenuDialog.adapter != null) {
                contextMenuDialog.listView.setAdapter(contextMenuDialog.adapter);
            }
        }
        if (this.menu != null) {
            this.menu.listener = iContextMenuListener;
        }
        this.menuInfo.notifyDataSetChanged();
        assert this.menu != null;
        this.menu.show();
    }

    public void showClipBoard(OnTextReciveListener onTextReciveListener) {
        this.receiveListener = onTextReciveListener;
        // Requests the clipboard text; the reply comes back through handleMessage
        Message message = new Message();
        message.what = MessageIds.READ_CLIPBOARD;
        // arg1 names the message id the reply should carry, CLIPBOARD_TEXT, which the constructor
        // registered.
        message.arg1 = MessageIds.CLIPBOARD_TEXT;
        mDispatcher.sendMessage(message, 0L);
    }

    public void handleMessage(Message message) {
        if (message.what == MessageIds.CLIPBOARD_TEXT) {
            String str = (String) message.obj;
            if (str != null && this.receiveListener != null) {
                this.receiveListener.onReceive(str);
            }
            // The listener is cleared after any reply, so each request gets at most one callback
            // and a null text reaches nobody.
            this.receiveListener = null;
        }
    }

    public void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.FOREGROUND_CHANGED) {
            Object obj = notificationEvent.extObj;
            // extObj carries the new foreground state; moving to the background closes an open
            // menu.
            if (!((Boolean) obj).booleanValue() && this.menu != null) {
                this.menu.dismiss();
            }
        }
    }
}
