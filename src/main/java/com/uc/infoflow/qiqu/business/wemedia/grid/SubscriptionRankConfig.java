/*
 * Grid item configuration that binds HotRankItem data to HotTipsHeaderView rows in a ranked list
 * of wemedia accounts. createView passes the observer to each new row, and updateItemView fills in
 * the name, avatar, introduction, follow button and a row of star icons from the item's info bean.
 * Each state-dependent property is set in both of its branches, so a view bound again shows none
 * of the previous item's state.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.HotRankItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.HotTipsClickListener;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.HotTipsHeaderView;

final class SubscriptionRankConfig extends AbsGridViewBuilder.ItemViewConfig {

    final Context context;
    /**
     * Handed to each HotTipsHeaderView that createView builds.
     */
    final IUiObserver observer;

    SubscriptionRankConfig(Context context, IUiObserver observer) {
        this.context = context;
        this.observer = observer;
    }

    @Override
    public final View createView() {
        return new HotTipsHeaderView(context, observer);
    }

    @Override
    public final void updateItemView(int position, Object data, View view) {
        HotRankItem item = (HotRankItem) data;
        HotTipsHeaderView headerView = (HotTipsHeaderView) view;

        // The bean is stored on the view first; the lines that follow read the name, avatar url,
        // introduction and rank from it.
        headerView.bean = item.info;
        headerView.nameView.setText(headerView.bean.wmName);
        WemediaGridFactory.loadImage(headerView.bean.avatarUrl, headerView.avatar, ResTools.getDimenInt(R.dimen.infoflow_common_dimen_48));
        // When hot is set, the row shows the followed state: no click listener, no border, gray
        // text and the followed label. Otherwise the button is clickable and gets a grayblue
        // border 0.5dp wide plus the follow label. Both branches set all four properties, so
        // nothing carries over from a previously bound item.
        if (item.hot) {
            headerView.followContainer.setOnClickListener(null);
            headerView.followContainer.setBackgroundDrawable(null);
            headerView.followView.setTextColor(ResTools.getColor("default_gray50"));
            headerView.followView.setText(ResTools.getUCString(R.string.infoflow_wemida_rank_list_followed));
        } else {
            headerView.followContainer.setOnClickListener(new HotTipsClickListener(headerView));
            headerView.followContainer.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, ResTools.dpToPxI
                    (0.5f)));
            headerView.followView.setTextColor(ResTools.getColor("default_grayblue"));
            headerView.followView.setText(ResTools.getUCString(R.string.infoflow_wemida_rank_list_follow));
        }

        headerView.descView.setText(headerView.bean.wmIntroduction);

        // Every icon in hotIcons is switched on first, so icons turned off for an earlier item do
        // not stay off.
        for (int i = 0; i < headerView.hotIcons.size(); i++) {
            HotTipsHeaderView.RankIconView hotIconView = (HotTipsHeaderView.RankIconView) headerView.hotIcons.get(i);
            hotIconView.setHot(true);
        }

        // A value of n_5 turns off the icons above n, counting down from hotIcon5. For example,
        // 3_5 turns off icons 5 and 4 and leaves 1 to 3 on, while 0_5 turns off all five. Any
        // other value, including null or 5_5, leaves the icons as the loop above set them. Calling
        // equals on the literal means a null rankStar cannot throw.
        String levelMark = headerView.bean.rankStar;
        if ("4_5".equals(levelMark)) {
            headerView.hotIcon5.setHot(false);
        } else if ("3_5".equals(levelMark)) {
            headerView.hotIcon5.setHot(false);
            headerView.hotIcon4.setHot(false);
        } else if ("2_5".equals(levelMark)) {
            headerView.hotIcon5.setHot(false);
            headerView.hotIcon4.setHot(false);
            headerView.hotIcon3.setHot(false);
        } else if ("1_5".equals(levelMark)) {
            headerView.hotIcon5.setHot(false);
            headerView.hotIcon4.setHot(false);
            headerView.hotIcon3.setHot(false);
            headerView.hotIcon2.setHot(false);
        } else if ("0_5".equals(levelMark)) {
            headerView.hotIcon5.setHot(false);
            headerView.hotIcon4.setHot(false);
            headerView.hotIcon3.setHot(false);
            headerView.hotIcon2.setHot(false);
            headerView.hotIcon1.setHot(false);
        }
    }

    @Override
    public final Class getDataClass() {
        return HotRankItem.class;
    }

    @Override
    public final Class getViewClass() {
        return HotTipsHeaderView.class;
    }
}
