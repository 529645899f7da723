/*
 * Hosts the account login screen in one of two modes chosen at construction: a native
 * username/password view when the login type is 1000, or a web page view otherwise. In web mode a
 * JavaScript bridge object is picked by the web view's core type and exposed to the page under the
 * name "ucweb". State changes drive its lifetime. On state 6 the window registers itself with that
 * bridge as its command handler, and on state 7 the web view is destroyed. onThemeChange recolors
 * whichever view exists.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;

import com.uc.base.util.temp.JsCommonHelper;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShellJsCallbackHolder;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackImpl;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;

public final class AccountLoginWindow extends AbstractWindow2 implements SystemJsCallBackInterface.ShellJsCommendInterFace {

    // 是否用原生登录
    private boolean isLoginViewMode;
    /**
     * Only set in web mode; the state 6 branch reaches it only when webLoginView exists, which is
     * exactly when this was assigned.
     */
    private SystemJsCallBackInterface jsCallback;

    public AccountLoginWindow(Context context, IDefaultWindowCallBacks defaultWindowCallBacks, int loginType) {
        super(context, defaultWindowCallBacks);
        isLoginViewMode = false;
        clearClipChildren();
        // Any loginType other than 1000 selects the web login; exactly one of loginView and
        // webLoginView is created, and the other stays null.
        isLoginViewMode = (loginType == 1000);
        if (isLoginViewMode) {
            loginView = new AccountLoginView(getContext());
            mBaseLayer.addView(loginView, createContentViewParams());
        } else {
            webLoginView = new AccountLoginWebView(getContext());
            // Both branches expose the bridge under the same "ucweb" name; only the implementation
            // differs, with core type 2 getting SystemJsCallBackImpl.
            if (webLoginView.webView.getCurrentViewCoreType() != 2) {
                jsCallback = ShellJsCallbackHolder.Factory.create();
                webLoginView.webView.addJavascriptInterface(jsCallback, "ucweb");
            }
            else {
                jsCallback = SystemJsCallBackImpl.Holder.create();
                webLoginView.webView.addJavascriptInterface(jsCallback, "ucweb");
            }
            mBaseLayer.addView(webLoginView, createContentViewParams());
        }
        onThemeChange();
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (webLoginView != null) {
           webLoginView.onThemeChange();
        }
        // In native mode the window themes the login view's children one by one; the login button
        // background takes its color from ResTools instead of the theme object.
        if (loginView != null) {
            AccountLoginView accountLoginView = loginView;
            Theme theme = ThemeManager.getInstance().mTheme;
            accountLoginView.setBackgroundColor(theme.getColor("default_white"));
            accountLoginView.usernameIcon.setImageDrawable(theme.getDrawable("account_login_user_icon.png"));
            accountLoginView.usernameClearButton.setImageDrawable(theme.getDrawable("account_input_delete.png"));
            accountLoginView.usernameEdit.setTextColor(theme.getColor("default_grayblue"));
            accountLoginView.usernameEdit.setHintTextColor(theme.getColor("default_gray50"));
            accountLoginView.divider.setBackgroundDrawable(theme.getDrawable("account_login_input_divider.9.png"));
            accountLoginView.passwordIcon.setImageDrawable(theme.getDrawable("account_login_password_icon.png"));
            accountLoginView.passwordEdit.setTextColor(theme.getColor("default_grayblue"));
            accountLoginView.passwordEdit.setHintTextColor(theme.getColor("default_gray50"));
            accountLoginView.forgetPasswordView.setTextColor(theme.getColor("default_gray50"));
            accountLoginView.forgetPasswordView.setBackgroundDrawable(theme.getDrawable("account_item_bg.xml"));
            accountLoginView.loginButton.setBackgroundColor(ResTools.getColor("constant_yellow"));
            accountLoginView.loginButton.setTextColor(theme.getColor("default_grayblue"));
        }
    }

    // 登陆views
    AccountLoginView loginView;
    /**
     * Null in native mode, so the command methods and state handling use it as the web-mode check.
     */
    AccountLoginWebView webLoginView;

    @Override
    protected final void dispatchStateChange(byte state) {
        super.dispatchStateChange(state);
        // State 7 releases the web view and stops the loading spinner; native mode has nothing to
        // release here.
        if (state == 7) {
            if (webLoginView != null) {
                AccountLoginWebView accountWebView = webLoginView;
                if (accountWebView.webView != null) {
                    accountWebView.webView.destroy();
                }
                accountWebView.loadingView.stopRotation();
            }
        } else if (state == 6 && webLoginView != null) {
            // Hands this window to the bridge as the receiver of shell commands from the page.
            jsCallback.registerShellJsCommendInterFace(this);
        }
    }

    @Override
    public final String shellJsCommand(String method, String[] array) {
        // In native mode there is no page, so commands get an empty string back.
        if (webLoginView == null) {
            return "";
        }
        // Asynchronous commands are passed on with an empty string and 0 as the last two
        // arguments; the sync variant below passes the page's URL instead.
        return JsCommonHelper.getInstance().executeJsCommand(method, array, "", 0);
    }

    @Override
    public final String syncShellJsCommand(String method, String[] args) {
        if (webLoginView == null) {
            return "";
        }
        return JsCommonHelper.getInstance().syncExecuteJsCommand(method, args, webLoginView.mUrl);
    }

    public interface IAccountLoginListener {
        void onAccountUcLoginButtonClick(String username, String pass);

        void onAccountRegisterClick();

        void onAccountPasswordFogetClick();

        void onThirdpartyLoginSuccess(int channel, String userId);

        void onThirdpartyLoginFailed(int channel);
    }
}
