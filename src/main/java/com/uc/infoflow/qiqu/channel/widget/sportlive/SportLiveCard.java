/*
 * Card that shows the first two matches of a SportLivesCard in one MatchRowView. initViews builds
 * the row with the card as observer, so cell clicks reach this card. bind checks the article, then
 * binds match 0 to the left cell and match 1 to the right cell. With fewer than two matches, the
 * row keeps what it showed before.
 */
package com.uc.infoflow.qiqu.channel.widget.sportlive;

import android.content.Context;

import com.uc.application.infoflow.model.bean.card.SportsMatch;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SportLivesCard;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.infoflow.qiqu.channel.widget.generalcard.BaseDownloadCard;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

public final class SportLiveCard extends BaseDownloadCard {
    private MatchRowView matchRow;

    public SportLiveCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        matchRow = new MatchRowView(context, this);
        appendView(matchRow);
        this.useDefaultStyle = false;
    }

    @Override
    public final void bind(int pos, BaseChannelArticle article) {
        super.bind(pos, article);
        // Throws if the row was not built by initViews, or if the article is null, of another
        // class, or of another card type. The message names the data's type and the expected type.
        // super.bind has already run by this point.
        if (matchRow == null || article == null || (!(article instanceof SportLivesCard)) ||
                CardTypes.SPORT_LIVE != article.getCardType())
            throw new RuntimeException("Invalid card data or article widget is null. DataType:" + (article == null ? "null" : String.valueOf(article.getCardType())) + " CardType:" + CardTypes.SPORT_LIVE);

        SportLivesCard sportLivesCard = (SportLivesCard) article;
        // Only the first two matches are used. Each is cast to SportsMatch and converted with
        // ArticleInfo.fromBean.
        if (sportLivesCard.getSportLives().size() >= 2) {
            List list = new ArrayList();
            ArticleInfo mi = ArticleInfo.fromBean((SportsMatch) sportLivesCard.getSportLives().get(0));
            ArticleInfo mi2 = ArticleInfo.fromBean((SportsMatch) sportLivesCard.getSportLives().get(1));
            list.add(mi);
            list.add(mi2);
            MatchRowView matchRowView = matchRow;
            if (list.size() >= 2) {
                matchRowView.leftCell.bind((ArticleInfo) list.get(0), 0);
                matchRowView.rightCell.bind((ArticleInfo) list.get(1), 1);
            }
        }
    }

    @Override
    public final int getCardType() {
        return CardTypes.SPORT_LIVE;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (this.matchRow != null) {
            this.matchRow.onThemeChanged();
        }
    }

    /**
     * Nothing is cleared here, so the cells keep their data and click listeners until the next
     * bind.
     */
    @Override
    public final void unbind() {
    }
}
