/*
 * Loads three bundled JavaScript files into static strings and sends script to a web widget as
 * javascript: URLs through the message dispatcher. loadScripts, run by ScriptLoadTask, fills the
 * strings and sets scriptsLoaded; executeJs drops every script until that flag is set, including
 * the fixed calls from loadImages. The EXECUTE_JAVASCRIPT message is handled by
 * WebWidgetMessageHandler, which finds the widget by the given id and loads the URL.
 */
package com.uc.infoflow.qiqu.webcontent;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.uc.framework.BaseWindowManager;
import com.uc.framework.MessageIds;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.resources.ResourceFile;
import com.uc.framework.resources.ResourceStreamUtil;

import java.util.HashMap;

public final class PicBScriptInjector {
    static final String[] SCRIPT_FILES = new String[]{"js/PicBAddImageHitEvent.js", "js/PicBBridgeCollection.js", "js/PicBCommonLoadMoreImgs.js"};
    static String hitEventScript = "";
    static String bridgeScript = "";
    static String loadMoreScript = "";
    /**
     * volatile so a true written by the loading thread is seen by the thread that calls executeJs.
     */
    static volatile boolean scriptsLoaded = false;
    BaseWindowManager adHost;
    boolean pending;
    Rect imageRect;
    String sourceUrl;
    private Handler mHandler = new Handler();
    MsgDispatcher msgDispatcher;

    /**
     * Position in SCRIPT_FILES decides which field gets the text: index 0 the hit-event script, 1
     * the bridge, 2 the load-more script. An exception stops the loop and leaves later scripts
     * empty, yet scriptsLoaded still becomes true.
     */
    static void loadScripts() {
        try {
            for (int i = 0; i < SCRIPT_FILES.length; i++) {
                byte[] data = ResourceStreamUtil.readBytes(new ResourceFile(SCRIPT_FILES[i]).getInputStream());
                if (data != null) {
                    if (i == 0) {
                        hitEventScript = new String(data);
                    } else if (i == 1) {
                        bridgeScript = new String(data);
                    } else if (i == 2) {
                        loadMoreScript = new String(data);
                    }
                }
            }
            System.gc();
        } catch (Exception e) {
            // scripts that failed to load stay empty
        }
        scriptsLoaded = true;
    }

    public PicBScriptInjector(MsgDispatcher dispatcher, BaseWindowManager adHost) {
        this.msgDispatcher = dispatcher;
        this.adHost = adHost;
    }

    final void executeJs(int windowId, String script) {
        if (scriptsLoaded) {
            Message msg = this.mHandler.obtainMessage();
            HashMap<String, Object> map = new HashMap();
            // Keys "windowID" and "js" are read back by the EXECUTE_JAVASCRIPT handler in
            // WebWidgetMessageHandler.
            map.put("windowID", windowId);
            map.put("js", "javascript:" + script);
            msg.what = MessageIds.EXECUTE_JAVASCRIPT;
            msg.obj = map;
            this.msgDispatcher.sendMessage(msg, 0);
        }
    }

    /**
     * Keeps the url and rect, then asks the page to run two window functions; both calls are
     * dropped if scripts are not yet loaded.
     */
    public final void loadImages(int windowId, String url, Rect rect) {
        this.sourceUrl = url;
        this.imageRect = rect;
        executeJs(windowId, "window.UC_PICB_COMMON_LOADMORE_IMGS_MARKDOWN_WEBINFO_Fn()");
        executeJs(windowId, "window.UC_PICB_GET_IMG_SOURCE_Fn(false, false);");
    }

    public final void injectImageHook(int windowId) {
        executeJs(windowId, hitEventScript);
    }
}
