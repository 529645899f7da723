/*
 * Drives the app's account features. It covers sign-in through a password form, a phone flow, web
 * login pages and the QQ, Weibo, WeChat and Taobao SDKs, plus logout, nickname and avatar edits,
 * and the personal-center panel with its badges. Work arrives four ways: framework messages at
 * handleMessage and handleMessageSync, UI actions at handleAction, broadcast events at notify, and
 * login, logout and profile results at onAccountStateChanged, which the constructor registers with
 * AccountStateNotifier. State shared across these calls includes the pending request code and
 * bundle saved when a login window opens by message and used once login succeeds, the in-flight
 * flags for password login and logout, and the camera file path saved before the camera starts.
 * SDK results go to one shared listener, which either starts a server login or falls back to a web
 * login window.
 */
package com.uc.infoflow.qiqu.business.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.reflect.ReflectionHelper;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.JsCommonHelper;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CropImageView;
import com.uc.business.ConfigHelper;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.ControllerWindow;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.TransitionState;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.RotateView;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.dialog.RecommendDialog;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.config.AccountConfig;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountLocalStore;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.model.AccountStateNotifier;
import com.uc.infoflow.qiqu.business.account.model.FeedbackMsgCountHandler;
import com.uc.infoflow.qiqu.business.account.model.ProtoAccountRequest;
import com.uc.infoflow.qiqu.business.account.personal.PersonalView;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.business.account.service.EmptyBusinessRequest;
import com.uc.infoflow.qiqu.business.account.service.IPlugResultInterface;
import com.uc.infoflow.qiqu.business.account.service.LoginScriptHelper;
import com.uc.infoflow.qiqu.business.account.service.QQPlugService;
import com.uc.infoflow.qiqu.business.account.service.TaoBaoLogoutEmptyCallback;
import com.uc.infoflow.qiqu.business.account.service.TaoBaoPlugService;
import com.uc.infoflow.qiqu.business.account.service.WeiboPlugService;
import com.uc.infoflow.qiqu.business.account.service.WeixinPlugService;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.settings.ItemGroupLayout;
import com.uc.infoflow.qiqu.business.settings.IconBadgeView;
import com.uc.infoflow.qiqu.business.settings.SettingsWindow2;
import com.uc.infoflow.qiqu.business.share.send.SsoLoginResult;
import com.uc.infoflow.qiqu.channel.controller.ChannelMessageFactory;
import com.uc.infoflow.qiqu.main.InfoFlowWindow;
import com.uc.infoflow.qiqu.model.account.AccountModelHub;
import com.uc.infoflow.qiqu.webcontent.webwindow.ConfirmDialogListener;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;
import com.wa.base.wa.WaEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The controller is the listener for every window and panel it builds. Each one receives `this` as
 * its listener, so clicks, saves and crop results from those views come back to the callback
 * methods further down.
 */
public class AccountController extends ControllerWindow implements IUiObserver, AccountExitPanel.IAccountExitListener, AccountLoginWindow.IAccountLoginListener, AccountMgmtAvatarCropWindow.IAccountMgmtAvatarCropListener, AccountMgmtAvatarSelectPanel.IAccountMgmtAvatarSelectListener, AccountMgmtEditWindow.IAccountMgmtEditWindowListener, AccountMgmtWindow.IAccountMgmtClickListener, IAccountStateListener, FeedbackMsgCountHandler.IFeedBackMsgRequestListener {
    private static final String LOG_TAG = AccountController.class.getSimpleName();
    /**
     * Holds the image cache directory, created in the constructor. Camera and crop file names are
     * built by plain concatenation: avatarCacheDir + 123456 + ".jpg" gives a name ending in
     * 123456.jpg, so any separator must already be part of this string.
     */
    private String avatarCacheDir;
    /**
     * Set each time the camera is launched and read by the commandId167 branch of handleMessage to
     * start cropping. It stays null until the camera has been opened once, and that branch does
     * nothing while it is empty.
     */
    private String cameraImagePath;
    private FeedbackMsgCountHandler feedbackCountHandler;
    /**
     * Shows the login and logout progress messages. onAccountStateChanged dismisses it 500 ms
     * after most state callbacks.
     */
    private LoadingDialog loadingHelper;
    /**
     * Runs the phone-login window and its SMS observer. It is created with this controller as its
     * owner, and its autoLoginInProgress flag is cleared by the success and failure states of
     * onAccountStateChanged.
     */
    private PhoneLoginController loginStateHelper;
    /**
     * True from the logout click until state 103 or 104 arrives. While it is set, a second logout
     * click only shows a toast and sends no second request.
     */
    private boolean logoutPending;
    /**
     * The last count from the messageCountChanged event. It is applied again to the panel's
     * comment icon when the user-center tab is shown, and reset to zero by action 361.
     */
    private int messageCount;
    /**
     * Read from the "count" key of the noticeCountChanged bundle. Action 361 passes it as arg1 of
     * OPEN_MY_MESSAGE and then resets it to zero.
     */
    private int noticeCount;
    /**
     * Built lazily by getPersonalPanel. Several handlers test it for null because events can
     * arrive before the panel exists, and in that case they skip the UI update.
     */
    private AccountPersonalWindow personalPanel;
    /**
     * -1 means no request is pending. -2 and -3 also carry pendingRequestData. After a successful
     * login, any value other than -1 and -2 is sent back through the dispatcher as a message id.
     * It is reset to -1 after success and by action 271.
     */
    private int pendingRequestCode = -1;
    /**
     * Set while a password login request is in flight and cleared by states 101, 105 and 102. It
     * turns repeated taps on the login button into a toast.
     */
    private boolean ucLoginPending;
    /**
     * One listener instance is handed to the Weibo, QQ, WeChat and Taobao services as their result
     * callback. Every SDK login therefore ends in the same onComplete or onError code.
     */
    private IPlugResultInterface plugResultListener = new PlugLoginListener((byte) 0);
    /**
     * The message bundle kept only for request codes -2 and -3. onAccountStateChanged reads "url"
     * and "windowId", or "msgId", from it after a successful login and then clears it.
     */
    private Bundle pendingRequestData = null;

