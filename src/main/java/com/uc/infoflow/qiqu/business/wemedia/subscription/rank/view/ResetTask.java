package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view;

final class ResetTask implements Runnable
{
    final SubscriptionListView list;

    ResetTask(SubscriptionListView list)
    {
        this.list = list;
    }

    @Override
    public final void run()
    {
        // Re-enables clicks after the delayed post from the click listener.
        this.list.busy = false;
    }
}
