package com.uc.framework.core;

import android.content.Context;

import com.uc.framework.BaseWindowManager;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.PanelManager;
import com.uc.framework.ToolbarController;
import com.uc.framework.ui.dialog.DialogManager;

/**
 * Shared managers given to every controller through the factory; the Android context and the
 * screen-bar controller are set here, the rest are set by the code that creates it.
 */
public class ControllerContext {
    public Context mContext;
    public PanelManager pageManager = null;
    public DialogManager dialogManager = null;
    public BaseWindowManager adManager;
    public NotificationWindowManager windowManager;
    /** The same screen-bar controller as windowManager, under the names other callers read. */
    public NotificationWindowManager notificationWindowManager;
    public NotificationWindowManager uiEnvironment;
    public MsgDispatcher msgDispatcher;
    
    public ControllerContext(Context context) {
        this.mContext = context;
        this.windowManager = new ToolbarController(context);
        this.notificationWindowManager = this.windowManager;
        this.uiEnvironment = this.windowManager;
    }
}
