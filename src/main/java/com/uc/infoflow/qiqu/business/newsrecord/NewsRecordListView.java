/*
 * Pinned-header list for read-news records: scroll states go to a PauseOnScrollListener through
 * ScrollListener, row taps go to uiObserver through ItemClickListener, and the divider and
 * selector colors come from the theme. setEditable swaps the click listener between the two action
 * ids, and colors are read only when onThemeChanged is called.
 */
package com.uc.infoflow.qiqu.business.newsrecord;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.view.PinnedHeaderListView;

public final class NewsRecordListView extends PinnedHeaderListView {
    com.nostra13.universalimageloader.core.assist.PauseOnScrollListener pauseOnScrollListener;
    IUiObserver uiObserver;

    public NewsRecordListView(Context context) {
        super(context);
        this.setCacheColorHint(0);
        // setOverScrollMode exists from API 9, so older devices skip it; 2 is
        // View.OVER_SCROLL_NEVER.
        if (Build.VERSION.SDK_INT >= 9) {
            this.setOverScrollMode(2);
        }

        // The two true flags make Universal Image Loader pause loads both while scrolling and
        // while flinging.
        this.pauseOnScrollListener = new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true);
        this.setEditable(false);
        this.setOnScrollListener(new ScrollListener(this));
        this.setVerticalFadingEdgeEnabled(false);
        ViewHelper.setLayoutDirection(this, 0);
        this.onThemeChanged();
    }

    final void setEditable(boolean editable) {
        this.setSectionItemClickListener(new ItemClickListener(this, editable));
    }

    public final void onThemeChanged() {
        this.setDivider(new ColorDrawable(ResTools.getColor("default_gray10")));
        this.setSelector(CustomizedUiUtils.getPressStateListDrawable(0, ResTools.getColor("default_gray10")));
        // Must come after setDivider, which resets the height to the drawable's intrinsic height,
        // and a ColorDrawable has none.
        this.setDividerHeight(1);
    }
}
