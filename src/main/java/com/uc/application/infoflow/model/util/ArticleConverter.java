/*
 * Resolves the card type of a feed article through a single shared converter. Construction fills a
 * style-type-to-card-type table, per-item-type rule lists and a fallback list. It then adjusts
 * them for the current network and for ClientConfigHolder's statEnabled flag. refreshNetworkType
 * can later switch the entries for style type 5 and item type 2 when the network result changes.
 * resolve tries the style table, then the rule lists, then the fallback list, writes the first
 * card type that ArticleMatcher.matches accepts into article.cardType, and finally remaps it
 * through ChannelMapping.
 */
package com.uc.application.infoflow.model.util;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ArticleConverter {
    /**
     * Created on the first getInstance call; every later call returns the same converter, so the
     * constructor's tables are built once.
     */
    private static ArticleConverter instance = null;
    /**
     * The style-type-to-card-type table that resolve consults; it starts as a copy of
     * defaultTypes, then putCurrentType overrides keys 1 and 5.
     */
    private SparseIntArray currentTypes = new SparseIntArray();
    /**
     * Only putDefaultType writes this table, so it keeps the first-registered values after
     * currentTypes is overridden.
     */
    public SparseIntArray defaultTypes = new SparseIntArray();
    /**
     * Item types for which resolve skips the fallback search; the constructor adds only 30.
     */
    private List excludedIds = new ArrayList();
    /**
     * Card types tried in order for articles whose style type is zero or negative; the first
     * accepted one wins, so a repeated id is simply tried again.
     */
    private List fallbackIds = new ArrayList();
    /**
     * Item type to card-type list; resolve consults it whenever the style-table lookup fails.
     */
    private SparseArray excludeRules = new SparseArray();
    /**
     * Item type to card-type list; resolve consults it only when its boolean argument is true, and
     * before excludeRules.
     */
    private SparseArray includeRules = new SparseArray();
    /**
     * The result of the last refreshNetworkType check that found a connection; it starts false, so
     * a first check that also finds false changes nothing.
     */
    private boolean lastMatchState;
    private ChannelMapping articleMapper;

    public static ArticleConverter getInstance() {
        if (instance == null) {
            instance = new ArticleConverter();
        }
        return instance;
    }
    
    private ArticleConverter() {
        this.putDefaultType(1, CardTypes.idConst06);
        this.putDefaultType(2, CardTypes.idConst15);
        this.putDefaultType(3, CardTypes.idConst07);
        this.putDefaultType(4, CardTypes.idConst05);
        this.putDefaultType(5, CardTypes.idConst08);
        this.putDefaultType(6, CardTypes.idConst09);
        this.putDefaultType(8, CardTypes.idConst13);
        this.putDefaultType(10, CardTypes.idConst10);
        this.putDefaultType(11, CardTypes.idConst18);
        this.putDefaultType(12, CardTypes.idConst19);
        this.putDefaultType(15, CardTypes.idConst20);
        this.putDefaultType(13, CardTypes.idConst21);
        this.putDefaultType(16, CardTypes.idConst23);
        this.putDefaultType(17, CardTypes.idConst16);
        this.putDefaultType(18, CardTypes.idConst17);
        this.putDefaultType(20, CardTypes.idConst22);
        this.putDefaultType(14, CardTypes.idConst29);
        this.putDefaultType(21, CardTypes.idConst26);
        this.putDefaultType(22, CardTypes.idConst24);
        this.putDefaultType(23, CardTypes.idConst28);
        this.putDefaultType(24, CardTypes.idConst25);
        this.putDefaultType(62, CardTypes.idConst27);
        this.putDefaultType(200, CardTypes.idConst30);
        this.putDefaultType(201, CardTypes.idConst31);
        this.putDefaultType(202, CardTypes.idConst32);
        this.putDefaultType(203, CardTypes.idConst33);
        this.putDefaultType(27, CardTypes.idConst34);
        // Several style types can share one card type: 5003, 5004 and 5005 all map to idConst38.
        this.putDefaultType(5000, CardTypes.idConst36);
        this.putDefaultType(5003, CardTypes.idConst38);
        this.putDefaultType(5005, CardTypes.idConst38);
        this.putDefaultType(5004, CardTypes.idConst38);
        this.putDefaultType(33, CardTypes.idConst40);
        this.putDefaultType(35, CardTypes.idConst41);
        this.putDefaultType(36, CardTypes.idConst42);
        this.putDefaultType(37, CardTypes.idConst43);
        this.putDefaultType(38, CardTypes.idConst46);
        this.putDefaultType(47, CardTypes.idConst50);
        this.putDefaultType(48, CardTypes.idConst51);
        this.putDefaultType(55, CardTypes.idConst52);
        this.putDefaultType(56, CardTypes.idConst53);
        this.putDefaultType(68, CardTypes.idConst54);
        this.putDefaultType(41, CardTypes.idConst44);
        this.putDefaultType(67, CardTypes.idConst58);
        this.putDefaultType(66, CardTypes.idConst57);
        this.putDefaultType(65, CardTypes.idConst56);
        this.putDefaultType(64, CardTypes.idConst59);
        this.putDefaultType(58, CardTypes.idConst60);
        this.putDefaultType(73, CardTypes.idConst61);
        this.putDefaultType(3001, CardTypes.idConst62);
        this.putDefaultType(75, CardTypes.idConst63);
        
        // With resolve's flag set, item types 0, 1 and 6 first try idConst15, and item type 15
        // tries idConst36.
        this.setRules(0, true, CardTypes.idConst15);
        this.setRules(1, true, CardTypes.idConst15);
        this.setRules(6, true, CardTypes.idConst15);
        this.setRules(15, true, CardTypes.idConst36);
        
        this.setRules(15, false, CardTypes.idConst38, CardTypes.idConst36);
        this.setRules(3, false, CardTypes.idConst24, CardTypes.idConst25, CardTypes.idConst26, CardTypes.idConst28);
        // setRules replaces a key's list, so the statEnabled branch below overwrites these lists
        // for item types 0, 1 and 6.
        this.setRules(0, false, CardTypes.idConst06, CardTypes.idConst05);
        this.setRules(1, false, CardTypes.idConst06, CardTypes.idConst05);
        this.setRules(6, false, CardTypes.idConst06, CardTypes.idConst05);
        this.setRules(2, false, CardTypes.idConst08);
        this.setRules(4, false, CardTypes.idConst08);
        this.setRules(30, false, CardTypes.idConst22);
        this.setRules(12, false, CardTypes.idConst20);
        this.setRules(11, false, CardTypes.idConst39);
        this.setRules(16, false, CardTypes.idConst44);
        this.excludedIds.add(Integer.valueOf(30));
        this.addFallbackId(CardTypes.idConst06);
        this.addFallbackId(CardTypes.idConst05);
        this.addFallbackId(CardTypes.idConst09);
        // Runs before the statEnabled block. Because lastMatchState starts false, it changes
        // something only when a non-wifi connection is up and debugEnabled is set; it then moves
        // style type 5 and item type 2 away from idConst08.
        this.refreshNetworkType();

        // statEnabled chooses idConst15 instead of idConst06 for style type 1 and as the first
        // rule for item types 0, 1 and 6. It also appends that same id to the fallback list, after
        // idConst06, idConst05 and idConst09.
        if (ClientConfigHolder.getInstance().config.statEnabled) {
            this.putCurrentType(1, CardTypes.idConst15);
            this.setRules(0, false, CardTypes.idConst15, CardTypes.idConst05);
            this.setRules(1, false, CardTypes.idConst15, CardTypes.idConst05);
            this.setRules(6, false, CardTypes.idConst15, CardTypes.idConst05);
            this.addFallbackId(CardTypes.idConst15);
        } else {
            this.putCurrentType(1, CardTypes.idConst06);
            this.setRules(0, false, CardTypes.idConst06, CardTypes.idConst05);
            this.setRules(1, false, CardTypes.idConst06, CardTypes.idConst05);
            this.setRules(6, false, CardTypes.idConst06, CardTypes.idConst05);
            this.addFallbackId(CardTypes.idConst06);
        }

        this.articleMapper = new ChannelMapping();
    }

    /**
     * Returns true only when a connected network gives a result different from lastMatchState and
     * the tables are rewritten. A disconnected network or an unchanged result returns false and
     * leaves everything as it is.
     */
    public final boolean refreshNetworkType() {
        if (NetworkUtil.isConnected2()) {
            boolean matchResult = false;
            int networkType = NetworkUtil.getNetworkType();
            // Types 0 and 1 are NetworkUtil's codes for a non-wifi network with and without a
            // proxy; wifi (2) and 99 never match.
            if ((networkType == 0 || networkType == 1) && ClientConfigHolder.getInstance().config.debugEnabled) {
                matchResult = true;
            }
            // Example: on a proxied mobile network with debugEnabled and statEnabled, true differs
            // from false, so style type 5 maps to idConst15 and item type 2's list becomes just
            // idConst15. A later check on wifi switches both back to idConst08.
            if (matchResult != this.lastMatchState) {
                if (matchResult) {
                    if (ClientConfigHolder.getInstance().config.statEnabled) {
                        this.putCurrentType(5, CardTypes.idConst15);
                        this.setRules(2, false, CardTypes.idConst15);
                    } else {
                        this.putCurrentType(5, CardTypes.idConst06);
                        this.setRules(2, false, CardTypes.idConst06);
                    }
                } else {
                    this.putCurrentType(5, CardTypes.idConst08);
                    this.setRules(2, false, CardTypes.idConst08);
                }
                this.lastMatchState = matchResult;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Writes both tables, so the default survives a later putCurrentType for the same key.
     */
    private void putDefaultType(int key, int value) {
        this.defaultTypes.put(key, value);
        this.currentTypes.put(key, value);
    }

    private void putCurrentType(int key, int value) {
        this.currentTypes.put(key, value);
    }

    /**
     * With no ids the call does nothing and any existing list stays. Otherwise the key's list is
     * cleared and refilled, so the last call for a key wins.
     */
    private void setRules(int key, boolean inclusive, int... ids) {
        if (ids.length > 0) {
            SparseArray targetArray = inclusive ? this.includeRules : this.excludeRules;
            if (targetArray.get(key) == null) {
                targetArray.put(key, new ArrayList());
            }
            List list = (List) targetArray.get(key);
            if (list != null) {
                list.clear();
                for (int id : ids) {
                    list.add(Integer.valueOf(id));
                }
            }
        }
    }

    private void addFallbackId(int value) {
        this.fallbackIds.add(Integer.valueOf(value));
    }

    /**
     * Returns the article itself with cardType set, or null when no step finds a card type that
     * ArticleMatcher accepts; the boolean enables the includeRules step. The steps run in a fixed
     * order, each only while result is still null.
     */
    public final BaseChannelArticle resolve(ArticleBase article, boolean bool) {
        BaseChannelArticle result = null;
        // SparseIntArray.get returns 0 for a style type with no entry, so an unmapped style type
        // is checked against card type 0.
        int type = currentTypes.get(article.getContent().styleType);
        if (ArticleMatcher.matches(type, article)) {
            article.cardType = type;
            result = article;
        }
        
        if (result == null && bool && matchRules(article, true)) {
            result = article;
        }
        if (result == null && matchRules(article, false)) {
            result = article;
        }

        // Fallback applies only when the style type is zero or negative and the item type is not
        // in excludedIds; for example, item type 30 never falls back.
        if (result == null && !this.excludedIds.contains(article.getContent().itemType)) {
            if (article.getContent().styleType <= 0) {
                Iterator it = this.fallbackIds.iterator();
                boolean match = false;
                while (it.hasNext()) {
                    int id = (Integer) it.next();
                    if (!ArticleMatcher.matches(id, article)) {
                        continue;
                    }
                    article.cardType = id;
                    match = true;
                    break;
                }
                if (match) {
                    result = article;
                }
            }
        }
        
        // A nonzero typeMap entry for the chosen card type replaces it; for example, idConst15
        // becomes idConst06. SparseIntArray gives 0 for a missing key, so 0 counts as no mapping,
        // and -1 keeps the card type unchanged.
        if (result != null) {
            ChannelMapping mapping = this.articleMapper;
            Integer cardType = result.getCardType();
            Integer mappedType = Integer.valueOf(-1);
            if (article == null) {
                mappedType = Integer.valueOf(-1);
            } else {
                Integer directMapping = mapping.typeMap.get(cardType.intValue());
                if (directMapping == null || directMapping.intValue() == 0) {
                    mappedType = Integer.valueOf(-1);

                    if (article instanceof Article) {
                        Article articleItem = (Article) article;
                        if (cardType.intValue() == CardTypes.idConst08) {
                            // With no table entry, an Article typed idConst08 becomes idConst06
                            // only when filterEnabled is set, its info status is not 1 and it is
                            // not hidden.
                            if (mapping.filterEnabled && articleItem.getInfo().status != 1 && !articleItem.getInfo().hidden) {
                                mappedType = CardTypes.idConst06;
                            }
                        }
                    }
                } else {
                    mappedType = directMapping;
                }
            }
            if (mappedType.intValue() != -1) {
                result.cardType = mappedType;
            }
        }
        return result;
    }

    /**
     * Looks up the rule list for the article's item type and stores the first card type that
     * ArticleMatcher accepts. A missing or empty list, or no accepted id, returns false and leaves
     * cardType unchanged.
     */
    private boolean matchRules(ArticleBase articleBase, boolean inclusive) {
        SparseArray targetArray = inclusive ? this.includeRules : this.excludeRules;
        List list = (List) targetArray.get(articleBase.getContent().itemType);
        if (list != null && list.size() > 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                int value = (Integer) it.next();
                if (ArticleMatcher.matches(value, articleBase)) {
                    articleBase.cardType = value;
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
