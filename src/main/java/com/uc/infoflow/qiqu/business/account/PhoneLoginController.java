/*
 * Runs phone-number login through a PersonalLoginWindow. It opens the window, sends item clicks to
 * the IUiObserver as action codes, requests SMS codes with a 60-second resend countdown driven by
 * an Alarm, and submits phone and code through AccountStateNotifier. When config allows, a
 * UCBrowserSmsContentDetector watches the SMS provider while the login window is on top, and its
 * SmsCodeReceiver fills in or logs in with the received code. The autoLoginInProgress flag, shared
 * with SmsCodeReceiver, keeps the observer registered and blocks new login windows until auto
 * login ends.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.net.Uri;

import com.uc.base.util.assistant.Alarm;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.TransitionState;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.model.AccountStateNotifier;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginView;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.account.personal.PhoneLoginView;
import com.uc.util.base.thread.ThreadManager;

/**
 * 手机登录面板的处理控制器
 */
public final class PhoneLoginController implements Alarm.OnAlarmListener, PersonalLoginWindow.IAccountRegisterLoginListener, PersonalLoginWindow.IPersonalLoginItemOnClickListener {
    /**
     * Set by onInputPhoneNumSuccess and by each code request; when non-empty, it is used instead
     * of the saved value to prefill a reopened window.
     */
    private String mPhoneNum = ""; // 输入的电话号码
    /**
     * True from a code request until the countdown reaches zero.
     */
    private boolean codeRequested = false;// 是否请求过验证码
    /**
     * Seconds until another code may be requested; each request sets it to 60 and each alarm tick
     * subtracts one.
     */
    private int countdownSeconds;// 验证码对应的倒计时时间
    private String loginSource;
    /**
     * Re-armed for 1000 ms on each tick until the countdown ends.
     */
    private Alarm smsTimer;
    /**
     * Non-null exactly while its SMS content observer is registered; registerSmsObserver and
     * unregisterSmsObserver keep the two in step.
     */
    private UCBrowserSmsContentDetector smsDetector;
    protected BaseWindowManager windowMgr;
    protected IDefaultWindowCallBacks windowCallbacks;
    protected MsgDispatcher msgDispatcher;
    protected Context mContext;
    /**
     * Must be set before onClick runs; ids 1001 to 1005 and 1007 call it without a null check.
     */
    IUiObserver uiObserver;
    /**
     * Set when auto login starts in onClick and cleared by SmsCodeReceiver when the code arrives.
     */
    boolean autoLoginInProgress; // 是否正在自动登录中
    /**
     * Replaced on every showLoginWindow; requestVerifyCode and onAlarm use it, so they need
     * showLoginWindow to have run first.
     */
    PersonalLoginWindow loginWindow;

    public PhoneLoginController(Context context, BaseWindowManager baseWindowManager, MsgDispatcher msgDispatcher, IDefaultWindowCallBacks defaultWindowCallBacks) {
        this.mContext = context;
        this.msgDispatcher = msgDispatcher;
        this.windowCallbacks = defaultWindowCallBacks;
        this.windowMgr = baseWindowManager;
    }

