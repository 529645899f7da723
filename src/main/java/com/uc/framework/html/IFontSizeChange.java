/*
 * Callback for views that resize text when the font setting changes.
 */
package com.uc.framework.html;

public interface IFontSizeChange {

    public void onFontSizeChange();
}
