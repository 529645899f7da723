/*
 * Singleton that fans out account state changes and starts account server requests.
 * notifyStateChanged calls each registered IAccountStateListener, updates AccountManager2's cached
 * account for states 101 and 103, and then broadcasts ACCOUNT_STATE_CHANGED with a Bundle. The
 * static request methods share one pattern: build an AccountRequest on AccountManager2's
 * requestHandler with a request type, and read the server URL from UcParamService. If that URL is
 * empty they report code 100000001 through the handler; otherwise they set fields, mark the
 * request POST, add default headers and the User-Agent, and submit it through businessHandler.
 * onLoginResult maps login result codes onto these state notifications.
 */
package com.uc.infoflow.qiqu.business.account.model;

import android.os.Bundle;
import android.util.SparseArray;

import com.uc.base.util.string.StringUtils;
import com.uc.business.BusinessUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.business.account.IAccountStateListener;

public final class AccountStateNotifier {
    private static AccountStateNotifier instance = null;
    private SparseArray listeners;
    /**
     * 172800000 ms is 48 hours.
     */
    private static long sessionValidMillis = 172800000;

    private AccountStateNotifier() {
        this.listeners = null;
        this.listeners = new SparseArray();
    }

    public static synchronized AccountStateNotifier getInstance() {
        AccountStateNotifier current;
        synchronized (AccountStateNotifier.class) {
            if (instance == null) {
                instance = new AccountStateNotifier();
            }
            current = instance;
        }
        return current;
    }

    /**
     * One listener per key: registering again with the same what replaces the previous listener,
     * and a null listener is ignored.
     */
    public final void registerListener(int what, IAccountStateListener listener) {
        synchronized (this.listeners) {
            if ((this.listeners != null) && (listener != null)) {
                this.listeners.put(what, listener);
            }
        }
    }

    public final void dispatchState(int state, int type, int code) {
        notifyStateChanged(state, type, code, null);
    }

