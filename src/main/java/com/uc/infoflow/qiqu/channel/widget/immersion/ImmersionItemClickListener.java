/*
 * Handles taps on the panel's list, whose item positions are one ahead of item indices. When the
 * tapped item is not the current one, it scrolls to that item, says whether the item lies after
 * the current one, and sets the load status to CLICK.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;
import android.widget.AdapterView;

final class ImmersionItemClickListener implements AdapterView.OnItemClickListener {
    final ImmersionPanel owner;

    ImmersionItemClickListener(ImmersionPanel newWall) {
        owner = newWall;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        int videoCureent = owner.listController.immersionData.index;
        // For example, with current index 2, a tap at position 5 means item 4, which is after 2,
        // so it calls scrollToItem(4, true). A tap at position 3 does nothing.
        if ((position - 1) != videoCureent) {
            owner.listController.scrollToItem(position - 1, (position - 1) > videoCureent);
            owner.listController.setLoadStatus(ImmersionData.StatLoadStatus.CLICK);
        }
    }
}
