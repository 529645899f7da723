/*
 * Routes grid item clicks by cell type: a fixed cell reports its index within the fixed range to
 * the owner's listener, a selected cell goes to the owner's current state, and an unselected cell
 * is moved into the selected list, reported with both live lists, then animated by a reorder
 * session on the next pre-draw pass. Clicks on title and filler cells do nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener {
    final SelectionsManageView owner;

    ItemClickHandler(SelectionsManageView selectionsmanageview) {
        this.owner = selectionsmanageview;
    }

    public final void onItemClick(AdapterView adapterview,
                                  View view,
                                  int i,
                                  long l) {
        ISelectionAdapter adapter = (ISelectionAdapter) this.owner.getAdapter();
        switch (adapter.getType(i)) {
            case FIXED:
                if (this.owner.selectionListener != null) {
                    this.owner.selectionListener.onFixedClick(i - adapter.getFirstFixPos());
                }
                break;
            case SELECTED:
                owner.clickedCell = owner.getCellAt(i);
                // The click goes to the current mode: report it, or unselect in edit mode.
                owner.state.handleClick(i);
                break;
            case UNSELECTED:
                // Captured before select(i) changes the data that position i refers to.
                owner.clickedCell = owner.getCellAt(i);
                adapter.select(i);
                if (owner.selectionListener != null) {
                    owner.selectionListener.onSelectionChanged(adapter.getSelectedList(),
                            adapter.getUnselectedList());
                }
                // animate the moved cell once the new layout is about to be drawn
                SelectionsManageView.ReorderSession session = owner.new ReorderSession();
                owner.getViewTreeObserver().addOnPreDrawListener(session.new ReorderPreDrawListener(i));
                break;
        }
    }
}
