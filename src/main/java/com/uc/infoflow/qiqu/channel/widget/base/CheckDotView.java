/*
 * Switch button whose thumb is an oval dot, yellow when checked and gray otherwise, drawn over a
 * gray capsule background. Call setSize before onThemeChanged, because the background is built
 * from size, which starts at 0.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.SwitchButton;

public final class CheckDotView extends SwitchButton {
    private int size;
    private int cornerRadius = 4;
    private GradientDrawable dotDrawable = new GradientDrawable();

    public CheckDotView(Context context) {
        super(context);
        dotDrawable.setShape(GradientDrawable.OVAL);
        dotDrawable.setStroke((int) Utilities.convertDipToPixels(getContext(),
                6.0f), 0);
    }

    public final void onThemeChanged() {
        this.setBackgroundDrawable(
                CustomizedUiUtils.getCapsuleDrawable(
                        size,
                        cornerRadius,
                        ResTools.getColor("default_gray10")));
        updateColor();
    }

    @Override
    public final void setChecked(boolean checked) {
        // super.setChecked runs first, so isChecked inside updateColor already returns the new
        // state.
        super.setChecked(checked);
        updateColor();
    }

    private void updateColor() {

        int color = isChecked() ? ResTools
                .getColor("constant_yellow") : ResTools
                .getColor("default_gray50");

        // The null check matters if setChecked is called from the superclass constructor, which
        // runs before this class's field initializers.
        if (dotDrawable != null) {
            dotDrawable.setColor(color);
            thumb = dotDrawable;
        }
    }

    public final void setSize(int size) {
        this.size = size;
        dotDrawable.setSize(this.size, this.size);
        dotDrawable.setBounds(0, 0, this.size, this.size);
    }
}
