/*
 * Toggles a NormalCheckBox on tap: the flag flips first, the listener is told the new state, and
 * only then does the animation toward that state start.
 */
package com.uc.infoflow.qiqu.base.view;

import android.view.View;

final class CheckClickListener implements View.OnClickListener {
    final NormalCheckBox checkBox;

    CheckClickListener(NormalCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        checkBox.checked = !checkBox.checked;
        if (checkBox.listener != null) {
            checkBox.listener.onCheckedChanged(checkBox, checkBox.checked);
        }
        checkBox.animateCheck(checkBox.checked);
    }
}
