/*
 * A two-step phone sign-in form. In step 101 the user types a number and taps the get-code button.
 * A number that passes validatePhone goes to listener.onGetVerifyCode, and the form animates into
 * step 102: the number row shrinks upward, and the divider and get-code button give way to a
 * VerificationCodeInputView and a login button. The code view reports through InputListener: the
 * start of input goes to onInputAuthCodeStart, and finished input sends the number and code to
 * onAccountRegisterLogin. setGetCodeEnabled lets outside code enable whichever action button is
 * showing. isLoginMode changes what the login button does, and the numeric ids serve both as
 * layout anchors and as onClick keys.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.StatReporter;

public final class PhoneLoginView extends RelativeLayout implements View.OnClickListener, VerificationCodeInputView.InputListener {
    /**
     * Gets code requests, the start of code entry and register/login submissions. Every call site
     * skips it when it is null.
     */
    public PersonalLoginWindow.IAccountRegisterLoginListener listener;
    /**
     * When true, the login button submits the number and code, and setGetCodeEnabled leaves that
     * button alone. When false, the login button requests a code again.
     */
    public boolean isLoginMode;
    ImageView logoView;
    LinearLayout phoneNumberRow;
    View spaceView;
    public EditText phoneInput;
    public TextView getCodeButton;
    public VerificationCodeInputView verificationCodeInput;
    public TextView loginButton;
    View dividerView;
    ImageView clearButton;
    /**
     * 101 while the number field and get-code button are showing, 102 after showVerificationStep.
     * The transition animation starts only from 101.
     */
    private int currentStep;

    public PhoneLoginView(Context context) {
        super(context);
        logoView = new ImageView(context);
        logoView.setId(20001);
        phoneNumberRow = new LinearLayout(context);
        phoneNumberRow.setGravity(1);
        phoneNumberRow.setId(20008);
        spaceView = new View(context);
        spaceView.setVisibility(View.GONE);
        phoneInput = new EditText(context);
        phoneInput.setId(20002);
        // Input type 2 is the number class. The length filter caps entry at 11 characters, the
        // exact length validatePhone requires.
        phoneInput.setInputType(2);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setCursorColor("constant_yellow");
        phoneInput.setTextColor(ResTools.getColor("default_grayblue"));
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        getCodeButton = new TextView(context);
        getCodeButton.setId(20003);
        getCodeButton.setOnClickListener(this);
        // Starts disabled and stays so until setGetCodeEnabled(true) is called while the button is
        // visible.
        getCodeButton.setEnabled(false);
        verificationCodeInput = new VerificationCodeInputView(context);
        verificationCodeInput.setId(20006);
        verificationCodeInput.inputListener = this;
        loginButton = new TextView(context);
        loginButton.setId(20007);
        loginButton.setVisibility(View.GONE);
        loginButton.setOnClickListener(this);
        dividerView = new View(context);
        dividerView.setId(20004);
        int dimenInt = ResTools.getDimenInt(R.dimen.personal_login_number_cleanbt_padding);
        clearButton = new ImageView(context);
        clearButton.setVisibility(View.GONE);
        clearButton.setId(20005);
        clearButton.setOnClickListener(this);
        // The same padding on every side shrinks the icon inside the fixed close-size box set for
        // it in the number row.
        clearButton.setPadding(dimenInt, dimenInt, dimenInt, dimenInt);
        logoView.setImageDrawable(ResTools.getDrawable("infoflow_logo.png"));
        phoneInput.setBackgroundDrawable(null);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels; the two
        // buttons below use the same unit.
        phoneInput.setTextSize(0, ResTools.getDimen(R.dimen.personal_login_phonenum_text_size));
        phoneInput.setHint(ResTools.getUCString(R.string.person_login_phonenum));
        phoneInput.setHintTextColor(ResTools.getColor("default_gray50"));
        clearButton.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
        if (ResTools.isNightMode()) {
            clearButton.setAlpha(0.5f);
        }
        // Both buttons show their labels as hints, so setGetCodeEnabled marks them enabled or
        // disabled by changing the hint color (constant_yellow or default_gray50).
        getCodeButton.setHint(ResTools.getUCString(R.string.person_login_getverificationcode));
        getCodeButton.setHintTextColor(ResTools.getColor("default_gray50"));
        getCodeButton.setTextSize(0, ResTools.getDimen(R.dimen.personal_login_phonenum_text_size));
        loginButton.setHint(ResTools.getUCString(R.string.person_login));
        loginButton.setHintTextColor(ResTools.getColor("default_gray50"));
        loginButton.setBackgroundDrawable(null);
        loginButton.setTextSize(0, ResTools.getDimen(R.dimen.personal_login_phonenum_text_size));
        LayoutParams logoParams = new LayoutParams(ResTools.getDimenInt(R.dimen.personal_login_logoicon_size), -2);
        // Rule 14 centers a view horizontally and rule 10 pins it to the parent's top. Rule 3,
        // used further down, places a view below the anchor id it is given.
        logoParams.addRule(14);
        logoParams.addRule(10);
        addView(logoView, logoParams);
        LayoutParams phoneRowParams = new LayoutParams(-2, -2);
        phoneRowParams.addRule(14);
        phoneRowParams.topMargin = ResTools.getDimenInt(R.dimen.personal_login_phonenum_top_margin);
        addView(phoneNumberRow, phoneRowParams);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.personal_login_space_size), ResTools.getDimenInt(R.dimen.personal_login_space_size));
        spaceView.setLayoutParams(spaceParams);
        phoneNumberRow.addView(spaceView, spaceParams);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-2, -2);
        inputParams.gravity = 17;
        phoneNumberRow.addView(phoneInput, inputParams);
        LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.personal_login_close_size), ResTools.getDimenInt(R.dimen.personal_login_close_size));
        clearParams.gravity = 17;
        phoneNumberRow.addView(clearButton, clearParams);
        LayoutParams dividerParams = new LayoutParams(-2, ResTools.getDimenInt(R.dimen.personal_login_phonenum_divide_height));
        dividerParams.addRule(14);
        dividerParams.addRule(3, phoneNumberRow.getId());
        dividerParams.topMargin = ResTools.getDimenInt(R.dimen.personal_login_phonenum_divide_top_margin);
        dividerParams.leftMargin = ResTools.getDimenInt(R.dimen.personal_login_phonenum_divide_margin);
        dividerParams.rightMargin = ResTools.getDimenInt(R.dimen.personal_login_phonenum_divide_margin);
        addView(dividerView, dividerParams);
        LayoutParams codeButtonParams = new LayoutParams(-2, -2);
        codeButtonParams.addRule(14);
        codeButtonParams.addRule(3, dividerView.getId());
        codeButtonParams.topMargin = ResTools.getDimenInt(R.dimen.personal_login_verificationcode_top_margin);
        addView(getCodeButton, codeButtonParams);
        LayoutParams codeInputParams = new LayoutParams(ResTools.getDimenInt(R.dimen.personal_login_verifycode_line_width), ResTools.getDimenInt(R.dimen.personal_login_verifycode_line_height));
        codeInputParams.addRule(14);
        // The code input is anchored below the logo, not below the number row. It only shows in
        // step 102, after the row has moved up toward the minimum top margin.
        codeInputParams.addRule(3, logoView.getId());
        codeInputParams.topMargin = ResTools.getDimenInt(R.dimen.personal_login_verifycode_line_top_margin);
        addView(verificationCodeInput, codeInputParams);
        verificationCodeInput.setVisibility(View.GONE);
        LayoutParams loginParams = new LayoutParams(-2, -2);
        loginParams.addRule(14);
        loginParams.topMargin = ResTools.getDimenInt(R.dimen.personal_login_verificationcode_top_margin);
        loginParams.addRule(RelativeLayout.BELOW, verificationCodeInput.getId());
        addView(loginButton, loginParams);
        loginButton.setVisibility(View.GONE);
        // Sets step 101: the divider is shown with the get-code button below it, and the code
        // input and login button are gone.
        dividerView.setBackgroundColor(ResTools.getColor("default_gray50"));
        dividerView.setVisibility(View.VISIBLE);
        getCodeButton.setVisibility(View.VISIBLE);
        ((LayoutParams) getCodeButton.getLayoutParams()).addRule(RelativeLayout.BELOW, dividerView.getId());
        ((LayoutParams) getCodeButton.getLayoutParams()).topMargin = ResTools.getDimenInt(R.dimen.personal_login_verificationcode_top_margin);
        verificationCodeInput.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
        this.currentStep = 101;
    }

    /**
     * Only one button is ever changed. If the get-code button is visible, it is toggled. Otherwise
     * the login button is toggled, but only when it is visible and isLoginMode is false. Example:
     * in step 102 with isLoginMode false, passing true enables the login button with a yellow
     * hint, while in login mode the same call changes nothing.
     */
    public final void setGetCodeEnabled(boolean enabled) {
        if (getCodeButton == null || getCodeButton.getVisibility() != View.VISIBLE) {
            if (loginButton != null && loginButton.getVisibility() == View.VISIBLE && !isLoginMode) {
                loginButton.setEnabled(enabled);
                if (enabled) {
                    loginButton.setHintTextColor(ResTools.getColor("constant_yellow"));
                } else {
                    loginButton.setHintTextColor(ResTools.getColor("default_gray50"));
                }
            }
        } else {
            getCodeButton.setEnabled(enabled);
            if (enabled) {
                getCodeButton.setHintTextColor(ResTools.getColor("constant_yellow"));
            } else {
                getCodeButton.setHintTextColor(ResTools.getColor("default_gray50"));
            }
        }
    }

    /**
     * The number must be exactly 11 characters and start with "1", and each failed check shows its
     * own toast. "123" fails on length, "22345678901" fails on the prefix and "12345678901"
     * passes.
     */
    private static boolean validatePhone(String phone) {
        boolean valid;
        if (phone.length() != 11) {
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.account_mobile_register_login_error_tips1), 0);
            valid = false;
        } else if (!phone.startsWith("1")) {
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.account_mobile_register_login_error_tips2), 0);
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Swaps visibility at once with no animation. onClick calls this before starting the animator,
     * so the views that fade in are already visible and laid out when their alpha animation
     * begins.
     */
    final void showVerificationStep() {
        dividerView.setVisibility(View.GONE);
        getCodeButton.setVisibility(View.GONE);
        verificationCodeInput.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        this.currentStep = 102;
    }

    @Override // com.uc.infoflow.qiqu.business.account.personal.VerificationCodeInputView.InputListener
    public final void onInputStart() {
        if (this.listener != null) {
            this.listener.onInputAuthCodeStart();
        }
    }

    @Override // com.uc.infoflow.qiqu.business.account.personal.VerificationCodeInputView.InputListener
    public final void onInputOver() {
        if (this.listener != null) {
            // The number is read as typed without validatePhone. Login step 8 is recorded before
            // the listener is called.
            String phone = this.phoneInput.getEditableText().toString();
            String code = this.verificationCodeInput.code.toString();
            StatReporter.LoginStatHolder.getInstance();
            StatReporter.statLoginProcess(8, -1);
            this.listener.onAccountRegisterLogin(phone, code);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case 20003:
                String phone = this.phoneInput.getEditableText().toString();
                if (validatePhone(phone)) {
                    if (this.listener != null) {
                        this.listener.onGetVerifyCode(phone);
                    }
                    // The code request is sent on every valid tap, but the view swap and animation
                    // run only from step 101. currentStep becomes 102, so they run once.
                    if (this.currentStep == 101) {
                        showVerificationStep();
                        float topMargin = ResTools.getDimenFloat(R.dimen.personal_login_phonenum_top_margin);
                        float minTopMargin = ResTools.getDimenFloat(R.dimen.personal_login_phonenum_min_top_margin);
                        // The animations run together over 300 ms with linear timing. The row's Y
                        // moves from the top margin to the minimum top margin while it scales to
                        // 0.85, the divider and get-code button fade 1 to 0, and the code input
                        // and login button fade 0 to 1. FocusAnimatorListener is attached to the
                        // set.
                        ObjectAnimator rowMove = ObjectAnimator.ofFloat(phoneNumberRow, "Y", topMargin, minTopMargin);
                        ObjectAnimator rowScaleX = ObjectAnimator.ofFloat(phoneNumberRow, "scaleX", 1.0f, 0.85f);
                        ObjectAnimator rowScaleY = ObjectAnimator.ofFloat(phoneNumberRow, "scaleY", 1.0f, 0.85f);
                        ObjectAnimator dividerFade = ObjectAnimator.ofFloat(dividerView, "alpha", 1.0f, 0.0f);
                        ObjectAnimator codeButtonFade = ObjectAnimator.ofFloat(getCodeButton, "alpha", 1.0f, 0.0f);
                        ObjectAnimator codeInputFade = ObjectAnimator.ofFloat(verificationCodeInput, "alpha", 0.0f, 1.0f);
                        ObjectAnimator loginButtonFade = ObjectAnimator.ofFloat(loginButton, "alpha", 0.0f, 1.0f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setInterpolator(new LinearInterpolator());
                        animatorSet.setDuration(300L);
                        animatorSet.playTogether(rowMove, rowScaleX, rowScaleY, dividerFade, codeButtonFade, codeInputFade, loginButtonFade);
                        animatorSet.addListener(new FocusAnimatorListener(this));
                        animatorSet.start();
                        return;
                    }
                    return;
                }
                return;
            case 20005:
                // Empties the number field. The clear button is hidden with 4 (INVISIBLE), which
                // unlike GONE keeps its space in the number row.
                this.phoneInput.setText("");
                this.clearButton.setVisibility(4);
                return;
            case 20007:
                // In login mode the stored number and code are submitted with no phone check and
                // without the stat call that onInputOver makes.
                if (this.isLoginMode) {
                    if (this.listener != null) {
                        String loginPhone = this.phoneInput.getEditableText().toString();
                        String loginCode = this.verificationCodeInput.code.toString();
                        this.listener.onAccountRegisterLogin(loginPhone, loginCode);
                    }
                    return;
                }
                // Outside login mode the login button works as a resend: the number is checked
                // again and a new code requested, and the form stays in step 102.
                String requestPhone = this.phoneInput.getEditableText().toString();
                if (validatePhone(requestPhone) && this.listener != null) {
                    this.listener.onGetVerifyCode(requestPhone);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
