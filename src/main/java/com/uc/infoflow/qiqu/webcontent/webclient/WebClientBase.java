/*
 * Base controller for windows that hold a web widget, mapping back navigation onto the widget's
 * history: it goes back while the widget can and otherwise leaves the window. Subclasses supply
 * the widget through getWebWidget, which is called afresh at each step and may return null.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import android.view.KeyEvent;

import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;

public abstract class WebClientBase extends BaseController implements IDefaultWindowCallBacks {
    public WebClientBase(ControllerContext controllerContext) {
        super(controllerContext);
    }

    /** The back key released on one of this controller's windows goes to onBackPressed. */
    @Override
    public boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Key-down and other non-up actions return true, so the press is consumed; only the up
            // action returns onBackPressed's result.
            return event.getAction() != KeyEvent.ACTION_UP || onBackPressed();
        }
        return super.onWindowKeyEvent(window, keyCode, event);
    }

    protected boolean onBackPressed() {
        // A blank widget swallows the back key, with no navigation and no exit.
        if (getWebWidget() != null && getWebWidget().isBlank()) {
            return true;
        }
        // No widget, or no history left, means the window exits.
        if (getWebWidget() == null || !getWebWidget().canGoBack()) {
            onWindowExitEvent(true);
            return true;
        }
        getWebWidget().goBack();
        return true;
    }

    @Override
    public void onGoBackClicked() {
        // Unlike the back key, a blank or missing widget makes this button do nothing. With no
        // history left, the widget is paused before its window is popped.
        if (getWebWidget() != null && !getWebWidget().isBlank()) {
            if (getWebWidget().canGoBack()) {
                getWebWidget().goBack();
                return;
            }
            getWebWidget().onPause();
            this.adManager.popWindow(true);
        }
    }

    public abstract WebWidget getWebWidget();
}
