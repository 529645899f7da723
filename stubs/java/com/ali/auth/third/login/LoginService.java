// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the member sign-in service.
package com.ali.auth.third.login;

import android.app.Activity;

import com.ali.auth.third.core.WebViewProxy;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.callback.LogoutCallback;

/**
 * Signs a member in and out and tells the sign-in pages apart.
 */
public interface LoginService {
    void auth(LoginCallback callback);

    void logout(Activity activity, LogoutCallback callback);

    Session getSession();

    boolean checkSessionValid();

    void setWebViewProxy(WebViewProxy proxy);

    boolean isLoginUrl(String url);

    boolean isLogoutUrl(String url);
}
