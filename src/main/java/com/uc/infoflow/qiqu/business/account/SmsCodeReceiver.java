package com.uc.infoflow.qiqu.business.account;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.account.personal.VerificationCodeInputView;
import com.uc.util.base.thread.ThreadManager;

final class SmsCodeReceiver implements UCBrowserSmsContentDetector.OnSmsReceiveListener {
    final PhoneLoginController outer;

    SmsCodeReceiver(PhoneLoginController phoneLoginController) {
        outer = phoneLoginController;
    }

    @Override
    public final void onSmsReceived(String str, String str2) {
        String str3 = str2;
        // Ignored unless both the sender and the body are non-empty.
        if (!StringUtils.isEmpty(str3) && !StringUtils.isEmpty(str)) {
            StatReporter.LoginStatHolder.getInstance();
            StatReporter.statLoginProcess(3, -1);
            // The code is the text between the configured prefix and the first postfix after it.
            // For prefix "code:", postfix "," and body "code:1234,x", the code is "1234".
            String string = ConfigHelper.getString("captcha_content_prefix");
            String string2 = ConfigHelper.getString("captcha_content_postfix");
            int indexOf = str3.indexOf(string);
            if (indexOf >= 0) {
                int indexOf2 = str3.indexOf(string2, indexOf + string.length());
                if (indexOf2 > 0) {
                    String substring = str3.substring(string.length() + indexOf, indexOf2);
                    if (StringUtils.isNotEmpty(substring)) {
                        // The flag is cleared first so unregisterSmsObserver really removes the
                        // observer. The login then runs 1500 ms later with the device phone
                        // number.
                        if (outer.autoLoginInProgress) {
                            outer.autoLoginInProgress = false;
                            outer.unregisterSmsObserver();
                            StatReporter.LoginStatHolder.getInstance().loggedIn = true;
                            StatReporter.LoginStatHolder.getInstance();
                            StatReporter.statLoginProcess(11, -1);
                            ToastManager.getInstance().animateProgress(ResTools.getUCString(R.string.person_auto_logining), 0.5f, 0.95f, 2000, false);
                            ThreadManager.postDelayed(2, new AutoLoginRunnable(this, substring), 1500);
                            return;
                        }
                        StatReporter.LoginStatHolder.getInstance().loggedIn = false;
                        // In the manual flow the field is filled only while the login window is on
                        // top.
                        if ((outer.windowMgr.getTopWindow() instanceof PersonalLoginWindow)) {
                            VerificationCodeInputView verificationCodeInputView = outer.loginWindow.content.loginPanel.verificationCodeInput;
                            // Replaces any code already typed instead of appending to it.
                            if (verificationCodeInputView.code.length() > 0) {
                                verificationCodeInputView.code.delete(0, verificationCodeInputView.code.length());
                            }
                            verificationCodeInputView.code.append(substring);
                            // Four or more characters finish the input automatically.
                            if (substring.length() >= 4 && verificationCodeInputView.inputListener != null) {
                                verificationCodeInputView.inputListener.onInputOver();
                            }
                            verificationCodeInputView.invalidate();
                        }
                    }
                }
            }
        }
    }
}
