/*
 * Turns an item click on the info-flow list into action 22 sent to the list's observer. It acts
 * only when the clicked row is an AbstractInfoFlowCard that reports itself visible, the adapter
 * yields a non-null article for that position, and the list's touchActive flag is clear. The click
 * time goes into LoadStats and the card becomes the list's spacerView.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.webcontent.LoadStats;

final class CardClickListener implements AdapterView.OnItemClickListener {
    final InfoFlowListView listView;

    CardClickListener(InfoFlowListView infoflowlistview) {
        listView = infoflowlistview;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
        Adapter adapter = adapterview.getAdapter();
        if (adapter != null && (view instanceof AbstractInfoFlowCard)) {
            AbstractInfoFlowCard card = (AbstractInfoFlowCard) view;
            BaseChannelArticle basechannelarticle = (BaseChannelArticle) adapter.getItem(position);
            if (card.isCardVisible() && basechannelarticle != null && !listView.touchActive) {
                LoadStats.getInstance().loadTime = System.currentTimeMillis();
                listView.spacerView = card;
                // The pooled ActionParams carries the article, card and position into
                // handleAction.
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.KEY_ARTICLE, basechannelarticle);
                params.put(ParamKeys.KEY_CARD_VIEW, card);
                params.put(ParamKeys.KEY_POSITION, position);
                ((InfoFlowListView) (InfoFlowListView) listView).observer.handleAction(22, params, null);
                // The params are recycled only after handleAction returns, so the observer reads
                // them within that call.
                params.recycle();
                return;
            }
        }
    }
}
