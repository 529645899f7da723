/*
 * Supplies the tips popup with its content view, an inner TipsView tied to the owning window, and
 * with layout params for a box 150 dp wide and 45 dp high.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

final class TipsWindowConfig implements PopupTipsWindow.IConfig {
    final SubscriberTipsWindow owner;

    TipsWindowConfig(SubscriberTipsWindow subscriberTipsWindow) {
        this.owner = subscriberTipsWindow;
    }

    public final View createView(Context context) {
        return this.owner.new TipsView(context);
    }

    public final FrameLayout.LayoutParams createViewLP() {
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(150), ResTools.dpToPxI(45));
        // Keeps the box 6 dp above the toolbar height, measured from the bottom edge.
        localLayoutParams.bottomMargin = (ResTools.getDimenInt(R.dimen.toolbar_height) + ResTools.dpToPxI(6));
        // An orientation value of 1 uses a 34 dp left margin; any other value uses 114 dp.
        if (1 == AppContextHolder.getOrientation()) {
            localLayoutParams.leftMargin = ResTools.dpToPxI(34);
        } else
            localLayoutParams.leftMargin = ResTools.dpToPxI(114);
        localLayoutParams.gravity = 83;
        return localLayoutParams;
    }
}
