/*
 * Loads the themed back arrow when it is built and again whenever initResource is called.
 */
package com.uc.framework.ui.widget.titlebar;

import android.content.Context;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;

/**
 * The back arrow of a title bar, drawn from the theme.
 */
public class TitleBarBackButton extends ImageView {
    public TitleBarBackButton(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        initResource();
    }

    /**
     * DefaultTitleBar calls this on a theme change, and it replaces any icon set through
     * setBackIcon.
     */
    public void initResource() {
        setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "default_grayblue"));
    }
}
