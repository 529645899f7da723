/*
 * Shows a titled panel of history chips for one search mode and animates deletions. populate
 * builds one HistoryItemView per entry into itemsLayout and keeps them in items in list order, so
 * items index i matches history index i. removeItem deletes entry index from the list chosen by
 * mode (6 video, 7 audio, any other value wemedia). It then fades out the views from that index,
 * rebuilds them through RemoveViewsListener and RefreshItemsTask, and fades in the new ones. The
 * listeners read items, so populate must run before a removal is animated.
 */
package com.uc.infoflow.qiqu.business.search.history;

import android.animation.ValueAnimator;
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

public final class SearchHistoryView extends LinearLayout {
    /**
     * Null until populate runs. It holds the item views in the same order as the children of
     * itemsLayout.
     */
    ArrayList items;
    private TextView titleView;
    AutoNextLineLayout itemsLayout;
    IUiObserver observer;
    /**
     * Chooses which SearchHistory list removeItem and RefreshItemsTask use: 6 video, 7 audio, any
     * other value wemedia.
     */
    int mode;

    /**
     * 搜索历史搜索记录面板
     */
    public SearchHistoryView(Context context, int mode, IUiObserver observer) {
        super(context);
        this.observer = observer;
        this.mode = mode;
        this.setOrientation(LinearLayout.VERTICAL);
        this.titleView = new TextView(this.getContext());
        // -2 is WRAP_CONTENT.
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(-2, -2);
        titleParam.leftMargin = ResTools.dpToPxI(15.0F);
        titleParam.topMargin = ResTools.dpToPxI(12.0F);
        titleParam.bottomMargin = ResTools.dpToPxI(12.0F);
        // Unit 0 means pixels, matching the value dpToPxF returns.
        this.titleView.setTextSize(0, ResTools.dpToPxF(13.0F));
        this.titleView.setText(ResTools.getUCString(R.string.search_history));
        this.addView(this.titleView, titleParam);

        this.itemsLayout = new AutoNextLineLayout(this.getContext());
        // -1 is MATCH_PARENT on both axes.
        LinearLayout.LayoutParams itemsParam = new LinearLayout.LayoutParams(-1, -1);
        itemsParam.leftMargin = ResTools.dpToPxI(12.0F);
        itemsParam.rightMargin = ResTools.dpToPxI(12.0F);
        this.itemsLayout.horizontalSpacing = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10);
        this.itemsLayout.verticalSpacing = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10);
        this.addView(this.itemsLayout, itemsParam);

        // Sets the initial background and title colors through the same method that updates them.
        this.onThemeChange();
    }

    public final void populate(List history) {
        // A null list leaves the current views untouched. Any other list replaces all of them, and
        // an empty list just clears the panel.
        if (history != null) {
            this.itemsLayout.removeAllViews();
            this.items = new ArrayList();

            for(int i = 0; i < history.size(); ++i) {
                HistoryEntry entry = (HistoryEntry)history.get(i);
                HistoryItemView itemView = new HistoryItemView(this.getContext(), this.observer);
                // Binding with i stores the entry's list index, which the chip's click listeners
                // later report.
                itemView.bind(i, entry);
                this.itemsLayout.addView(itemView, new ViewGroup.LayoutParams(-2, -2));
                this.items.add(itemView);
            }
        }

    }

    /**
     * index must be the entry's position in the mode's list. With a null itemView the list still
     * changes, but no animation runs and the views are left as they are.
     */
    public final void removeItem(int index, HistoryItemView itemView) {
        boolean result = false;
        if (6 == this.mode) {
            result = SearchHistory.removeVideoSearch(index);
        } else if (7 == this.mode) {
            // Audio removal is done here, with the same bounds check as removeVideoSearch.
            List history = SearchHistory.getInstance().audioHistory;
            if (index >= 0 && index <= history.size() - 1) {
                history.remove(index);
                result = true;
            }
        } else {
            result = SearchHistory.removeWemediaSearch(index);
        }

        // Animates only when an entry was actually removed.
        if (itemView != null && result) {
            // Fade out the following items, rebuild them, then fade them back in
            ValueAnimator fadeIn = new ValueAnimator();
            fadeIn.setDuration(200L);
            // Both animators run from 0 to 1; FadeOutListener turns the fraction into 1 minus the
            // fraction.
            fadeIn.setFloatValues(0.0F, 1.0F);
            fadeIn.addUpdateListener(new FadeInListener(this, index));
            ValueAnimator fadeOut = new ValueAnimator();
            fadeOut.setDuration(200L);
            fadeOut.setFloatValues(0.0F, 1.0F);
            fadeOut.addUpdateListener(new FadeOutListener(this, index));
            // The fade-in starts only after the 200ms fade-out and the rebuild, so the whole
            // change takes about 400ms. Example: deleting index 1 of [a, b, c] fades out the views
            // for b and c, removes them, adds a view for c at index 1, and fades it in.
            fadeOut.addListener(new RemoveViewsListener(this, index, fadeIn));
            fadeOut.start();
        }

    }

    public final void onThemeChange() {
        // Only the panel background and title are set here. The chips set their own colors when
        // they are built.
        this.setBackgroundColor(ResTools.getColor("default_white"));
        this.titleView.setTextColor(ResTools.getColor("default_gray50"));
    }
}
