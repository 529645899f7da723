/*
 * Info-flow card that shows up to two GIF or image items side by side. bind checks the card type,
 * clears the row, takes item views from a small pool keyed by style type or creates new ones,
 * fills each with image, tag, title and label, then adds them with equal weights. The views in
 * items are also the targets of play-mode commands, theme changes and the auto-play hooks, and
 * those hooks start or stop loading only on GIF players. A click on an item reports its article,
 * this card and its position to the observer.
 */
package com.uc.infoflow.qiqu.channel.widget.gifcard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.MultiCardArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.util.TimeFormatUtil;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.humorous.IGifAutoPlayable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MultiGifCard extends AbstractInfoFlowCard implements View.OnClickListener, IGifAutoPlayable {
    private LinearLayout container;
    /**
     * Gap between the two items, also subtracted from the device width when sizing images.
     */
    private int itemMargin;
    private ItemPool itemPool;
    /**
     * Item views shown by the current bind, in display order.
     */
    private List items;
    /**
     * Ids of the items visited by the last bind, including items that are not ArticleData.
     */
    private List ids;

    public MultiGifCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        int ph = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        int pv = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_6);
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        this.container.setPadding(ph, pv, ph, pv);
        addView(this.container, -1, -2);

        this.items = new ArrayList();
        this.itemMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_6);
        this.itemPool = new ItemPool();
        this.ids = new ArrayList();
    }

    @Override
    public final void bind(int position, BaseChannelArticle article) {
        // Null, an article that is not a MultiCardArticle, or another card type all throw here, so
        // callers must send only MULTI_GIF data to this card.
        if (!(article instanceof MultiCardArticle && article.getCardType() == CardTypes.MULTI_GIF)) {
            throw new RuntimeException("Invalid card data or stock widget is null. DataType:" + (article == null ? "null" : String.valueOf(article.getCardType())) + " CardType:" + CardTypes.MULTI_GIF);
        }
        MultiCardArticle multiCardArticle = (MultiCardArticle) article;
        List list = multiCardArticle.getCardInfo().items;

        // Pooled views from the last bind may still be children of the container; removing them
        // first lets them be added again, since a view can have only one parent.
        this.container.removeAllViews();

        this.items.clear();

        // Marks every pooled view as free again so that this bind can reuse any of them.
        this.itemPool.initialize();
        this.ids.clear();

        // 最多展示两个条目
        int addedCount = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            SpecialItemData itemData = (SpecialItemData) it.next();
            this.ids.add(itemData.id);
            if (addedCount >= 2) {
                break;
            }
            if (ArticleData.class.isInstance(itemData)) {
                int styleType = itemData.styleType;
                ItemPool pool = this.itemPool;
                CardItemView itemView = null;
                // Example: with two style-51 items on the first bind, the first creates a view
                // stored in slot 0; the second finds slot 0 taken, gets -1 and creates slot 1; the
                // next bind with the same styles reuses both slots.
                int index = pool.findUnusedIndex(styleType);
                if (index >= 0) {
                    pool.usedFlags[index] = true;
                    itemView = (CardItemView) pool.views.get(index);
                }
                if (itemView == null) {
                    itemView = CardItemView.create(getContext(), styleType);
                    // Once six views are pooled, further views are still created and shown but not
                    // kept for reuse.
                    if (pool.keys.size() < pool.capacity) {
                        pool.keys.add(Integer.valueOf(styleType));
                        pool.views.add(itemView);
                        pool.usedFlags[pool.keys.size() - 1] = true;
                    }
                }
                ArticleData articleData = (ArticleData) itemData;
                if (Article.getFirstImage(articleData) != null) {
                    String imageUrl = Article.getFirstImage(articleData).url;
                    // Example: width 1080 and margin 18 give an image of 531 by 298 pixels.
                    int width = (HardwareUtil.getDeviceWidth() - this.itemMargin) / 2;
                    itemView.playerView.setImage(imageUrl, width, (int) (((float) width) * 0.5625f));
                }
                String opMark = ((ArticleData) itemData).opMark;
                int opMarkColor = ((ArticleData) itemData).opMarkColor;
                TagTextView tagTextView = itemView.infoView;
                tagTextView.tagColor = opMarkColor;
                tagTextView.tagText = opMark;
                tagTextView.drawTag();
                tagTextView.refreshTitle();
                itemView.setTag(new Article((ArticleData) itemData));
                itemView.setOnClickListener(this);
                String title = ((ArticleData) itemData).title;
                tagTextView.mTitle = title;
                tagTextView.refreshTitle();
                // Pooled views are matched by style, so a reused style 50 or 51 view always gets
                // its label reset here; other styles use the image-only player, which has no
                // label.
                if (((ArticleData) itemData).styleType == 50) {
                    int videoLength = Article.getVideoLength((ArticleData) itemData);
                    // A length of zero or less gives an empty string, which setLabel turns into a
                    // hidden label.
                    String string = videoLength <= 0 ? "" : TimeFormatUtil.formatDuration(videoLength);
                    itemView.setLabel(string);
                } else if (((ArticleData) itemData).styleType == 51) {
                    itemView.setLabel(ResTools.getUCString(R.string.infoflow_gif));
                }
                this.items.add(itemView);
                addedCount++;
            }
        }

        int index = 0;
        Iterator it2 = this.items.iterator();
        while (it2.hasNext()) {
            CardItemView itemView2 = (CardItemView) it2.next();
            index++;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.weight = 1.0f;
            // Only items before the last get the gap: with two items the first has itemMargin and
            // the second 0, and a single item has none.
            if (index < this.items.size()) {
                layoutParams.rightMargin = this.itemMargin;
            } else {
                layoutParams.rightMargin = 0;
            }
            this.container.addView(itemView2, layoutParams);
        }
        setDividerVisible(false);
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.MULTI_GIF;
    }

    @Override
    public final void onClick(View v) {
        int i = 0;
        if (getParent() instanceof ListView) {
            // indexOfChild gives the position among the list's current child views, not an adapter
            // position; it stays 0 when the parent is not a ListView.
            i = ((ListView) getParent()).indexOfChild(this);
        }
        ActionParams h = ActionParams.obtain();
        h.put(ParamKeys.ARTICLE, v.getTag());
        h.put(ParamKeys.CARD_VIEW, this);
        h.put(ParamKeys.POSITION, i);
        h.put(ParamKeys.CHANNEL_ID, 1001);
        this.observer.handleAction(22, h, null);
        h.recycle();
    }

    @Override
    public final boolean processCommand(int cmdId, ActionParams arg, ActionParams value) {
        boolean ret = false;
        switch (cmdId) {
            case 1:
                // Command 1 needs PLAY_MODE as an Integer; a missing value fails on unboxing.
                int playMode = ((Integer) arg.get(ParamKeys.PLAY_MODE)).intValue();
                for (CardItemView itemView : (List<CardItemView>) this.items) {
                    itemView.playerView.setPlayMode(playMode);
                }
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        for (CardItemView itemView : (List<CardItemView>) this.items) {
            itemView.playerView.onThemeChanged();
            itemView.infoView.onThemeChanged();
        }
    }

    @Override
    public final void autoPlayGif() {
        for (CardItemView itemView : (List<CardItemView>) this.items) {
            // Only GIF players are started; image players are skipped.
            if (itemView.playerView instanceof GifPlayerView) {
                GifPlayerView gifPlayerView = (GifPlayerView) itemView.playerView;
                if (gifPlayerView.gifView != null) {
                    gifPlayerView.gifView.startLoad();
                }
            }
        }
    }

    @Override
    public final void autoTurnOffGif() {
        for (CardItemView itemView : (List<CardItemView>) this.items) {
            if (itemView.playerView instanceof GifPlayerView) {
                GifPlayerView gifPlayerView = (GifPlayerView) itemView.playerView;
                if (gifPlayerView.gifView != null) {
                    gifPlayerView.gifView.turnOff();
                }
            }
        }
    }

    @Override
    public final boolean isPlayable() {
        // Reports the card as playable whatever players it holds.
        return true;
    }

    /**
     * Per-card cache of CardItemView instances, held as parallel lists of style keys and views
     * plus a used flag per slot; slots are never removed, so a style keeps its views for the
     * card's lifetime.
     */
    final class ItemPool {
        List views = new ArrayList();
        List keys = new ArrayList();
        boolean[] usedFlags = new boolean[6];
        /**
         * Matches the length of usedFlags, so keys and views never grow past it.
         */
        int capacity = 6;

        public ItemPool() {
        }

        public final int findUnusedIndex(Object key) {
            int i = 0;
            while (i < this.keys.size()) {
                // Skips slots already taken in this bind or holding another style; the Integer key
                // compares by value.
                if (this.usedFlags[i] || !this.keys.get(i).equals(key)) {
                    i++;
                } else {
                    return i;
                }
            }
            return -1;
        }

        public final void initialize() {
            for (int i = 0; i < this.usedFlags.length; i++) {
                this.usedFlags[i] = false;
            }
        }
    }
}
