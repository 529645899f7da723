package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.NotificationWindowManager;
import com.uc.webview.export.WebChromeClient;

public final class CustomViewWindow extends AbstractWindow2 {
    public ViewGroup customViewContainer;
    public View customView;
    protected WebChromeClient.CustomViewCallback customViewCallback;
    protected NotificationWindowManager windowManager;

    public CustomViewWindow(Context context, IDefaultWindowCallBacks defaultWindowCallBacks, NotificationWindowManager windowManager, WebChromeClient.CustomViewCallback customViewCallback) {
        super(context, defaultWindowCallBacks);
        setFullScreenMode();
        setStatusBarVisible(false);
        baseLayer.setBackgroundColor(-16777216);
        this.windowManager = windowManager;
        this.customViewCallback = customViewCallback;
    }

    @Override
    protected final void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        switch (state) {
            case 3:
                this.windowManager.exitFullScreen();
                this.windowManager.setOrientation(1);
                this.baseLayer.removeAllViewsInLayout();
                if (this.customViewContainer != null && this.customView != null) {
                    this.customViewContainer.addView(this.customView);
                }

                if (this.customViewCallback != null) {
                    this.customViewCallback.onCustomViewHidden();
                }
                break;
            default:
                break;
        }

    }
}
