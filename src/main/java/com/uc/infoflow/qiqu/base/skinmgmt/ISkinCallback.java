/*
 * Callback interface with one no-argument method, onThemeChange, for theme changes.
 */
package com.uc.infoflow.qiqu.base.skinmgmt;

public interface ISkinCallback {
    void onThemeChange();
}
