/*
 * Full-screen black window for a page's custom view. The constructor switches the toolbar
 * controller to full screen and hides the status bar. When the window state byte becomes 3 it
 * reverses this, hands the custom view back to the container it came from, and tells the page
 * through the stored callback that the custom view is hidden.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.framework.ToolbarController;
import com.uc.webview.export.WebChromeClient;

public final class CustomViewWindow extends AbstractWindow2 {
    public ViewGroup customViewContainer;
    public View customView;
    protected WebChromeClient.CustomViewCallback customViewCallback;
    protected ToolbarController windowManager;

    public CustomViewWindow(Context context, IDefaultWindowCallBacks defaultWindowCallBacks, ToolbarController windowManager, WebChromeClient.CustomViewCallback customViewCallback) {
        super(context, defaultWindowCallBacks);
        windowManager.setFullScreen();
        windowManager.hideStatusBar();
        // The value is opaque black.
        baseLayer.setBackgroundColor(-16777216);
        this.windowManager = windowManager;
        this.customViewCallback = customViewCallback;
    }

    /** Layout of the page's custom view in this window's base layer: the whole window. */
    public static SlotLayout.SlotLayoutParams createLayoutParams() {
        SlotLayout.SlotLayoutParams params = new SlotLayout.SlotLayoutParams(-1);
        params.type = 1;
        return params;
    }

    @Override
    protected final void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        switch (state) {
            case 3:
                this.windowManager.exitFullScreen();
                this.windowManager.setOrientation(1);
                // The base layer is emptied before the custom view is re-added to its container,
                // because a view that still has a parent cannot be added to another.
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
