/*
 * Forwards a tap on a card's delete bar to the BaseCardLayout's clickListener, passing the
 * layout's delete button as the clicked view. Nothing happens if that listener is null.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.view.View;

final class DeleteBarClickListener implements View.OnClickListener {
    final BaseCardLayout bar;

    DeleteBarClickListener(BaseCardLayout baseCardLayout) {
        this.bar = baseCardLayout;
    }

    @Override
    public final void onClick(View view) {
        if (this.bar.clickListener != null) {
            this.bar.clickListener.onClick(this.bar.getDeleteButton());
        }
    }
}
