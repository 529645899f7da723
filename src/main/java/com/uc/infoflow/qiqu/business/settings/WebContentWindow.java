/*
 * Window that shows a page from the app's assets in a web view filling its base layer, under the
 * given title. It acts on two window state commands: one redraws the web view's core view, and the
 * other clears its history and cache, pauses it and destroys it.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;

import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.AbstractWindow2;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.webview.export.WebView;

public final class WebContentWindow extends AbstractWindow2 {
    private WebView webView;
    private String mUrl;

    public WebContentWindow(Context context, IDefaultWindowCallBacks dc, String title, String url) {
        super(context, dc, AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER);
        this.mUrl = url;
        setTitle(title);
        this.webView = WebCoreController.createWebView(context);
        this.baseLayer.addView(this.webView, createContentViewParams());
        this.webView.loadUrl("file:///android_asset/" + this.mUrl);
    }

    @Override
    protected final void onWindowStateChange(byte command) {
        if (this.webView != null) {
            switch (command) {
            	case 1:
            		this.webView.getCoreView().invalidate();
            		break;
            	case 7:
            		this.webView.clearHistory();
            		this.webView.clearCache(true);
            		this.webView.onPause();
            	    this.webView.destroy();
            		break;
            }
            // The parent is told about state changes only while webView is non-null.
            super.onWindowStateChange(command);
        }
    }
}
