/*
 * Click listener for a row's separator that keeps a reference to the row. Its onClick is empty, so
 * a tap on the separator does nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.sportlive;

import android.view.View;

final class RowClickListener implements View.OnClickListener {
    RowClickListener(MatchRowView rowView) {
        this.row = rowView;
    }

    final MatchRowView row;

    @Override
    public final void onClick(View v) {
    }
}
