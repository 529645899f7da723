/*
 * Text setting row whose right-hand detail view shows a check image when checked and nothing
 * otherwise, with separate images for day and night mode.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * Setting item which check status is ruled by a bool value
 * 
 */
public final class CheckSettingItem extends TextSettingItem {
    
    private boolean checked;

    public CheckSettingItem(Context context, final IUiObserver observer, String text) {
        super(context, observer, text);
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
        showArrow();
    }

    @Override
    protected final void showArrow() {
        // The day or night image is chosen from the mode in effect when this runs, so a later mode
        // switch needs another call to pick the other image.
        if (checked) {
            if (ResTools.isDayMode()) {
                detailView.setBackgroundDrawable(ResTools.getDrawable("check.png"));
            } else {
                detailView.setBackgroundDrawable(ResTools.getDrawable("check_wt.png"));
            }
        } else {
            detailView.setBackgroundDrawable(null);
        }
    }
}
