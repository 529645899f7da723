/*
 * Records a tapped row as the dialog's pending selection and redraws the list so the radio marks
 * follow it; the choice reaches chooseListener only on confirm.
 */
package com.uc.infoflow.qiqu.channel.widget.constellation;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final com.uc.infoflow.qiqu.channel.widget.constellation.ConstellationChooseDialog dialog;

    ItemClickListener(com.uc.infoflow.qiqu.channel.widget.constellation.ConstellationChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter's count are ignored, so an empty list (null article)
        // never indexes into items.
        if (position < this.dialog.adapter.getCount()) {
            this.dialog.selectedName = ((com.uc.infoflow.qiqu.channel.widget.constellation.ConstellationChooseDialog.ConstellationItem)
                    this.dialog.adapter.items.get(position)).name;
            this.dialog.selectedIndex = position;
            this.dialog.adapter.notifyDataSetChanged();
        }
    }
}
