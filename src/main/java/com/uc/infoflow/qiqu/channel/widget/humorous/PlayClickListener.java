/*
 * Handles taps on a HumorousCardView that has both an article and an observer. In large mode it
 * reports exposure with 0 and schedules an ImageRefreshTask 20 ms later. Otherwise it dispatches
 * the card's normal item click.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import com.uc.util.base.thread.ThreadManager;

final class PlayClickListener implements View.OnClickListener {
    final HumorousCardView owner;

    PlayClickListener(HumorousCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.article != null && this.owner.observer != null) {
            if (this.owner.inLargeMode) {
                this.owner.reportExposure(0);
                ThreadManager.postDelayed(2, new ImageRefreshTask(this), 20L);
                // Returning here means a tap in large mode never also dispatches the normal item
                // click.
                return;
            }

            HumorousCardView.dispatchItemClick(this.owner);
        }
    }
}
