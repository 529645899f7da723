package com.uc.infoflow.qiqu.business.search;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * The result page of a search window: the search address is loaded in a web view, and a link
 * followed from the results opens through the window's callback instead of inside the page.
 */
public final class SearchResultView extends FrameLayout {
    final WebView webView;
    private final ISearchViewCallBack callBack;
    private String resultUrl;

    public SearchResultView(Context context, ISearchViewCallBack callBack) {
        super(context);
        this.callBack = callBack;
        this.webView = new WebView(context);
        this.webView.setWebViewClient(new ResultLinkClient(this));
        addView(this.webView, new FrameLayout.LayoutParams(-1, -1));
    }

    /** Shows the view and loads the result page at url. */
    public final void loadUrl(String url) {
        this.resultUrl = url;
        setVisibility(VISIBLE);
        this.webView.loadUrl(url);
    }

    public final void onWindowShown() {
        this.webView.onResume();
    }

    public final void onWindowHidden() {
        this.webView.onPause();
    }

    /** Drops the shown results, so the next search starts from an empty page. */
    public final void clearResult() {
        this.resultUrl = null;
        this.webView.loadUrl("about:blank");
        this.webView.clearHistory();
    }

    /** Hands a link followed from the result page to the window's callback. */
    static final class ResultLinkClient extends WebViewClient {
        private final SearchResultView resultView;

        ResultLinkClient(SearchResultView resultView) {
            this.resultView = resultView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.equals(this.resultView.resultUrl) || this.resultView.callBack == null) {
                return false;
            }
            this.resultView.callBack.openUrl(url);
            return true;
        }
    }
}
