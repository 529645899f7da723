package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

final class ImmersionHeaderClickListener implements View.OnClickListener {
    final ImmersionPanel owner;

    ImmersionHeaderClickListener(ImmersionPanel newWall) {
        owner = newWall;
    }

    @Override
    public void onClick(View arg0) {
        // Sends action 396 to the observer before the hint hides.
        owner.observer.handleAction(396, null, null);
        owner.hideNextHint();
    }
}
