/*
 * Long-pressing any grid cell asks the adapter to enter editing, passing true for both flags; the
 * adapter's answer tells AdapterView whether the long press was consumed.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit;

import android.view.View;
import android.widget.AdapterView;

final class CellLongClickListener implements AdapterView.OnItemLongClickListener {

    final ChannelGridAdapter adapter;

    CellLongClickListener(ChannelGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return adapter.setEditable(true, true);
    }
}
