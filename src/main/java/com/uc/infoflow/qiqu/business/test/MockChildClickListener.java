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
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long j) {
        // Toggles the tapped child and keeps the group's selectedChildren in step: added when
        // checked, removed when unchecked.
        CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.list_item_text_child);
        checkedTextView.toggle();
        MockCardGroup mockCardGroup = (MockCardGroup) this.owner.cardGroups.get(i);
        if (checkedTextView.isChecked()) {
            mockCardGroup.selectedNames.add(mockCardGroup.childNames.get(i2));
        } else {
            mockCardGroup.selectedNames.remove(mockCardGroup.childNames.get(i2));
        }
        // allSelected holds only when the selected count equals the total child count.
        mockCardGroup.checked = mockCardGroup.selectedNames.size() == mockCardGroup.childNames.size();
        this.owner.adapter.notifyDataSetChanged();
        // true tells the list view the click was handled.
        return true;
    }
}
