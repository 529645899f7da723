/*
 * A horizontal bar holding two CountView items, each with a title and a count. bindItems must run
 * first, because setClickListeners and setItemCount do nothing until the item list exists.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

public final class CountBarView extends LinearLayout {

    private List itemViews;
    IUiObserver observer;

    public CountBarView(Context context, IUiObserver uiObserver) {
        super(context);
        observer = uiObserver;
    }

    public final void bindItems(String titles[], int counts[]) {
        itemViews = new ArrayList();
        // Exactly two items are built, so titles and counts each need at least two entries.
        for (int i = 0; i < 2; i++) {
            CountView countView = new CountView(getContext());
            String title = titles[i];
            if (countView.titleView != null)
                countView.titleView.setText(title);
            int count = counts[i];
            countView.setCount(count);
            // Each item is a 44dp square with a 20dp left margin, and gravity 16 is
            // Gravity.CENTER_VERTICAL.
            android.widget.LinearLayout.LayoutParams itemParams = new android.widget.LinearLayout.LayoutParams(ResTools.dpToPxI(44F), ResTools.dpToPxI(44F));
            itemParams.leftMargin = ResTools.dpToPxI(20F);
            itemParams.gravity = 16;
            addView(countView, itemParams);
            itemViews.add(countView);
        }
    }

    public final void setClickListeners(int actionIds[]) {
        // Listeners are attached only when bindItems has created both items. Each listener
        // receives the shared action array and its own index.
        if (itemViews != null && 2 == itemViews.size()) {
            for (int i = 0; i < 2; i++)
                ((CountView) itemViews.get(i)).setOnClickListener(new IndexedClickListener(this, actionIds, i));

        }
    }

    public final void setItemCount(int index, int count) {
        // An index out of range or a negative count is ignored without any error.
        if (itemViews != null && itemViews.size() > index && index >= 0 && count >= 0)
            ((CountView) itemViews.get(index)).setCount(count);
    }
}
