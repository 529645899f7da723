/*
 * Hosts a three-gif and a six-gif layout for one ChannelLinkArticle and acts as their IUiObserver;
 * both layouts are added hidden. reportStat sorts a list of gif articles into a style code by how
 * many of them carry a gif poster url, then reports that code for the article id. handleAction
 * turns a gif click from a child layout into a request to the outer observer, sending the article
 * with its extra items rotated so the clicked one comes first. linkArticle must be assigned before
 * either method runs, since both read its id or items.
 */
package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.gif;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelLinkArticle;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.OnceFlagUtil;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

import java.util.ArrayList;
import java.util.List;

public final class GifCardView extends FrameLayout implements IUiObserver {

    private IUiObserver observer;
    private String statType;

    public GifCardView(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        primaryView = new ThreeGifLayout(getContext(), this);
        primaryView.setVisibility(GONE);
        addView(primaryView);
        secondaryView = new SixGifLayout(getContext(), this);
        secondaryView.setVisibility(GONE);
        addView(secondaryView);
    }

    public ThreeGifLayout primaryView;
    public SixGifLayout secondaryView;
    public ChannelLinkArticle linkArticle;

    public final void reportStat(List gifs) {
        int lon = 0;
        String t = null;
        // Walks from the last item to the first. Order doesn't matter, because only the count of
        // items whose first video has a non-empty gif poster url is kept.
        int boril = gifs.size() - 1;
        while (boril >= 0) {
            List<VideoItem> list;
            Article v =  (Article) gifs.get(boril);
            list = v.getInfo().videos;

            if (list != null && list.size() > 0 && ((VideoItem) list.get(0)).gifPoster != null) {
                t = ((VideoItem) list.get(0)).gifPoster.url;
            } else {
                t = null;
            }

            if (StringUtils.isNotEmpty(t)) {
                lon++;
            }

            boril--;
        }

        statType = "5";//other
        // Any list size other than 3 is judged against 6. Mixed counts fall back to the "other"
        // code; for example, 3 items with 2 posters give "5".
        if (gifs.size() == 3) {
            if (lon == 3) {
                statType = "1";//3*3
            } else if (lon == 0) {
                statType = "3";//3*0
            }
        } else {
            if (lon == 6) {
                statType = "2";//6*6
            } else if (lon == 0) {
                statType = "4";//6*0
            }
        }


        // Reports only when OnceFlagUtil.checkFirstShow returns true for this article id.
        if (OnceFlagUtil.checkFirstShow(linkArticle.getId())) {
            WaStatTracker.getInstance().reportGifStyle(statType, linkArticle.getId());
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams extraParams) {
        if (actionId == 552) {
            int realPos = (Integer) params.get(ParamKeys.POSITION);
            List list = linkArticle.extraItems;
            // Rotates the items so the clicked one leads: [A,B,C,D] clicked at position 2 becomes
            // [C,D,A,B]. The last-position branch gives the same order as the general one.
            List arrayList = new ArrayList<>();
            if (realPos == list.size() - 1) {
                arrayList.add(list.get(realPos));
            } else {
                arrayList.addAll(list.subList(realPos, list.size()));
            }

            for (int i = 0; i < realPos; i++) {
                arrayList.add(list.get(i));
            }

            // The rotated list is installed only for the synchronous observer call; the params are
            // then recycled and the original list is restored. The observer must therefore keep
            // neither the params nor the rotated list.
            this.linkArticle.extraItems = arrayList;
            ActionParams actionParams = ActionParams.obtain();
            actionParams.put(ParamKeys.ARTICLE, this.linkArticle);
            actionParams.put(ParamKeys.POSITION, realPos);
            this.observer.handleAction(339, actionParams, null);
            actionParams.recycle();
            this.linkArticle.extraItems = list;
            //wa
            WaStatTracker.getInstance().reportGifClickNumber(realPos + 1, this.linkArticle.getId());
            // Click stats use a 1-based position, and the action is always reported as not
            // consumed.
            return false;
        }
        return false;
    }
}
