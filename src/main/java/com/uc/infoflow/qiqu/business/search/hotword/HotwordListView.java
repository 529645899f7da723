/*
 * A titled block that lays out hot words as ranked chips that wrap onto new lines. setItems
 * rebuilds the chips from HotwordItem entries. Each chip gets its list index as its rank and the
 * shared observer, so taps reach whoever handles action 547.
 */
package com.uc.infoflow.qiqu.business.search.hotword;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.AutoNextLineLayout;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

public final class HotwordListView extends LinearLayout {
    private AutoNextLineLayout wordsLayout;
    private ArrayList itemViews;
    private IUiObserver observer;
    private int searchType;
    private TextView titleView;

    /**
     * The int argument is stored but not read anywhere in this class.
     */
    public HotwordListView(Context context, int i, IUiObserver iUiObserver) {
        super(context);
        this.observer = iUiObserver;
        this.searchType = i;
        setOrientation(LinearLayout.VERTICAL);
        this.titleView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.leftMargin = ResTools.dpToPxI(15.0f);
        layoutParams.topMargin = ResTools.dpToPxI(12.0f);
        layoutParams.bottomMargin = ResTools.dpToPxI(6.0f);
        this.titleView.setTextSize(0, ResTools.dpToPxF(13.0f));
        this.titleView.setText(ResTools.getUCString(R.string.search_hotword));
        addView(this.titleView, layoutParams);
        this.wordsLayout = new AutoNextLineLayout(getContext());
        layoutParams = new LayoutParams(-1, -1);
        layoutParams.leftMargin = ResTools.dpToPxI(12.0f);
        layoutParams.rightMargin = ResTools.dpToPxI(12.0f);
        // The same spacing between chips is used horizontally and vertically.
        this.wordsLayout.horizontalSpacing = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10);
        this.wordsLayout.verticalSpacing = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10);
        addView(this.wordsLayout, layoutParams);
        onThemeChange();
    }

    public final void setItems(List list) {
        // A null list is ignored and the previous chips stay; any other list replaces all chips.
        if (list != null) {
            this.wordsLayout.removeAllViews();
            this.itemViews = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                HotwordItem hotwordItem = (HotwordItem) list.get(i);
                RankedItemView rankedItemView = new RankedItemView(getContext(), this.observer);
                // A null entry still adds a blank chip, which keeps the default rank 0 color from
                // its constructor.
                if (hotwordItem != null) {
                    // Rank is zero-based and displayed one-based; for example the third entry has
                    // rank 2 and shows "3" in yellow.
                    rankedItemView.rank = i;
                    rankedItemView.wordText.setText(hotwordItem.query);
                    rankedItemView.rankText.setText(String.valueOf(rankedItemView.rank + 1));
                    // Must run after rank is set, because the constructor colored the chip for the
                    // default rank 0.
                    rankedItemView.updateRankColors();
                }
                this.wordsLayout.addView(rankedItemView, new ViewGroup.LayoutParams(-2, -2));
                this.itemViews.add(rankedItemView);
            }
        }
    }

    public final void onThemeChange() {
        setBackgroundColor(ResTools.getColor("default_white"));
        this.titleView.setTextColor(ResTools.getColor("default_gray50"));
    }
}
