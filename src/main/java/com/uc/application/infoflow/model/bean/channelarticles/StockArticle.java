/*
 * A stock card whose data is a StockData holding a list of StockInfo quotes. It overrides
 * getContent so every ArticleBase accessor reaches the StockData. serializeTo stores the list in
 * the ext bag under stocks with cardStyle 4. Both the full and the quick conversion rebuild the
 * list from that entry.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.card.StockInfo;
import com.uc.application.infoflow.model.bean.article.ItemBase;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.article.StockData;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public final class StockArticle extends ArticleBase {
    @Override
    public final ItemBase getData() {
        return getContent();
    }

    @Override
    public final SpecialItemData getContent() {
        return (StockData) this.content;
    }

    public StockArticle() {
        this(new StockData());
    }

    public StockArticle(StockData data) {
        super(data);
    }

    public final List getStocks() {
        return ((StockData) this.content).stocks;
    }

    /**
     * Returns the largest updateTime among the stocks, and 0 for a null or empty list. The running
     * maximum starts at 0, so times 100 and 250 give 250, and all-negative times give 0.
     */
    public final long getMaxStockValue() {
        long ll = 0;
        if (((StockData) this.content).stocks != null && ((StockData) this.content).stocks.size() > 0) {
            long l = 0;
            for (StockInfo stockInfo : (List<StockInfo>) ((StockData) this.content).stocks) {
                l = Math.max(l, stockInfo.updateTime);
            }
            ll = l;
        }
        return ll;
    }

    @Override
    public final void serializeTo(NewsItem newsItem) {
        super.serializeTo(newsItem);
        newsItem.cardStyle = 4;
        newsItem.putExt("stocks", JsonUtil.serializeList(((StockData) this.content).stocks));
    }

    @Override
    public final void convertFrom(NewsItem newsItem) {
        super.convertFrom(newsItem);
        ((StockData) this.content).stocks = new ArrayList();
        JsonUtil.parseListFromString(newsItem.getExtObject().getString("stocks"), ((StockData) this.content).stocks, StockInfo.class);
    }

    @Override
    public final void convertQuicklyFrom(NewsItem newsItem) {
        convertFrom(newsItem);
    }
}
