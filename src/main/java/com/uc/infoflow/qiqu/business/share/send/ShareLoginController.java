/*
 * Drives third-party sign-in for sharing: dispatcher messages start a login (commandId80/88),
 * clear a platform's stored account (commandId76) or fetch a valid account synchronously
 * (commandId73). For platform 0, when a suitable Weibo client is installed, it first tries client
 * SSO through an ISSOAuthHandler and falls back to the ShareLoginWindow web authorization; other
 * platforms go straight to that window. A request for another platform that arrives while a login
 * window is on top is queued in ThirdPartyLoginManager and shown when the current window is closed
 * or exited. Results are reported through dispatchLoginResult, which posts commandId74 and answers
 * any page URL waiting on that platform.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;

import com.uc.base.system.PackageUtil;
import com.uc.base.util.temp.JsCommonHelper;
import com.uc.framework.AbstractWindow;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.MessageIds;
import com.uc.framework.BaseWindow;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.business.share.export.ShareAccount;
import com.uc.model.DeviceStore;
import com.uc.infoflow.qiqu.R;

public final class ShareLoginController extends BaseWindow implements ISSOLoginResultListener, ShareLoginWindow.ILoginListener, SharePlatformDataModel.IOnPlatformDataChangedListener, ThirdPartyLoginManager.IOnLoginResultListener {
    private ThirdPartyLoginManager thirdPartyLoginManager;
    private ShareLoginWindow loginWindow;
    private ISSOAuthHandler ssoAuthHandler;
    /**
     * Maps a platform id to the page URL that asked for its login; each entry is used and removed
     * by dispatchLoginResult.
     */
    private SparseArray pendingUrls = new SparseArray();
    private SharePlatformDataModel platformDataModel = SharePlatformDataModel.getInstance();

    public ShareLoginController(ControllerContext con) {
        super(con);
        SharePlatformDataModel platformDataModel = this.platformDataModel;
        // Adds this controller to the shared model's listeners under that list's own lock, at most
        // once.
        synchronized (platformDataModel.listeners) {
            if (!platformDataModel.listeners.contains(this)) {
                platformDataModel.listeners.add(this);
            }
        }
        this.thirdPartyLoginManager = new ThirdPartyLoginManager(this.mContext, this.platformDataModel);
        // The manager reports web-login success, failure and cancel back through this object's
        // IOnLoginResultListener methods.
        this.thirdPartyLoginManager.loginListener = this;
        NotificationCenter.getInstance().register(this, NotificationIds.MESSAGE_07);
        NotificationCenter.getInstance().register(this, NotificationIds.ORIENTATION_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.MESSAGE_17);
    }

    @Override
    public final void notify(NotificationEvent event) {
        super.notify(event);
        // MESSAGE_07 needs no handling beyond the superclass.
        if (event.id == NotificationIds.MESSAGE_07) return;
        if (event.id == NotificationIds.ORIENTATION_CHANGED) {
            if (this.loginWindow != null) {
                NotificationWindowManager.updateWindow(this.loginWindow.getContext(), this.loginWindow);
            }
        } else if (event.id == NotificationIds.MESSAGE_17) {
            // MESSAGE_17 clears the stored account of platform 0, the platform that startLogin
            // routes to the Weibo client.
            this.platformDataModel.clearPlatformData(0);
        }
    }

    @Override
    public final void onWindowExitEvent(boolean byBack) {
        AbstractWindow abstractWindow = getCurrentLoginWindow();
        // With another platform queued, the exit does not close the window: the current attempt is
        // reported as failed and the window switches to the next queued platform.
        if (abstractWindow != null && this.thirdPartyLoginManager.hasPendingLogin()) {
            if (((ShareLoginWindow) abstractWindow).loginParams != null) {
                ShareSendInfo sendResult = new ShareSendInfo();
                sendResult.isSuccessful = false;
                sendResult.platformId = ((ShareLoginWindow) abstractWindow).loginParams.platformId;
                dispatchLoginResult(sendResult);
            }
            showLoginWindow(this.thirdPartyLoginManager.pollPendingPlatformId());
            return;
        } else if (abstractWindow != null) {
            // The field is cleared first, so the next login builds a fresh window instead of
            // reusing this one.
            this.loginWindow = null;
            closeLoginWindow();
            super.onWindowExitEvent(byBack);
            return;
        } else {
            return;
        }
    }

    @Override
    public final Object handleMessageSync(Message msg) {
        ShareAccount account = null;
        // Only commandId73 returns an account, and only one whose session is still valid; a
        // missing or expired account, and every other message id, yield null.
        if (msg.what == MessageIds.commandId73) {
            account = this.platformDataModel.getPlatformData(msg.arg1);
            if (account == null ? true : !account.isSessionValid()) {
                account = null;
            }
        }
        return account;
    }

    @Override
    public final void handleMessage(Message msg) {
        // commandId88 is the page's request for the Weibo sign-in when it has no token (platform
        // arg1 0), the same request as commandId80.
        if (msg.what == MessageIds.commandId80 || msg.what == MessageIds.commandId88) {
            if (msg.obj != null && msg.obj instanceof String) {
                // The URL is kept so the page can be told the outcome later; a second request for
                // the same platform replaces the earlier URL.
                this.pendingUrls.put(msg.arg1, (String) msg.obj);
            }
            startLogin(msg.arg1);
        } else if (msg.what == MessageIds.commandId76) {
            this.platformDataModel.clearPlatformData(msg.arg1);
        }
    }

    /**
     * Unlike showLoginWindowFor, this always loads the given platform into the window even when it
     * is already on top, which is how a queued platform replaces the one just finished.
     */
    private void showLoginWindow(int platformId) {
        if (this.loginWindow == null) {
            this.loginWindow = new ShareLoginWindow(this.mContext, this, this.adManager);
            this.loginWindow.loginListener = this;
        }
        ThirdPartyLoginManager.LoginParams params = this.thirdPartyLoginManager.buildAuthParams(platformId);
        // With no params the window keeps whatever authorization it showed before.
        if (params != null) {
            this.loginWindow.showAuthorization(params);
        }
        if (getCurrentLoginWindow() == null) {
            this.adManager.pushWindow(this.loginWindow, true);
        }
    }

    private synchronized void startLogin(int platformId) {
        boolean needWeiboAuth = false;
        // Only platform 0 can use client SSO; every other id clears any previous handler, so
        // onLoginCancel never cancels a stale SSO attempt.
        switch (platformId) {
            case 0:
                PackageUtil.getInstance();
                PackageInfo packageInfo = PackageUtil.getPackageInfo("com.sina.weibo");
                // Weibo client SSO only for client versions above 935, and not on Android 4.2.2
                if (packageInfo != null) {
                    int verCode = packageInfo.versionCode;
                    String release = Build.VERSION.RELEASE;
                    if (verCode > 935 && !"4.2.2".equals(release)) {
                        needWeiboAuth = true;
                    }
                }
                if (needWeiboAuth) {
                    // The handler is kept in a field so onLoginCancel can cancel it later.
                    this.ssoAuthHandler = new WeiboSsoAuthHandler();
                    break;
                }
                this.ssoAuthHandler = null;
                break;
            default:
                this.ssoAuthHandler = null;
                break;
        }
        try {
            // An exception while setting up or starting SSO falls back to the web window, the same
            // path taken when no SSO handler applies.
            if (this.ssoAuthHandler != null) {
                this.ssoAuthHandler.setLoginListener(this);
                this.ssoAuthHandler.startSSOAuth();
                return;
            }
            showLoginWindowFor(platformId);
        } catch (Exception e) {
            showLoginWindowFor(platformId);
        }
    }

    /**
     * Opens the web login for a platform when no login window is on top; otherwise the request is
     * queued unless that platform is already displayed or already queued. Example: a window
     * showing platform 0 with a request for 1 queues 1, and a second request for 1 is ignored; 1
     * is shown when handleWindowClosed or onWindowExitEvent polls the queue.
     */
    private void showLoginWindowFor(int platformId) {
        if (this.loginWindow == null) {
            this.loginWindow = new ShareLoginWindow(this.mContext, this, this.adManager);
            this.loginWindow.loginListener = this;
        }
        if (getCurrentLoginWindow() == null) {
            ThirdPartyLoginManager.LoginParams params = this.thirdPartyLoginManager.buildAuthParams(platformId);
            if (params != null) {
                this.loginWindow.showAuthorization(params);
            }
            // The top window is checked again after loading, and the window is pushed only if it
            // is still not on top, so it is never pushed twice.
            if (getCurrentLoginWindow() == null) {
                this.adManager.pushWindow(this.loginWindow, true);
                return;
            }
            return;
        }
        ThirdPartyLoginManager.LoginParams params2 = this.loginWindow.loginParams;
        if (params2 == null || params2.platformId != platformId) {
            ThirdPartyLoginManager thirdPartyLoginManager = this.thirdPartyLoginManager;
            synchronized (thirdPartyLoginManager.pendingPlatformIds) {
                if (!thirdPartyLoginManager.pendingPlatformIds.contains(Integer.valueOf(platformId))) {
                    thirdPartyLoginManager.pendingPlatformIds.add(Integer.valueOf(platformId));
                }
            }
        }
    }

    private synchronized void closeLoginWindow() {
        if (getCurrentLoginWindow() != null) {
            // commandId75 is posted only when a login window is actually on top; the window
            // manager is reset in either case.
            this.msgDispatcher.sendEmptyMessage(MessageIds.commandId75, 0L);
        }
        this.windowManager.reset();
    }

    /**
     * goBack is passed to popWindow: cancel closes with back navigation (true), completion without
     * it (false). A queued platform keeps the window open and is shown instead.
     */
    private synchronized void handleWindowClosed(boolean goBack) {
        ShareLoginWindow preWindow = getCurrentLoginWindow();
        if (getCurrentLoginWindow() == null || !this.thirdPartyLoginManager.hasPendingLogin()) {
            if (preWindow != null) {
                closeLoginWindow();
                this.adManager.popWindow(goBack);
                this.loginWindow = null;
            }
        } else {
            showLoginWindow(this.thirdPartyLoginManager.pollPendingPlatformId());
        }
    }

    private ShareLoginWindow getCurrentLoginWindow() {
        AbstractWindow abstractWindow = this.adManager.getCurrentWindow();
        // Any other window on top counts as no login window, which makes callers push the login
        // window again.
        if (abstractWindow == null || !(abstractWindow instanceof ShareLoginWindow)) {
            return null;
        }
        return (ShareLoginWindow) abstractWindow;
    }

    @Override
    public final ShareAccount getPlatformDataById(int platformId) {
        return this.platformDataModel.getPlatformData(platformId);
    }

    @Override
    public final void getTokenForSina(ThirdPartyLoginManager.LoginParams loginParams, String code) {
        ThirdPartyLoginManager thirdPartyLoginManager = this.thirdPartyLoginManager;
        // The code is exchanged for a token asynchronously on the manager's TokenFetchTask, and
        // loginParams is not used.
        thirdPartyLoginManager.new TokenFetchTask().execute(new String[]{code});
    }

    @Override
    public final void onUrlRedirect(ThirdPartyLoginManager.LoginParams loginParams, String url) {
        ThirdPartyLoginManager thirdPartyLoginManager = this.thirdPartyLoginManager;
        // A missing params object or URL counts as a failure with no bundle.
        if (loginParams != null && url != null) {
            Bundle bundle = ShareUtils.parseUrl(url);
            if (bundle == null) {
                thirdPartyLoginManager.notifyLoginFailed(null);
            } else {
                int platformId = loginParams.platformId;
                String error = bundle.getString("error");
                String errorCode = bundle.getString("error_code");
                String errorDescription = bundle.getString("error_description");
                // The platform id is put into the same bundle that is handed to the manager on
                // both success and failure.
                bundle.putInt("platformId", platformId);
                // Treated as an error only when "error" comes with both a code and a description
                if (error == null && errorCode == null || error == null && errorDescription == null) {
                    String accessToken = bundle.getString("access_token");
                    // An empty token fails just like a missing one.
                    if (accessToken != null && accessToken.length() > 0) {
                        thirdPartyLoginManager.notifyLoginSuccess(bundle);
                    } else {
                        thirdPartyLoginManager.notifyLoginFailed(bundle);
                    }
                } else {
                    thirdPartyLoginManager.notifyLoginFailed(bundle);
                }
            }
        } else {
            thirdPartyLoginManager.notifyLoginFailed(null);
        }
    }

    @Override
    public final void onLoginComplete(ThirdPartyLoginManager.LoginParams loginParams) {
        // The window is closed before success is reported, and if another platform is queued it is
        // shown in place of closing.
        handleWindowClosed(false);
        if (loginParams != null) {
            ShareSendInfo sendResult = new ShareSendInfo();
            sendResult.isSuccessful = true;
            sendResult.platformId = loginParams.platformId;
            dispatchLoginResult(sendResult);
        }
    }

    @Override
    public final void onLoginFailed(ThirdPartyLoginManager.LoginParams loginParams, String errorMsg) {
        // Failure keeps the window open with an error shown so the user can retry; a result is
        // only dispatched when the platform is known.
        if (loginParams != null) {
            ShareSendInfo sendResult = new ShareSendInfo();
            sendResult.isSuccessful = false;
            sendResult.platformId = loginParams.platformId;
            dispatchLoginResult(sendResult);
        }
        ShareLoginWindow preWindow = getCurrentLoginWindow();
        if (preWindow != null) {
            preWindow.showLoginError();
        }
    }

    @Override
    public final void onLoginCancel(ThirdPartyLoginManager.LoginParams loginParams) {
        // Cancel pops with back navigation, stops a running SSO attempt and reports failure for
        // the platform.
        handleWindowClosed(true);
        if (loginParams != null) {
            if (this.ssoAuthHandler != null) {
                this.ssoAuthHandler.cancelSSOAuth();
            }
            ShareSendInfo sendResult = new ShareSendInfo();
            sendResult.isSuccessful = false;
            sendResult.platformId = loginParams.platformId;
            dispatchLoginResult(sendResult);
        }
    }

    private void dispatchLoginResult(ShareSendInfo sendResult) {
        // Posts commandId74 with the result, resets the Weibo state in JsCommonHelper, then
        // notifies at most one waiting page through MESSAGE_15 with its URL and success flag.
        // After a successful platform 0 login it also shows the share_auth_hint toast unless the
        // DeviceStore flag is set.
        Message msg = Message.obtain();
        msg.what = MessageIds.commandId74;
        msg.obj = sendResult;
        this.msgDispatcher.sendMessage(msg, 0L);
        JsCommonHelper.resetWeiboState();
        if (this.pendingUrls.get(sendResult.platformId) != null) {
            WindowLoadParams wParam = new WindowLoadParams();
            wParam.url = (String) this.pendingUrls.get(sendResult.platformId);
            wParam.obj = Boolean.valueOf(sendResult.isSuccessful);
            NotificationEvent e = new NotificationEvent(NotificationIds.MESSAGE_15);
            e.extObj = wParam;
            NotificationCenter.getInstance().notify(e);
            // The URL is dropped after one notification, so later results for this platform reach
            // no page until a new request stores one.
            this.pendingUrls.remove(sendResult.platformId);
        }
        if (sendResult.platformId == 0 && sendResult.isSuccessful && !DeviceStore.getBooleanValue("639473dc3d3903e3dd61f1137499d35d")) {
            ToastManager toastManager = ToastManager.getInstance();
            Theme theme = ThemeManager.getInstance().currentTheme;
            toastManager.showText(Theme.getString(R.string.share_auth_hint), 1);
        }
    }

    @Override
    public final void onPlatformDataChanged(int platformId) {
    }

    @Override
    public final void onSSOLoginFailed(SsoLoginResult loginResult) {
        // CODE_FALLBACK means SSO could not finish, so the web window is opened and nothing is
        // dispatched yet; other codes, such as CODE_CANCEL, are reported as failure. An
        // SsoLoginResult whose errorCode was never set also equals CODE_FALLBACK (0).
        if (loginResult.errorCode == SsoLoginResult.CODE_FALLBACK) {
            showLoginWindowFor(loginResult.platformId);
            return;
        }
        ShareSendInfo sendResult = new ShareSendInfo();
        sendResult.isSuccessful = false;
        sendResult.platformId = loginResult.platformId;
        dispatchLoginResult(sendResult);
    }

    @Override
    public final void onSSOLoginComplete(SsoLoginResult loginResult) {
        ShareSendInfo sendResult = new ShareSendInfo();
        sendResult.isSuccessful = true;
        sendResult.platformId = loginResult.platformId;
        // The SSO bundle is stored as the platform's account before the success message is posted.
        this.platformDataModel.handleAuthResult(loginResult.platformId, loginResult.data);
        dispatchLoginResult(sendResult);
    }
}
