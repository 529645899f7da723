/*
 * Text watcher on the phone-number field that keeps the get-code button in step with the input:
 * only an 11-character text enables it and passes the number to the panel's listener.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.text.Editable;
import android.text.TextWatcher;

import com.uc.base.util.temp.ResTools;

final class PhoneTextWatcher implements TextWatcher {
    final PhoneLoginView phonePanel;

    PhoneTextWatcher(PhoneLoginView phoneLoginView) {
        this.phonePanel = phoneLoginView;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The clear button and spacer are shown on every edit, even when the text becomes empty.
        this.phonePanel.clearButton.setVisibility(0);
        this.phonePanel.spaceView.setVisibility(0);
        // 10 or 12 characters disable the button and grey its hint; only length 11 passes, and it
        // is not checked to be digits.
        if (editable == null || editable.toString().length() != 11) {
            this.phonePanel.getCodeButton.setEnabled(false);
            this.phonePanel.getCodeButton.setHintTextColor(ResTools.getColor("default_gray50"));
            return;
        }
        this.phonePanel.getCodeButton.setEnabled(true);
        this.phonePanel.getCodeButton.setHintTextColor(ResTools.getColor("constant_yellow"));
        // Requires the panel's listener to be set, and runs on every edit that leaves exactly 11
        // characters.
        this.phonePanel.listener.onInputPhoneNumSuccess(editable.toString());
    }
}
