/*
 * Takes an SMS reported by the content observer and extracts the verification code found between
 * the configured prefix and postfix. During auto login it ends auto mode and, after 1500 ms, logs
 * in through AutoLoginRunnable with the device phone number. Otherwise, if the login window is on
 * top, it writes the code into the verification input.
 */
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
    public final void onSmsReceived(String phoneNumber, String content) {
        // Messages with an empty sender or body are ignored.
        if (!StringUtils.isEmpty(content) && !StringUtils.isEmpty(phoneNumber)) {
            StatReporter.LoginStatHolder.getInstance();
            StatReporter.statLoginProcess(3, -1);
            String prefix = ConfigHelper.getString("captcha_content_prefix");
            String postfix = ConfigHelper.getString("captcha_content_postfix");
            // Example: with prefix "code:", postfix "." and body "code:1234.", prefixIndex is 0
            // and the postfix search starts at 5 and finds index 9. substring(5, 9) gives "1234".
            int prefixIndex = content.indexOf(prefix);
            if (prefixIndex >= 0) {
                // The postfix search starts after the prefix so a match inside the prefix is not
                // used; if no postfix is found, nothing happens.
                int postfixIndex = content.indexOf(postfix, prefixIndex + prefix.length());
                if (postfixIndex > 0) {
                    String code = content.substring(prefix.length() + prefixIndex, postfixIndex);
                    if (StringUtils.isNotEmpty(code)) {
                        // The flag is cleared before unregisterSmsObserver because that method
                        // does nothing while the flag is true.
                        if (outer.autoLoginInProgress) {
                            outer.autoLoginInProgress = false;
                            outer.unregisterSmsObserver();
                            StatReporter.LoginStatHolder.getInstance().loggedIn = true;
                            StatReporter.LoginStatHolder.getInstance();
                            StatReporter.statLoginProcess(11, -1);
                            ToastManager.getInstance().animateProgress(ResTools.getUCString(R.string.person_auto_logining), 0.5f, 0.95f, 2000, false);
                            // Login is delayed 1500 ms on thread 2 while the toast progress
                            // animates from 0.5 to 0.95.
                            ThreadManager.postDelayed(2, new AutoLoginRunnable(this, code), 1500);
                            return;
                        }
                        StatReporter.LoginStatHolder.getInstance().loggedIn = false;
                        if ((outer.windowMgr.getTopWindow() instanceof PersonalLoginWindow)) {
                            VerificationCodeInputView verificationCodeInputView = outer.loginWindow.content.loginPanel.verificationCodeInput;
                            // The old code is cleared first so the buffer holds only the new one.
                            if (verificationCodeInputView.code.length() > 0) {
                                verificationCodeInputView.code.delete(0, verificationCodeInputView.code.length());
                            }
                            verificationCodeInputView.code.append(code);
                            // Codes of four or more characters fire onInputOver, so "1234" submits
                            // and "123" is only shown; invalidate redraws the input.
                            if (code.length() >= 4 && verificationCodeInputView.inputListener != null) {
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
