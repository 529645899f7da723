/*
 * Hosts the full-screen login screen. The constructor builds a PersonalLoginView, sends clicks
 * from its close button, the five third-party icons, and the auto-login button and text to this
 * window's onClick, then places the content in the base layer. onClick turns view ids into command
 * constants for clickListener; the exception is the auto-login text, which switches the content to
 * its phone login panel instead. dispatchStateChange uses state 6 to move the phone panel to its
 * verification-code step when shouldAnimatePhone is set. It uses state 7 to dismiss the current
 * toast after a QQ, WeChat or Sina login was started.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.SlotLayout;
import com.uc.framework.TransitionState;
import com.uc.framework.UICallBacks;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.StatReporter;

/**
 * 整个登录系统Window
 */
public final class PersonalLoginWindow extends AbstractWindow implements View.OnClickListener {

    /**
     * 登录View
     */
    public PersonalLoginView content;
    /**
     * 窗口显示时是否需要切换手机登录框到验证码步骤
     */
    public boolean shouldAnimatePhone;
    /**
     * 窗口隐藏时是否需要关闭当前的提示
     */
    private boolean toastFromUcLoginState;
    /**
     * LoginWindow的layerType为TransitionState.WINDOW_01
     */
    public int layerType = TransitionState.WINDOW_01;

    /**
     * 点击侦听器
     */
    public IPersonalLoginItemOnClickListener clickListener;

    /**
     * 构造函数
     *
     * @param context          上下文
     * @param uiEventHandler    窗体回调
     */
    public PersonalLoginWindow(Context context, UICallBacks uiEventHandler) {
        super(context, uiEventHandler);
        content = new PersonalLoginView(getContext());
        // closeClickListener is set to this window before any listener is attached, so every view
        // wired below reports to this window's onClick, which tells the sources apart by view id.
        content.closeClickListener = this;
        content.closeButton.setOnClickListener(content.closeClickListener);
        PersonalLoginView.ThirdPartyLoginBar thirdPartyBar = content.thirdPartyBar;
        View.OnClickListener barListener = content.closeClickListener;
        if (barListener != null) {
            thirdPartyBar.qqIcon.setOnClickListener(barListener);
            thirdPartyBar.wechatIcon.setOnClickListener(barListener);
            thirdPartyBar.sinaIcon.setOnClickListener(barListener);
            thirdPartyBar.ucIcon.setOnClickListener(barListener);
            thirdPartyBar.taobaoIcon.setOnClickListener(barListener);
        }
        AutoLoginView accountView = content.accountView;
        View.OnClickListener accountListener = content.closeClickListener;
        accountView.parentheticalText.setOnClickListener(accountListener);
        accountView.autoLoginButton.setOnClickListener(accountListener);
        SlotLayout.SlotLayoutParams layoutParams = new SlotLayout.SlotLayoutParams(-1);
        layoutParams.type = 1;
        mBaseLayer.addView(content, layoutParams);
        // Calls the theme handler once during construction, so the declaration text gets its theme
        // color before any later theme switch.
        onThemeChange();
        return;
    }

    /**
     * 控制登录控件是否可用
     *
     * @param enable 是否可用
     */
    public void setLoginViewEnabled(boolean enable) {
        // Only the phone login panel's get-code control is toggled; the other login entries are
        // not affected.
        content.loginPanel.setGetCodeEnabled(enable);
    }

