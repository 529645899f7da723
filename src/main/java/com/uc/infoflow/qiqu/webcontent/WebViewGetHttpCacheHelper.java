/*
 * Fetches a cached web response body by URL from the UC web core through a static call; the
 * instance from getInstance is created on first use and holds no state.
 */
package com.uc.infoflow.qiqu.webcontent;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.extension.UCCore;

import java.io.InputStream;

public final class WebViewGetHttpCacheHelper {
    private static WebViewGetHttpCacheHelper instance;

    public static WebViewGetHttpCacheHelper getInstance() {
        if (instance == null) {
            instance = new WebViewGetHttpCacheHelper();
        }
        return instance;
    }

    private WebViewGetHttpCacheHelper() {
    }

    public static InputStream getCachedStream(String url) {
        InputStream wrResStream = null;
        // Returns null unless all three hold: the core type is not 2, the URL is non-empty, and
        // the parameter enable_get_response_by_url is exactly "1". A null response or any
        // exception from the core also yields null, the exception being logged silently.
        if (com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController.getCoreType() != 2 && StringUtils.isNotEmpty(url) && "1".equals(UcParamService.getInstance().getUcParam("enable_get_response_by_url"))) {
            try {
                WebResourceResponse wrRes = UCCore.getResponseByUrl(url);
                if (wrRes != null) {
                    wrResStream = wrRes.getData();
                }
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }
        }
        return wrResStream;
    }

    public interface IGetResourceCallBack {
        void fail(String str);

        void success(String str);
    }
}
