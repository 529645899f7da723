/*
 * Spinner listener that makes the selected entry of the dialog's push list the current PushConfig
 * and then refreshes the dialog views from it.
 */
package com.uc.infoflow.qiqu.business.test;

import android.view.View;
import android.widget.AdapterView;

final class PushSelectListener implements AdapterView.OnItemSelectedListener {
    final DialogActionListener owner;

    PushSelectListener(DialogActionListener dialogActionListener) {
        this.owner = dialogActionListener;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Positions at or beyond the list size are ignored, so the current config stays unchanged.
        if (position < this.owner.owner.pushList.size()) {
            this.owner.owner.params = (PushConfig) this.owner.owner.pushList.get(position);
            PushSettingDialog.refreshViews(this.owner.owner);
        }
    }

    public final void onNothingSelected(AdapterView adapterView) {
    }
}
