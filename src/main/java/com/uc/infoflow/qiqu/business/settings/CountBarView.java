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

    public CountBarView(Context context, IUiObserver uiobserver) {
        super(context);
        observer = uiobserver;
    }

    public final void bindItems(String as[], int ai[]) {
        itemViews = new ArrayList();
        for (int i = 0; i < 2; i++) {
            CountView countview = new CountView(getContext());
            String s = as[i];
            if (countview.titleView != null)
                countview.titleView.setText(s);
            int j = ai[i];
            countview.setCount(j);
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(ResTools.dpToPxI(44F), ResTools.dpToPxI(44F));
            layoutparams.leftMargin = ResTools.dpToPxI(20F);
            layoutparams.gravity = 16;
            addView(countview, layoutparams);
            itemViews.add(countview);
        }
    }

    public final void setClickListeners(int ai[]) {
        if (itemViews != null && 2 == itemViews.size()) {
            for (int i = 0; i < 2; i++)
                ((CountView) itemViews.get(i)).setOnClickListener(new IndexedClickListener(this, ai, i));

        }
    }

    public final void setItemCount(int i, int j) {
        if (itemViews != null && itemViews.size() > i && i >= 0 && j >= 0)
            ((CountView) itemViews.get(i)).setCount(j);
    }
}
