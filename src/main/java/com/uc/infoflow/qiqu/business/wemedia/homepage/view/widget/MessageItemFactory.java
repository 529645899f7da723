/*
 * Turns message and author data into flat lists of item data objects. The homepage builders walk a
 * ChatMessage's beans in order and map each bean's displayType to an item class through
 * createItem; the spacing variant also puts a spacer between neighbours, chosen through
 * ItemTypeRegistry. The subscription builder walks authors and adds a rank row, a separator, and
 * the author's article rows with a closing more row. Every method is static, and the only state
 * kept is the shared ItemTypeRegistry instance.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.bean.ArticleBean;
import com.uc.infoflow.qiqu.business.wemedia.bean.ChatMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.MessageBean;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaAuthor;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaItemFactory;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageBannerData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageCardData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageHeightData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageTitleData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTagData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTextData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTimeData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTitleData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageWideData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.SubscriptionCardData;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.HeaderItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.HotRankItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.MoreItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.ToggleItem;

import java.util.ArrayList;
import java.util.List;

public final class MessageItemFactory {
    /**
     * Returns null for a message with no beans. Otherwise only beans of display type -30001 (a
     * time item followed by a title item) and -30000 (a wide item) add anything, so the list can
     * come back empty. Unlike createItem, the title item here keeps the article URL.
     */
    public static List createHomeItems(ChatMessage message) {
        List items;
        if (message.msgs == null || message.msgs.isEmpty()) {
            items = null;
        } else {
            items = new ArrayList();
            List msgs = message.msgs;
            for (int i = 0; i < msgs.size(); i++) {
                MessageBean bean = (MessageBean) msgs.get(i);
                if (bean.displayType == -30001) {
                    items.add(new HomepageTimeData(message.createdTime));
                    items.add(new HomepageTitleData(bean.articleTitle, bean.textContent, bean.articleUrl));
                } else if (bean.displayType == -30000) {
                    items.add(new HomepageWideData());
                }
            }
        }
        return items;
    }

    /**
     * Returns null when there are no beans; otherwise each non-null bean that createItem maps adds
     * one item, followed by a spacer chosen from the pair it forms with the next bean, and the
     * last item gets no spacer. Each bean is stamped with the message's id and type before its
     * item is built. With showTime set and a non-empty list, a time item goes first.
     */
    public static List createHomeItemsWithSpacing(ChatMessage message, boolean showTime) {
        List items;
        if (message.msgs == null || message.msgs.isEmpty()) {
            items = null;
        } else {
            items = new ArrayList();
            List msgs = message.msgs;
            int count = msgs.size();
            for (int i = 0; i < count; i++) {
                HomepageItemData item;
                MessageBean bean = (MessageBean) msgs.get(i);
                if (bean != null) {
                    bean.accountName = message.msgId;
                    bean.msgType = message.msgType;
                    item = createItem(bean);
                } else {
                    item = null;
                }
                if (item != null) {
                    items.add(item);
                    HomepageItemData nextItem = null;
                    if (i + 1 < count) {
                        // The next item is built only so its type can be read; it is built again
                        // when the loop reaches that bean, after the bean has been stamped.
                        nextItem = createItem((MessageBean) msgs.get(i + 1));
                    }
                    HomepageItemData prevItem = null;
                    if (items.size() >= 3) {
                        // This expects the order item, spacer, item: with [tagA, spacer, tagB] the
                        // entry three from the end is tagA. If the previous item got no spacer,
                        // the lookup lands one item further back.
                        prevItem = (HomepageItemData) items.get(items.size() - 3);
                    }
                    // Neighbouring tag items get a 2.5dp offset on each side that faces another
                    // tag.
                    if ((item instanceof HomepageTagData)) {
                        if ((prevItem instanceof HomepageTagData)) {
                            ((HomepageTagData) item).startOffset = ResTools.dpToPxI(2.5f);
                        }
                        if ((nextItem instanceof HomepageTagData)) {
                            ((HomepageTagData) item).endOffset = ResTools.dpToPxI(2.5f);
                        }
                    }
                    // The registry is created on first use and then shared by later calls.
                    if (ItemTypeRegistry.instance == null) {
                        ItemTypeRegistry.instance = new ItemTypeRegistry();
                    }
                    ItemTypeRegistry registry = ItemTypeRegistry.instance;
                    HomepageItemData spacing;
                    if (item == null || nextItem == null) {
                        spacing = null;
                    } else {
                        // pack puts the next item's type in the high 16 bits and this item's type
                        // in the low 16 bits. The registry's constructor maps pack(3,3) to 108; a
                        // pair with no entry keeps -1 and takes the default plain banner spacer.
                        int key = ItemTypeRegistry.KeyPacker.pack(item.itemType, nextItem.itemType);
                        int type = -1;
                        if (registry.typeMap.get(key) != null) {
                            type = ((Integer) registry.typeMap.get(key)).intValue();
                        }
                        switch (type) {
                            case 108:
                                // A pair mapped to 108 gets a banner whose itemCount is the small
                                // image width dimension plus 30dp.
                                spacing = new HomepageBannerData();
                                ((HomepageBannerData) spacing).itemCount = ((int) ResTools.getDimen(R.dimen.wemedia_item_small_image_width)) + ((int) Utilities.convertDipToPixels(AppContextHolder.getContext(), 30f));
                                break;
                            case 100:
                                spacing = null;
                                break;
                            default:
                                spacing = new HomepageBannerData();
                                break;
                            case 107:
                                spacing = new HomepageHeightData();
                                break;
                        }
                    }
                    if (spacing != null) {
                        items.add(spacing);
                    }
                }
            }
            // The time item is inserted at index 0 after the loop, so it never takes part in the
            // neighbour checks above.
            if (!items.isEmpty() && showTime) {
                items.add(0, new HomepageTimeData(message.createdTime));
            }
        }
        return items;
    }

    /**
     * Maps displayType to an item: -30001 title without URL, -30000 wide, 0 image-title, 1 tag, 2
     * card, 10000 text, 20000 image; any other type goes to WemediaItemFactory.buildItem, whose
     * result may be null. A non-null item takes the bean's accountName as actionUrl, its msgType,
     * its objectId as itemId and its displayType as priority. A null bean gives null.
     */
    private static HomepageItemData createItem(MessageBean bean) {
        HomepageItemData item = null;
        if (bean != null) {
            switch (bean.displayType) {
                case -30001:
                    item = new HomepageTitleData(bean.articleTitle, bean.textContent, null);
                    break;
                case -30000:
                    item = new HomepageWideData();
                    break;
                case 0:
                    item = new HomepageImageTitleData(bean.articleTitle, WemediaItemFactory.getDisplayText(bean), bean.articleUrl);
                    break;
                case 1:
                    item = new HomepageTagData(bean.articleTitle, WemediaItemFactory.getDisplayText(bean), bean.articleUrl);
                    break;
                case 2:
                    item = new HomepageCardData(bean.articleTitle, bean.articleSubTitle, WemediaItemFactory.getDisplayText(bean), bean.articleUrl);
                    break;
                case 10000:
                    item = new HomepageTextData(bean.textContent, null);
                    break;
                case 20000:
                    item = new HomepageImageData(WemediaItemFactory.getDisplayText(bean), null);
                    break;
                default:
                    item = WemediaItemFactory.buildItem(bean.articleTitle, bean.articleSubTitle, bean.textContent, WemediaItemFactory.getDisplayText(bean), bean.articleUrl);
                    break;
            }
            if (item != null) {
                item.actionUrl = bean.accountName;
                item.msgType = bean.msgType;
                item.itemId = bean.objectId;
                item.priority = bean.displayType;
            }
        }
        return item;
    }

    /**
     * Never returns null. When subscribing, a subscription card and a banner come first; then each
     * author adds a rank row and a separator, plus its article rows and a more row when it has
     * articles. One author with two articles gives HotRank, Toggle(true), Header, Toggle(false),
     * Header, More.
     */
    public static List createSubscriptionItems(IDataList data, boolean isSubscribing) {
        List items = new ArrayList();
        if (isSubscribing) {
            items.add(new SubscriptionCardData());
            items.add(new HomepageBannerData());
        }
        if (!(data == null || data.getCount() <= 0)) {
            for (int i = 0; i < data.getCount(); i++) {
                WemediaAuthor info = (WemediaAuthor) data.getItem(i);
                items.add(new HotRankItem(info));
                items.add(new ToggleItem(true));
                if (info.articles != null && info.articles.size() > 0) {
                    List cats = createSubscriptionChildItems(info.articles);
                    if (!(cats == null || cats.isEmpty())) {
                        items.addAll(cats);
                        items.add(new MoreItem());
                    }
                }
            }
        }
        return items;
    }

    /**
     * Returns null for a null or empty list, which the caller checks for. A null article adds
     * nothing, but the entry before it still gets a separator, because the check only asks whether
     * a following entry exists; three articles give Header, Toggle, Header, Toggle, Header.
     */
    private static List createSubscriptionChildItems(List list) {
        List items;
        if (list == null || list.isEmpty()) {
            items = null;
        } else {
            items = new ArrayList();
            int count = list.size();
            int i = 0;
            while (i < count) {
                ArticleBean article = (ArticleBean) list.get(i);
                if (article != null) {
                    items.add(new HeaderItem(article));
                    // a separator follows every item that has a successor
                    if ((i + 1 < count ? new HeaderItem((ArticleBean) list.get(i + 1)) : null) != null) {
                        items.add(new ToggleItem(false));
                    }
                }
                i++;
            }
        }
        return items;
    }
}
