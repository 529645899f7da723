/*
 * Opens single-channel windows on top of the window manager and tracks them in a stack, oldest
 * first, destroying the oldest once a configurable cap is exceeded. The class is both the window
 * callbacks and the UI observer for those windows. It answers action 371 with the stacked channel
 * names and forwards every other action to its own observer. Back key and go-back close the top
 * channel window, but not within 1000 ms of the last push, and then pause and stop media playback.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.Utilities;
import com.uc.business.ConfigHelper;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.NamedHandler;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.qiqu.ArticleListFrame;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelWindow;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelWindowBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class SingleChannelUiManager implements IDefaultWindowCallBacks, IUiObserver {
    private final long exitDelayMs = 1000;
    private final int maxChannelCount = 4;
    /**
     * ChannelWindowBase instances, oldest first; the last element is the window shown most
     * recently.
     */
    private LinkedList channelStack = new LinkedList();
    private NamedHandler uiHandler = new NamedHandler("InfoFlowSingleChannelUiManager", Looper.getMainLooper());
    protected final BaseWindowManager windowManager;
    private Context mContext;
    private IUiObserver uiObserver;
    /**
     * Set on each pushChannel. Exits within 1000 ms of it are ignored.
     */
    private long lastExitTime;
    ChannelWindowBase currentChannelView = null;

    public SingleChannelUiManager(Context context, BaseWindowManager baseWindowManager, IUiObserver iUiObserver) {
        this.mContext = context;
        this.uiObserver = iUiObserver;
        this.windowManager = baseWindowManager;
    }

    public final void pushChannel(ChannelConfig channelConfig) {
        this.lastExitTime = System.currentTimeMillis();
        // Window kind: a titled ChannelWindow when showTitle is set, or when the id is -1 and a
        // title exists; an ArticleListFrame for selection mode "qiqu"; otherwise a
        // ChannelWindowBase. Only the base window requests its channels from the channel model,
        // and mode 20 turns on its final flag.
        if (channelConfig.showTitle || (channelConfig.channelId == -1 && !StringUtils.isEmpty(channelConfig.title))) {
            this.currentChannelView = new ChannelWindow(this.mContext, this, this, channelConfig.channelId, channelConfig.title);
        } else if ("qiqu".equals(channelConfig.selectionMode)) {
            this.currentChannelView = new ArticleListFrame(this.mContext, this, this, channelConfig.channelId, channelConfig.title, channelConfig.source);
        } else {
            this.currentChannelView = new ChannelWindowBase(this.mContext, this, this, channelConfig.channelId, channelConfig.title, channelConfig.cancelable, channelConfig.mode == 20);
            InfoFlowChannelModel.getInstance().requestChannels(this.currentChannelView);
        }
        this.channelStack.add(this.currentChannelView);
        // The default cap of 4 is replaced only by a positive config value. For example, a config
        // of 0 keeps 4.
        int maxCount = 4;
        int configuredMax = ConfigHelper.getInt("infoflow_tag_channel_max_number");
        if (configuredMax > 0) {
            maxCount = configuredMax;
        }
        // At most one window is removed per push. With a cap of 4, the fifth push destroys and
        // removes the first window before the new one is shown.
        if (maxCount < this.channelStack.size()) {
            ChannelWindowBase channelWindowBase = (ChannelWindowBase) this.channelStack.removeFirst();
            if (channelWindowBase != null) {
                channelWindowBase.destroy();
            }
            this.windowManager.removeWindow(channelWindowBase, true);
        }
        this.windowManager.showWindow(this.currentChannelView, true);
    }

    @Override
    public final void onMenuItemClick(MenuItem menuItem) {
    }

    @Override
    public final ArrayList messages() {
        return null;
    }

    @Override
    public final Object handleMessageSync(Message message) {
        return null;
    }

    @Override
    public final void handleMessage(Message message) {
    }

    @Override
    public final void onWindowStateChange(AbstractWindow abstractWindow, byte b) {
    }

    @Override
    public final boolean onWindowKeyEvent(AbstractWindow abstractWindow, int keyCode, KeyEvent keyEvent) {
        // Key code 4 is the back key and action 1 is key-up. Other keys return false so the window
        // handles them, while a back key-up is always consumed.
        if (keyCode != 4 || keyEvent.getAction() != 1) {
            return false;
        }
        // The exit runs only when the shared static flag reports an earlier key-down.
        if (Utilities.isHaveKeyDownEvent) {
            onWindowExitEvent(true);
        }
        return true;
    }

    @Override
    public final void onWindowExitEvent(boolean animated) {
        // Acts only when the top window is the current channel window and at least 1000 ms have
        // passed since the last push. For example, back pressed 400 ms after opening does nothing.
        if (this.windowManager.getTopWindow() instanceof ChannelWindowBase) {
            if (this.windowManager.getTopWindow() == this.currentChannelView) {
                if (System.currentTimeMillis() - this.lastExitTime >= 1000) {
                    this.windowManager.popWindow(animated);
                    // The stack must be trimmed before choosing the new current window: the popped
                    // window is destroyed, and current becomes the new last entry, or null when
                    // none remain.
                    this.channelStack.removeLast();
                    this.currentChannelView.destroy();
                    if (this.channelStack.isEmpty()) {
                        this.currentChannelView = null;
                    } else {
                        this.currentChannelView = (ChannelWindowBase) this.channelStack.getLast();
                    }
                    // Media is paused and stopped after every exit that actually closes a window.
                    MediaPlayerManager.getInstance().requestVideoPause();
                    MediaPlayerManager.getInstance().stopPlayback(2);
                }
            }
        }
    }

    @Override
    public final View onGetViewBehind(View view) {
        // Returns the window beneath the given one; non-window views get null.
        if (view instanceof AbstractWindow) {
            return this.windowManager.getPreviousWindow((AbstractWindow) view);
        }
        return null;
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        Object handled;
        switch (actionId) {
            // Collects the non-empty names of all stacked windows, oldest first, into
            // actionParams2, which must therefore be non-null. The action is then reported as
            // handled without forwarding.
            case 371:
                ArrayList names = new ArrayList();
                if (this.channelStack != null && !this.channelStack.isEmpty()) {
                    Iterator it = this.channelStack.iterator();
                    while (it.hasNext()) {
                        ChannelWindowBase channelWindowBase = (ChannelWindowBase) it.next();
                        if (!StringUtils.isEmpty(channelWindowBase.channelName)) {
                            names.add(channelWindowBase.channelName);
                        }
                    }
                }
                actionParams2.put(ParamKeys.channelNames, names);
                handled = 1;
                break;
            default:
                handled = null;
                break;
        }
        if (handled != null) {
            return true;
        }
        // Every action other than 371 goes to the observer given to the constructor.
        return this.uiObserver.handleAction(actionId, actionParams, actionParams2);
    }

    @Override
    public final void onGoBackClicked() {
        onWindowExitEvent(true);
    }

    /**
     * Removes the current window without animation but leaves it in channelStack and as
     * currentChannelView.
     */
    final void refreshCurrentChannel() {
        if (this.currentChannelView != null) {
            this.windowManager.removeWindow(this.currentChannelView, false);
        }
    }
}
