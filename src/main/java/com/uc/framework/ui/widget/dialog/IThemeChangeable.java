package com.uc.framework.ui.widget.dialog;

/**
 * A part of a dialog that repaints itself for the current theme.
 */
public interface IThemeChangeable {
    void onThemeChange();
}
