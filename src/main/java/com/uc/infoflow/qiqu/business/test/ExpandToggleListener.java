/*
 * Click handler bound to one adapter position. It toggles that group's checked flag, sets the
 * group's selected names to either every child name or none, and then redraws the list.
 */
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
        mockCardGroup.checked = !mockCardGroup.checked;
        // Clearing first means a checked group ends with exactly its child names, with nothing
        // left over from earlier picks.
        mockCardGroup.selectedNames.clear();
        if (mockCardGroup.checked) {
            mockCardGroup.selectedNames.addAll(mockCardGroup.childNames);
        }
        this.adapter.notifyDataSetChanged();
    }
}
