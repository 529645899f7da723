/*
 * Gives wemedia windows default behaviour for the framework window callbacks and the UI observer.
 * Going back, exiting, and releasing the back key all pop the top window through the shared
 * BaseWindowManager. The view drawn behind a window is that manager's previous window. Message
 * handling, menu clicks and state changes do nothing or return null, so subclasses override only
 * what they need. Subclasses also get the context, observer and managers, held in final fields.
 */
package com.uc.infoflow.qiqu.business.wemedia.window;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.PanelManager;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;

public abstract class WeMediaBaseWindow implements IDefaultWindowCallBacks, IUiObserver {
    public final Context mContext;
    public final DialogManager dialogManager;
    public final PanelManager panelManager;
    public final IUiObserver observer;
    public final BaseWindowManager windowController;

    public WeMediaBaseWindow(Context context, IUiObserver iUiObserver, BaseWindowManager baseWindowManager, PanelManager panelManager, DialogManager dialogManager) {
        this.mContext = context;
        this.observer = iUiObserver;
        this.windowController = baseWindowManager;
        this.panelManager = panelManager;
        this.dialogManager = dialogManager;
    }

    @Override
    public void onGoBackClicked() {
        // Goes through onWindowExitEvent, so overriding that one method changes how this path
        // ends.
        onWindowExitEvent(true);
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
    }

    @Override
    public void onWindowStateChange(AbstractWindow abstractWindow, byte b) {
    }

    @Override
    public ArrayList messages() {
        return null;
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public Object handleMessageSync(Message message) {
        return null;
    }

    @Override
    public void onWindowExitEvent(boolean z) {
        // The flag is passed straight to popWindow; both the go-back path and the back key pass
        // true.
        this.windowController.popWindow(z);
    }

    @Override
    public boolean onWindowKeyEvent(AbstractWindow abstractWindow, int i, KeyEvent keyEvent) {
        // The window pops on release only, and returning true consumes the event.
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            // This calls popWindow directly rather than onWindowExitEvent, so an override of that
            // method does not run for the back key.
            this.windowController.popWindow(true);
            return true;
        }
        return false;
    }

    @Override
    public View onGetViewBehind(View view) {
        // Views that are not windows get null, and so does a window that has no previous window in
        // the manager.
        if (view instanceof AbstractWindow) {
            return this.windowController.getPreviousWindow((AbstractWindow) view);
        }
        return null;
    }
}
