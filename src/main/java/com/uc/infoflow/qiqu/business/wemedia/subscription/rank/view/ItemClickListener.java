package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.view.View;
import android.widget.AdapterView;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HotArticlesItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.SubscriptionCardData;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.HeaderItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.HotRankItem;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
    final SubscriptionListView list;

    ItemClickListener(SubscriptionListView list)
    {
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Clicks are ignored until the reset task clears the busy flag
        if (this.list.busy)
            return;

        // position indexes items directly, so the list must line up with the adapter rows.
        HomepageItemData item = (HomepageItemData)this.list.items.get(position);
        boolean handled;

        if (item instanceof HotRankItem)
        {
            HotRankItem rankItem = (HotRankItem)item;
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.WM_ID, rankItem.info.wmId);
            params.put(ParamKeys.WM_NAME, rankItem.info.wmName);
            params.put(ParamKeys.AVATAR_URL, rankItem.info.avatarUrl);
            params.put(ParamKeys.FOLLOWED, rankItem.hot);
            this.list.observer.handleAction(300, params, null);
            params.recycle();
            handled = true;
        }
        else if (item instanceof HeaderItem)
        {
            HeaderItem headerItem = (HeaderItem)item;
            // Stays null when no rank item precedes the article, and then no action is sent.
            HotRankItem ownerItem = null;

            // The owning rank item is the nearest one above the clicked article
            if (this.list.items != null && this.list.items.size() >= position)
            {
                for (int index = position - 1; index >= 0; index--)
                {
                    HomepageItemData previous = (HomepageItemData)this.list.items.get(index);

                    if (previous instanceof HotRankItem)
                    {
                        ownerItem = (HotRankItem)previous;
                        break;
                    }
                }
            }

            if (ownerItem != null)
            {
                ActionParams params = ActionParams.obtain();
                // WM_ID is filled from the owner's wmId.
                params.put(ParamKeys.WM_ID, ownerItem.info.wmId);
                params.put(ParamKeys.ARTICLE_ID, headerItem.bean.id);
                params.put(ParamKeys.WM_NAME, headerItem.bean.wemediaName);
                params.put(ParamKeys.AUTHOR_AVATAR_URL, ownerItem.info.avatarUrl);
                params.put(ParamKeys.SOURCE_TYPE, 78);
                this.list.observer.handleAction(302, params, null);
                params.recycle();
            }

            // Counted as handled even without an owner, so the busy lockout still applies.
            handled = true;
        }
        else if (item instanceof HotArticlesItem)
        {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.SOURCE_TYPE, "4");
            this.list.observer.handleAction(60, params, null);
            params.recycle();
            handled = true;
        }
        else if (item instanceof SubscriptionCardData)
        {
            // Handled either way, so the busy lockout starts even without an observer.
            if (this.list.observer != null)
            {
                this.list.observer.handleAction(2, null, null);
                handled = true;
            }
            else
                handled = true;
        }
        else
            handled = false;

        // Only handled clicks start the 500 ms lockout; disabled rows never block later taps.
        if (handled)
        {
            this.list.busy = true;
            this.list.handler.postDelayed(this.list.resetTask, 500L);
        }
    }
}
