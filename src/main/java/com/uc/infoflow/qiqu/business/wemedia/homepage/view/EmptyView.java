/*
 * Empty-state view: a white frame with a 100dp icon centred in it. onThemeChange reloads the icon
 * and background; it runs once at construction and can be called again on theme changes.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;

public final class EmptyView extends FrameLayout {

    /**
     * Field initializers run after super(context), so getContext() is already valid here.
     */
    private ImageView iconView = new ImageView(this.getContext());

    public EmptyView(Context context) {
        super(context);
        int size = (int) Utilities.convertDipToPixels(this.getContext(), 100.0F);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        this.addView(iconView, params);
        this.onThemeChange();
    }

    public final void onThemeChange() {
        iconView.setImageDrawable(ResTools.getDrawableSmart("icon_empty.svg"));
        this.setBackgroundColor(ResTools.getColor("default_white"));
    }
}
