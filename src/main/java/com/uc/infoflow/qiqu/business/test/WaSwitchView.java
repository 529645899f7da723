/*
 * Settings row with a switch that stores its state under a fixed DeviceStore key. The constructor
 * writes false to that key before reading it, so the switch always starts off. Turning it on shows
 * a failure toast and switches it straight back off, so the stored value stays false. Clicks on
 * the row and on the switch share one handler.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.settings.TextSettingItem;
import com.uc.framework.ui.widget.SwitchButton;
import com.uc.model.DeviceStore;

public final class WaSwitchView extends TextSettingItem implements View.OnClickListener {
    private SwitchButton switchButton;

    public WaSwitchView(Context context, IUiObserver uiObserver, String title) {
        super(context, uiObserver, title, (byte) 0);
        DeviceStore.setBoolean("BA86058B03901D60ED53AE3BF6B48164", false);
        // Density is truncated to an integer before halving: 3.0 gives 1 pixel and 1.5 gives 0.
        int padding = (int) getContext().getResources().getDisplayMetrics().density / 2;
        this.switchButton = new SwitchButton(getContext());
        this.switchButton.setOnClickListener(this);
        this.switchButton.setChecked(DeviceStore.getBoolean("BA86058B03901D60ED53AE3BF6B48164", true));
        this.switchButton.setPadding(padding, padding, padding, padding);
        this.switchButton.setSwitchHeight(ResTools.getDimenInt(R.dimen.setting_switch_heigth));
        this.switchButton.onThemeChanged();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.setting_switch_width), ResTools.getDimenInt(R.dimen.setting_switch_heigth));
        // Rules 11 and 15 pin the switch to the right edge and center it vertically.
        layoutParams.addRule(11);
        layoutParams.addRule(15);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.setting_item_margin);
        addView(this.switchButton, layoutParams);
        setOnClickListener(this);
    }

    public final void onClick(View view) {
        // Only row clicks flip the switch here; a click on the switch itself is not toggled again
        // by this handler.
        if (view != this.switchButton) {
            this.switchButton.setChecked(!this.switchButton.isChecked());
        }
        if (this.switchButton.isChecked()) {
            Toast.makeText(getContext(), ResTools.getUCString(R.string.test_wa_test_open_failed), Toast.LENGTH_SHORT).show();
            this.switchButton.setChecked(false);
        }
        DeviceStore.setBoolean("BA86058B03901D60ED53AE3BF6B48164", this.switchButton.isChecked());
    }

    public final void onThemeChange() {
        super.onThemeChange();
        this.switchButton.onThemeChanged();
    }

    /**
     * The click action id is ignored, and the row keeps this view as its click listener.
     */
    @Override
    public final void setItemClickAction(int clickActionId) {
        setOnClickListener(this);
    }
}