    /**
     * 各种内部点击事件
     *
     * @param v 事件发送源
     */
    @Override
    public void onClick(View v) {
        // When clickListener is null every click is ignored, including the auto-login text's
        // switch to the phone panel, because that case is also inside this check.
        if (clickListener != null) {
            int id = v.getId();
            // Ids map to commands as follows: 10001 to QQ (1002), 10002 to WeChat (1004), 10003 to
            // Sina (1003), 10005 to Taobao (1007), 10004 to UC (1005), 1001 to close, and 30002 to
            // auto-login; 30002 and 30003 are AutoLoginView's button and text ids.
            switch (id) {
                case 10001:
                    // Only the QQ, WeChat and Sina cases set this flag, so only those logins have
                    // their toast dismissed at state 7; Taobao and UC leave the flag unchanged.
                    toastFromUcLoginState = true;
                    clickListener.onClick(IPersonalLoginItemOnClickListener.QQ_LOGIN_ONCLICK);
                    break;
                case 10002:
                    toastFromUcLoginState = true;
                    clickListener.onClick(IPersonalLoginItemOnClickListener.WECHAT_LOGIN_ONCLICK);
                    break;
                case 10003:
                    toastFromUcLoginState = true;
                    clickListener.onClick(IPersonalLoginItemOnClickListener.SINA_LOGIN_ONCLICK);
                    break;
                case 10005:
                    clickListener.onClick(IPersonalLoginItemOnClickListener.TAOBAO_LOGIN_ONCLICK);
                    break;
                case 10004:
                    clickListener.onClick(IPersonalLoginItemOnClickListener.UC_LOGIN_ONCLICK);
                    break;
                case 30003:
                    content.showLoginPanel();
                    break;
                case 1001:
                    clickListener.onClick(IPersonalLoginItemOnClickListener.CLOSEBUTTON_ONCLICK);
                    break;
                case 30002:
                    clickListener.onClick(IPersonalLoginItemOnClickListener.AUTO_LOGIN_ONCLICK);
                    StatReporter.LoginStatHolder.getInstance();
                    StatReporter.statLoginProcess(10, -1);
                    break;
            }
        }
    }

    @Override
    protected final void dispatchStateChange(byte state) {
        // The base class handles the state change first; the cases below only add login-specific
        // work on top of it.
        super.dispatchStateChange(state);

        switch (state) {
            case 6:
                // On state 6, and only when shouldAnimatePhone is set, the phone panel jumps to
                // its verification step and the number row gets the minimum top margin and is
                // shrunk to 85% scale.
                if (shouldAnimatePhone && content.loginPanel != null) {
                    PhoneLoginView loginPanel = content.loginPanel;
                    loginPanel.showVerificationStep();
                    if (loginPanel.phoneNumberRow != null) {
                        // The cast requires phoneNumberRow to sit in a RelativeLayout; the margin
                        // is written into its existing params without calling requestLayout, so it
                        // takes effect on the next layout pass.
                        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) loginPanel.phoneNumberRow.getLayoutParams();
                        rlp.topMargin = ResTools.getDimenInt(R.dimen.personal_login_phonenum_min_top_margin);
                        loginPanel.phoneNumberRow.setScaleX(0.85f);
                        loginPanel.phoneNumberRow.setScaleY(0.85f);
                    }
                }
                break;
            case 7:
                // The flag is cleared after dismissing, so a later exit that follows no new QQ,
                // WeChat or Sina login leaves unrelated toasts alone.
                if (toastFromUcLoginState) {
                    ToastManager.getInstance().dismissCurrent();
                    toastFromUcLoginState = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 主题改变
     */
    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        content.declareText.setTextColor(ResTools.getColor("default_gray50"));
    }

    /**
     * 登录动作点击侦听器
     */
    public interface IPersonalLoginItemOnClickListener {
        /**
         * These command values are what clickListener receives; they are not the view ids that
         * onClick switches on.
         */
        int CLOSEBUTTON_ONCLICK = 1001;
        int QQ_LOGIN_ONCLICK = 1002;
        int SINA_LOGIN_ONCLICK = 1003;
        int WECHAT_LOGIN_ONCLICK = 1004;
        int UC_LOGIN_ONCLICK = 1005;
        int AUTO_LOGIN_ONCLICK = 1006;
        int TAOBAO_LOGIN_ONCLICK = 1007;

        void onClick(int command);
    }

    /**
     * 登录完成侦听器
     */
    public interface IAccountRegisterLoginListener {
        void onInputPhoneNumSuccess(String phoneNum);

        void onInputPhoneNumberFocused();

        void onGetVerifyCode(String phoneNum);

        void onAccountRegisterLogin(String phoneNum, String authCode);

        void onInputAuthCodeStart();
    }
}
