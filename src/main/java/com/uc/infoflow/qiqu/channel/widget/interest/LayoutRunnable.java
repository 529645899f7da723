/*
 * Runnable that calls uploadSelection on the given card when it runs, so the upload can be posted
 * for later.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

final class LayoutRunnable implements Runnable {
    final BaseInterestCard owner;

    LayoutRunnable(BaseInterestCard card) {
        this.owner = card;
    }

    public final void run() {
        this.owner.uploadSelection();
    }
}
