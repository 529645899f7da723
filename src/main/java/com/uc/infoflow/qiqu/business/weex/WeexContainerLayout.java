/*
 * LinearLayout that WeexWindow.createFooter adds to its base layer as the footer container; it
 * keeps a reference to that window, which its own code never reads.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.content.Context;
import android.util.SparseArray;
import android.widget.LinearLayout;

final class WeexContainerLayout extends LinearLayout {
    final WeexWindow window;

    WeexContainerLayout(WeexWindow weexWindow, Context context) {
        super(context);
        this.window = weexWindow;
    }

    // Children's view state is not saved.
    @Override
    protected final void dispatchSaveInstanceState(SparseArray container) {
    }
}
