package com.uc.infoflow.qiqu.business.test;

import android.view.View;

final class ExpandToggleListener implements View.OnClickListener {
    final MockDataAdapter adapter;
    final int position;

    ExpandToggleListener(MockDataAdapter mockDataAdapter, int i) {
        this.adapter = mockDataAdapter;
        this.position = i;
    }

    public final void onClick(View view) {
        MockCardGroup mockCardGroup = (MockCardGroup) this.adapter.groups.get(this.position);
        mockCardGroup.expanded = !mockCardGroup.expanded;
        mockCardGroup.shownItems.clear();
        if (mockCardGroup.expanded) {
            mockCardGroup.shownItems.addAll(mockCardGroup.allItems);
        }
        this.adapter.notifyDataSetChanged();
    }
}
