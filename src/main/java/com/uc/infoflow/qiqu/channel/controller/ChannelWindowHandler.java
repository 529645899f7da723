/*
 * Window callback and notification listener for the channel window. It updates the weather window
 * on weather notifications and ends page-stay timers when the foreground flag turns false. On
 * MESSAGE_23 it pops to the root window while the weather window is attached, and it records
 * page-stay stats on window state changes. A back key release finishes the activity and posts a
 * delayed ProcessKillRunnable. Actions pass unchanged to the parent observer, and weatherWindow is
 * not assigned here, so it may be null.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.content.Context;
import android.view.KeyEvent;

import com.uc.app.AppStatus;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.stat.PageStayStat;
import com.uc.infoflow.qiqu.business.weather.model.WeatherData;
import com.uc.infoflow.qiqu.business.weather.view.WeatherWindow;
import com.uc.infoflow.qiqu.channel.widget.header.ChannelWindow;
import com.uc.infoflow.qiqu.main.InfoFlowActivity;
import com.uc.infoflow.qiqu.main.InfoFlowWindow;
import com.uc.util.base.thread.ThreadManager;

public final class ChannelWindowHandler extends EmptyWindowCallBacks implements INotify, IUiObserver {
    private IUiObserver observer;
    Context mContext;
    BaseWindowManager windowManager;
    ChannelWindow weatherWindow;

    public ChannelWindowHandler(Context context, BaseWindowManager baseWindowManager, IUiObserver iUiObserver) {
        this.mContext = context;
        this.windowManager = baseWindowManager;
        this.observer = iUiObserver;
        // Registration happens in the constructor, so notify can run before weatherWindow is
        // assigned; the weather and MESSAGE_23 branches therefore check it for null.
        NotificationCenter.getInstance().register(this, NotificationIds.N_WEATHER_UPDATED);
        NotificationCenter.getInstance().register(this, NotificationIds.APP_FOREGROUND_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.MESSAGE_23);
    }

    @Override
    public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
        return this.observer.handleAction(i, actionParams, actionParams2);
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.N_WEATHER_UPDATED) {
            Object[] objArr = (Object[]) notificationEvent.extObj;
            // The payload must be a two-element array. Only its first element, the WeatherData, is
            // used, and any other shape is ignored.
            if (this.weatherWindow != null && objArr != null && objArr.length == 2) {
                this.weatherWindow.updateWeather((WeatherData) objArr[0]);
            }
        } else if (notificationEvent.id == NotificationIds.APP_FOREGROUND_CHANGED) {
            if (!((Boolean) notificationEvent.extObj).booleanValue()) {
                PageStayStat.PageStayStatHolder.getInstance().endChannelWindow();
                PageStayStat.PageStayStatHolder.getInstance().endContentWindow();
            }
        } else if (notificationEvent.id == NotificationIds.MESSAGE_23 && this.weatherWindow != null && this.weatherWindow.getParent() != null) {
            this.windowManager.popToRootWindow(false);
        }
    }

    @Override
    public final void onWindowStateChange(AbstractWindow abstractWindow, byte b) {
        // States 1 and 2 on a ChannelWindow record show stat 1 and end the content timer. States 4
        // and 5 record show stat 2 and start the read timer unless a weather or info flow window
        // is on top. State 6 starts the channel timer for any window.
        super.onWindowStateChange(abstractWindow, b);
        switch (b) {
            case (byte) 1:
            case (byte) 2:
                if (abstractWindow instanceof ChannelWindow) {
                    PageStayStat.PageStayStatHolder.getInstance();
                    PageStayStat.statShow(1);
                    PageStayStat.PageStayStatHolder.getInstance().endContentWindow();
                    return;
                }
                return;
            case (byte) 4:
            case (byte) 5:
                if ((abstractWindow instanceof ChannelWindow) && !(this.windowManager.getTopWindow() instanceof WeatherWindow) && !(this.windowManager.getTopWindow() instanceof InfoFlowWindow)) {
                    PageStayStat.PageStayStatHolder.getInstance();
                    PageStayStat.statShow(2);
                    PageStayStat instance = PageStayStat.PageStayStatHolder.getInstance();
                    // A start time that is already positive is kept, so repeated state changes do
                    // not restart a running timer.
                    if (instance.readStartTime <= 0) {
                        instance.readStartTime = System.currentTimeMillis();
                        return;
                    }
                    return;
                }
                return;
            case (byte) 6:
                PageStayStat instance2 = PageStayStat.PageStayStatHolder.getInstance();
                if (instance2.channelStartTime <= 0) {
                    instance2.channelStartTime = System.currentTimeMillis();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onWindowKeyEvent(AbstractWindow abstractWindow, int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP. Only a back release after a
        // recorded key-down is handled; everything else returns false.
        if (i != 4 || keyEvent.getAction() != 1 || !Utilities.isHaveKeyDownEvent) {
            return false;
        }
        Context context = AppContextHolder.getContext();
        if (context instanceof InfoFlowActivity) {
            InfoFlowActivity infoFlowActivity = (InfoFlowActivity) AppContextHolder.getContext();
            // Marks the app inactive before finishing, then posts ProcessKillRunnable with a 200
            // ms delay and ends the channel timer.
            AppStatus.isActive = false;
            infoFlowActivity.finish();
            infoFlowActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out_rtl);
            ThreadManager.postDelayed(2, new ProcessKillRunnable(this), 200L);
            PageStayStat.PageStayStatHolder.getInstance().endChannelWindow();
        }
        // The back release is consumed even when the context is not an InfoFlowActivity and
        // nothing else happens.
        return true;
    }
}
