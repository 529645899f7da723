package com.uc.infoflow.qiqu.business.test;

import android.view.View;
import android.widget.AdapterView;

final class DialogSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SpinnerTestWindow owner;

    DialogSpinnerListener(SpinnerTestWindow spinnerTestWindow) {
        this.owner = spinnerTestWindow;
    }

    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        SpinnerTestWindow.onSpinnerItemSelected(this.owner, i);
    }

    public final void onNothingSelected(AdapterView adapterView) {
    }
}
