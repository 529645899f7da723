/*
 * Tracks every live WebWidget and routes framework messages to them. WEB_WIDGET_CREATED and
 * WEB_WIDGET_DESTROYED keep three collections in step: widgets and jsApiManagers, both keyed by
 * the widget's hashCode, and widgetList in creation order. Each message, async or sync, first
 * passes through handleWindowMessage, which runs JavaScript in a widget, routes JS API results and
 * JS-SDK calls to that widget's JSApiManager, and republishes commandId177. The sync path also
 * answers queries: region screenshots, back-key exit from full screen, window type lookup and the
 * newest widget.
 */
package com.uc.infoflow.qiqu.webcontent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.jsinject.JSApiManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiParams;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCore;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;
import com.uc.util.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class WebWidgetMessageHandler extends BaseController {
    /**
     * One JSApiManager per registered widget, created and removed with it under the same hashCode
     * key as in widgets.
     */
    private SparseArray jsApiManagers = new SparseArray();
    /**
     * Ids given to lookups (windowID, arg1, result.windowId) are used as keys here, so they match
     * only when equal to the widget's hashCode.
     */
    private SparseArray widgets = new SparseArray();
    /**
     * Creation order, so the last element is the newest widget still registered.
     */
    private ArrayList widgetList = new ArrayList();

    public WebWidgetMessageHandler(ControllerContext env) {
        super(env);
        registerMessage(MessageIds.JS_API_RESULT_CALLBACK);
    }

    public final void handleMessage(Message msg) {
        Uri uri = null;
        handleWindowMessage(msg);
        // commandId8 carries a file chooser result; with no Intent data an empty Uri is still
        // delivered.
        if (msg.what == MessageIds.commandId8) {
            uri = new Uri.Builder().build();
            if (!(msg.obj == null || !(msg.obj instanceof Intent)) && ((Intent) msg.obj).getData() != null) {
                uri = ((Intent) msg.obj).getData();
            }
            deliverFileChooserResult(uri);
        }
    }

    public final Object handleMessageSync(Message msg) {
        boolean hasPc = false;
        handleWindowMessage(msg);
        // arg1 is the widget key and obj a "left,top,width,height" string, handled by
        // captureRegion.
        if (msg.what == MessageIds.commandId135) {
            return captureRegion(msg.arg1, (String) msg.obj);
        }
        // Every registered widget is asked, not only the first, so several can leave full screen
        // on one back press.
        if (MessageIds.commandId267 == msg.what) {
            // Returns true if a registered widget used the back key to leave its full-screen view.
            for (int i = 0; i < this.widgets.size(); i++) {
                WebWidget widget = (WebWidget) this.widgets.get(this.widgets.keyAt(i));
                if (widget != null && widget.exitCustomView()) {
                    hasPc = true;
                    continue;
                }
            }
            return Boolean.valueOf(hasPc);
        } else if (MessageIds.GET_WINDOW_ID_BY_WEB_ID == msg.what) {
            WebWidget widget = getWidget(msg.arg1);
            // -1 means no widget with that id; otherwise the id of the window that holds it.
            return widget == null ? Integer.valueOf(-1) : Integer.valueOf(widget.windowType);
        } else {
            // Destroy removes the widget from all three collections by its hashCode; a widget
            // never registered is simply not found.
            if (msg.what == MessageIds.WEB_WIDGET_DESTROYED) {
                if (!(msg.obj == null || !(msg.obj instanceof WebWidget))) {
                    WebWidget widget = (WebWidget) msg.obj;
                    if (widget != null) {
                        this.widgets.remove(widget.hashCode());
                        this.widgetList.remove(widget);
                        this.jsApiManagers.remove(widget.hashCode());
                    }
                }
            } else if (msg.what == MessageIds.WEB_WIDGET_CREATED) {
                // Creation registers the widget under its hashCode and gives it a fresh
                // JSApiManager.
                if (!(msg.obj == null || !(msg.obj instanceof WebWidget))) {
                    WebWidget widget = (WebWidget) msg.obj;
                    if (widget != null) {
                        this.widgets.append(widget.hashCode(), widget);
                        this.widgetList.add(widget);
                        this.jsApiManagers.append(widget.hashCode(), new JSApiManager());
                    }
                }
            } else if (MessageIds.commandId275 == msg.what) {
                // The newest registered widget, or null when none are.
                return this.widgetList.size() > 0 ? this.widgetList.get(this.widgetList.size() - 1) : null;
            }
            return null;
        }
    }

    private void handleWindowMessage(Message message) {
        if (message.what == MessageIds.EXECUTE_JAVASCRIPT) {
            // Map sent by PicBScriptInjector.executeJs: the javascript: URL is loaded into the
            // widget keyed by windowID; an unknown id does nothing.
            if (message.obj instanceof HashMap) {
                HashMap map = (HashMap) message.obj;
                if (map != null) {
                    WebWidget widget = getWidget((Integer) map.get("windowID"));
                    if (widget != null) {
                        widget.loadUrl((String) map.get("js"));
                    }
                }
            }
        } else if (message.what == MessageIds.JS_API_RESULT_CALLBACK) {
            if (message.obj != null) {
                if (message.obj instanceof JSApiParams) {
                    JSApiParams params = (JSApiParams) message.obj;
                    if (params != null && params.windowId >= 0) {
                        getJsApiManager(params.windowId);
                    }
                } else if (message.obj instanceof JSApiResult) {
                    // A result goes to the JSApiManager of the widget it names; ids below 0 or
                    // without a manager are dropped.
                    JSApiResult result = (JSApiResult) message.obj;
                    if (result != null && result.windowId >= 0) {
                        JSApiManager jsApiManager = getJsApiManager(result.windowId);
                        if (jsApiManager != null) {
                            jsApiManager.sendResult(result);
                        }
                    }
                }
            }
        } else if (message.what == MessageIds.WEB_SHELL_JS_COMMAND) {
            // arg1 is the widget key; the map holds the call's params and an ActionParams that
            // receives the answer, since nothing is returned from here.
            if (message.arg1 >= 0 && message.obj != null && (message.obj instanceof HashMap)) {
                HashMap map = (HashMap) message.obj;
                ActionParams params = (ActionParams) map.get("params");
                ActionParams actionParams = (ActionParams) map.get("result");
                int jsId = message.arg1;
                if (!(params == null || actionParams == null)) {
                    JSApiManager jsApiManager = (JSApiManager) this.jsApiManagers.get(jsId);
                    // Only "JS-SDK" callers are served (WebWidget puts the caller type under the
                    // callback id key); a missing caller type throws here.
                    if (jsApiManager != null && ((String) params.get(ParamKeys.KEY_JS_CALLBACK_ID)).equals("JS-SDK")) {
                        String[] jsArgs = (String[]) params.get(ParamKeys.jsArgs);
                        // Fewer than three JS arguments answer with an empty string; otherwise the
                        // method name, first three arguments, window id and page URL go to
                        // dispatchCall and its return value becomes the result.
                        if (jsArgs.length < 3) {
                            actionParams.put(ParamKeys.result, "");
                        } else {
                            actionParams.put(ParamKeys.result, jsApiManager.dispatchCall((String) params.get(ParamKeys.jsMethod), jsArgs[0], jsArgs[1], jsArgs[2], ((Integer) params.get(ParamKeys.KEY_WINDOW_ID)).intValue(), (String) params.get(ParamKeys.KEY_URL)));
                        }
                    }
                }
            }
        } else if (message.what == MessageIds.commandId177) {
            // Republished unchanged as a webMessage notification.
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.webMessage, message));
        }
    }

    /**
     * Parses region as left,top,width,height, snapshots the widget's WebCore through its drawing
     * cache and cuts that area, shrinking it to fit. A width or height at or above the view's
     * size, or zero or less, becomes the full view size, then is cut to what the cache holds past
     * the left or top offset. Example on a 1080x1920 view and cache: "100,0,2000,0" gives width
     * 2000→1080→980 and height 0→1920, a 980x1920 bitmap from (100,0).
     */
    private Bitmap captureRegion(int windowId, String region) {
        WebWidget widget = getWidget(windowId);
        if (widget == null || TextUtils.isEmpty(region)) {
            return null;
        }
        WebCore webCore = widget.webCore;
        if (webCore == null) {
            return null;
        }
        String[] regions = region.split(",");
        if (regions == null) {
            return null;
        }
        try {
            // Anything but exactly four parts returns null; a non-number part is reported as a
            // fatal exception and also returns null.
            if (regions.length != 4) {
                return null;
            }
            Bitmap bitmap;
            int left = Integer.parseInt(regions[0]);
            int top = Integer.parseInt(regions[1]);
            Rect clip = new Rect(left, top, Integer.parseInt(regions[2]) + left, Integer.parseInt(regions[3]) + top);
            webCore.setDrawingCacheEnabled(true);
            webCore.buildDrawingCache();
            Bitmap cache = webCore.getDrawingCache();
            if (cache != null) {
                int cacheW = cache.getWidth();
                int cacheH = cache.getHeight();
                int clipW = clip.right - clip.left;
                int clipH = clip.bottom - clip.top;
                if (webCore.getWidth() <= clipW || clipW <= 0) {
                    clipW = webCore.getWidth();
                }
                if (webCore.getHeight() <= clipH || clipH <= 0) {
                    clipH = webCore.getHeight();
                }
                if (clipW > cacheW - clip.left) {
                    clipW = cacheW - clip.left;
                }
                if (clipH > cacheH - clip.top) {
                    clipH = cacheH - clip.top;
                }
                // An empty area after clamping gives null; the drawing cache is freed whenever one
                // was built, and no cache returns null.
                bitmap = (clipW > 0 && clipH > 0) ? BitmapUtils.createBitmap(cache, clip.left, clip.top, clipW, clipH) : null;
                webCore.destroyDrawingCache();
            } else {
                bitmap = cache;
            }

            return bitmap;
        } catch (NumberFormatException e) {
            ExceptionHandler.processFatalException(e);
            return null;
        }
    }

    /**
     * Hands the chosen Uri to the first widget in key order with a pending chooser callback and
     * clears that callback, so one result reaches one page; if the callback throws, the error is
     * logged and the callback is kept.
     */
    private void deliverFileChooserResult(Uri uri) {
        int i = 0;
        while (i < this.widgets.size()) {
            WebWidget widget = (WebWidget) this.widgets.get(this.widgets.keyAt(i));
            if (widget == null || widget.valueCallback == null) {
                i++;
            } else {
                try {
                    widget.valueCallback.onReceiveValue(new Uri[]{uri});
                    widget.valueCallback = null;
                    return;
                } catch (Exception e) {
                    ExceptionHandler.processSilentException(e);
                    return;
                }
            }
        }
    }

    private WebWidget getWidget(int windowId) {
        return (WebWidget) this.widgets.get(windowId);
    }

    private JSApiManager getJsApiManager(int windowId) {
        return (JSApiManager) this.jsApiManagers.get(windowId);
    }
}
