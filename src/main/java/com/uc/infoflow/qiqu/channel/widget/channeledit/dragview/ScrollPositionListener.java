/*
 * Estimates the grid's scrolled distance from the first visible position by adding cached heights
 * of the two title rows to a per-row cell step, then passes a value derived from it to the owner's
 * scroll listener. Nothing is updated while the grid has no children.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.view.View;
import android.widget.AbsListView;

final class ScrollPositionListener implements android.widget.AbsListView.OnScrollListener {

    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        View view = owner.getChildAt(0);
        if(view != null) {
            // Each title height is cached only while its row is at the top, so the later branches
            // rely on those earlier visits.
            if(i == 0) {
                owner.scrollOffset = 0;
                owner.firstTitleHeight = owner.getChildAt(0).getHeight();
            } else if(i < ((ISelectionAdapter) owner.getAdapter()).getFirstSecondaryFillPos()) {
                // Rows above are the first title plus i/numColumns-1 cell rows: with 4 columns,
                // i=8 gives the title height plus one cell step.
                owner.scrollOffset = owner.firstTitleHeight + owner.getCellStepY() * (i / owner.numColumns - 1);
            } else if(i == ((ISelectionAdapter) owner.getAdapter()).getFirstSecondaryFillPos()) {
                owner.secondaryTitleHeight = owner.getChildAt(0).getHeight();
                owner.scrollOffset = owner.firstTitleHeight + owner.getCellStepY() * (i / owner.numColumns - 1);
            } else {
                // Past the second title row, both title rows are taken out of the row count.
                owner.scrollOffset = owner.firstTitleHeight + owner.secondaryTitleHeight + owner.getCellStepY() * (i / owner.numColumns - 2);
            }
            if(owner.scrollListener != null) {
                int l = (view.getTop() - owner.scrollOffset) - (i / owner.numColumns) * owner.getVerticalSpacing();
                owner.scrollListener.onScroll(l);
            }
        }
    }

    final SelectionsManageView owner;

    ScrollPositionListener(SelectionsManageView selectionsmanageview) {
        super();
        owner = selectionsmanageview;
    }
}
