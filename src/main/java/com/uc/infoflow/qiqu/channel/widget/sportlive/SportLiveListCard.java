/*
 * Binding walks the card's match list, growing a pool of match cells to fit it and hiding the
 * cells left over. A card rebound with fewer matches keeps its extra cells for later reuse.
 * Children are added to mListLayout in the same order as mCells, so index i names the same row in
 * both.
 */
package com.uc.infoflow.qiqu.channel.widget.sportlive;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.SportsMatch;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SportLivesCard;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.generalcard.BaseDownloadCard;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed card listing every match of a sport-live card, one match cell per row. Cells are built on
 * demand and reused by position; cells beyond the current match count are hidden.
 */
public final class SportLiveListCard extends BaseDownloadCard {
    private LinearLayout mListLayout;
    /** Set in initViews: the base constructor runs it before field initializers. */
    private List<MatchCellView> mCells;

    public SportLiveListCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        mCells = new ArrayList<>();
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        appendView(mListLayout);
    }

    @Override
    public final void bind(int pos, BaseChannelArticle article) {
        // The base card is bound before the type check, so it is updated even when a wrong article
        // type then throws.
        super.bind(pos, article);
        if (!(article instanceof SportLivesCard)) {
            // A null article shows -1 as its data type in the message.
            throw new RuntimeException("Invalid card data. DataType:" + (article == null ? -1 : article.getCardType()) + " CardType:" + CardTypes.SPORT_LIVE_LIST);
        }
        List matches = ((SportLivesCard) article).getSportLives();
        // These sizes apply only to cells created during this bind; existing cells keep the
        // padding and height they were first given.
        int padding = (int) ResTools.getDimen(R.dimen.infoflow_item_padding);
        int paddingTopBottom = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
        // Row height is the padding twice plus the separator height: with a padding of 12 and a
        // separator of 60, each row is 84 px.
        int height = paddingTopBottom * 2 + (int) ResTools.getDimen(R.dimen.infoflow_item_live_seperator_height);
        for (int i = 0; i < matches.size(); i++) {
            // A new cell is made only when the list outgrows the pool. With a pool of 2 and 3
            // matches, one cell is added at index 2; a later bind of 1 match hides indices 1 and
            // 2.
            if (i >= mCells.size()) {
                MatchCellView cell = new MatchCellView(getContext(), this);
                cell.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
                // A new cell is themed at once because it missed any earlier onThemeChanged calls.
                cell.onThemeChanged();
                mListLayout.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                mCells.add(cell);
            }
            MatchCellView cell = mCells.get(i);
            // The cell is shown again in case an earlier, shorter bind hid it.
            cell.setVisibility(View.VISIBLE);
            cell.bind(ArticleInfo.fromBean((SportsMatch) matches.get(i)), i);
        }
        for (int i = matches.size(); i < mCells.size(); i++) {
            mCells.get(i).setVisibility(View.GONE);
        }
    }

    @Override
    public final int getCardType() {
        return CardTypes.SPORT_LIVE_LIST;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // Hidden cells are themed too, so a cell shown again by a later bind already has the
        // current colours.
        for (MatchCellView cell : mCells) {
            cell.onThemeChanged();
        }
    }

    /**
     * Nothing is released here: cells keep their last match until the next bind.
     */
    @Override
    public final void unbind() {
    }
}
