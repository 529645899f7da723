package com.uc.application.infoflow.model.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.uc.application.infoflow.model.bean.channelarticles.AdArticle;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.AuthorArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ConstellationArticle;
import com.uc.application.infoflow.model.bean.channelarticles.RankListArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SportLivesCard;
import com.uc.application.infoflow.model.bean.channelarticles.StockArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TopicVoteCard;

/**
 * Tells ArticleConverter whether an article can be shown as a card type: whether it has what the
 * type's card (CardFactory) draws. The text-and-thumbnail, text, picture and three-picture types
 * need their title and thumbnails; every other type needs the bean its card casts to. A type no
 * card is built for (and type 0, what the converter reads for a sub-category with no entry) never
 * fits.
 */
final class ArticleMatcher {
    /** The bean each card type's card binds. */
    private static final SparseArray<Class> sBeans = new SparseArray<>();

    static {
        int[] articleTypes = {CardTypes.idConst05, CardTypes.idConst06, CardTypes.idConst07, CardTypes.idConst08,
                CardTypes.idConst09, CardTypes.idConst15, CardTypes.idConst16, CardTypes.idConst17, CardTypes.idConst22,
                CardTypes.idConst24, CardTypes.idConst25, CardTypes.idConst26, CardTypes.idConst27, CardTypes.idConst28,
                CardTypes.idConst34, CardTypes.idConst40, CardTypes.idConst41, CardTypes.idConst42, CardTypes.idConst43,
                CardTypes.idConst50, CardTypes.idConst51, CardTypes.idConst53, CardTypes.idConst56, CardTypes.idConst59,
                CardTypes.idConst60, CardTypes.idConst61};
        for (int type : articleTypes) {
            sBeans.put(type, Article.class);
        }
        int[] specialTypes = {CardTypes.idConst46, CardTypes.idConst54, CardTypes.idConst57, CardTypes.idConst58,
                CardTypes.idConst62, CardTypes.idConst63};
        for (int type : specialTypes) {
            sBeans.put(type, SpecialArticle.class);
        }
        // The interest cards draw the same for any article.
        int[] interestTypes = {CardTypes.idConst30, CardTypes.idConst31, CardTypes.idConst32, CardTypes.idConst33};
        for (int type : interestTypes) {
            sBeans.put(type, ArticleBase.class);
        }
        sBeans.put(CardTypes.idConst20, SportLivesCard.class);
        sBeans.put(CardTypes.idConst21, SportLivesCard.class);
        sBeans.put(CardTypes.idConst23, StockArticle.class);
        sBeans.put(CardTypes.idConst29, TopicVoteCard.class);
        sBeans.put(CardTypes.idConst38, AdArticle.class);
        sBeans.put(CardTypes.idConst39, ConstellationArticle.class);
        sBeans.put(CardTypes.idConst52, RankListArticle.class);
        // A special's authors, which PictureSetGrouper folds into the wemedia recommendation.
        sBeans.put(CardTypes.idConst44, AuthorArticle.class);
    }

    private ArticleMatcher() {
    }

    static boolean matches(int cardType, ArticleBase article) {
        Class bean = sBeans.get(cardType);
        if (article == null || bean == null || !bean.isInstance(article)) {
            return false;
        }
        if (!(article instanceof Article)) {
            return true;
        }
        Article item = (Article) article;
        boolean hasTitle = !TextUtils.isEmpty(item.getInfo().title);
        int thumbnails = Article.getImageCount(item.getInfo());
        if (cardType == CardTypes.idConst06) {
            return hasTitle && thumbnails > 0;
        } else if (cardType == CardTypes.idConst05) {
            return hasTitle;
        } else if (cardType == CardTypes.idConst09) {
            return !hasTitle && thumbnails > 0;
        } else if (cardType == CardTypes.idConst08) {
            return thumbnails >= 3;
        }
        return true;
    }
}
