package com.uc.framework.ui.widget.dialog;

import android.view.View;

/**
 * Supplies a custom view for a dialog and repaints it on theme changes.
 */
public interface IDialogCustomViewWrapper extends IThemeChangeable {
    View getView();
}
