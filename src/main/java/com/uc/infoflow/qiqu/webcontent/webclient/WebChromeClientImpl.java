/*
 * Handles page-level browser events for one web widget: file picking, fullscreen custom views,
 * location permission prompts, titles and load progress. The widget is held through a weak
 * reference, so most handlers first check that it is still alive. State is stored on the widget
 * itself: the pending file callback, the custom-view callback and the title. For core type 2, a
 * custom view gets its own CustomViewWindow, which is handed to a DelayedLoader run 300 ms later
 * and popped again on hide. Other cores only hide and show the toolbar.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ToolbarController;
import com.uc.framework.WindowManager;
import com.uc.infoflow.qiqu.webcontent.webwindow.CustomViewWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;

public final class WebChromeClientImpl extends WebChromeClient {
    /**
     * Weak, so this client does not keep the widget alive; each use reads it again because get()
     * may return null at any call.
     */
    private WeakReference widgetRef;
    private Context mContext;
    WindowManager windowManager;
    private ToolbarController toolbarController;
    private WebTitleListener titleCallback;
    private IDefaultWindowCallBacks windowCallBacks;

    public WebChromeClientImpl(WebWidget webWidget, WebTitleListener webTitleListener, IDefaultWindowCallBacks iDefaultWindowCallBacks, Context context, WindowManager windowManager, ToolbarController toolbarController) {
        this.widgetRef = new WeakReference(webWidget);
        this.mContext = context;
        this.windowManager = windowManager;
        this.toolbarController = toolbarController;
        this.titleCallback = webTitleListener;
        this.windowCallBacks = iDefaultWindowCallBacks;
    }

    /**
     * Stores the page's callback on the widget and opens a system chooser for any openable file,
     * with results coming back under request code 27. Returns true to tell the core the request
     * was taken, and falls back to the default handling when the widget is gone.
     */
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        if (this.widgetRef.get() == null) {
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
        if (this.widgetRef.get() != null) {
            ((WebWidget) this.widgetRef.get()).valueCallback = valueCallback;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("*/*");
            ((Activity) this.mContext).startActivityForResult(Intent.createChooser(intent, "File Chooser"), 27);
        }
        return true;
    }

    /**
     * Keeps the custom-view callback on the widget so that onHideCustomView can signal it later.
     */
    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        CustomViewWindow window = null;
        if (this.widgetRef.get() != null) {
            ((WebWidget) this.widgetRef.get()).customViewCallback = customViewCallback;
            // Core type 2 gets a separate window; other core types only hide the toolbar.
            if (WebCoreController.getCoreType() == 2) {
                if (this.titleCallback != null) {
                }
                // Without window callbacks no window is built, and the rest of this branch does
                // nothing.
                if (this.windowCallBacks != null) {
                    window = new CustomViewWindow(this.mContext, this.windowCallBacks, this.toolbarController, customViewCallback);
                }
                if (window != null) {
                    if (view != null) {
                        window.customView = view;
                        // The view is detached from its current parent first, because a view can
                        // have only one parent and addView on a parented view throws
                        // IllegalStateException.
                        window.customViewContainer = (ViewGroup) view.getParent();
                        if (window.customViewContainer != null) {
                            window.customViewContainer.removeView(view);
                        }
                        // Clears the layer so that this view is the only child it holds.
                        window.baseLayer.removeAllViews();
                        window.baseLayer.addView(view, CustomViewWindow.createLayoutParams());
                    }
                    this.toolbarController.hideToolbar();
                    this.toolbarController.setDisplayMode(0);
                    // The window is handed to a DelayedLoader run 300 ms later through
                    // ThreadManager, after the toolbar is already hidden.
                    ThreadManager.postDelayed(2, new DelayedLoader(this, window), 300);
                }
            } else {
                this.toolbarController.hideToolbar();
            }
        }
    }

    /**
     * Signals the stored callback once and clears it, so a second hide does not signal again. It
     * then undoes what onShowCustomView did for the widget's current core type.
     */
    @Override
    public final void onHideCustomView() {
        if (this.widgetRef.get() != null) {
            if (!(((WebWidget) this.widgetRef.get()).customViewCallback == null)) {
                ((WebWidget) this.widgetRef.get()).customViewCallback.onCustomViewHidden();
                com.uc.base.system.Settings2.onCustomViewHidden();
                ((WebWidget) this.widgetRef.get()).customViewCallback = null;
            }
            if (((WebWidget) this.widgetRef.get()).webCore.getCurrentViewCoreType() == 2) {
                // Pops only when a CustomViewWindow is on top, so a stray hide does not remove an
                // unrelated window.
                if (this.windowManager.getTopWindow() instanceof CustomViewWindow) {
                    this.windowManager.popWindow(true);
                }
            } else {
                this.toolbarController.showToolbar();
            }
        }
    }

    /**
     * Asks the user with a dialog: OK grants, while Cancel and a back-key dismissal both deny.
     * Every choice passes false as the retain argument, so the answer is not remembered for later
     * requests.
     */
    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        final String requestOrigin = origin;
        final GeolocationPermissions.Callback permissionCallback = callback;
        new AlertDialog.Builder(this.mContext)
                .setMessage(origin + " wants to use your location.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.invoke(requestOrigin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.invoke(requestOrigin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        permissionCallback.invoke(requestOrigin, false, false);
                    }
                })
                .show();
    }

    /**
     * Stores the title on the widget, then passes it to the optional listener before the default
     * handling runs.
     */
    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        if (this.widgetRef.get() != null) {
            ((WebWidget) this.widgetRef.get()).mTitle = title;
        }
        if (this.titleCallback != null) {
            this.titleCallback.onReceivedTitle(webView, title);
        }
        super.onReceivedTitle(webView, title);
    }

    @Override
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        // For core type 2 the loading indicator is hidden once progress passes 50, e.g. 51 hides
        // it and 50 does not; other cores never hide it here.
        if (webView.getCurrentViewCoreType() == 2 && this.widgetRef.get() != null && progress > 50) {
            ((WebWidget) this.widgetRef.get()).hideLoading();
        }
    }
}
