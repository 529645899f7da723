package com.uc.framework.ui.widget.titlebar.actionbar;

import android.content.Context;

/**
 * The action bar of the standard title bar.
 */
public class DefaultActionBar extends ActionBar {
    public DefaultActionBar(Context context, ActionBarListener listener) {
        super(context, listener);
    }
}
