package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

/**
 * Posted task that calls NewXimalayaCard.refresh for its owner.
 */
final class RefreshRunnable implements Runnable {
    final NewXimalayaCard owner;

    RefreshRunnable(NewXimalayaCard newXimalayaCard) {
        owner = newXimalayaCard;
    }

    @Override
    public final void run() {
        NewXimalayaCard.refresh(owner);
    }
}
