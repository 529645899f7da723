/*
 * Toggles the check mark of a clicked child row, mirrors the change into that group's selected
 * names in the owning MockDataWindow, then refreshes the list.
 */
package com.uc.infoflow.qiqu.business.test;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;

import com.uc.infoflow.qiqu.R;

final class MockChildClickListener implements ExpandableListView.OnChildClickListener {
    final MockDataWindow owner;

    MockChildClickListener(MockDataWindow mockDataWindow) {
        this.owner = mockDataWindow;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View childView, int groupPosition, int childPosition, long id) {
        CheckedTextView checkedTextView = (CheckedTextView) childView.findViewById(R.id.list_item_text_child);
        checkedTextView.toggle();
        MockCardGroup mockCardGroup = (MockCardGroup) this.owner.cardGroups.get(groupPosition);
        if (checkedTextView.isChecked()) {
            mockCardGroup.selectedNames.add(mockCardGroup.childNames.get(childPosition));
        } else {
            mockCardGroup.selectedNames.remove(mockCardGroup.childNames.get(childPosition));
        }
        // The group is checked only when every child is selected: with 3 children and 3 selected
        // it is true, and unchecking one leaves 2 of 3, which clears it.
        mockCardGroup.checked = mockCardGroup.selectedNames.size() == mockCardGroup.childNames.size();
        this.owner.adapter.notifyDataSetChanged();
        // True marks the click as handled.
        return true;
    }
}
