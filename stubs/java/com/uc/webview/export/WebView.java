// Stand-in for the UC web engine's com.uc.webview.export.WebView (UC WebView SDK, not served by any
// registry), built over android.webkit.WebView: it runs as the engine does on the system core
// (core type 2), where the UC extension is absent.
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.uc.webview.export.extension.UCExtension;
import com.uc.webview.export.internal.SDKFactory;

import java.util.Map;

/**
 * Web view of the UC engine: a frame holding a system web view that loads the pages, with the
 * engine's clients, settings and callbacks mapped onto it.
 */
public class WebView extends FrameLayout {
    /** Core types of the engine; this stand-in always runs the system core. */
    public static final int CORE_TYPE_U3 = 1;
    public static final int CORE_TYPE_ANDROID = 2;
    public static final int CORE_TYPE_U4 = 3;

    private final CoreView mCoreView;
    private final WebSettings mSettings;
    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SDKFactory.setContext(context);
        mCoreView = new CoreView(context);
        mSettings = new WebSettings(mCoreView.getSettings());
        addView(mCoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCoreView.setWebViewClient(new ClientAdapter());
        mCoreView.setWebChromeClient(new ChromeAdapter());
        // Subclasses follow the drawing of the page in onDraw.
        setWillNotDraw(false);
    }

    /** The core type the engine runs with; always the system core here. */
    public static int getCoreType() {
        return CORE_TYPE_ANDROID;
    }

    public int getCurrentViewCoreType() {
        return CORE_TYPE_ANDROID;
    }

    /** The view that draws the page. */
    public View getCoreView() {
        return mCoreView;
    }

    /** The UC extension; absent on the system core. */
    public UCExtension getUCExtension() {
        return null;
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
    }

    public void setDownloadListener(final DownloadListener listener) {
        mCoreView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void loadUrl(String url) {
        mCoreView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mCoreView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadData(String data, String mimeType, String encoding) {
        mCoreView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                    String historyUrl) {
        mCoreView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mCoreView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        mCoreView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mCoreView.removeJavascriptInterface(name);
    }

    public void reload() {
        mCoreView.reload();
    }

    public void stopLoading() {
        mCoreView.stopLoading();
    }

    public boolean canGoBack() {
        return mCoreView.canGoBack();
    }

    public boolean canGoForward() {
        return mCoreView.canGoForward();
    }

    public boolean canGoBackOrForward(int steps) {
        return mCoreView.canGoBackOrForward(steps);
    }

    public void goBack() {
        mCoreView.goBack();
    }

    public void goForward() {
        mCoreView.goForward();
    }

    public void goBackOrForward(int steps) {
        mCoreView.goBackOrForward(steps);
    }

    public String getUrl() {
        return mCoreView.getUrl();
    }

    public String getOriginalUrl() {
        return mCoreView.getOriginalUrl();
    }

    public String getTitle() {
        return mCoreView.getTitle();
    }

    public int getProgress() {
        return mCoreView.getProgress();
    }

    public int getContentHeight() {
        return mCoreView.getContentHeight();
    }

    public float getScale() {
        return mCoreView.getScale();
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(mCoreView.copyBackForwardList());
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = mCoreView.getHitTestResult();
        return result == null ? null : new HitTestResult(result.getType(), result.getExtra());
    }

    public void setNetworkAvailable(boolean networkUp) {
        mCoreView.setNetworkAvailable(networkUp);
    }

    public void clearCache(boolean includeDiskFiles) {
        mCoreView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        mCoreView.clearHistory();
    }

    public void onPause() {
        mCoreView.onPause();
    }

    public void onResume() {
        mCoreView.onResume();
    }

    public void destroy() {
        removeView(mCoreView);
        mCoreView.destroy();
    }

    /** Called by the core after the page scrolled; subclasses follow the page offset here. */
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
    }

    /** What is under the last touch: type and extra (link or image url). */
    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = 0;
        public static final int PHONE_TYPE = 2;
        public static final int GEO_TYPE = 3;
        public static final int EMAIL_TYPE = 4;
        public static final int IMAGE_TYPE = 5;
        public static final int SRC_ANCHOR_TYPE = 7;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        public static final int EDIT_TEXT_TYPE = 9;

        private final int mType;
        private final String mExtra;

        public HitTestResult(int type, String extra) {
            mType = type;
            mExtra = extra;
        }

        public int getType() {
            return mType;
        }

        public String getExtra() {
            return mExtra;
        }
    }

    /** System web view that reports its scrolling to the engine view. */
    private final class CoreView extends android.webkit.WebView {
        CoreView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            coreOnScrollChanged(l, t, oldl, oldt);
        }
    }

    /** Hands the system view's page callbacks to the engine's {@link WebViewClient}. */
    private final class ClientAdapter extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (mWebViewClient != null) {
                mWebViewClient.onPageStarted(WebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (mWebViewClient != null) {
                mWebViewClient.onPageFinished(WebView.this, url);
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            if (mWebViewClient != null) {
                mWebViewClient.onLoadResource(WebView.this, url);
            }
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                android.webkit.WebResourceRequest request) {
            if (mWebViewClient == null) {
                return null;
            }
            WebResourceResponse response = mWebViewClient.shouldInterceptRequest(WebView.this,
                    new WebResourceRequest(request));
            return response == null ? null : response.toSystem();
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                                    String failingUrl) {
            if (mWebViewClient != null) {
                mWebViewClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                                       SslError error) {
            if (mWebViewClient != null) {
                mWebViewClient.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
            } else {
                handler.cancel();
            }
        }
    }

    /** Hands the system view's browser callbacks to the engine's {@link WebChromeClient}. */
    private final class ChromeAdapter extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (mWebChromeClient != null) {
                mWebChromeClient.onProgressChanged(WebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (mWebChromeClient != null) {
                mWebChromeClient.onReceivedTitle(WebView.this, title);
            }
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            if (mWebChromeClient != null) {
                mWebChromeClient.onReceivedIcon(WebView.this, icon);
            }
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            if (mWebChromeClient != null) {
                mWebChromeClient.onShowCustomView(view, new WebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }
        }

        @Override
        public void onHideCustomView() {
            if (mWebChromeClient != null) {
                mWebChromeClient.onHideCustomView();
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                final android.webkit.GeolocationPermissions.Callback callback) {
            // The engine keeps the retained answers (GeolocationPermissions) and gives them again
            // without asking.
            Boolean retained = GeolocationPermissions.getInstance().retained(origin);
            if (retained != null) {
                callback.invoke(origin, retained.booleanValue(), false);
            } else if (mWebChromeClient != null) {
                mWebChromeClient.onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String o, boolean allow, boolean retain) {
                        if (retain) {
                            GeolocationPermissions.getInstance().retain(o, allow);
                        }
                        // Retained answers live only in this stub's in-memory
                        // GeolocationPermissions map, so the system callback is always told not to
                        // retain, and kept answers last only as long as the process.
                        callback.invoke(o, allow, false);
                    }
                });
            }
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<android.net.Uri[]> filePathCallback,
                                         final android.webkit.WebChromeClient.FileChooserParams params) {
            return mWebChromeClient != null && mWebChromeClient.onShowFileChooser(WebView.this, filePathCallback,
                    new WebChromeClient.FileChooserParams() {
                        @Override
                        public int getMode() {
                            return params.getMode();
                        }

                        @Override
                        public String[] getAcceptTypes() {
                            return params.getAcceptTypes();
                        }
                    });
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            return false;
        }
    }
}