    /**
     * The login helper and the loading dialog are created before the controller registers with
     * AccountStateNotifier, because onAccountStateChanged uses both as soon as a state arrives.
     * The feedback handler is wired last and only its request callbacks depend on it.
     */
    public AccountController(ControllerContext windowContext) {
        super(windowContext);
        this.loginStateHelper = new PhoneLoginController(this.mContext, this.windowManager, this.dispatcher, this);
        this.loginStateHelper.uiObserver = this;
        this.loadingHelper = new LoadingDialog(this.mContext);
        // Registration uses the flag value 64 as given. From this point on, state changes reach
        // onAccountStateChanged.
        AccountStateNotifier.getInstance().registerListener(64, this);
        this.avatarCacheDir = SystemUtil.getImageCacheDir();
        File file = new File(this.avatarCacheDir);
        // The directory is created only when it is missing, so the camera and crop steps can write
        // their .jpg files straight into it.
        if (!file.exists()) {
            file.mkdirs();
        }
        this.feedbackCountHandler = new FeedbackMsgCountHandler();
        this.feedbackCountHandler.requestListener = this;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MessageIds.MSG_OPEN_LOGIN_WINDOW) {
            // arg1 is the request code to answer once login completes; see pendingRequestCode.
            this.pendingRequestCode = message.arg1;
            // Only codes -2 and -3 keep the bundle. The -2 path later reads "url" and "windowId"
            // from it, and the -3 path reads "msgId".
            if ((this.pendingRequestCode == -2) || (this.pendingRequestCode == -3)) {
                this.pendingRequestData = message.getData();
            }
            // A null entry makes openLoginWindow take the phone-login path and save the platform
            // name "ph".
            openLoginWindow((AccountEntry) null);
        } else if (message.what == MessageIds.commandId93) {
            // The exit panel opens only while an account is signed in. The account-manager button
            // and its divider are set to View.GONE (8), so neither is shown in the panel.
            if (AccountManager2.getInstance().getAccount(false) != null) {
                AccountExitPanel accountExitPanel = new AccountExitPanel(this.mContext);
                accountExitPanel.listener = this;
                accountExitPanel.accountManagerButton.setVisibility(8);
                accountExitPanel.divider.setVisibility(8);
                accountExitPanel.show();
            }
        } else if (message.what == MessageIds.MSG_THIRD_PARTY_LOGIN) {
            this.pendingRequestCode = message.arg1;
            // arg2 is the login type. buildLoginItem returns null when that type is not in the
            // third-party list, and openLoginWindow then falls back to phone login.
            openLoginWindow(buildLoginItem(message.arg2));
        } else if (message.what == MessageIds.commandId166) {
            if (message.obj instanceof Intent) {
                // The picked image is identified by the Intent's data URI. Anything other than an
                // Intent in obj is ignored, and startAvatarCrop itself ignores a null URI.
                startAvatarCrop(((Intent) message.obj).getData());
            }
        } else if (message.what == MessageIds.commandId167) {
            // The camera was told to write to cameraImagePath through the "output" extra, so the
            // crop starts from that file rather than from the result Intent.
            if (StringUtils.isNotEmpty(this.cameraImagePath)) {
                startAvatarCrop(Uri.fromFile(new File(this.cameraImagePath)));
            }
        } else if (message.what == MessageIds.commandId168) {
            // Saves the current account again through the static saveAccount. Nothing is saved
            // while logged out.
            AccountInfo account = AccountManager2.getInstance().getAccount(false);
            if (account != null) {
                AccountStateNotifier.getInstance();
                AccountStateNotifier.saveAccount(account);
            }
        } else if (message.what == MessageIds.commandId95) {
            int requestCode = message.arg1;
            int resultCode = message.arg2;
            Intent data = (Intent) message.obj;
            // The activity result's request code, result code and Intent go on, together with the
            // listener read from QQPlugService, to the Tencent SDK calls below.
            QQPlugService.QQLoginListener loginListener = QQPlugService.getInstance().listener;
            com.tencent.open.a.f.c("openSDK_LOG.Tencent", new StringBuilder("onActivityResultData() reqcode = ").append(requestCode).append(", resultcode = ").append(resultCode).append(", data = null ? ").append(data == null).append(", listener = null ? ").append(loginListener == null).toString());
            com.tencent.connect.common.c.Yk().a(requestCode, resultCode, data, loginListener);
        } else if (message.what == MessageIds.commandId97) {
            // arg1, arg2 and obj carry the activity result. They are forwarded unchanged to the
            // Weibo SSO handler held by WeiboPlugService.
            WeiboPlugService.getInstance().ssoAuthInterface.handleResult(message.arg1, message.arg2, (Intent) message.obj);
        } else if (message.what == MessageIds.MSG_WECHAT_AUTH_CODE) {
            // The login message goes up before the code is checked. The token exchange itself is
            // answered through the WeixinPlugService request handler, not in this method.
            this.loadingHelper.showLoginMessage();
            WeixinPlugService instance = WeixinPlugService.getInstance();
            String code = (String) message.obj;
            if (!StringUtils.isEmpty(code)) {
                EmptyBusinessRequest emptyBusinessRequest = new EmptyBusinessRequest();
                // WeChat's token address comes from the settings when they name one (runs and tests
                // point it at a local stand-in).
                String tokenUrl = UcParamService.getInstance().getUcParam("wechat_access_token_url");
                // The three %s slots are filled in order with the app id, the secret and the code.
                // For example, with no "wechat_access_token_url" setting and code "abc", the
                // request goes to the default token endpoint with
                // "...&code=abc&grant_type=authorization_code" as a POST.
                emptyBusinessRequest.setRequestUrl(String.format((StringUtils.isEmpty(tokenUrl) ? "https://api.weixin.qq.com/sns/oauth2/access_token" : tokenUrl) + "?appid=%s&secret=%s&code=%s&grant_type=authorization_code", AppConfig.getWeixinAppId(), "YOUR_WEIXIN_APP_SECRET", code));
                emptyBusinessRequest.setPostMethod(true);
                instance.businessHandler.submitRequest(emptyBusinessRequest);
            }
        } else if (message.what == MessageIds.TAOBAO_LOGIN_START) {
            this.loadingHelper.showLoginMessage();
        } else if (message.what == MessageIds.commandId96) {
            TaoBaoPlugService.getInstance();
            // Taobao activity results are forwarded to the static handleResult with the same three
            // values.
            TaoBaoPlugService.handleResult(message.arg1, message.arg2, (Intent) message.obj);
        } else if (message.what == MessageIds.MSG_THIRD_PARTY_LOGIN_TOKEN) {
            // The map carries "TOKEN" and "NAME". When logged out, the token starts a fresh
            // third-party login with an empty openId and NAME parsed as the login type. When an
            // account exists, the token is bound to that account's uid under "taobao" instead.
            if (message.obj instanceof HashMap) {
                HashMap hashMap = (HashMap) message.obj;
                String token = (String) hashMap.get("TOKEN");
                String loginType = (String) hashMap.get("NAME");
                AccountInfo account = AccountManager2.getInstance().getAccount(false);
                if (account == null) {
                    AccountStateNotifier.getInstance();
                    AccountStateNotifier.loginWithThirdParty(token, "", StringUtils.parseInt(loginType));
                } else {
                    AccountManager2.getInstance().bindThirdPartyAccount(account, account.mUid, token, "taobao");
                }
            }
        } else if (message.what == MessageIds.MSG_TAOBAO_H5_LOGIN) {
            // Opens the Taobao web login page for type 1006 and records the two login-process
            // stats that go with it.
            openLoginWindow(buildLoginItem(1006));
            StatReporter.LoginStatHolder.getInstance();
            StatReporter.statLoginProcess(14, 1);
            StatReporter.LoginStatHolder.getInstance();
            StatReporter.statTaobaoLogin(10, 0);
        } else if (message.what == MessageIds.commandId92) {
            // Logs out only when the current account signed in with type 1006. Accounts of any
            // other type are left signed in.
            AccountInfo account = AccountManager2.getInstance().getAccount(false);
            if (account != null && account.loginType == 1006) {
                AccountStateNotifier.getInstance();
                AccountStateNotifier.logout();
            }
        } else if (message.what == MessageIds.commandId360) {
            // The key strings are read exactly as written, including "verificatoin", so the sender
            // has to use the same spelling.
            Bundle bundle = (Bundle) message.obj;
            String verificationCode = bundle.getString("key_taobao_login_verificatoin_code");
            String jsCallbackFunc = bundle.getString("key_taobao_login_js_callback_func");
            int windowId = bundle.getInt("windowID");
            // If Taobao is already signed in, the result script is sent at once. Otherwise the
            // three values are stored in CompleteCallbackAdapter as the service's resultCallback
            // before login() is called, so they are still at hand when the service reports back.
            if (TaoBaoPlugService.getInstance().isLogin()) {
                sendTaobaoLoginResult(verificationCode, jsCallbackFunc, windowId);
            } else {
                CompleteCallbackAdapter taoBaoPendingCallback = new CompleteCallbackAdapter(this, verificationCode, jsCallbackFunc, windowId);
                TaoBaoPlugService.getInstance().resultCallback = taoBaoPendingCallback;
                TaoBaoPlugService.getInstance().login();
            }
        } else if (message.what == MessageIds.commandId361) {
            // Same pattern as above. The lottery page opens directly when Taobao is signed in;
            // otherwise a LoginCompleteCallback is installed first and then Taobao login starts.
            if (TaoBaoPlugService.getInstance().isLogin()) {
                openLotteryPage();
            } else {
                TaoBaoPlugService.getInstance().resultCallback = new LoginCompleteCallback(this);
                TaoBaoPlugService.getInstance().login();
            }
        } else if (message.what == MessageIds.commandId366) {
            // Acts only when the top window is a login window with a web view. It marks a pending
            // load on that view and calls runPendingCallback(100); any other window ignores the
            // message.
            AccountLoginWindow loginWindow = getLoginWindow();
            if (!(loginWindow == null || loginWindow.webLoginView == null)) {
                AccountLoginWebView loginPanel = loginWindow.webLoginView;
                loginPanel.pendingLoad = true;
                loginPanel.runPendingCallback(100);
            }
        } else if (message.what == MessageIds.commandId437) {
            // The stored counts default to 0 when nothing has been saved. getPersonalPanel builds
            // the panel if needed so the value is not lost.
            getPersonalPanel().setMessageCount(DeviceStore.getIntValue("9C93955640D3D23E3B16F9F8AD11DF9F", 0));
        } else if (message.what == MessageIds.commandId438) {
            getPersonalPanel().setUserLevel(DeviceStore.getIntValue("D1D9B9933E216E71B492E77DE767C32D", 0));
        } else if (message.what == MessageIds.commandId458) {
            WeiboPlugService weiboService = WeiboPlugService.getInstance();
            Intent intent = (Intent) message.obj;
            // The callback activity can lack a base context. In that case attachBaseContext is
            // invoked by reflection with the application context before the response is handled.
            // Exceptions from the Weibo handler are reported silently, not rethrown.
            if (weiboService.callbackActivity.getBaseContext() == null) {
                ReflectionHelper.invokeSuperReflectFunction(weiboService.callbackActivity, "attachBaseContext", new Class[]{Context.class}, new Object[]{AppContextHolder.getApplicationContext()});
            }
            try {
                weiboService.weiboApi.handleWeiboResponse(intent, weiboService.callbackActivity);
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }
        } else if (message.what == MessageIds.SWITCH_TAB_USER_CENTER) {
            // The panel is pushed only when it is not already on top, which avoids a second copy
            // on the window stack. The badges are then refreshed from the red-dot store, the
            // cached message count and the stored values.
            if (getPersonalPanel() != this.windowManager.getCurrentWindow()) {
                this.windowManager.pushWindow(getPersonalPanel(), true);
            }
            refreshRedDot();
            // A zero or negative count leaves the comment icon as it is.
            if (this.messageCount > 0) {
                this.personalPanel.updateCommentIcon(2, this.messageCount);
            }
            this.personalPanel.setMessageCount(DeviceStore.getIntValue("9C93955640D3D23E3B16F9F8AD11DF9F", 0));
            this.personalPanel.setUserLevel(DeviceStore.getIntValue("D1D9B9933E216E71B492E77DE767C32D", 0));
        }
    }

    /**
     * Does nothing when the config has no URL. Otherwise UC parameters are added to the URL and it
     * opens as a topmost window through MSG_OPEN_URL.
     */
    final void openLotteryPage() {
        String configValue = ConfigHelper.getConfigValue("info_lottery_mylottery_pgurl");
        if (!StringUtils.isEmpty(configValue)) {
            String generateUcParamFromUrl = UcParamUtil.generateUcParamFromUrl(configValue);
            WindowLoadParams windowLoadParams = new WindowLoadParams();
            windowLoadParams.url = generateUcParamFromUrl;
            windowLoadParams.isTopmost = true;
            this.dispatcher.send(MessageIds.MSG_OPEN_URL, 0, 0, windowLoadParams);
        }
    }

    @Override
    public Object handleMessageSync(Message message) {
        if (message.what == MessageIds.commandId98) {
            WeiboPlugService instance = WeiboPlugService.getInstance();
            return Boolean.valueOf(instance.loggingIn);
        } else if (message.what != MessageIds.commandId359) {
            return null;
        } else {
            return Boolean.valueOf(TaoBaoPlugService.getInstance().isLogin());
        }
    }

    /**
     * Gathers the Taobao token, user id and nickname, builds the page's callback script and posts
     * it to the window given by windowId through EXECUTE_JAVASCRIPT.
     */
    final void sendTaobaoLoginResult(String verificationCode, String jsCallbackFunc, int windowId) {
        TaoBaoPlugService.getInstance();
        String token = TaoBaoPlugService.getToken();
        String userId = TaoBaoPlugService.getInstance().getUserId();
        String stringValue;
        // Under the TUnion strategy the nickname comes from the SDK's login service, or "" when
        // that service is missing. Otherwise it is read from the device store.
        if (TaoBaoPlugService.getInstance().loginStrategy == TaoBaoPlugService.Strategy.TUNION_SDK) {
            ITUnionLoginService loginService = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
            stringValue = loginService == null ? "" : loginService.getNick();
        } else {
            stringValue = DeviceStore.getStringValue("A39FC6BE7E422AF65474E48C04E10348");
        }
        String script = null;
        LoginScriptHelper.getInstance();
        // script stays null when either the verification code or the callback name is empty. The
        // map is still sent, with a null "js" entry.
        if (!TextUtils.isEmpty(verificationCode) && !TextUtils.isEmpty(jsCallbackFunc)) {
            String wrapJavascript = LoginScriptHelper.wrapJavascript(jsCallbackFunc);
            String buildLoginScript = LoginScriptHelper.buildLoginScript(verificationCode, wrapJavascript, token, userId, stringValue);
            // When the built script is empty but the wrapper is not, "##RESULT##" in the wrapper
            // is replaced by "failed". A wrapper of f('##RESULT##') then becomes f('failed'). A
            // non-empty built script is used as is.
            script = (!TextUtils.isEmpty(buildLoginScript) || TextUtils.isEmpty(wrapJavascript)) ? buildLoginScript : StringUtils.replaceAll(wrapJavascript, "##RESULT##", "failed");
        }
        HashMap hashMap = new HashMap();
        hashMap.put("js", script);
        hashMap.put("windowID", Integer.valueOf(windowId));
        sendMessage(MessageIds.EXECUTE_JAVASCRIPT, 0, 0, hashMap);
    }

    /**
     * Builds the entry that openLoginWindow shows. Type 1000 is built locally with the UC icon and
     * name. Type 1006 and all other types come from the server's third-party list, and 1006 also
     * gets the Taobao icon. The first matching siteId wins, and null is returned when the list is
     * null, empty or has no match.
     */
    private AccountEntry buildLoginItem(int loginType) {
        AccountEntry loginItem = null;
        if (loginType == 1000) {
            Theme theme = ThemeManager.getInstance().currentTheme;
            loginItem = new AccountEntry();
            loginItem.iconType = 1000;
            loginItem.bitmap = theme.getBitmap("account_login_uc.png", 0);
            loginItem.mName = Theme.getString(R.string.account_login_uc);
        } else if (loginType == 1006) {
            Theme theme = ThemeManager.getInstance().currentTheme;
            ArrayList<ProtoAccountRequest> thirdPartyLoginList = AccountManager2.getInstance().getThirdPartyLoginList();
            if (thirdPartyLoginList != null && thirdPartyLoginList.size() > 0) {
                Iterator<ProtoAccountRequest> it = thirdPartyLoginList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ProtoAccountRequest next = it.next();
                    if (next.siteId == 1006) {
                        loginItem = new AccountEntry(next);
                        loginItem.iconPath = "taobao";
                        loginItem.bitmap = theme.getBitmap("account_login_taobao.png", 0);
                        break;
                    }
                }
            }
        } else {
            ArrayList<ProtoAccountRequest> thirdPartyLoginList = AccountManager2.getInstance().getThirdPartyLoginList();
            if (thirdPartyLoginList != null && thirdPartyLoginList.size() > 0) {
                Iterator<ProtoAccountRequest> it = thirdPartyLoginList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ProtoAccountRequest next = it.next();
                    if (next.siteId == loginType) {
                        loginItem = new AccountEntry(next);
                        break;
                    }
                }
            }
        }
        return loginItem;
    }

    /**
     * A null entry or type 1005 goes to the phone login flow. Other types get an
     * AccountLoginWindow, which may hold a web view, a form view or both. Each view present
     * receives this controller as its listener and the entry's name as title, and the window is
     * pushed with animation.
     */
    private void openLoginWindow(AccountEntry loginItem) {
        if ((loginItem != null) && (loginItem.iconType != 1005)) {
            int loginType = loginItem.iconType;
            // Only 1001, 1002 and 1006 save a platform name here. Type 1000 and the remaining
            // types save none on this path.
            if (loginType == 1001) {
                AccountManager2.getInstance();
                AccountManager2.saveLoginPlatform("qq");
            } else if (loginType == 1002) {
                AccountManager2.getInstance();
                AccountManager2.saveLoginPlatform("weibo");
            } else if (loginType == 1006) {
                AccountManager2.getInstance();
                AccountManager2.saveLoginPlatform("taobao");
            }
            AccountLoginWindow accountLoginWindow = new AccountLoginWindow(this.mContext, this, loginType);
            if (accountLoginWindow.webLoginView != null) {
                accountLoginWindow.webLoginView.loginListener = this;
            }
            if (accountLoginWindow.loginView != null) {
                accountLoginWindow.loginView.loginListener = this;
            }
            if (accountLoginWindow.webLoginView != null) {
                AccountLoginWebView loginPanel = accountLoginWindow.webLoginView;
                if (loginItem != null) {
                    String url = loginItem.mUrl;
                    // The web view loads only when the entry has a URL. loginStep and mUrl are set
                    // first so the view knows which type and page it is showing.
                    if (!StringUtils.isEmpty(url)) {
                        loginPanel.loginStep = loginItem.iconType;
                        loginPanel.mUrl = url;
                        loginPanel.webView.loadUrl(url);
                    }
                }
                accountLoginWindow.setTitle(loginItem.mName);
            }
            if (accountLoginWindow.loginView != null) {
                AccountLoginView loginFormPanel = accountLoginWindow.loginView;
                if (loginItem != null) {
                    // Hides the username clear button (View.GONE) whenever the form is opened from
                    // an entry.
                    loginFormPanel.usernameClearButton.setVisibility(8);
                }
                accountLoginWindow.setTitle(loginItem.mName);
            }
            this.windowManager.pushWindow(accountLoginWindow, true);
        } else {
            this.loginStateHelper.showLoginWindow(TransitionState.NONE);
            AccountManager2.getInstance();
            AccountManager2.saveLoginPlatform("ph");
        }
    }

    /**
     * Looks only at the top window. A login window lower in the stack yields null, so late results
     * for it are dropped.
     */
    private AccountLoginWindow getLoginWindow() {
        AbstractWindow currentWindow = this.windowManager.getCurrentWindow();
        if (currentWindow instanceof AccountLoginWindow) {
            return (AccountLoginWindow) currentWindow;
        }
        return null;
    }

    /**
     * Also checks the window just below the top one, because the edit or crop window can be pushed
     * over the management window while updates for it are still arriving.
     */
    private AccountMgmtWindow getMgmtWindow() {
        AbstractWindow currentWindow = this.windowManager.getCurrentWindow();
        if (currentWindow instanceof AccountMgmtWindow) {
            return (AccountMgmtWindow) currentWindow;
        }
        AbstractWindow windowBelow = this.windowManager.getPreviousWindow(currentWindow);
        if (windowBelow instanceof AccountMgmtWindow) {
            return (AccountMgmtWindow) windowBelow;
        }
        return null;
    }

    /**
     * Top window only. Upload results that arrive after the crop window has closed therefore find
     * null and change nothing.
     */
    private AccountMgmtAvatarCropWindow getAvatarCropWindow() {
        AbstractWindow currentWindow = this.windowManager.getCurrentWindow();
        if (currentWindow instanceof AccountMgmtAvatarCropWindow) {
            return (AccountMgmtAvatarCropWindow) currentWindow;
        }
        return null;
    }

    @Override
    public boolean handleAction(int actionId, ActionParams params, ActionParams results) {
        switch (actionId) {
            case 257: {
                // Sends commandId262 and reports whether an account exists when the settings entry
                // appears.
                Message message = new Message();
                message.what = MessageIds.commandId262;
                this.dispatcher.sendMessage(message, 0);
                boolean hasAccount = AccountManager2.getInstance().hasAccount();
                WaStatTracker.getInstance();
                WaStatTracker.reportSettingAppear(hasAccount);
                return true;
            }
            case 266:
                AccountLauncher.startCaptureActivity(AppContextHolder.getContext());
                return true;
            case 270: {
                WindowLoadParams windowLoadParams = new WindowLoadParams();
                // The feedback address from config gets a fixed query string and a "#my" fragment,
                // and opens topmost with load flags 82. Opening it also clears the feedback badge
                // through updateFavoriteState(0), the same call setFeedbackCount uses.
                windowLoadParams.url = ConfigHelper.getConfigValue("feedback_my_comment") + "?instance=ucnewsapp&uc_param_str=einibicppfmivefrlantcunwsssvjbktchnnsnddds#my";
                windowLoadParams.isTopmost = true;
                windowLoadParams.loadFlags = 82;
                this.dispatcher.send(MessageIds.MSG_OPEN_URL, 0, 0, windowLoadParams);
                if (this.personalPanel != null) {
                    this.personalPanel.updateFavoriteState(0);
                }
                WaStatTracker.getInstance();
                WaStatTracker.reportSettingOption(1);
                return true;
            }
            case 271: {
                // Drops any request code and bundle left from an earlier message, so a login
                // started here does not answer an old caller.
                this.pendingRequestCode = -1;
                this.pendingRequestData = null;
                this.loginStateHelper.showLoginWindow(TransitionState.accountLogin);
                WaStatTracker.getInstance();
                WaStatTracker.reportLoginAppear(0);
                break;
            }
            case 275: {
                AccountManager2.getInstance();
                AccountManager2.saveLoginPlatform("weibo");
                WeiboPlugService.getInstance().resultCallback = this.plugResultListener;
                WeiboPlugService instance5 = WeiboPlugService.getInstance();
                // A Weibo token already stored by AccessTokenKeeper is reused. It goes straight to
                // plugResultListener.onComplete with "TOKEN" and NAME "1002", skipping the SSO
                // step.
                Oauth2AccessToken readAccessToken = AccessTokenKeeper.readAccessToken(AppContextHolder.getContext());
                String token = readAccessToken != null ? readAccessToken.getToken() : "";
                if (StringUtils.isNotEmpty(token)) {
                    IPlugResultInterface iPlugResultInterface = this.plugResultListener;
                    WeiboPlugService.getInstance();
                    HashMap resultMap;
                    if (token == null) {
                        resultMap = null;
                    } else {
                        resultMap = new HashMap();
                        resultMap.put("TOKEN", token);
                        resultMap.put("NAME", "1002");
                    }
                    iPlugResultInterface.onComplete(resultMap);
                    break;
                }
                try {
                    WeiboPlugService weiboService = WeiboPlugService.getInstance();
                    // SSO starts only when the auth interface exists and the tap is not a rapid
                    // repeat. loggingIn is set so the commandId98 query reports true. If anything
                    // throws, the loading toast is dismissed and the Weibo web login page opens
                    // instead, recorded as stat (5, 1).
                    if (!(weiboService.ssoAuthInterface == null || weiboService.isRapidClick())) {
                        weiboService.loggingIn = true;
                        ToastManager.getInstance().showLoading(ResTools.getUCString(R.string.account_operate_msg_login));
                        weiboService.ssoAuthInterface.authFromSinaClint();
                    }
                    StatReporter.LoginStatHolder.getInstance();
                    StatReporter.statLoginProcess(5, 0);
                } catch (Exception e) {
                    ToastManager.getInstance().dismissCurrent();
                    openLoginWindow(buildLoginItem(1002));
                    StatReporter.LoginStatHolder.getInstance();
                    StatReporter.statLoginProcess(5, 1);
                }
                break;
            }
            case 276: {
                AccountManager2.getInstance();
                AccountManager2.saveLoginPlatform("qq");
                QQPlugService.getInstance().resultListener = this.plugResultListener;
                QQPlugService instance = QQPlugService.getInstance();
                SystemHelper.getInstance();
                // If the QQ app is installed, login goes through the SDK. If it is not, the QQ web
                // login page opens and the stat records (6, 1) instead of (6, 0).
                if (SystemHelper.isAppInstalled(AppContextHolder.getContext(), "com.tencent.mobileqq")) {
                    QQPlugService qqService = QQPlugService.getInstance();
                    if (!qqService.isRapidClick()) {
                        Activity activity = (Activity) AppContextHolder.getContext();
                        // The SDK login runs only when the stored session is not valid. The
                        // listener's mType is set to 1001, the same type openLoginWindow saves as
                        // "qq", before the call.
                        if (!qqService.qqAuth.isSessionValid()) {
                            qqService.listener.mType = 1001;
                            ToastManager.getInstance().showLoading(ResTools.getUCString(R.string.account_operate_msg_login));
                            com.tencent.tauth.a tencentApi = qqService.qqAuth;
                            QQPlugService.QQLoginListener qQLoginListener = qqService.listener;
                            com.tencent.open.a.f.c("openSDK_LOG.Tencent", new StringBuilder("login() with activity, scope is ").append("all").toString());
                            com.tencent.connect.a.m qqAuth = tencentApi.eCA;
                            com.tencent.open.a.f.c("openSDK_LOG.QQAuth", "login()");
                            com.tencent.open.a.f.c("openSDK_LOG.QQAuth", "-->login activity: " + activity);
                            qqAuth.a(activity, "all", qQLoginListener);
                        }
                    }
                    StatReporter.LoginStatHolder.getInstance();
                    StatReporter.statLoginProcess(6, 0);
                    break;
                }
                openLoginWindow(buildLoginItem(1001));
                StatReporter.LoginStatHolder.getInstance();
                StatReporter.statLoginProcess(6, 1);
                break;
            }
            case 277: {
                // Back handling for the personal login window: while it is animating, back is
                // disabled and false is returned. Otherwise the window's layerType becomes its
                // animation type and back is enabled again.
                AbstractWindow currentWindow = this.windowManager.getCurrentWindow();
                if (currentWindow instanceof PersonalLoginWindow) {
                    if (currentWindow.isAnimating()) {
                        this.windowManager.setBackEnabled(false);
                        return false;
                    }
                    currentWindow.setAnimationType(((PersonalLoginWindow) currentWindow).layerType);
                    this.windowManager.setBackEnabled(true);
                }
                break;
            }
            case 279:
            case 297: {
                // Signed-in users get the account management window; everyone else gets the phone
                // login window.
                AccountInfo account = AccountManager2.getInstance().getAccount(false);
                if (account != null) {
                    // The avatar shown in the management window comes from this LoginErrorMessage
                    // wrapper around the current account.
                    AccountInfo accountInfoWrapper = new LoginErrorMessage(account);
                    AccountMgmtWindow accountMgmtWindow = new AccountMgmtWindow(this.mContext, this);
                    AccountManager2.getInstance();
                    "ph".equals(AccountManager2.getSavedPlatformName());
                    AccountManager2.getInstance();
                    "ph".equals(AccountManager2.getSavedPlatformName());
                    AccountMgmtContainerView accountMgmtContent = accountMgmtWindow.containerView;
                    // Builds a vertical column (orientation 1): divider, nickname row, divider,
                    // avatar row, divider. Each row is full width (-1) at itemHeight with gravity
                    // 51 (TOP|LEFT) and the divider margins. onThemeChange runs after the rows are
                    // added so they receive theme colors.
                    accountMgmtContent.contentLayout = new LinearLayout(accountMgmtContent.getContext());
                    accountMgmtContent.contentLayout.setOrientation(1);
                    accountMgmtContent.addDivider(accountMgmtContent.contentLayout, accountMgmtContent.dividerTopMargin, accountMgmtContent.dividerLeftMargin, accountMgmtContent.dividerRightMargin);
                    accountMgmtContent.nicknameView = new AccountMgmtNicknameView(accountMgmtContent.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, accountMgmtContent.itemHeight);
                    layoutParams.gravity = 51;
                    layoutParams.rightMargin = accountMgmtContent.dividerRightMargin;
                    layoutParams.leftMargin = accountMgmtContent.dividerLeftMargin;
                    accountMgmtContent.contentLayout.addView(accountMgmtContent.nicknameView, layoutParams);
                    accountMgmtContent.addDivider(accountMgmtContent.contentLayout, 0, accountMgmtContent.dividerLeftMargin, accountMgmtContent.dividerRightMargin);
                    accountMgmtContent.avatarView = new AccountMgmtAvatarView(accountMgmtContent.getContext());
                    LinearLayout.LayoutParams avatarLayoutParams = new LinearLayout.LayoutParams(-1, accountMgmtContent.itemHeight);
                    avatarLayoutParams.gravity = 51;
                    avatarLayoutParams.rightMargin = accountMgmtContent.dividerRightMargin;
                    avatarLayoutParams.leftMargin = accountMgmtContent.dividerLeftMargin;
                    accountMgmtContent.contentLayout.addView(accountMgmtContent.avatarView, avatarLayoutParams);
                    accountMgmtContent.addDivider(accountMgmtContent.contentLayout, 0, accountMgmtContent.dividerLeftMargin, accountMgmtContent.dividerRightMargin);
                    accountMgmtContent.addView(accountMgmtContent.contentLayout);
                    accountMgmtContent.onThemeChange();
                    // Listeners can be set only now, because the avatar and nickname views are
                    // created just above.
                    accountMgmtWindow.clickListener = this;
                    AccountMgmtContainerView accountMgmtContent2 = accountMgmtWindow.containerView;
                    accountMgmtContent2.avatarView.clickListener = this;
                    accountMgmtContent2.nicknameView.clickListener = this;
                    AccountMgmtContainerView accountMgmtContent3 = accountMgmtWindow.containerView;
                    accountMgmtContent3.avatarView.setAvatar(accountInfoWrapper.getAvatar(null));
                    accountMgmtContent3.nicknameView.setNickname(accountInfoWrapper.nickname);
                    AccountManager2.getInstance();
                    AccountManager2.getSavedLoginName();
                    // Shows at most one censor tip. The avatar tip takes precedence, and the
                    // nickname tip is tried only when the avatar tip was not shown.
                    if (!showAvatarCensorTip(accountMgmtWindow)) {
                        showNicknameCensorTip(accountMgmtWindow);
                    }
                    this.windowManager.pushWindow(accountMgmtWindow, true);
                    break;
                }
                this.loginStateHelper.showLoginWindow(TransitionState.accountLogin);
                break;
            }
            case 290: {
                // When WeChat is installed, it asks for an auth code with scope "snsapi_userinfo"
                // unless the tap is a rapid repeat. MSG_WECHAT_AUTH_CODE in handleMessage is where
                // a code string is exchanged for a token. Without WeChat, only a "not installed"
                // toast is shown.
                if (WeixinPlugService.getInstance().wxApi.isWXAppInstalled()) {
                    AccountManager2.getInstance();
                    AccountManager2.saveLoginPlatform("wechat");
                    WeixinPlugService.getInstance().resultCallback = this.plugResultListener;
                    WeixinPlugService weixinService = WeixinPlugService.getInstance();
                    if (!weixinService.isRapidClick()) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_login";
                        ToastManager.getInstance().showLoading(ResTools.getUCString(R.string.account_operate_msg_login));
                        weixinService.wxApi.sendReq(req);
                    }
                    StatReporter.LoginStatHolder.getInstance();
                    StatReporter.statLoginProcess(5, 0);
                    break;
                }
                ToastManager toastManager = ToastManager.getInstance();
                Theme theme = ThemeManager.getInstance().currentTheme;
                toastManager.showText(Theme.getString(R.string.login_app_not_installed), 0);
                break;
            }
            case 298: {
                // For core type 2 the commandId263 message is parked in WebCoreController, and a
                // download prompt is shown in its place. The action result is set to false. Any
                // other core sends commandId263 right away and posts NightModeSettingRefresher to
                // thread 2.
                if (WebCoreController.getCoreType() == 2) {
                    Message pendingMessage = Message.obtain();
                    pendingMessage.what = MessageIds.commandId263;
                    WebCoreController webCoreController = WebCoreController.getInstance();
                    webCoreController.pendingMessage = pendingMessage;
                    ToastManager.getInstance().dismissCurrent();
                    String cancelText = ResTools.getUCString(R.string.uccore_download_cancel);
                    String okText = ResTools.getUCString(R.string.uccore_download_ok);
                    RecommendDialog recommendDialog = new RecommendDialog(AppContextHolder.getContext());
                    recommendDialog.addMessage(ResTools.getUCString(R.string.uccore_download_size_tips)).addButtons(cancelText, okText);
                    recommendDialog.clickListener = new ConfirmDialogListener(webCoreController);
                    recommendDialog.show();
                    results.put(ParamKeys.actionResult, false);
                    break;
                }
                this.dispatcher.sendEmpty(MessageIds.commandId263, 0);
                ThreadManager.post(2, new NightModeSettingRefresher(this));
                break;
            }
            case 301:
                openLoginWindow(buildLoginItem(1000));
                break;
            case 337: {
                // Signed-in users go to commandId246. Anyone else goes to the third-party login
                // message, which handleMessage turns into a login window.
                if (AccountManager2.getInstance().hasAccount()) {
                    this.dispatcher.sendEmpty(MessageIds.commandId246, 0);
                    break;
                }
                this.dispatcher.sendEmpty(MessageIds.MSG_THIRD_PARTY_LOGIN, 0);
                break;
            }
            case 361: {
                // The notice count goes out as arg1 before both counters are reset to zero. The
                // comment icon (type 2) is cleared only if the panel exists.
                this.dispatcher.sendWithArgs(MessageIds.OPEN_MY_MESSAGE, this.noticeCount, 0);
                if (this.personalPanel != null) {
                    this.personalPanel.updateCommentIcon(2, 0);
                }
                this.messageCount = 0;
                this.noticeCount = 0;
                WaStatTracker.getInstance();
                WaStatTracker.reportSettingOption(10);
                return true;
            }
            case 363:
                // Taobao login reports through the shared plugResultListener, like the other SDKs.
                TaoBaoPlugService.getInstance().resultCallback = this.plugResultListener;
                TaoBaoPlugService.getInstance().login();
                break;
            case 364: {
                // commandId361 is handled by this controller's handleMessage, which opens the
                // lottery page or signs in to Taobao first.
                this.dispatcher.sendEmpty(MessageIds.commandId361, 0);
                WaStatTracker.getInstance();
                WaStatTracker.reportSettingOption(11);
                break;
            }
            case 365: {
                this.dispatcher.sendEmpty(MessageIds.commandId281, 0);
                WaStatTracker.getInstance();
                WaStatTracker.reportSettingOption(1);
                return true;
            }
            case 372: {
                // unread count of the first settings item, if the personal panel is built
                int unreadCount;
                // Every missing level (panel, content, toolbar, item list) yields 0. Notice icon
                // type 1 is cleared after the count is read, so the sent value is the count from
                // before the reset.
                if (this.personalPanel != null) {
                    AccountPersonalWindow panel = this.personalPanel;
                    if (panel.personalContent != null) {
                        PersonalView contentView = panel.personalContent;
                        if (contentView.toolbar != null) {
                            ItemGroupLayout settingsGroup = contentView.toolbar;
                            unreadCount = settingsGroup.items != null && settingsGroup.items.size() > 0 ? ((IconBadgeView) settingsGroup.items.get(0)).badgeCount : 0;
                        } else {
                            unreadCount = 0;
                        }
                    } else {
                        unreadCount = 0;
                    }
                    this.personalPanel.updateCommentIcon(1, 0);
                } else {
                    unreadCount = 0;
                }
                this.dispatcher.sendWithArgs(MessageIds.commandId341, unreadCount, 0);
                return true;
            }
            case 374: {
                // Both values are in seconds. A request goes out when nothing has been stored (≤
                // 0) or at least 7200 s have passed. With 10000 stored, a call at 16000 (6000 s
                // later) is skipped and a call at 17200 sends one. The time is saved when the
                // request is sent, not when it is answered.
                long longValue = DeviceStore.getLongValue("252D8EFF76248D3D754E6ED96CF25741", -1L);
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                if (longValue <= 0 || currentTimeMillis - longValue >= 7200) {
                    FeedbackMsgCountHandler feedbackMsgCountHandler = this.feedbackCountHandler;
                    FeedbackMsgCountHandler.FeedbackRequest feedbackRequest = feedbackMsgCountHandler.new FeedbackRequest();
                    feedbackRequest.setRequestUrl(UcParamService.getInstance().getUcParam("feedback_query_address"));
                    feedbackRequest.setPostMethod(true);
                    // Sets a multipart content type with a fixed boundary string on the POST
                    // request.
                    feedbackRequest.addHttpHeader("Content-Type", "multipart/form-data; boundary=--android7cd4a6d158sc");
                    feedbackMsgCountHandler.businessHandler.submitRequest(feedbackRequest);
                    DeviceStore.setLongValue("252D8EFF76248D3D754E6ED96CF25741", currentTimeMillis);
                }
                break;
            }
            case 376: {
                Message obtain = Message.obtain();
                obtain.what = MessageIds.MSG_OPEN_OFFLINE_WINDOW;
                obtain.arg1 = 0;
                this.dispatcher.sendMessage(obtain, 0);
                break;
            }
            case 380: {
                this.dispatcher.sendEmpty(MessageIds.commandId377, 0);
                return true;
            }
            case 426: {
                // The config URL is the default. AccountConfig.campaignUrl replaces it until the
                // stored boolean is set, and that boolean is set only when the other stored string
                // is non-empty. With an empty URL nothing opens, but the flag check, name reset
                // and stat still run.
                String configValue = ConfigHelper.getConfigValue("usercenter_redpackets_campaign_url");
                if (!DeviceStore.getBoolean("AB089E70FAAFAED0F893E4A8B7BDDEEA", false) && AccountConfig.campaignUrl != null) {
                    configValue = AccountConfig.campaignUrl;
                }
                if (!StringUtils.isEmpty(configValue)) {
                    String generateUcParamFromUrl = UcParamUtil.generateUcParamFromUrl(configValue);
                    WindowLoadParams windowLoadParams = new WindowLoadParams();
                    windowLoadParams.url = generateUcParamFromUrl;
                    windowLoadParams.isTopmost = true;
                    this.dispatcher.send(MessageIds.MSG_OPEN_URL, 0, 0, windowLoadParams);
                }
                if (StringUtils.isNotEmpty(DeviceStore.getStringValue("1361D6B87C3397D70D3834FC7F96C42B"))) {
                    DeviceStore.setBoolean("AB089E70FAAFAED0F893E4A8B7BDDEEA", true);
                }
                this.personalPanel.updateUserName("");
                WaStatTracker.getInstance();
                WaStatTracker.reportSettingOption(13);
                break;
            }
            case 443: {
                this.dispatcher.sendEmpty(MessageIds.commandId414, 0);
                break;
            }
            case 453: {
                this.dispatcher.sendEmpty(MessageIds.OPEN_MY_QIQU_CONTRIBUTION, 0);
                WaStatTracker.getInstance();
                WaStatTracker.reportSettingOption(16);
                return true;
            }
            case 465: {
                this.dispatcher.sendEmpty(MessageIds.commandId433, 0);
                // Increments a stored counter by one and then refreshes the red dot from its own
                // stored count.
                DeviceStore.setIntValue("57F218DC6E3D12DF0EB6F85D11379B89", DeviceStore.getIntValue("57F218DC6E3D12DF0EB6F85D11379B89", 0) + 1);
                refreshRedDot();
                return true;
            }
            case 517: {
                Message message = ChannelMessageFactory.buildWindowMessage("MyComments", "", "", "S:custom|C:search");
                this.dispatcher.sendMessage(message, 0);
                return true;
            }
            case 531: {
                // Stores the opposite of isFeatureEnabled(). When the feature was off, the channel
                // tabs are refreshed, the tab is shown and one more flag is set. When it was on,
                // commandId462 is sent first and then the tabs are refreshed.
                QiquChannelUtil.getInstance();
                boolean isFeatureEnabled = QiquChannelUtil.isFeatureEnabled();
                DeviceStore.setBoolean("6C9E5580FF616F9590051F0C2BAA5CCD", !isFeatureEnabled);
                WaStatTracker.getInstance();
                WaStatTracker.reportQiquSwitchClick(!isFeatureEnabled);
                if (!isFeatureEnabled) {
                    this.dispatcher.sendEmpty(MessageIds.MSG_REFRESH_CHANNEL_TABS, 0);
                    this.dispatcher.sendEmpty(MessageIds.MSG_SHOW_QIQU_TAB, 0);
                    DeviceStore.setBoolean("88B23648CD7954261111CC127703570C", true);
                    break;
                }
                this.dispatcher.sendEmpty(MessageIds.commandId462, 0);
                this.dispatcher.sendEmpty(MessageIds.MSG_REFRESH_CHANNEL_TABS, 0);
                break;
            }
            case 3000: {
                // The test tools window (business.test.TestToolsWindow) that commandId318 answers.
                Object result = sendMessageSync(MessageIds.commandId318);
                // A null result, or anything that is not a window, is ignored.
                if (result instanceof AbstractWindow) {
                    this.windowManager.pushWindow((AbstractWindow) result, true);
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onAccountStateChanged(int state, int type, int code) {
        int accountType = 2;
        if (!(state == 108 || state == 107)) {
            LoadingDialog loadingDialog = this.loadingHelper;
            ThreadManager.postDelayed(2, new LoadingDialogDismissTask(loadingDialog), 500);
        }
        switch (state) {
            case 101:
            case 105: {
                DeviceStore.setBoolean("FlagHasRelogined", true);
                this.loginStateHelper.autoLoginInProgress = false;
                // Any request code other than -1 and -2 is sent as a message id, with the result
                // code as arg1 and -1 as arg2.
                if (!(this.pendingRequestCode == -1 || this.pendingRequestCode == -2)) {
                    this.dispatcher.sendWithArgs(this.pendingRequestCode, code, -1);
                }
                // Code 60 shows no toast. Code 61 shows the registration-success text, and any
                // other code the login-success text. Both are green and delayed by 1000 ms.
                if (code != 60) {
                    ToastManager.getInstance().dismissCurrent();
                    if (61 == code) {
                        Theme theme = ThemeManager.getInstance().currentTheme;
                        showDelayedToast(Theme.getString(R.string.account_mobile_register_success), 1000, ResTools.getColor("constant_green"));
                    } else {
                        Theme theme = ThemeManager.getInstance().currentTheme;
                        showDelayedToast(Theme.getString(R.string.ucaccount_window_login_success), 1000, ResTools.getColor("constant_green"));
                    }
                }
                // For -2 the page receives javascript:window.callLoginStateChange('<info>'). With
                // empty info this becomes ...callLoginStateChange(''). The script runs in the
                // window and URL saved from the bundle.
                if (this.pendingRequestCode == -2 && this.pendingRequestData != null) {
                    String webJsLoginInfo = JsCommonHelper.getInstance().getWebJsLoginInfo(null);
                    StringBuilder sb = new StringBuilder();
                    sb.append("javascript:");
                    sb.append("window.callLoginStateChange");
                    sb.append("('");
                    if (!StringUtils.isEmpty(webJsLoginInfo)) {
                        sb.append(webJsLoginInfo);
                    }
                    sb.append("')");
                    String sb2 = sb.toString();
                    HashMap hashMap = new HashMap();
                    hashMap.put("js", sb2);
                    hashMap.put("url", this.pendingRequestData.getString("url"));
                    hashMap.put("windowID", Integer.valueOf(this.pendingRequestData.getInt("windowId")));
                    Message obtain = Message.obtain();
                    obtain.what = MessageIds.EXECUTE_JAVASCRIPT;
                    obtain.obj = hashMap;
                    MessageDispatcher.getInstance().sendMessage(obtain);
                } else if (this.pendingRequestCode == -3 && this.pendingRequestData != null) {
                    MessageDispatcher.getInstance().cancelMessage(this.pendingRequestData.getInt("msgId"));
                }
                // All pending login state is cleared before the login windows close, so a later
                // login does not answer this request again.
                this.pendingRequestCode = -1;
                this.pendingRequestData = null;
                this.ucLoginPending = false;
                AccountLauncher.closeLoginWindows(this.windowManager);
                AccountInfo account = AccountManager2.getInstance().getAccount(false);
                if (account != null) {
                    StatReporter instance = StatReporter.LoginStatHolder.getInstance();
                    // Maps loginType to the stat's account value: 1000→5, 1001 keeps the initial
                    // 2, 1002→3, 1003→1, 1005→6 if the stat holder's loggedIn is set and 0 if not,
                    // 1006→4. Any other type returns before the stat is recorded.
                    switch (account.loginType) {
                        case 1000:
                            accountType = 5;
                            break;
                        case 1001:
                            break;
                        case 1002:
                            accountType = 3;
                            break;
                        case 1003:
                            accountType = 1;
                            break;
                        case 1005:
                            accountType = instance.loggedIn ? 6 : 0;
                            break;
                        case 1006:
                            accountType = 4;
                            break;
                        default:
                            return;
                    }
                    WaEntry.recordStat("usertab", new com.wa.base.wa.WaStatBuilder().put("ev_ct", "login").put("ev_ac", "success").put("from", String.valueOf(instance.mFrom)).put("account", String.valueOf(accountType)).markEvent(), new String[0]);
                }
                break;
            }
            case 102:
                this.loginStateHelper.autoLoginInProgress = false;
                // A failed password login shows the mapped error in red and clears ucLoginPending
                // so the form can be submitted again.
                ToastManager.getInstance().showWithType((byte) 5, LoginErrorMessage.getErrorMessage(code), 300, ResTools.getColor("constant_red"));
                this.ucLoginPending = false;
                break;
            case 103: {
                // A logout success toast. If the latest account signed in with 1002 and its
                // resultCode is not 2002, commandId76 is sent as well.
                showGreenToast(ResTools.getUCString(R.string.ucaccount_window_logout_success));
                AccountInfo latestAccount = AccountManager2.getInstance().getLatestAccount();
                if (latestAccount != null && latestAccount.resultCode != 2002 && 1002 == latestAccount.loginType) {
                    this.dispatcher.sendWithArgs(MessageIds.commandId76, 0, 0);
                }
                this.logoutPending = false;
                // Back is re-enabled when the settings window is on top after logout.
                if (this.windowManager.getCurrentWindow() instanceof SettingsWindow2) {
                    this.windowManager.setBackEnabled(true);
                }
                break;
            }
            case 104:
                // A failed logout shows the mapped error and allows another logout attempt.
                ToastManager.getInstance().showWithType((byte) 5, LoginErrorMessage.getErrorMessage(code), 300, ResTools.getColor("constant_red"));
                this.logoutPending = false;
                break;
            case 106:
                this.loginStateHelper.autoLoginInProgress = false;
                ToastManager.getInstance().showWithType((byte) 5, LoginErrorMessage.getErrorMessage(code), 300, ResTools.getColor("constant_red"));
                break;
            case 107: {
                // The avatar update arrived: the management window, on top or just below, shows
                // the new avatar, clears its tip text and updates the panel's badge.
                AccountMgmtWindow mgmtWindow = getMgmtWindow();
                if (mgmtWindow != null) {
                    LoginErrorMessage accountInfoWrapper = new LoginErrorMessage(AccountManager2.getInstance().getAccount(false));
                    mgmtWindow.containerView.avatarView.setAvatar(accountInfoWrapper.getAvatar(null));
                    mgmtWindow.setAvatarText("");
                    refreshAvatarBadge();
                }
                break;
            }
            case 117: {
                // Back is re-enabled for the crop window. Only audit state 2 resets the "tips
                // shown" flag, shows the avatar censor tip again and updates the badge.
                if (getAvatarCropWindow() != null) {
                    this.windowManager.setBackEnabled(true);
                }
                AccountMgmtWindow mgmtWindow = getMgmtWindow();
                if (mgmtWindow != null) {
                    AccountManager2.getInstance();
                    if (2 == AccountManager2.getAvatarAuditState()) {
                        AccountManager2.getInstance();
                        AccountManager2.setHaveShownErrorTips(false);
                        showAvatarCensorTip(mgmtWindow);
                        this.windowManager.getPreviousWindow(mgmtWindow);
                        refreshAvatarBadge();
                    }
                }
                break;
            }
            case 118: {
                // Code 50407 re-enables back and shows the "times exceeded" toast without changing
                // the uploading indicator. Any other failure stops the indicator and asks the user
                // to retry.
                AccountMgmtAvatarCropWindow avatarCropWindow = getAvatarCropWindow();
                if (avatarCropWindow != null) {
                    if (50407 == type) {
                        this.windowManager.setBackEnabled(true);
                        showGreenToast(ResTools.getUCString(R.string.account_mgmt_upload_times_exceed));
                        break;
                    }
                    avatarCropWindow.setUploading(false);
                    showGreenToast(ResTools.getUCString(R.string.account_mgmt_update_failed_please_retry));
                }
                break;
            }
            case 119: {
                // Nickname state 2 means rejected: the rejected name and a tip are shown.
                // Otherwise the window shows the saved nickname and clears the tip. Back is
                // re-enabled once the edit window is on top.
                AccountMgmtWindow mgmtWindow = getMgmtWindow();
                if (mgmtWindow != null) {
                    AccountManager2 accountManager2 = AccountManager2.getInstance();
                    if (2 == accountManager2.state.nicknameState) {
                        showNicknameCensorTip(mgmtWindow);
                    } else {
                        mgmtWindow.setNicknameValue(AccountManager2.getInstance().getAccount(false).nickname);
                        mgmtWindow.setNicknameText("");
                    }
                }
                if (this.windowManager.getCurrentWindow() instanceof AccountMgmtEditWindow) {
                    this.windowManager.setBackEnabled(true);
                }
                break;
            }
            case 120: {
                // The nickname update failed, so the management window goes back to the account's
                // stored nickname, then the retry toast is shown.
                AccountInfo account = AccountManager2.getInstance().getAccount(false);
                AccountMgmtWindow mgmtWindow = getMgmtWindow();
                if (mgmtWindow != null) {
                    mgmtWindow.setNicknameValue(account.nickname);
                }
                Theme theme = ThemeManager.getInstance().currentTheme;
                showGreenToast(Theme.getString(R.string.account_mgmt_update_failed_please_retry));
                break;
            }
            case 121:
                refreshAvatarBadge();
                break;
            case 123: {
                // Only types 50051 and 50052 act. The state is dispatched again with type 2 and
                // code 50065, and because type 2 fails this same check, that nested callback stops
                // here instead of looping. All stored login states are reset afterwards.
                if (type != 50051 && type != 50052) {
                    break;
                }
                AccountStateNotifier.getInstance().dispatchState(123, 2, 50065);
                AccountManager2.getInstance();
                AccountLocalStore.resetAllLoginStates();
                break;
            }
            case 125:
            case 126: {
                // Any current toast is dismissed first, so the red error appears alone after 1000
                // ms.
                ToastManager.getInstance().dismissCurrent();
                this.loginStateHelper.autoLoginInProgress = false;
                showDelayedToast(LoginErrorMessage.getErrorMessage(code), 1000, ResTools.getColor("constant_red"));
                break;
            }
            default:
                break;
        }
    }

    /**
     * A green toast shown after 100 ms.
     */
    private static void showGreenToast(String text) {
        showDelayedToast(text, 100, ResTools.getColor("constant_green"));
    }

    /**
     * Posts a ToastRunnable to thread 2 after delay milliseconds. The caller's thread is never
     * used to show the toast.
     */
    private static void showDelayedToast(String text, int delay, int color) {
        ThreadManager.postDelayed(2, new ToastRunnable(text, color), delay);
    }

    @Override
    public void onAccountLogoutButtonClick() {
        if (!this.logoutPending) {
            this.logoutPending = true;
            LoadingDialog loadingDialog = this.loadingHelper;
            Theme theme = ThemeManager.getInstance().currentTheme;
            loadingDialog.showMessage(Theme.getString(R.string.account_operate_msg_logout));
            AccountStateNotifier.getInstance();
            AccountStateNotifier.logout();
            return;
        }
        ToastManager instance = ToastManager.getInstance();
        Theme theme = ThemeManager.getInstance().currentTheme;
        instance.showText(Theme.getString(R.string.ucaccount_window_login_toast_under_logout), 0);
    }

    @Override
    public void onThirdpartyLoginSuccess(int loginType, String loginData) {
        new StringBuilder("onThirdpartyLoginSuccess, platformId:").append(loginType).append(", data:").append(loginData);
        AccountManager2.getInstance().handleCloudLogin(loginData, null, loginType);
    }

    @Override
    public void onThirdpartyLoginFailed(int loginType) {
    }

    @Override
    public void onAccountUcLoginButtonClick(String username, String password) {
        if (this.mContext instanceof Activity) {
            NotificationWindowManager.hideKeyboard(this.mContext, ((Activity) this.mContext).getWindow().getDecorView());
        }
        if (!this.ucLoginPending) {
            this.ucLoginPending = true;
            this.loadingHelper.showLoginMessage();
            AccountStateNotifier.getInstance();
            AccountStateNotifier.loginWithPassword(username, password);
            return;
        }
        ToastManager instance = ToastManager.getInstance();
        Theme theme = ThemeManager.getInstance().currentTheme;
        instance.showText(Theme.getString(R.string.ucaccount_window_login_toast_under_login), 0);
    }

    @Override
    public void onAccountRegisterClick() {
        AccountManager2.getInstance();
        StringUtils.isNotEmpty(AccountManager2.getRegServerUrl());
    }

    @Override
    public void onAccountPasswordFogetClick() {
        AccountManager2.getInstance();
        String forgetPasswordUrl = AccountManager2.getForgetPasswordUrl();
        if (StringUtils.isNotEmpty(forgetPasswordUrl)) {
            WindowLoadParams windowLoadParams = new WindowLoadParams();
            windowLoadParams.isNewTab = true;
            windowLoadParams.url = forgetPasswordUrl;
            windowLoadParams.loadFlags = 17;
            Message message = new Message();
            message.what = MessageIds.MSG_OPEN_URL;
            message.obj = windowLoadParams;
            this.dispatcher.send(message);
        }
    }

    @Override
    public void notify(NotificationEvent notificationEvent) {
        String url;
        // Acts only when a login window is on top and the event carries WindowLoadParams. The web
        // view's current URL must equal the event's URL, so results for a page no longer shown are
        // dropped. A Boolean true in obj hides the loading view and loads the page; false shows an
        // error toast.
        if (NotificationIds.loginPageCheckResult == notificationEvent.id) {
            AccountLoginWindow loginWindow = getLoginWindow();
            if (loginWindow != null && (notificationEvent.extObj instanceof WindowLoadParams)) {
                if (loginWindow.webLoginView != null) {
                    url = loginWindow.webLoginView.webView.getUrl();
                } else {
                    url = null;
                }
                WindowLoadParams windowLoadParams = (WindowLoadParams) notificationEvent.extObj;
                if (url != null && url.equals(windowLoadParams.url)) {
                    if (((Boolean) windowLoadParams.obj).booleanValue()) {
                        String loginUrl = windowLoadParams.url;
                        if (loginWindow.webLoginView != null) {
                            AccountLoginWebView loginPanel = loginWindow.webLoginView;
                            if (loginUrl != null) {
                                loginPanel.mUrl = loginUrl;
                                loginPanel.loadingView.setVisibility(8);
                                loginPanel.webView.loadUrl(loginUrl);
                            }
                        }
                    } else {
                        Theme theme = ThemeManager.getInstance().currentTheme;
                        showGreenToast(Theme.getString(R.string.ucaccount_login_error));
                    }
                }
            }
        } else if (NotificationIds.accountSyncRequested == notificationEvent.id) {
            // Account data is reported only while signed in; a sync request while logged out
            // changes nothing.
            if (AccountManager2.getInstance().hasAccount()) {
                reportAccountInfo();
            }
        } else if (NotificationIds.messageCountChanged == notificationEvent.id) {
            if (notificationEvent.extObj instanceof Integer) {
                int intValue = ((Integer) notificationEvent.extObj).intValue();
                this.messageCount = intValue;
                getPersonalPanel().updateCommentIcon(2, intValue);
            }
        } else if (NotificationIds.noticeCountChanged == notificationEvent.id) {
            if (notificationEvent.extObj instanceof Bundle) {
                Bundle bundle = (Bundle) notificationEvent.extObj;
                this.noticeCount = bundle.getInt("count", 0);
                getPersonalPanel().updateCommentIcon(1, this.noticeCount);
            }
        } else if (NotificationIds.accountStatusChanged == notificationEvent.id) {
            Bundle bundle = (Bundle) notificationEvent.extObj;
            if (bundle != null) {
                int status = bundle.getInt("status");
                // Login success (101, 105) and logout (103) both refresh the reported account
                // data. reportAccountInfo sends null when no account remains.
                if (status == 101 || status == 105 || status == 103) {
                    reportAccountInfo();
                }
                // On logout, the TUnion session is also logged out if that strategy is active and
                // it is signed in. Three stored values are cleared either way.
                if (status == 103) {
                    TaoBaoPlugService taobaoService = TaoBaoPlugService.getInstance();
                    if (taobaoService.loginStrategy == TaoBaoPlugService.Strategy.TUNION_SDK) {
                        ITUnionLoginService loginService = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
                        if (loginService != null && loginService.isLogin()) {
                            loginService.logout((Activity) AppContextHolder.getContext(), new TaoBaoLogoutEmptyCallback(taobaoService));
                        }
                    }
                    DeviceStore.setStringValue("E6E4F19336166569D5060D4650515DE7", "");
                    DeviceStore.setStringValue("4F9D6F421CA16898BC0012417B3E05BC", "");
                    DeviceStore.setBoolean("95AB8BB03418D0CBC3CED12FAF5238F5", false);
                }
            }
        } else if (NotificationIds.personalTipChanged == notificationEvent.id) {
            if (this.personalPanel != null) {
                this.personalPanel.updateUserName(((Bundle) notificationEvent.extObj).getString("text"));
            }
        } else if (NotificationIds.redDotCountChanged == notificationEvent.id) {
            // The stored count defaults to 20. While it is above zero, it becomes 20 minus the
            // event's number: an event of 5 gives 15. Once it reaches 0 or below it is no longer
            // rewritten, and that value is shown.
            int redDotCount = DeviceStore.getIntValue("7993C1A29EB81C07C4E23B7DFCDEC508", 20);
            if (redDotCount > 0) {
                redDotCount = 20 - ((Integer) notificationEvent.extObj).intValue();
                DeviceStore.setIntValue("7993C1A29EB81C07C4E23B7DFCDEC508", redDotCount);
            }
            setPersonalRedDot(redDotCount);
        }
        // A loadingFinished event calls onLoginWindowShown. A loadingStateChanged event registers
        // the SMS observer when its value is true and calls onLoginWindowShown when it is false. A
        // null value, or any other id, returns without touching the helper.
        PhoneLoginController loginHelper = this.loginStateHelper;
        if (NotificationIds.loadingFinished != notificationEvent.id) {
            if (NotificationIds.loadingStateChanged != notificationEvent.id || notificationEvent.extObj == null) {
                return;
            }
            if (((Boolean) notificationEvent.extObj).booleanValue()) {
                loginHelper.registerSmsObserver();
                return;
            }
        }
        loginHelper.onLoginWindowShown();
    }

    /**
     * Same default of 20 as the red-dot handler in notify.
     */
    private void refreshRedDot() {
        setPersonalRedDot(DeviceStore.getIntValue("7993C1A29EB81C07C4E23B7DFCDEC508", 20));
    }

    /**
     * Does nothing without a panel. Counts of zero or below are shown as 0.
     */
    private void setPersonalRedDot(int count) {
        if (this.personalPanel != null) {
            if (count > 0) {
                this.personalPanel.updateRoleText(count);
            } else {
                this.personalPanel.updateRoleText(0);
            }
        }
    }

    /**
     * The first call builds the panel and applies the stored red-dot count. Later calls return the
     * same instance.
     */
    final AccountPersonalWindow getPersonalPanel() {
        if (this.personalPanel == null) {
            this.personalPanel = new AccountPersonalWindow(this.mContext, this, this);
            refreshRedDot();
        }
        return this.personalPanel;
    }

    /**
     * Sends [saved platform name, uid] while signed in, and null once logged out.
     */
    private static void reportAccountInfo() {
        AccountInfo account = AccountManager2.getInstance().getAccount(false);
        if (account != null) {
            AccountManager2.getInstance();
            String[] strArr = {AccountManager2.getSavedPlatformName(), account.mUid};
            AccountModelHub.getInstance().updateAccountData(strArr);
            return;
        }
        AccountModelHub.getInstance().updateAccountData(null);
    }

    @Override
    public void onAccountMgmtAvatarClick() {
        // Opens the panel that offers camera, album and cancel.
        AccountMgmtAvatarSelectPanel accountMgmtAvatarSelectPanel = new AccountMgmtAvatarSelectPanel(this.mContext);
        accountMgmtAvatarSelectPanel.listener = this;
        accountMgmtAvatarSelectPanel.show();
    }

    @Override
    public void onAccountMgmtAvatarSelectCameraButtonClicked() {
        Activity activity = (Activity) this.mContext;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        this.cameraImagePath = this.avatarCacheDir + System.currentTimeMillis() + ".jpg";
        intent.putExtra("output", Uri.fromFile(new File(this.cameraImagePath)));
        try {
            activity.startActivityForResult(intent, 22);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            Theme theme = ThemeManager.getInstance().currentTheme;
            showGreenToast(Theme.getString(R.string.account_mgmt_start_camera_failed));
        }
    }

    @Override
    public void onAccountMgmtAvatarSelectAlbumButtonClicked() {
        // The album needs external storage in the "mounted" state and uses request code 21. Launch
        // failures are handled as for the camera.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Theme theme = ThemeManager.getInstance().currentTheme;
            showGreenToast(Theme.getString(R.string.account_mgmt_start_album_nosdcard));
            return;
        }
        Activity activity = (Activity) this.mContext;
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivityForResult(intent, 21);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            Theme theme = ThemeManager.getInstance().currentTheme;
            showGreenToast(Theme.getString(R.string.account_mgmt_start_album_failed));
        }
    }

    @Override
    public void onAccountMgmtAvatarSelectCancelButtonClicked() {
        return;
    }

    /**
     * A null URI is ignored. Otherwise the crop output gets its own timestamped name and the crop
     * view is assembled: decoded bitmap, crop image view, hidden progress row, overlay and a
     * two-button bar. The window is pushed without animation.
     */
    private void startAvatarCrop(Uri uri) {
        if (uri != null) {
            String outputPath = this.avatarCacheDir + System.currentTimeMillis() + ".jpg";
            AccountMgmtAvatarCropWindow accountMgmtAvatarCropWindow = new AccountMgmtAvatarCropWindow(this.mContext, this);
            AccountMgmtAvatarCropView avatarCropContent = accountMgmtAvatarCropWindow.cropView;
            avatarCropContent.sourceUri = uri;
            avatarCropContent.outputPath = outputPath;
            avatarCropContent.mBitmap = avatarCropContent.decodeBitmap(avatarCropContent.sourceUri);
            Theme theme = ThemeManager.getInstance().currentTheme;
            avatarCropContent.cropImageView = new CropImageView(avatarCropContent.mContext);
            avatarCropContent.cropImageView.setBitmap(avatarCropContent.mBitmap);
            avatarCropContent.addView(avatarCropContent.cropImageView, AccountMgmtAvatarCropView.createButtonBarParams());
            avatarCropContent.progressContainer = new RelativeLayout(avatarCropContent.mContext);
            avatarCropContent.progressView = new RotateView(avatarCropContent.mContext, (byte) 0);
            avatarCropContent.progressView.setId(2);
            avatarCropContent.progressView.iconName = "avatar_uploading.png";
            avatarCropContent.progressView.setBackgroundDrawable(new ColorDrawable(0));
            avatarCropContent.progressContainer.addView(avatarCropContent.progressView, AccountMgmtAvatarCropView.createProgressBarParams());
            avatarCropContent.progressText = new TextView(avatarCropContent.mContext);
            avatarCropContent.progressText.setGravity(16);
            avatarCropContent.progressText.setSingleLine();
            avatarCropContent.progressContainer.addView(avatarCropContent.progressText, AccountMgmtAvatarCropView.createProgressTextParams());
            // The progress row starts hidden (View.GONE) and is shown by setUploading during the
            // upload.
            avatarCropContent.progressContainer.setVisibility(8);
            RelativeLayout relativeLayout = avatarCropContent.progressContainer;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, avatarCropContent.defaultButtonHeight);
            // Rule 2 (ABOVE) places the progress row above view id 3, and rule 14 centers it
            // horizontally. Id 3 is assigned to the overlay only on the next lines, which works
            // because RelativeLayout resolves rules at layout time.
            layoutParams.addRule(2, 3);
            layoutParams.addRule(14);
            avatarCropContent.addView(relativeLayout, layoutParams);
            avatarCropContent.overlayView = new ImageView(avatarCropContent.mContext);
            avatarCropContent.overlayView.setId(3);
            avatarCropContent.addView(avatarCropContent.overlayView, AccountMgmtAvatarCropView.createDividerParams());
            avatarCropContent.buttonBar = new LinearLayout(avatarCropContent.mContext);
            avatarCropContent.buttonBar.setId(4);
            avatarCropContent.buttonBar.setOrientation(0);
            avatarCropContent.cancelButton = avatarCropContent.createButton(Theme.getString(R.string.account_mgmt_crop_image_cancel), 0);
            avatarCropContent.confirmButton = avatarCropContent.createButton(Theme.getString(R.string.account_mgmt_crop_image_save), 1);
            avatarCropContent.buttonBar.addView(avatarCropContent.cancelButton, avatarCropContent.createButtonParams());
            avatarCropContent.buttonBar.addView(avatarCropContent.confirmButton, avatarCropContent.createButtonParams());
            LinearLayout linearLayout = avatarCropContent.buttonBar;
            RelativeLayout.LayoutParams buttonBarParams = new RelativeLayout.LayoutParams(-1, avatarCropContent.buttonHeight);
            // Rule 12 (ALIGN_PARENT_BOTTOM) pins the button bar, id 4, to the bottom edge.
            buttonBarParams.addRule(12);
            avatarCropContent.addView(linearLayout, buttonBarParams);
            avatarCropContent.onThemeChange();
            accountMgmtAvatarCropWindow.cropView.cropListener = this;
            this.windowManager.pushWindow(accountMgmtAvatarCropWindow, false);
        }
    }

    @Override
    public void onCropCompleted(String avatarPath) {
        // Works only while the crop window is on top. The upload result comes back as state 117 or
        // 118 in onAccountStateChanged.
        AccountMgmtAvatarCropWindow avatarCropWindow = getAvatarCropWindow();
        if (avatarCropWindow != null) {
            avatarCropWindow.setUploading(true);
            AccountStateNotifier.getInstance();
            AccountStateNotifier.updateProfileValue(avatarPath);
        }
    }

    @Override
    public void onCropCanceled() {
        // Back is re-enabled on cancel, matching the upload paths in onAccountStateChanged.
        this.windowManager.setBackEnabled(true);
    }

    /**
     * When the profile needs updating, the tip comes from config, or from the built-in string when
     * the config is empty. The "tips shown" flag is set. Returns whether a tip was shown, which
     * the management window uses to skip the nickname tip.
     */
    private static boolean showAvatarCensorTip(AccountMgmtWindow accountMgmtWindow) {
        if (AccountManager2.getInstance().needProfileUpdate) {
            String configValue = ConfigHelper.getConfigValue("usercenter_censor_head");
            if (StringUtils.isEmpty(configValue)) {
                Theme theme = ThemeManager.getInstance().currentTheme;
                configValue = Theme.getString(R.string.account_mgmt_update_avatar_error_tips);
            }
            accountMgmtWindow.setAvatarText(configValue);
            AccountManager2.getInstance();
            AccountManager2.setHaveShownErrorTips(true);
            return true;
        }
        return false;
    }

    /**
     * Acts only when a pending nickname exists. The field shows that name together with the censor
     * tip from config, or the fallback string.
     */
    private static void showNicknameCensorTip(AccountMgmtWindow accountMgmtWindow) {
        AccountManager2 accountManager2 = AccountManager2.getInstance();
        String str = accountManager2.state.tempNickname;
        if (StringUtils.isNotEmpty(str)) {
            accountMgmtWindow.setNicknameValue(str);
            String configValue = ConfigHelper.getConfigValue("usercenter_censor_nick");
            if (StringUtils.isEmpty(configValue)) {
                Theme theme = ThemeManager.getInstance().currentTheme;
                configValue = Theme.getString(R.string.account_mgmt_update_nickname_error_tips);
            }
            accountMgmtWindow.setNicknameText(configValue);
        }
    }

    /**
     * With no panel this does nothing. Otherwise the panel shows the audit icon while
     * needProfileUpdate is set and no icon when it is not.
     */
    private void refreshAvatarBadge() {
        if (this.personalPanel != null) {
            if (AccountManager2.getInstance().needProfileUpdate) {
                this.personalPanel.setUserIcon(ResTools.getCurrentTheme().getBitmap("account_avatar_audit_icon.png", 0));
                return;
            }
            this.personalPanel.setUserIcon(null);
        }
    }

    @Override
    public void onGoBackClicked() {
        if (!(this.windowManager.getCurrentWindow() instanceof InfoFlowWindow)) {
            super.onGoBackClicked();
        }
    }

    @Override
    public void onWindowStateChange(AbstractWindow window, byte state) {
        super.onWindowStateChange(window, state);
        switch (state) {
            case 1:
            case 2:
                if (window instanceof AccountMgmtAvatarCropWindow) {
                    this.urlHandler.hideToolbar();
                    break;
                }
                break;
            case 3:
            case 5:
                if (window instanceof AccountMgmtAvatarCropWindow) {
                    this.urlHandler.showToolbar();
                    break;
                }
                break;
        }
        PhoneLoginController loginHelper = this.loginStateHelper;
        switch (state) {
            case 7:
                if (window instanceof PersonalLoginWindow) {
                    loginHelper.onLoginWindowShown();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onWindowExitEvent(boolean animate) {
        this.loginStateHelper.unregisterSmsObserver();
        if (animate) {
            AbstractWindow currentWindow = this.windowManager.getCurrentWindow();
            if (currentWindow instanceof PersonalLoginWindow) {
                if (!currentWindow.isAnimating()) {
                    currentWindow.setAnimationType(((PersonalLoginWindow) currentWindow).layerType);
                    super.onWindowExitEvent(true);
                    return;
                }
                super.onWindowExitEvent(false);
                return;
            }
        }
        super.onWindowExitEvent(animate);
    }

    @Override
    public boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent keyEvent) {
        if (this.windowManager.getCurrentWindow() instanceof InfoFlowWindow) {
            return false;
        }
        return super.onWindowKeyEvent(window, keyCode, keyEvent);
    }

    @Override
    public void onAccountMgmtNickNameClick() {
        AccountMgmtEditWindow accountMgmtEditWindow = new AccountMgmtEditWindow(this.mContext, this);
        accountMgmtEditWindow.setTitle(ResTools.getUCString(R.string.account_mgmt_change_nickname));
        accountMgmtEditWindow.type = 1001;
        accountMgmtEditWindow.listener = this;
        AccountInfo account = AccountManager2.getInstance().getAccount(false);
        if (account != null) {
            String nickname = account.nickname;
            if (!(accountMgmtEditWindow.editListView == null || accountMgmtEditWindow.editListView.editItemView == null || accountMgmtEditWindow.editListView.editItemView.editText == null)) {
                accountMgmtEditWindow.editListView.editItemView.editText.setText(nickname);
            }
        }
        this.windowManager.pushWindow(accountMgmtEditWindow, true);
    }

    @Override
    public void onSave(String value, int type) {
        AccountMgmtWindow mgmtWindow = getMgmtWindow();
        switch (type) {
            case 1001:
                if (mgmtWindow != null) {
                    mgmtWindow.setNicknameValue(value);
                }
                AccountStateNotifier.getInstance();
                AccountStateNotifier.updateProfileExtra(value);
                return;
            default:
                return;
        }
    }

    @Override
    public void onGetFeedBackMsgCountSuccess(int count) {
        setFeedbackCount(count);
    }

    @Override
    public void onGetFeedBackMsgCountFailed() {
        setFeedbackCount(0);
    }

    private void setFeedbackCount(int count) {
        if (this.personalPanel != null) {
            this.personalPanel.updateFavoriteState(count);
        }
    }

    /**
     * The byte-argument constructor only delegates to the no-argument one.
     */
    class PlugLoginListener implements IPlugResultInterface {
        PlugLoginListener() {
        }

        PlugLoginListener(byte b) {
            this();
        }

        @Override
        public void onComplete(HashMap hashMap) {
            // A null map is treated as an error with no details, which shows the generic failure
            // toast.
            if (hashMap == null) {
                onError(null);
                return;
            }
            String openId = (String) hashMap.get("OPENID");
            String token = (String) hashMap.get("TOKEN");
            String loginType = (String) hashMap.get("NAME");
            AccountController.this.loadingHelper.showLoginMessage();
            AccountStateNotifier.getInstance();
            // NAME is parsed as the login type, and a missing NAME gives 0. OPENID may be absent,
            // in which case null is passed.
            AccountStateNotifier.loginWithThirdParty(token, openId, loginType == null ? 0 : Integer.valueOf(loginType).intValue());
        }

        @Override
        public void onError(HashMap hashMap) {
            // Only errors with a NAME and ACTION "LOGIN" are examined. A Weibo error equal to the
            // fallback code opens the web authorization page, provided an entry for 1002 exists.
            // Every other case ends in the generic failure toast.
            if (hashMap != null && hashMap.get("NAME") != null && hashMap.get("ACTION") != null && "LOGIN".equals(hashMap.get("ACTION"))) {
                String loginType = (String) hashMap.get("NAME");
                String error = (String) hashMap.get("ERROR");
                switch (StringUtils.parseInt(loginType)) {
                    case 1002:
                        // fall back to the web authorization page
                        if (StringUtils.isNotEmpty(error) && error.equals(String.valueOf(SsoLoginResult.CODE_FALLBACK))) {
                            AccountEntry loginItem = AccountController.this.buildLoginItem(1002);
                            if (loginItem != null) {
                                WeiboPlugService.getInstance();
                                loginItem.mUrl = WeiboPlugService.getAuthorizeUrl();
                                AccountController.this.openLoginWindow(loginItem);
                                return;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            Theme theme = ThemeManager.getInstance().currentTheme;
            AccountController.showGreenToast(Theme.getString(R.string.account_thirdparty_login_fail));
        }
    }
}
