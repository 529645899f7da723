package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

/**
 * Posted task that calls OldXimalayaCard3.playEnterAnimation for its owner.
 */
final class RefreshRunnable implements Runnable {
    final OldXimalayaCard3 owner;

    RefreshRunnable(OldXimalayaCard3 newXimalayaCard) {
        owner = newXimalayaCard;
    }

    @Override
    public final void run() {
        OldXimalayaCard3.playEnterAnimation(owner);
    }
}
