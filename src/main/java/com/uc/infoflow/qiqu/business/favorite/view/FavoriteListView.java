/*
 * List view whose colours come from the theme: scrollbar thumb, white background, transparent
 * cache hint and a 1-pixel gray divider. onThemeChange also passes the theme change on to each
 * RecordItemView currently attached as a child.
 */
package com.uc.infoflow.qiqu.business.favorite.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.infoflow.qiqu.base.view.RecordItemView;

public final class FavoriteListView extends ListViewEx {
    public FavoriteListView(Context context) {
        super(context);
        onThemeChange();
    }

    public final void onThemeChange() {
        Utilities.setScrollbarVerticalThumbDrawable(this, ResTools.getDrawable("scrollbar_thumb.9.png"));
        setBackgroundColor(ResTools.getColor("default_white"));
        setCacheColorHint(ResTools.getColor("constant_white_transparent"));
        setDivider(new ColorDrawable(ResTools.getColor("default_gray10")));
        setDividerHeight(1);
        // getChildCount covers only the rows attached right now, so these are the only rows
        // reached.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof RecordItemView) {
                ((RecordItemView) childAt).onThemeChange();
            }
        }
    }
}
