/*
 * Shows a third-party authorization page in a WebView and watches its navigation for the
 * platform's redirect URL. showAuthorization stores the LoginParams and loads the auth URL.
 * LoginWebViewClient then reacts to each page. For a Sina account, a redirect carrying an
 * authorization code is turned into a token URL and handed to the listener. For any other account,
 * the redirect is reported once through handleRedirect. A spinner covers page loads, a tip text
 * replaces the page on errors, and the back key or one tool bar item reports a cancel.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.RotateView;
import com.uc.framework.ui.widget.toolbar.ToolBarItem;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.share.export.ShareAccount;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public final class ShareLoginWindow extends AbstractWindow2
{
  /**
   * Window manager given to the constructor, kept apart from the callbacks handed to the base
   * window.
   */
  private BaseWindowManager callbacks;
  private FrameLayout contentLayout;
  private View loadingContainer;
  private RotateView loadingView;
  /**
   * Supplies each platform's account data and receives cancel, failure, redirect and Sina
   * token-URL events.
   */
  ShareLoginWindow.ILoginListener loginListener;
  /**
   * Set by showAuthorization. The web view callbacks read its platformId, so an authorization must
   * be shown before page events reach them.
   */
  com.uc.infoflow.qiqu.business.share.send.ThirdPartyLoginManager.LoginParams loginParams;
  private LinearLayout rootLayout;
  private TextView tipText;
  private WebView webView;
  /**
   * True between a back key press and its release, so that only a full press inside this window
   * cancels.
   */
  private boolean backKeyDown = false;
  /**
   * Cleared at each showAuthorization. It keeps a redirect seen by both onPageStarted and
   * shouldOverrideUrlLoading from being reported twice.
   */
  private boolean redirected = false;

  /**
   * Looks up the account by the current platform id through the listener, or returns null when no
   * listener is set.
   */
  private ShareAccount getCurrentPlatformData()
  {
    return this.loginListener != null ? this.loginListener.getPlatformDataById(this.loginParams.platformId) : null;
  }

  // Reports the redirect to the listener only once per authorization.
  private void handleRedirect(String url)
  {
    if (!this.redirected)
    {
      this.redirected = true;
      if (this.loginListener != null)
        this.loginListener.onUrlRedirect(this.loginParams, url);
    }
  }

  public ShareLoginWindow(Context context, IDefaultWindowCallBacks callBacks, BaseWindowManager windowManager)
  {
    super(context, callBacks);
    this.callbacks = windowManager;
    setupWindow();
    // The base window already made the tool bar; it is made here only when it has none.
    if (this.toolBar == null)
      this.toolBar = createToolBar();
    LinearLayout root = new LinearLayout(getContext());
    root.setOrientation(LinearLayout.VERTICAL);
    // -1 is MATCH_PARENT, so the content frame, and the web view inside it, fill the window.
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -1);
    this.contentLayout = new FrameLayout(getContext());
    root.addView(this.contentLayout, contentParams);
    this.webView = WebCoreController.createWebView(getContext());
    this.webView.setWebViewClient(new ShareLoginWindow.LoginWebViewClient());
    this.contentLayout.addView(this.webView, new FrameLayout.LayoutParams(-1, -1));
    Theme theme = ThemeManager.getInstance().currentTheme;
    LinearLayout loadingLayout = new LinearLayout(getContext());
    loadingLayout.setOrientation(LinearLayout.VERTICAL);
    this.loadingView = new RotateView(getContext());
    LinearLayout.LayoutParams loadingViewParams = new LinearLayout.LayoutParams(-2, -2);
    // Gravity 1 is CENTER_HORIZONTAL, so the spinner and tip text each sit centered in the column.
    loadingViewParams.gravity = 1;
    loadingLayout.addView(this.loadingView, loadingViewParams);
    this.tipText = new TextView(getContext());
    this.tipText.setGravity(1);
    // Unit 0 is pixels, so the dimension resource's pixel value is used unchanged.
    this.tipText.setTextSize(0, Theme.getDimen(R.dimen.share_login_progress_text_size));
    this.tipText.setText(Theme.getString(R.string.share_send_loading_tips));
    // The tip stays hidden until one of the error methods shows it with a message.
    this.tipText.setVisibility(View.GONE);
    LinearLayout.LayoutParams tipTextParams = new LinearLayout.LayoutParams(-2, -2);
    tipTextParams.gravity = 1;
    loadingLayout.addView(this.tipText, tipTextParams);
    this.loadingContainer = loadingLayout;
    FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(-2, -2);
    // Gravity 17 is CENTER. Because the loading column is added after the web view, it is drawn on
    // top of the page.
    loadingParams.gravity = 17;
    this.contentLayout.addView(this.loadingContainer, loadingParams);
    this.rootLayout = root;
    this.contentLayer.addView(this.rootLayout, createContentViewParams());
    // Runs last because it colors rootLayout and tipText, which must already exist.
    initResource();
  }

  /**
   * Applies the current theme's colors. onThemeChange calls it again so the window follows theme
   * switches.
   */
  private void initResource()
  {
    Theme theme = ThemeManager.getInstance().currentTheme;
    this.rootLayout.setBackgroundColor(theme.getColor("default_white"));
    this.tipText.setTextColor(theme.getColor("default_grayblue"));
  }

  @Override
  public final void onThemeChange()
  {
    super.onThemeChange();
    initResource();
  }

  @Override
  public final void onToolBarItemClick(ToolBarItem item)
  {
    // Only item 30002 leads on to the cancel call; every other id returns at once.
    switch (item.mId)
    {
    default:
      return;
    case 30002:
    }
    if (this.loginListener != null)
      this.loginListener.onLoginCancel(this.loginParams);
  }

  /**
   * A null params shows the login error and loads nothing. Otherwise the window is reset to its
   * loading state before the page is requested.
   */
  public final void showAuthorization(com.uc.infoflow.qiqu.business.share.send.ThirdPartyLoginManager.LoginParams params)
  {
    if (params == null)
    {
      showLoginError();
    }
    else
    {
      // Lets this new authorization report its redirect even if an earlier one already did.
      this.redirected = false;
      Theme theme = ThemeManager.getInstance().currentTheme;
      this.loginParams = params;
      int platformNameRes = ShareAccount.getPlatformNameRes(this.loginParams.platformId);
      // The title joins the authorize string with the platform's name resource.
      setTitle(Theme.getString(R.string.share_authorize) + Theme.getString(platformNameRes));
      this.loadingView.setVisibility(View.VISIBLE);
      // Hides any error text left from an earlier attempt.
      this.tipText.setVisibility(View.GONE);
      this.webView.setVisibility(View.VISIBLE);
      try
      {
        // A load that throws is reported as fatal and swapped for the load-error text.
        this.webView.loadUrl(params.authUrl);
      }
      catch (Exception e)
      {
        ExceptionHandler.processFatalException(e);
        showLoadError();
      }
    }
  }

  /**
   * Replaces the page and spinner with the loading-error message.
   */
  private void showLoadError()
  {
    Theme theme = ThemeManager.getInstance().currentTheme;
    this.webView.setVisibility(View.GONE);
    this.loadingView.setVisibility(View.GONE);
    this.loadingView.stopRotation();
    this.tipText.setVisibility(View.VISIBLE);
    this.tipText.setText(Theme.getString(R.string.share_send_loading_error));
  }

  /**
   * Same layout change as showLoadError, with the login-error message. It is used when there is no
   * params or no account.
   */
  public final void showLoginError()
  {
    Theme theme = ThemeManager.getInstance().currentTheme;
    this.webView.setVisibility(View.GONE);
    this.loadingView.setVisibility(View.GONE);
    this.loadingView.stopRotation();
    this.tipText.setVisibility(View.VISIBLE);
    this.tipText.setText(Theme.getString(R.string.share_send_login_error));
  }

  @Override
  protected final void onWindowStateChange(byte state)
  {
    super.onWindowStateChange(state);
    // On state 4 the web view is destroyed, and any exception from that is logged silently.
    if ((state == 4) && (this.webView != null))
    {
      try
      {
        this.webView.destroy();
      }
      catch (Exception e)
      {
        ExceptionHandler.processSilentException(e);
      }
    }
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event)
  {
    // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK.
    if ((event.getAction() == 0) && (event.getKeyCode() == 4))
      this.backKeyDown = true;
    // The cancel fires on the release (action 1) only after a press seen here, so a release whose
    // press began elsewhere is ignored.
    if ((this.backKeyDown) && (event.getAction() == 1) && (event.getKeyCode() == 4))
    {
      this.backKeyDown = false;
      if (this.loginListener != null)
        this.loginListener.onLoginCancel(this.loginParams);
    }
    // The event is passed on to the base window in every case, including after a cancel.
    return super.dispatchKeyEvent(event);
  }

  public static abstract interface ILoginListener
  {
    public abstract ShareAccount getPlatformDataById(int platformId);

    public abstract void getTokenForSina(com.uc.infoflow.qiqu.business.share.send.ThirdPartyLoginManager.LoginParams params, String tokenUrl);

    public abstract void onLoginCancel(com.uc.infoflow.qiqu.business.share.send.ThirdPartyLoginManager.LoginParams params);

    public abstract void onLoginFailed(com.uc.infoflow.qiqu.business.share.send.ThirdPartyLoginManager.LoginParams params, String url);

    public abstract void onUrlRedirect(com.uc.infoflow.qiqu.business.share.send.ThirdPartyLoginManager.LoginParams params, String url);
  }

  /**
   * Turns WebView navigation events into listener calls and spinner or error updates for the
   * window.
   */
  private final class LoginWebViewClient extends WebViewClient
  {
    private LoginWebViewClient()
    {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // True tells the WebView not to load the URL. It stays true for a missing account and for
      // any redirect URL.
      boolean handled = true;
      ShareAccount account = ShareLoginWindow.this.getCurrentPlatformData();
      // Without account data no redirect can be recognised, so the window shows the login error
      // and reports the URL as failed.
      if (account == null)
      {
        ShareLoginWindow.this.showLoginError();
        if (ShareLoginWindow.this.loginListener != null)
          ShareLoginWindow.this.loginListener.onLoginFailed(ShareLoginWindow.this.loginParams, url);
      }
      else if ((url != null) && (url.startsWith(account.getRedirectUrl())))
      {
        // A redirect is any URL that starts with the account's redirect URL, for example that URL
        // followed by "?code=abc".
        if ((account instanceof ShareAccount.SinaAccount))
        {
          // Sina returns an authorization code that is exchanged for an access token.
          if (url.contains("code="))
          {
            int codeIndex = url.indexOf("code=");
            // Takes everything after the first "code=" to the end of the URL. For example,
            // "…?code=abc" gives "abc", and "…?code=abc&x=1" gives "abc&x=1".
            String code = url.substring(codeIndex + 5);
            // An empty code, as in a URL ending "code=", sends nothing, but the URL is still kept
            // from loading.
            if (StringUtils.isNotEmpty(code))
            {
              // Form fields of the authorization-code exchange, built from the account's key,
              // secret and redirect URL.
              KeyValueStore tokenParams = new KeyValueStore();
              tokenParams.add("client_id", account.getAppKey());
              tokenParams.add("client_secret", account.getAppSecret());
              tokenParams.add("grant_type", "authorization_code");
              tokenParams.add("redirect_uri", account.getRedirectUrl());
              tokenParams.add("code", code);
              // Weibo's OAuth address comes from the settings when they name one.
              String oauthUrl = UcParamService.getInstance().getUcParam("weibo_oauth_url");
              String tokenUrl = (StringUtils.isEmpty(oauthUrl) ? "https://api.weibo.com/oauth2" : oauthUrl) + "/access_token?" + ShareUtils.buildQueryString(tokenParams);
              ShareLoginWindow.this.loginListener.getTokenForSina(ShareLoginWindow.this.loginParams, tokenUrl);
            }
          }
        }
        else
          ShareLoginWindow.this.handleRedirect(url);
      }
      else
        handled = false;
      return handled;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // Any page error replaces the page with the load-error text and reports the failing URL.
      ShareLoginWindow.this.showLoadError();
      if (ShareLoginWindow.this.loginListener != null)
        ShareLoginWindow.this.loginListener.onLoginFailed(ShareLoginWindow.this.loginParams, failingUrl);
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
      // Hides and stops the spinner started by onPageStarted.
      ShareLoginWindow.this.loadingView.setVisibility(View.GONE);
      ShareLoginWindow.this.loadingView.stopRotation();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      ShareAccount account = ShareLoginWindow.this.getCurrentPlatformData();
      // Sina redirects are skipped here because shouldOverrideUrlLoading handles them. Other
      // redirects are reported through handleRedirect. Every other page shows the spinner.
      if ((account != null) && (url != null) && (url.startsWith(account.getRedirectUrl())))
      {
        if ((ShareLoginWindow.this.loginListener != null) && (!(account instanceof ShareAccount.SinaAccount)))
          ShareLoginWindow.this.handleRedirect(url);
      }
      else
      {
        ShareLoginWindow.this.loadingView.setVisibility(View.VISIBLE);
        ShareLoginWindow.this.loadingView.startRotation();
      }
    }
  }
}
