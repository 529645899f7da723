/*
 * Shows a login page in an embedded web view with a centered loading spinner over it, and watches
 * every URL the page navigates to. Page start and finish show and hide the spinner.
 * shouldOverrideUrlLoading picks its handling from loginStep. With loginStep 1002, a redirect that
 * carries a code parameter becomes a POST token request plus a MSG_WEIBO_AUTHORIZED message. A URL
 * with the userlogin prefix is wrapped in a ThirdpartyLoginSuccessTask held in pendingCallback,
 * which runPendingCallback posts and then clears.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.RotateView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.service.EmptyBusinessRequest;
import com.uc.infoflow.qiqu.business.account.service.WeiboPlugService;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class AccountLoginWebView extends LinearLayout {

    AccountLoginWindow.IAccountLoginListener loginListener;
    /**
     * Selects the URL interception mode: 1002 enables the authorization-code handling, and 1006
     * marks a quick login that may hold the login callback back. It starts at -1, which matches
     * neither.
     */
    int loginStep;
    String mUrl;
    /**
     * Only consulted for a quick login (loginStep 1006): while false, a userlogin URL stores its
     * callback without posting it.
     */
    boolean pendingLoad;
    RotateView loadingView;
    /**
     * Built by prepareLoginCallback and consumed once by runPendingCallback, which nulls it after
     * posting.
     */
    private Runnable pendingCallback;
    private FrameLayout webContainer;
    private View loadingLayout;
    private TextView loadingText;
    WebView webView;

    public AccountLoginWebView(Context context) {
        super(context);
        loginStep = -1;
        pendingLoad = false;
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webContainer = new FrameLayout(getContext());
        addView(webContainer, p);

        // Both clients are attached before any URL is loaded, so the first page start already
        // shows the spinner.
        webView = WebCoreController.createWebView(getContext());
        webView.setWebViewClient(new LoginWebViewClient());
        webView.setWebChromeClient(new LoginWebChromeClient());

        FrameLayout.LayoutParams layout_w_fw = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, layout_w_fw);
        Theme theme = ThemeManager.getInstance().currentTheme;
        loadingLayout = createLoadingView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        webContainer.addView(loadingLayout, lp);

        // Must run after createLoadingView, because it dereferences loadingText and loadingView,
        // which are only assigned there.
        onThemeChange();
    }

    public final void onThemeChange() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        setBackgroundColor(theme.getColor("default_white"));
        loadingText.setTextColor(theme.getColor("default_grayblue"));
        loadingView.loadResources();
    }

    /**
     * Builds a column with the spinner above the tip text and, as a side effect, assigns the
     * loadingView and loadingText fields that onThemeChange and the page callbacks use.
     */
    private View createLoadingView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        loadingView = new RotateView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(loadingView, lp);

        loadingText = new TextView(getContext());
        loadingText.setGravity(Gravity.CENTER_HORIZONTAL);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.getDimen(R.dimen.share_login_progress_text_size));
        loadingText.setText(Theme.getString(R.string.share_send_loading_tips));
        // The tip text starts hidden, so only the spinner shows while a page loads.
        loadingText.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(loadingText, lp);

        return layout;
    }

    private static final String WEIBO_REDIRECT_URI = "http://www.app.example/";

    /**
     * Compares only scheme and host, ignoring case, path and query. A URL that differs in any of
     * those three still matches. A URL with no scheme gives null, and equalsIgnoreCase(null)
     * returns false.
     */
    private static boolean isWeiboRedirect(String url) {
        Uri target = Uri.parse(url);
        Uri redirect = Uri.parse(WEIBO_REDIRECT_URI);
        return redirect.getScheme().equalsIgnoreCase(target.getScheme())
                && redirect.getHost().equalsIgnoreCase(target.getHost());
    }

    /**
     * Replaces any task not yet posted. A null url stays null, which runPendingCallback relies on
     * to build a task with no URL.
     */
    private void prepareLoginCallback(String url) {
        String cloneUrl = url == null ? null : new String(url);
        pendingCallback = new ThirdpartyLoginSuccessTask(this, cloneUrl);
    }

    private final class LoginWebViewClient extends WebViewClient {
        private LoginWebViewClient() {
        }

        /**
         * Runs for every navigation, including redirects the client later intercepts;
         * onPageFinished hides the overlay and stops the rotation.
         */
        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingView.startRotation();
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            loadingLayout.setVisibility(View.GONE);
            loadingView.stopRotation();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            if (TextUtils.isEmpty(url)) {
                result = false;
            } else {
                if (loginStep == 1002) {
                    // contains("code=") is only a prefilter, and the code itself comes from the
                    // parsed query. A URL whose "code=" belongs to a longer parameter name yields
                    // an empty code and falls through to the final check.
                    if (url.contains("code=") && isWeiboRedirect(url)) {
                        String code = Uri.parse(url).getQueryParameter("code");
                        if (StringUtils.isNotEmpty(code)) {
                            WeiboPlugService weiboPlugService = WeiboPlugService.getInstance();
                            if (!StringUtils.isEmpty(code)) {
                                EmptyBusinessRequest request = new EmptyBusinessRequest();
                                try {
                                    // The redirect URI and the code are URL-encoded into the token
                                    // endpoint query and sent as a POST through the business
                                    // handler. An encoding failure is logged silently and no
                                    // request is sent.
                                    request.setRequestUrl(String.format("https://api.weibo.com/oauth2/access_token?client_id=%s&client_secret=%s&grant_type=authorization_code&redirect_uri=%s&code=%s", AppConfig.getAdAppId(),
                                            AppConfig.getSigningSecret(), URLEncoder.encode(WEIBO_REDIRECT_URI, "UTF-8"), URLEncoder.encode(code, "UTF-8")));
                                    request.setPostMethod(true);
                                    weiboPlugService.businessHandler.submitRequest(request);
                                } catch (UnsupportedEncodingException e) {
                                    ExceptionHandler.processSilentException(e);
                                }
                            }
                            // The message is sent and the redirect swallowed even when the request
                            // could not be built.
                            MessageDispatcher.getInstance().sendMessage(MessageIds.MSG_WEIBO_AUTHORIZED);
                            return true;
                        }
                    }
                } else if (url.toLowerCase().startsWith("AppCloud://ext:cs:userlogin:".toLowerCase())) {
                    boolean bQuickLogin = loginStep == 1006;
                    prepareLoginCallback(url);
                    // The callback is posted at once, with delay 0, unless this is a quick login
                    // with pendingLoad still false. In that case it waits in pendingCallback for a
                    // later runPendingCallback call. Either way the web view does not load the
                    // URL.
                    if (!bQuickLogin || pendingLoad) {
                        runPendingCallback(0);
                        return true;
                    }
                    return true;
                }
                // A URL is reloaded as rewritten by UcParamUtil.getUrlAfterCpp only when the
                // view's core type is 2 and the URL contains a UC parameter; every other URL loads
                // unchanged.
                if (view == null || view.getCurrentViewCoreType() != 2 || !StringUtils.isNotEmpty(url) || !UcParamUtil.isContainsUcParam(url)) {
                    result = false;
                } else {
                    view.loadUrl(UcParamUtil.getUrlAfterCpp(url));
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * Posts the stored task to ThreadManager queue 2 after the given delay, then clears the field
     * so that task runs at most once. With nothing stored, a task with a null URL is posted
     * instead.
     */
    final void runPendingCallback(int delay) {
        if (this.pendingCallback == null) {
            prepareLoginCallback(null);
        }
        ThreadManager.postDelayed(2, this.pendingCallback, (long) delay);
        this.pendingCallback = null;
    }

    private final class LoginWebChromeClient extends WebChromeClient {
        private LoginWebChromeClient() {
        }

    }
}
