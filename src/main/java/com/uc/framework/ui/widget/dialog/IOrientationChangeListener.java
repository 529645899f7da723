package com.uc.framework.ui.widget.dialog;

/**
 * Told when the screen orientation changes while a dialog shows.
 */
public interface IOrientationChangeListener {
    void onOrientationChange(int orientation);
}
