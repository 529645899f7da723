package com.uc.framework.core;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.uc.framework.AbstractWindow;
import com.uc.framework.UICallBacks;

import java.util.ArrayList;

/**
 * A controller that owns windows: it takes the message ids it registers, gets events as an
 * INotify, and answers its windows' callbacks (the back key pops the top window).
 */
public class BaseWindowController extends ControllerBase implements UICallBacks, INotify {
    private final ArrayList mMessages = new ArrayList();

    public BaseWindowController(ControllerContext controllerContext) {
        super(controllerContext);
    }

    public BaseWindowController() {
        this(com.uc.framework.LegacyWindowBase.getSharedCore());
    }

    /**
     * Routes the message id to this controller through its dispatcher.
     */
    public void registerMessage(int msgId) {
        if (!mMessages.contains(msgId)) {
            mMessages.add(msgId);
        }
        MsgDispatcher d = getDispatcher();
        if (d != null) {
            d.addHandler(this);
        }
    }

    @Override
    public ArrayList messages() {
        return mMessages;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public Object handleMessageSync(Message msg) {
        return null;
    }

    @Override
    public void notify(NotificationEvent event) {
    }

    @Override
    public View onGetViewBehind(View view) {
        if (mWindowManager != null && view instanceof AbstractWindow) {
            return mWindowManager.getPreviousWindow((AbstractWindow) view);
        }
        return null;
    }

    @Override
    public void onWindowExitEvent(boolean animate) {
        if (mWindowManager != null) {
            mWindowManager.popWindow(animate);
        }
    }

    @Override
    public boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!interceptBackPress()) {
                onWindowExitEvent(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Asked first when the back key comes up on one of this controller's windows; true means the
     * controller took it and the window stays.
     */
    protected boolean interceptBackPress() {
        return false;
    }

    @Override
    public void onWindowStateChange(AbstractWindow window, byte state) {
    }
}
