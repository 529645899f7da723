/*
 * View that layers an error page and a loading tip over one web core and bridges the page's
 * JavaScript to the app. The constructor creates the core, registers two JS objects chosen by core
 * type, and announces the widget with a synchronous message. setWebClients and registerCallbacks
 * wire it up, and destroyWebView announces removal and tears the core down. Page commands reach
 * executeShellCommand through onInvoke or shellJsCommand and return the app's string result. Core
 * calls catch exceptions, report them to the statistics tracker, and fall back to a default.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.uc.base.system.Settings2;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.JsCommonHelper;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.webcontent.webclient.WebViewClientImpl;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;

import java.util.HashMap;

public final class WebWidget extends ClipBoundsView implements JsInvokeListener, SystemJsCallBackInterface.ShellJsCommendInterFace, WebViewSettingHelper.WebSettingChangeListener {
    public int mId;

    private IUiObserver uiObserver;
    public int mFrom = -1;
    public WebCore webCore;
    public ErrorPageView reloadView;
    public ToolbarView loadingTipView;

    public String currentUrl = "";
    private ShellJsInterface shellJsInterface;
    private SystemJsCallBackInterface systemJsInterface;
    public int windowType;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public boolean isCustomViewShown;
    private WebWidget.WebViewCallBack webViewCallBack;
    public String pendingUrl;
    /** Set by loadUrl until the page starts, so the web client knows the load came from the app. */
    public boolean pendingLoad;
    public ValueCallback valueCallback;
    public String mTitle;
    /** Set while a finger is down on the window. */
    public boolean isTouchDown;
    public WebBackForwardList backForwardList;
    /** False for a page shown as a preview (font size window): touches stop at the widget. */
    public boolean interactionEnabled = true;

    public WebWidget(Context context, IUiObserver uiObserver, int windowType, byte back) {
        super(context);

        this.uiObserver = uiObserver;

        this.windowType = windowType;

        // This hash becomes the window id sent with every shell command message.
        this.mId = this.hashCode();
        this.webCore = WebCoreController.createWebCore(this.getContext());

        this.webCore.uiObserver = this.uiObserver;
        Utilities.setScrollbarVerticalThumbDrawable(this.webCore.getCoreView(), ResTools.getDrawable("scrollbar_thumb.9.png"));

        // Both branches expose the objects under the same names, "UCShellJava" and "ucweb", so
        // page scripts address them the same way on either core. Only the implementations differ
        // for core type 2.
        if (this.webCore.getCurrentViewCoreType() != 2) {
            shellJsInterface = new ShellJsInterfaceImp(this);
            webCore.addJavascriptInterface(shellJsInterface, "UCShellJava");

            systemJsInterface = ShellJsCallbackHolder.Factory.create();
            webCore.addJavascriptInterface(systemJsInterface, "ucweb");
        } else {
            shellJsInterface = new AndroidCoreShellJsInterfaceImp(this);
            webCore.addJavascriptInterface(shellJsInterface, "UCShellJava");

            systemJsInterface = SystemJsCallBackImpl.Holder.create();
            webCore.addJavascriptInterface(systemJsInterface, "ucweb");
        }

        reloadView = new ErrorPageView(getContext());
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new ReloadClickListener(this));

        loadingTipView = new ToolbarView(getContext(), uiObserver);
        loadingTipView.setTips(ResTools.getUCString(R.string.load_tips));
        loadingTipView.setButtonTips(ResTools.getUCString(R.string.load_button_tips));
        loadingTipView.setVisibility(View.GONE);

        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(-1, -1);
        // Add order sets the stacking: the core at the bottom, then the error page, then the
        // loading tip on top, all filling the widget.
        addView(webCore, rl);
        addView(reloadView, rl);
        addView(loadingTipView, rl);

        // Sent last and synchronously, so receivers see a fully built widget with its children in
        // place.
        Message m = Message.obtain();
        m.what = MessageIds.WEB_WIDGET_CREATED;
        m.obj = this;
        MessageDispatcher.getInstance().sendMessageSync(m);
    }

    public final void setWebClients(WebViewClientImpl webViewClient, WebChromeClient chromeClient, UCClient ucClient) {
        if (this.webCore != null) {
            if (chromeClient != null) {
                this.webCore.setWebChromeClient(chromeClient);
            }
            // The view client is set even when null, unlike the chrome and UC clients, which are
            // skipped when null.
            this.webCore.setWebViewClient(webViewClient);
            UCExtension ucExtension = this.webCore.getUCExtension();
            if (ucExtension != null && ucClient != null) {
                ucExtension.setClient(ucClient);
            }

            // The loading callback is bound to the first view client only; later calls keep it.
            if (webViewCallBack == null)
                webViewCallBack = new WebViewLoadingCallback(this, webViewClient);
        }
    }

    public final boolean canGoBack() {
        // Any exception from the core is reported, and the answer falls back to false.
        boolean canGoBack = false;
        if (this.webCore != null) {
            try {
                canGoBack = this.webCore.canGoBack();
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
                WaStatTracker.getInstance();
                WaStatTracker.reportException("e_uc_webview", e.toString(), null);
            }
        }

        return canGoBack;
    }

    public final boolean canGoBackOrForward(int steps) {
        boolean canGoBackOrForward = false;
        if (this.webCore != null) {
            try {
                canGoBackOrForward = this.webCore.canGoBackOrForward(steps);
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
                WaStatTracker.getInstance();
                WaStatTracker.reportException("e_uc_webview", e.toString(), null);
            }
        }

        return canGoBackOrForward;
    }

    public final void goBack() {
        if (this.webCore != null) {
            if (webViewCallBack != null) {
                // The callback fires before the core navigates, and still fires if goBack then
                // throws.
                webViewCallBack.onUrlLoading();
            }
            try {
                this.webCore.goBack();
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
                WaStatTracker.getInstance();
                WaStatTracker.reportException("e_uc_webview", e.toString(), null);
            }
        }
    }

    public final void onPause() {
        if (this.webCore != null) {
            try {
                this.webCore.onPause();
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
                WaStatTracker.getInstance();
                WaStatTracker.reportException("e_uc_webview", e.toString(), null);
            }
        }
    }

    public final void loadUrl(String url) {
        if (this.webCore != null && !StringUtils.isEmpty(url)) {
            // Only URLs starting with "http", which includes https, update currentUrl and fire the
            // loading callback. A file: or javascript: URL loads but leaves currentUrl at the
            // previous page.
            if (url.startsWith("http") || url.startsWith("https")) {
                currentUrl = url;
                if (webViewCallBack != null) {
                    webViewCallBack.onUrlLoading();
                }
            }
            try {
                // Set before loading, so it stays true even if loadUrl throws.
                this.pendingLoad = true;
                this.webCore.loadUrl(url);
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
                WaStatTracker.getInstance();
                WaStatTracker.reportException("e_uc_webview", e.toString(), null);
            }
        }
    }

    /**
     * Unlike loadUrl, this skips the empty check, currentUrl, pendingLoad and the loading
     * callback.
     */
    public final void loadUrlDirect(String url) {
        if (this.webCore != null) {
            try {
                this.webCore.loadUrl(url);
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
                WaStatTracker.getInstance();
                WaStatTracker.reportException("e_uc_webview", e.toString(), null);
            }
        }
    }

    /** True when the widget holds no page core, so there is no page to go back in. */
    public final boolean isBlank() {
        return this.webCore == null;
    }

    /** Hands a key code to the page core; true when the core used it. */
    public final boolean dispatchKey(int keyCode) {
        return this.webCore != null && this.webCore.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    public final void destroyWebView() {
        if (this.webCore != null) {
            try {
                // The core is detached first, then the destroy message goes out while the core is
                // still usable, then the core is paused and destroyed. An exception at any step
                // silently skips the rest. webCore is not cleared, so isBlank stays false
                // afterwards.
                if (this.webCore.getParent() != null) {
                    ((ViewGroup) this.webCore.getParent()).removeView(this.webCore);
                }

                Message m = Message.obtain();
                m.what = MessageIds.WEB_WIDGET_DESTROYED;
                m.obj = this;
                MessageDispatcher.getInstance().sendMessageSync(m);
                this.webCore.onPause();
                this.webCore.destroy();
            } catch (Exception e) {
            }
        }
    }

    /** Runs a "javascript:" URL in the page. */
    public final void injectJs(String script) {
        if (this.webCore != null) {
            this.webCore.loadUrl(script);
        }
    }

    public final void showLoading() {
        if (loadingTipView != null && loadingTipView.getVisibility() != View.VISIBLE) {
            loadingTipView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLoading() {
        if (loadingTipView != null) {
            loadingTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the widget as the system JS command target and as a settings listener. The
     * helper's list holds the widget until unregisterCallbacks removes it, and calling this twice
     * registers it twice with the helper.
     */
    public final void registerCallbacks() {
        if (this.systemJsInterface != null) {
            this.systemJsInterface.registerShellJsCommendInterFace(this);
        }
        WebViewSettingHelper.getInstance().addListener(this);
    }

    public final void unregisterCallbacks () {
        if (this.systemJsInterface != null) {
            this.systemJsInterface.unregisterShellJsCommendInterFace(this);
        }
        WebViewSettingHelper.getInstance().removeListener(this);
    }

    /**
     * spaceName and methodName are not used; methodSign alone names the command.
     */
    public final String onInvoke(String spaceName, String methodName, String methodSign, String[] arrayjson, String callbackId) {
        return this.executeShellCommand(methodSign, arrayjson, callbackId, this.mId);
    }

    public final String shellJsCommand(String spaceName, String[] arrayjson) {
        // The "shell.jsdk.bridge" space requires exactly four arguments, takes the first as the
        // method, and uses "JS-SDK" as the callback id; any other count returns an empty string.
        // Other spaces go to the common JS helper together with the current URL.
        return "shell.jsdk.bridge".equals(spaceName) ? (arrayjson.length != 4 ? "" : this.executeShellCommand(arrayjson[0], arrayjson, "JS-SDK", this.mId)) : JsCommonHelper.getInstance().executeJsCommand(spaceName, arrayjson, this.currentUrl, this.mId);
    }

    public final String syncShellJsCommand(String spaceName, String[] arrayjson) {
        return JsCommonHelper.getInstance().syncExecuteJsCommand(spaceName, arrayjson, this.currentUrl);
    }

    /**
     * The command, its arguments, callback id, window id and current URL go into one ActionParams,
     * and an empty one waits for the result. Both travel in a map under "params" and "result", and
     * the window id also goes in arg1.
     */
    private String executeShellCommand(String methodSign, String[] arrayjson, String callbackId, int id) {
        String retReal = "";
        ActionParams ap = ActionParams.obtain();
        ActionParams ret = ActionParams.obtain();

        ap.put(ParamKeys.KEY_JS_METHOD, methodSign);
        ap.put(ParamKeys.KEY_JS_ARGS, arrayjson);
        ap.put(ParamKeys.KEY_JS_CALLBACK_ID, callbackId);
        ap.put(ParamKeys.KEY_WINDOW_ID, mId);
        ap.put(ParamKeys.KEY_URL, currentUrl);

        Message m = Message.obtain();
        m.what = MessageIds.WEB_SHELL_JS_COMMAND;
        m.arg1 = id;
        HashMap valueMap = new HashMap();
        valueMap.put("params", ap);
        valueMap.put("result", ret);
        m.obj = valueMap;
        // The send is synchronous, so the handler has filled ret by the time it returns, and ret
        // must be read before it is recycled. A missing result yields null, not the empty string.
        MessageDispatcher.getInstance().sendMessageSync(m);

        ap.recycle();
        retReal = (String) ret.get(ParamKeys.KEY_RESULT);
        ret.recycle();

        return retReal;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, so neither the core nor the layered views ever
        // see a touch.
        if (!interactionEnabled) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public final void webSettingChange(WebViewSettings config) {
        // Each registered widget applies the new config to its own core only.
        WebViewSettingHelper.getInstance().applyConfig(config, webCore);
    }

    public static interface WebViewCallBack {
        public abstract void onUrlLoading();
    }

    public final boolean exitCustomView() {
        // Only handles a core whose type is not 2 and a callback that is still stored. The
        // callback is cleared after use, so a second call returns false until a new one is stored.
        if (webCore != null && webCore.getCurrentViewCoreType() != 2
                && customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            Settings2.onCustomViewHidden();
            customViewCallback = null;
            return true;
        } else
            return false;
    }
}
