/*
 * Focus listener that tells the phone panel's listener, if one is set, each time the phone-number
 * field gains focus; losing focus is ignored.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.view.View;

final class PhoneFocusListener implements View.OnFocusChangeListener {
    final PhoneLoginView phonePanel;

    PhoneFocusListener(PhoneLoginView phoneLoginView) {
        this.phonePanel = phoneLoginView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && this.phonePanel.listener != null) {
            this.phonePanel.listener.onInputPhoneNumberFocused();
        }
    }
}
