/*
 * Runnable that, when run, passes its captured item list to the owning InfoFlowUiManager's
 * showInterestCard, so the call can be posted to run later.
 */
package com.uc.infoflow.qiqu.channel.controller;

import java.util.ArrayList;

final class ListUpdateTask implements Runnable {
    final InfoFlowUiManager owner;
    final ArrayList items;

    ListUpdateTask(InfoFlowUiManager owner, ArrayList list) {
        this.owner = owner;
        this.items = list;
    }

    @Override
    public final void run() {
        this.owner.showInterestCard(this.items);
    }
}
