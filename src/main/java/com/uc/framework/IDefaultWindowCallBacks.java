/*
 * Adds a go-back click handler to the window callbacks and the menu listener.
 */
package com.uc.framework;

import com.uc.framework.ui.widget.panel.menupanel.IMenuListener;

public interface IDefaultWindowCallBacks extends UICallBacks, IMenuListener {
    public abstract void onGoBackClicked();
}