    /**
     * 显示登录窗口
     */
    public final void showLoginWindow(int animationType) {
        // During auto login only a toast is shown and no window opens.
        if (autoLoginInProgress) {
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.person_auto_logining), 0);
            return;
        }
        // Drops any old detector so that registerSmsObserver, at the end, can create a new one for
        // this window.
        unregisterSmsObserver();
        loginSource = "log";
        AccountManager2.getInstance();
        // The value from getSavedAvatarUrl is the fallback prefill; a number entered earlier in
        // this controller takes its place.
        String phoneNumber = AccountManager2.getSavedAvatarUrl();
        if (StringUtils.isNotEmpty(mPhoneNum)) {
            phoneNumber = mPhoneNum;
        }
        loginWindow = new PersonalLoginWindow(mContext, windowCallbacks);
        loginWindow.clickListener = this;
        loginWindow.content.loginPanel.listener = this;
        PersonalLoginWindow loginWindow = this.loginWindow;
        // The phone field is prefilled only with a non-empty number; otherwise it keeps its
        // default.
        if (!StringUtils.isEmpty(phoneNumber)) {
            PersonalLoginView personalLoginView = loginWindow.content;
            if (!StringUtils.isEmpty(phoneNumber)) {
                PhoneLoginView phoneLoginView = personalLoginView.loginPanel;
                if (!StringUtils.isEmpty(phoneNumber)) {
                    phoneLoginView.phoneInput.setText(phoneNumber);
                }
            }
        }
        loginWindow.setAnimationType(animationType);
        // If an earlier countdown is still running, the new window is told through
        // shouldAnimatePhone, which is set to true here.
        if (codeRequested && countdownSeconds != 0) {
            loginWindow.shouldAnimatePhone = codeRequested;
        }
        // Any animation type other than WINDOW_01 also sets the layer type to WINDOW_03.
        if (animationType != TransitionState.WINDOW_01) {
            loginWindow.layerType = TransitionState.WINDOW_03;
        }
        // Registration comes after showWindow because registerSmsObserver acts only when a
        // PersonalLoginWindow is the top window.
        windowMgr.showWindow(loginWindow, true);
        registerSmsObserver();
    }

    @Override
    public final void onClick(int id) {
        // Ids 1001 to 1005 and 1007 forward fixed action codes to uiObserver; 1005 and 1007 also
        // record login stats. Unknown ids do nothing.
        switch (id) {
            case 1001:
                uiObserver.handleAction(277, null, null);
                break;
            case 1002:
                uiObserver.handleAction(276, null, null);
                break;
            case 1003:
                uiObserver.handleAction(275, null, null);
                break;
            case 1004:
                uiObserver.handleAction(290, null, null);
                break;
            case 1005:
                uiObserver.handleAction(301, null, null);
                StatReporter.LoginStatHolder.getInstance();
                StatReporter.statLoginProcess(7, -1);
                break;
            case 1007:
                uiObserver.handleAction(363, null, null);
                StatReporter.LoginStatHolder.getInstance();
                StatReporter.statLoginProcess(14, 0);
                break;
            // Auto login needs a detector with inbox messages and a readable device phone number.
            // The flag is set before the code request and the window pop, so any
            // unregisterSmsObserver call after that leaves the observer registered to catch the
            // code. DelayedRefreshTask is posted to thread 2 after 180000 ms, which is 3 minutes.
            case 1006:// 自动登录
                if (smsDetector != null && smsDetector.hasInboxMessages() && StringUtils.isNotEmpty(HardwareUtil.getPhoneNum())) {
                    ToastManager.getInstance().showWithType((byte) 9, ResTools.getUCString(R.string.person_auto_login_get_phonenum), 0, ResTools.getColor("default_dark"));
                    autoLoginInProgress = true;
                    ThreadManager.postDelayed(2, new DelayedRefreshTask(this), 180000L);
                    requestVerifyCode(HardwareUtil.getPhoneNum(), true);
                    ToastManager.getInstance().animateProgress(ResTools.getUCString(R.string.person_auto_login_get_phonenum), 0.0f, 0.5f, 1000, true);
                    windowMgr.popWindow(false);
                    return;
                }
                // Otherwise the failure is counted, a red toast explains it, and the window goes
                // back to its login panel.
                StatReporter.LoginStatHolder.getInstance();
                StatReporter.statLoginProcess(15, -1);
                ToastManager.getInstance().showWithType((byte) 5, ResTools.getUCString(R.string.person_auto_login_read_sms_fail), 500, ResTools.getColor("constant_red"));
                loginWindow.content.showLoginPanel();
                return;
            default:
                return;
        }
    }

    /**
     * 登录窗口在顶层时注销短信监听
     */
    public final void onLoginWindowShown() {
        // While auto login runs, unregisterSmsObserver still does nothing.
        if (windowMgr.getTopWindow() instanceof PersonalLoginWindow) {
            unregisterSmsObserver();
        }
    }

    @Override
    public final void onInputPhoneNumberFocused() {
        StatReporter.LoginStatHolder.getInstance();
        StatReporter.statLoginProcess(0, -1);
    }

    @Override
    public final void onInputPhoneNumSuccess(String phoneNum) {
        mPhoneNum = phoneNum;
        StatReporter.LoginStatHolder.getInstance();
        StatReporter.statLoginProcess(1, -1);
    }

    @Override
    public final void onGetVerifyCode(String phoneNum) {
        requestVerifyCode(phoneNum, false);
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode(String phoneNum, boolean autoLogin) {
        // The number is stored first so that a reopened window prefills it.
        mPhoneNum = phoneNum;
        codeRequested = true;
        AccountStateNotifier.getInstance();
        AccountStateNotifier.sendMobileLoginSmsCode(phoneNum);
        // The login view stays disabled until onAlarm counts down to zero.
        loginWindow.setLoginViewEnabled(false);
        // The countdown restarts at 60 on every request; the first tick comes after one second and
        // shows 59.
        countdownSeconds = 60;
        smsTimer = new Alarm(this);
        smsTimer.setAlarm(1000);
        // The auto-login path skips stat 2, so only manual requests are counted.
        if (!autoLogin) {
            StatReporter.LoginStatHolder.getInstance();
            StatReporter.statLoginProcess(2, -1);
        }
    }

    @Override
    public final void onAccountRegisterLogin(String phone, String code) {
        AccountStateNotifier.getInstance();
        AccountStateNotifier.loginWithSmsCode(phone, code);
    }

    @Override
    public final void onInputAuthCodeStart() {
        StatReporter.LoginStatHolder.getInstance();
        StatReporter.statLoginProcess(3, -1);
    }

    @Override
    public final void onAlarm(Alarm alarm) {
        // The value is decremented first, so the tick after a request shows 59 and the 60th tick
        // reaches 0.
        countdownSeconds--;
        PersonalLoginWindow loginWindow = this.loginWindow;
        int secondsLeft = countdownSeconds;
        PhoneLoginView phoneLoginView = loginWindow.content.loginPanel;
        StringBuilder stringBuilder = new StringBuilder(ResTools.getUCString(R.string.account_mobile_register_view_get_verify_code_again));
        // While seconds remain, the label reads "<again text>/59S" and the get-code button stays
        // disabled; at 0 only the plain text is shown.
        if (secondsLeft > 0) {
            stringBuilder.append("/").append(secondsLeft).append("S");
            phoneLoginView.setGetCodeEnabled(false);
        }
        // The label goes to the get-code button if it is visible (0 is View.VISIBLE). Otherwise it
        // goes to the login button when that is visible and not in login mode; if neither applies,
        // no label changes.
        if (phoneLoginView.getCodeButton != null && phoneLoginView.getCodeButton.getVisibility() == 0) {
            phoneLoginView.getCodeButton.setHint(stringBuilder);
        } else if (phoneLoginView.loginButton != null && phoneLoginView.loginButton.getVisibility() == 0 && !phoneLoginView.isLoginMode) {
            phoneLoginView.loginButton.setHint(stringBuilder);
        }
        // At zero, the view is re-enabled, codeRequested is cleared so a reopened window does not
        // animate, and the alarm stops. Any other value re-arms it for another second.
        if (countdownSeconds == 0) {
            loginWindow.setLoginViewEnabled(true);
            codeRequested = false;
            smsTimer.cancelAlarm();
            return;
        }
        loginWindow.setLoginViewEnabled(false);
        smsTimer.setAlarm(1000);
    }

    /**
     * 注销短信监听
     */
    final void unregisterSmsObserver() {
        // This is skipped during auto login so the code SMS can still be caught after the window
        // closes. Nulling the field lets registerSmsObserver create a new detector later.
        if (smsDetector != null && !autoLoginInProgress) {
            UCBrowserSmsContentDetector uCBrowserSmsContentDetector = smsDetector;
            uCBrowserSmsContentDetector.mContentResolver.unregisterContentObserver(uCBrowserSmsContentDetector.smsObserver);
            smsDetector = null;
        }
    }

    /**
     * 注册短信监听
     */
    final void registerSmsObserver() {
        if (windowMgr.getTopWindow() instanceof PersonalLoginWindow && ConfigHelper.getInt("sms_content_observed") == 1 && smsDetector == null) {
            smsDetector = new UCBrowserSmsContentDetector(mContext, new SmsCodeReceiver(this));
            UCBrowserSmsContentDetector uCBrowserSmsContentDetector = smsDetector;
            uCBrowserSmsContentDetector.mContentResolver.registerContentObserver(Uri.parse("content://sms"), true, uCBrowserSmsContentDetector.smsObserver);
        }
    }
}
