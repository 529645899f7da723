/*
 * Setting row that toggles one stored boolean, shown as a title and a CheckDotView at the row's
 * right edge. The stored flag reads as true when it was never set. Each click flips it, rewrites
 * the title, saves it, and passes it to RequestSender as the gzip switch. The row and the dot both
 * send their clicks to the same onClick.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.network.framework.RequestSender;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.settings.TextSettingItem;
import com.uc.infoflow.qiqu.channel.widget.base.CheckDotView;
import com.uc.model.DeviceStore;

public final class DataEncryptionItem extends TextSettingItem implements View.OnClickListener {
    private CheckDotView checkDot;
    private boolean enabled;

    public DataEncryptionItem(Context context, IUiObserver uiObserver, String title) {
        super(context, uiObserver, title, (byte) 0);
        // Half the display density, truncated: density 3.0 gives 1 pixel, density 1.0 gives 0.
        int padding = (int) (getContext().getResources().getDisplayMetrics().density / 2.0f);
        this.checkDot = new CheckDotView(getContext());
        this.checkDot.setOnClickListener(this);
        // The title and the dot both start from the stored value, so the row shows the saved state
        // before any click.
        this.enabled = DeviceStore.getBoolean("57F1703C9B883DBF3ED882B6AF60F66A", true);
        updateTitle();
        this.checkDot.setChecked(this.enabled);
        this.checkDot.setPadding(padding, padding, padding, padding);
        this.checkDot.setSize(ResTools.getDimenInt(R.dimen.setting_switch_heigth));
        this.checkDot.onThemeChanged();
        RelativeLayout.LayoutParams checkDotParams = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.setting_switch_width), ResTools.getDimenInt(R.dimen.setting_switch_heigth));
        // RelativeLayout rules 11 and 15 align the dot to the parent's right edge and centre it
        // vertically.
        checkDotParams.addRule(11);
        checkDotParams.addRule(15);
        checkDotParams.rightMargin = ResTools.getDimenInt(R.dimen.setting_item_margin);
        addView(this.checkDot, checkDotParams);
        setOnClickListener(this);
    }

    @Override
    public final void setItemClickAction(int state) {
        setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        this.enabled = !this.enabled;
        updateTitle();
        DeviceStore.setBoolean("57F1703C9B883DBF3ED882B6AF60F66A", this.enabled);
        RequestSender.setGzipEnabled(this.enabled);
        // When the row itself was clicked the dot is flipped here; a click on the dot does not
        // flip it in this method.
        if (v != this.checkDot) {
            this.checkDot.setChecked(!this.checkDot.isChecked());
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        this.checkDot.onThemeChanged();
    }

    private void updateTitle() {
        if (this.enabled) {
            setTitle(ResTools.getUCString(R.string.data_encryption_on));
        } else {
            setTitle(ResTools.getUCString(R.string.data_encryption_off));
        }
    }
}
