/*
 * Window callbacks that ignore every event, for subclasses to override only what they need. Going
 * back is routed into the exit event, so a subclass that overrides onWindowExitEvent also handles
 * going back.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;

import java.util.ArrayList;

public class EmptyWindowCallBacks implements IDefaultWindowCallBacks {
    @Override
    public void onGoBackClicked() {
        // Always passes true, so going back always asks for an animated exit.
        onWindowExitEvent(true);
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
    public void onWindowExitEvent(boolean animated) {
        // Empty
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        // Empty
    }

    @Override
    public void onWindowStateChange(AbstractWindow window, byte state) {
        // Empty
    }

    @Override
    public boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        // Returning false lets the window deal with every key event itself.
        return false;
    }

    @Override
    public View onGetViewBehind(View view) {
        // No view is reported behind the window, unlike controllers that look up the previous
        // window.
        return null;
    }
}
