/*
 * Click handler for one navigation entry. When the owning list has an observer, it packs the
 * entry's title, URL and index into a pooled ActionParams and reports action 100 to that observer.
 */
package com.uc.infoflow.qiqu.channel.widget.navigation;

import android.view.View;

import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class NavigationClickListener implements View.OnClickListener {
    final AbstractNavigationTagList owner;
    final LinkCard item;
    final int position;

    NavigationClickListener(AbstractNavigationTagList owner, LinkCard item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (owner.observer != null) {
            ActionParams ap = ActionParams.obtain();
            ap.put(ParamKeys.KEY_TITLE, item.title);
            ap.put(ParamKeys.KEY_URL, item.url);

            ap.put(ParamKeys.KEY_POSITION, position);
            owner.observer.handleAction(100, ap, null);
            // The params go back to the pool right after the call, so the observer must read them
            // inside handleAction and not keep them.
            ap.recycle();
        }
    }
}
