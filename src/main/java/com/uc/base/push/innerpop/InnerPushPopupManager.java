/*
 * Holds the context, base window manager, message dispatcher and panel manager passed at
 * construction; it has no behavior of its own.
 */
package com.uc.base.push.innerpop;

import android.content.Context;

import com.uc.framework.BaseWindowManager;
import com.uc.framework.PanelManager;
import com.uc.framework.core.MsgDispatcher;

public final class InnerPushPopupManager {
	
    public Context mContext;
    public BaseWindowManager frameworkWindow;
    private MsgDispatcher dispatcher;
    public PanelManager listener;
	
	public InnerPushPopupManager(Context context, BaseWindowManager window, MsgDispatcher dispatcher, PanelManager manager) {
		mContext = context;
		frameworkWindow = window;
		this.dispatcher = dispatcher;
		listener = manager;
	}
}