    /**
     * Listeners are called in ascending key order while the listeners lock is held, before the
     * cached account changes. For state 101 with no userInfo, the current account from
     * getAccount(false) is cached and its uid goes into the broadcast; dispatchState always passes
     * null and so takes that path.
     */
    final void notifyStateChanged(int state, int type, int code, AccountInfo userInfo) {
        synchronized (this.listeners) {
            int size = this.listeners.size();
            for (int i = 0; i < size; i++) {
                ((IAccountStateListener) this.listeners.valueAt(i)).onAccountStateChanged(state, type, code);
            }
        }
        if (state == 101) {
            if (userInfo == null) {
                userInfo = AccountManager2.getInstance().getAccount(false);
            }
            AccountManager2.getInstance().setCachedAccount(userInfo);
        } else {
            if (state == 103) {
                // State 103 clears the cached account, and unless a userInfo was passed in, the
                // broadcast then carries no "id".
                AccountManager2.getInstance().setCachedAccount(null);
            }
        }

        Bundle params = new Bundle();
        params.putInt("status", state);
        params.putInt("event", type);
        params.putInt("msg", code);
        if (userInfo != null) {
            params.putString("id", userInfo.mUid);
        }
        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.ACCOUNT_STATE_CHANGED, params));
    }

    /**
     * Request type 0 with loginType 1000, and rememberPassword forced to false. requestType is set
     * only after login() has been called.
     */
    public static void loginWithPassword(String userName, String password) {
        AccountInfo userInfo = new AccountInfo();
        userInfo.accountName = userName;
        userInfo.password = password;
        userInfo.rememberPassword = false;
        userInfo.loginType = 1000;
        AccountManager2 entity = AccountManager2.getInstance();
        entity.requestHandler.login(0, userInfo);
        entity.requestType = 0;
    }

    /**
     * Does nothing when there is no current account. Without a serviceTicket no request is sent:
     * resultCode is set to 20000 and onLogoutRequestSuccess(50, ...) is called directly.
     */
    public static void logout() {
        AccountInfo userInfo = AccountManager2.getInstance().getAccount(false);
        AccountManager2 entity = AccountManager2.getInstance();
        if (userInfo != null) {
            if (StringUtils.isEmpty(userInfo.serviceTicket)) {
                userInfo.resultCode = 20000;
                entity.onLogoutRequestSuccess(50, userInfo);
            } else {
                AccountRequestHandler handler = entity.requestHandler;
                AccountRequestHandler.AccountRequest request = handler.new AccountRequest(50, userInfo);
                String url = UcParamService.getInstance().getUcParam("op_logout_server_url");
                if (StringUtils.isEmpty(url)) {
                    handler.notifyLogoutFailed(50, 100000001);
                } else {
                    // Unlike the other requests here, logout appends "?encoding=m9" to the URL and
                    // passes false to addDefaultHeaders.
                    request.setRequestUrl(url + "?encoding=m9");
                    request.setPostMethod(true);

                    BusinessUtils.addDefaultHeaders(request, false);
                    request.addHttpHeader("User-Agent", AccountRequestHandler.getUserAgent());
                    handler.businessHandler.submitRequest(request);
                }
                // requestType is set to 50 in the ticket branch even when the URL was missing and
                // the failure was already reported.
                entity.requestType = 50;
            }
        }
    }

    /**
     * Request type 1007, carrying the avatar path; the current account may be null and is passed
     * into the request as it is.
     */
    public static void updateProfileValue(String avatarPath) {
        AccountManager2 mgr = AccountManager2.getInstance();
        AccountInfo accountInfo = mgr.getAccount(false);
        AccountRequestHandler requestHandler = mgr.requestHandler;
        AccountRequestHandler.AccountRequest request = requestHandler.new AccountRequest(1007, accountInfo);
        String url = UcParamService.getInstance().getUcParam("op_update_profile");
        if (StringUtils.isEmpty(url)) {
            requestHandler.notifyUpdateProfileFailed(1007, 100000001);
        } else {
            request.setRequestUrl(url);
            request.avatarPath = avatarPath;
            request.setPostMethod(true);

            BusinessUtils.addDefaultHeaders(request, true);
            request.addHttpHeader("User-Agent", AccountRequestHandler.getUserAgent());
            requestHandler.businessHandler.submitRequest(request);
        }
    }

    /**
     * Request type 1008, carrying the new nickname. It shares the "op_update_profile" URL with
     * updateProfileValue, so only the request type and the field set differ.
     */
    public static void updateProfileExtra(String name) {
        AccountManager2 mgr = AccountManager2.getInstance();
        AccountInfo accountInfo = mgr.getAccount(false);
        AccountRequestHandler requestHandler = mgr.requestHandler;
        AccountRequestHandler.AccountRequest request = requestHandler.new AccountRequest(1008, accountInfo);
        String url = UcParamService.getInstance().getUcParam("op_update_profile");
        if (StringUtils.isEmpty(url)) {
            requestHandler.notifyUpdateProfileFailed(1008, 100000001);
        } else {
            request.setRequestUrl(url);
            request.nickname = name;
            request.setPostMethod(true);

            BusinessUtils.addDefaultHeaders(request, true);
            request.addHttpHeader("User-Agent", AccountRequestHandler.getUserAgent());
            requestHandler.businessHandler.submitRequest(request);
        }
    }

    /**
     * Delegates to fetchProfile with -1 as the second argument.
     */
    public static void saveAccount(AccountInfo accountInfo) {
        AccountManager2.getInstance().fetchProfile(accountInfo, -1);
    }

    /**
     * Request type 1010 with no account attached; an empty URL is reported through
     * notifySendLoginSmsCodeFailed.
     */
    public static void sendMobileLoginSmsCode(String mobile) {
        AccountManager2 entity = AccountManager2.getInstance();
        AccountRequestHandler handler = entity.requestHandler;
        AccountRequestHandler.AccountRequest request = handler.new AccountRequest(1010, null);
        String url = UcParamService.getInstance().getUcParam("op_send_mobile_login_sms_code");
        if (StringUtils.isEmpty(url)) {
            handler.notifySendLoginSmsCodeFailed(100000001);
        } else {
            request.setRequestUrl(url);
            request.mobile = mobile;
            request.setPostMethod(true);

            BusinessUtils.addDefaultHeaders(request, true);
            request.addHttpHeader("User-Agent", AccountRequestHandler.getUserAgent());
            handler.businessHandler.submitRequest(request);
        }
    }

    /**
     * Request type 1011 with loginType 1005; the mobile number also becomes accountName.
     */
    public static void loginWithSmsCode(String mobile, String code) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = mobile;
        accountInfo.loginType = 1005;
        AccountManager2 entity = AccountManager2.getInstance();
        AccountRequestHandler handler = entity.requestHandler;
        AccountRequestHandler.AccountRequest request = handler.new AccountRequest(1011, accountInfo);
        String url = UcParamService.getInstance().getUcParam("op_login_with_sms_code");
        if (StringUtils.isEmpty(url)) {
            handler.notifyLoginWithSmsCodeFailed(100000001);
        } else {
            request.setRequestUrl(url);
            request.mobile = mobile;
            request.smsCode = code;
            request.setPostMethod(true);

            BusinessUtils.addDefaultHeaders(request, true);
            request.addHttpHeader("User-Agent", AccountRequestHandler.getUserAgent());
            handler.businessHandler.submitRequest(request);
        }
    }

    /**
     * Maps loginType to the provider name sent to the server: 1001 qq, 1002 weibo, 1003 wechat,
     * 1006 taobao. Any other value still sends request 1012, with an empty provider name. The code
     * argument goes into openId and the token into thirdPartyToken.
     */
    public static void loginWithThirdParty(String token, String code, int loginType) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.loginType = loginType;
        AccountManager2 entity = AccountManager2.getInstance();
        AccountRequestHandler handler = entity.requestHandler;
        String thirdPartyName = "";
        switch (loginType) {
            case 1001:
                thirdPartyName = "qq";
                break;
            case 1002:
                thirdPartyName = "weibo";
                break;
            case 1003:
                thirdPartyName = "wechat";
                break;
            case 1006:
                thirdPartyName = "taobao";
                break;
        }

        AccountRequestHandler.AccountRequest request = handler.new AccountRequest(1012, accountInfo);
        String url = UcParamService.getInstance().getUcParam("op_login_with_thirdparty_account_code");
        if (StringUtils.isEmpty(url)) {
            handler.notifyAccountLoginFailed(100000001);
        } else {
            request.setRequestUrl(url);
            request.openId = code;
            request.thirdPartyName = thirdPartyName;
            request.thirdPartyToken = token;
            request.setPostMethod(true);

            BusinessUtils.addDefaultHeaders(request, true);
            request.addHttpHeader("User-Agent", AccountRequestHandler.getUserAgent());
            handler.businessHandler.submitRequest(request);
        }
    }

    /**
     * 20000 and 20003 count as success (state 101); anything else is a failure (state 102) with
     * the raw code as message. Example: 20003 dispatches (101, reqType, 61); 20000 gives 60 for an
     * auto-login or -1 otherwise; 40001 gives (102, reqType, 40001).
     */
    final void onLoginResult(int reqType, int resultCode, boolean isAutoLogin) {
        if ((resultCode != 20000) && (resultCode != 20003)) {
            dispatchState(102, reqType, resultCode);
        } else if (resultCode == 20003) {
            dispatchState(101, reqType, 61);
        } else {
            dispatchState(101, reqType, isAutoLogin ? 60 : -1);
        }
    }

    /**
     * These three send a bare state with type and code -1, so listeners get no request context.
     */
    final void notifyState107() {
        dispatchState(107, -1, -1);
    }

    final void notifyState117() {
        dispatchState(117, -1, -1);
    }

    final void notifyState127() {
        dispatchState(127, -1, -1);
    }
}
