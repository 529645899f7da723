package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.BaseItemView;

public class DividerView extends BaseItemView {
    private View divider;
    
    public DividerView(final Context context) {
        super(context);
        this.divider = new View(this.getContext());
        // Full-width strip 5 dp tall; the theme colour is applied right after so it is not blank.
        this.addView(this.divider, new AbsListView.LayoutParams(-1, ResTools.dpToPxI(5.0f)));
        this.onThemeChange();
    }
    
    @Override
    public final void onThemeChange() {
        // Guards the call from the superclass constructor, which may run before divider is
        // assigned.
        if (this.divider != null) {
            this.divider.setBackgroundColor(ResTools.getColor("default_background_gray"));
        }
    }
}
