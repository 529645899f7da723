/*
 * Views that release and restore content and report window position and height.
 */
package com.uc.framework.html;

public interface IRecycleView {
    void recycle();

    void reuse();

    int[] getLocationInWindow();

    int getHeight();
}
