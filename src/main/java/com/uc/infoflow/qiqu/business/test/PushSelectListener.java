package com.uc.infoflow.qiqu.business.test;

import android.view.View;
import android.widget.AdapterView;

final class PushSelectListener implements AdapterView.OnItemSelectedListener {
    final DialogActionListener owner;

    PushSelectListener(DialogActionListener dialogActionListener) {
        this.owner = dialogActionListener;
    }

    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        if (i < this.owner.dialog.pushList.size()) {
            this.owner.dialog.params = (PushConfig) this.owner.dialog.pushList.get(i);
            PushSettingDialog.refreshSelectedPush(this.owner.dialog);
        }
    }

    public final void onNothingSelected(AdapterView adapterView) {
    }
}
