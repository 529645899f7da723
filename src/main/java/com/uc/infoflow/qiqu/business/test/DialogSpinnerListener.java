/*
 * Forwards each spinner selection to ServerSettingWindow.showGroup with the owning window and the
 * selected position. Clearing the selection does nothing.
 */
package com.uc.infoflow.qiqu.business.test;

import android.view.View;
import android.widget.AdapterView;

final class DialogSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ServerSettingWindow owner;

    DialogSpinnerListener(ServerSettingWindow spinnerTestWindow) {
        this.owner = spinnerTestWindow;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        ServerSettingWindow.showGroup(this.owner, position);
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
