package com.uc.infoflow.qiqu.business.test;

import android.view.View;
import android.widget.AdapterView;

final class DialogSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ServerSettingWindow owner;

    DialogSpinnerListener(ServerSettingWindow spinnerTestWindow) {
        this.owner = spinnerTestWindow;
    }

    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        ServerSettingWindow.showGroup(this.owner, i);
    }

    public final void onNothingSelected(AdapterView adapterView) {
    }
}
