/*
 * Shows a horizontally scrolling card of recommended authors. initViews builds a title row and an
 * empty scroll row. bind checks the article, then bindItems creates or reuses one row per author,
 * with a divider before every row except the first. Rows and dividers are cached across binds:
 * surplus ones are hidden rather than removed, so itemViews only grows. Follow-button labels come
 * from isFollowed, and onDataChanged refreshes them when subscriptions change. processCommand
 * scrolls past a row that was just followed, and unbind detaches pending callbacks, animations and
 * pre-draw listeners.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.article.AdData;
import com.uc.application.infoflow.model.bean.channelarticles.AuthorArticle;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TopicArticle;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * As a TabPager scrollable child, the card reports through determineTouchEventPriority whether a
 * touch falls inside it.
 */
public final class WeMediaRecommendCard extends AbstractInfoFlowCard implements TabPager.ScrollableChildView, DataObserver {
    private TextView titleView;
    private ImageView iconView;
    private LinearLayout rootLayout;
    private HorizontalScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * Field initializers run only after the base constructor has called initViews, so initViews
     * must not touch itemViews or dividers. Row i sits at index i and carries its CardViewHolder
     * as its tag; the divider before row i sits in dividers at index i - 1.
     */
    List itemViews = new ArrayList<>();
    private List dividers = new ArrayList<>();
    /**
     * Read and cleared by processCommand; its id must equal itemViews.hashCode() at that moment
     * for the scroll to happen.
     */
    ScrollTarget scrollTarget;
    /**
     * While true, onInterceptTouchEvent takes every touch away from the child views; each bind
     * resets it to false.
     */
    private boolean intercepting;
    private int lineWidth;
    // These and mContext are set by initViews, which the base constructor runs before this
    // class's field initializers, so they have none.
    private String followText;
    private String homePageText;
    private TopicArticle cardData = null;
    private int contentMarginLeft;
    private int contentMarginTop;
    private int contentWidth;
    /**
     * The row whose child views the getter methods below look up by the ids 2 to 6; while it is
     * null, every getter returns null.
     */
    View cardView = null;
    /**
     * Reset to -1 by every subscription notification.
     */
    private int selectedIndex = -1;
    private Handler mHandler = new Handler();
    private Runnable pendingRunnable = null;
    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;
    private Context mContext;

    /**
     * Names the row that processCommand should scroll past: position is the row index, and
     * expanded must be false for the scroll to run.
     */
    final class ScrollTarget {
        boolean expanded;
        int id;
        int position;

        private ScrollTarget() {
        }

        ScrollTarget(byte b) {
            this();
        }
    }

    /**
     * Kept as each row's tag, so rows can be rebound and re-themed without new lookups; itemId
     * holds the author's wmId, which onDataChanged matches.
     */
    private final class CardViewHolder {
        protected View container;
        protected TextView descView;
        protected TextView followButton;
        protected String itemId;
        protected NetImageWrapper avatarView;
        protected TextView nameView;
        protected TextView summaryView;

        private CardViewHolder() {
        }

        CardViewHolder(byte b) {
            this();
        }
    }

    public WeMediaRecommendCard(Context context) {
        super(context);
    }

    @Override
    public final int getTabIndex() {
        return 0;
    }

    @Override
    public final boolean determineTouchEventPriority(MotionEvent motionEvent) {
        // Returns true only when the point lies strictly inside the card's left, right, top and
        // bottom; a point exactly on an edge counts as outside.
        return motionEvent.getX() > getLeft() && motionEvent.getX() < getRight() && motionEvent.getY() > getTop() && motionEvent.getY() < getBottom();
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        int color = ResTools.getColor("default_grayblue");
        int color2 = ResTools.getColor("default_gray10");
        if (this.iconView != null) {
            ResTools.setImageViewDrawable(this.iconView, ResTools.getDrawable("recommend_icon.png"));
        }
        if (this.titleView != null) {
            this.titleView.setTextColor(color);
        }
        if (this.itemViews != null) {
            int size = this.itemViews.size();
            for (int i = 0; i < size; i++) {
                RelativeLayout relativeLayout = (RelativeLayout) this.itemViews.get(i);
                if (relativeLayout != null && relativeLayout.getTag() instanceof CardViewHolder) {
                    CardViewHolder cardViewHolder = (CardViewHolder) relativeLayout.getTag();
                    if (cardViewHolder.avatarView != null) {
                        cardViewHolder.avatarView.onThemeChange();
                    }
                    if (cardViewHolder.nameView != null) {
                        cardViewHolder.nameView.setTextColor(color);
                    }
                    if (cardViewHolder.descView != null) {
                        cardViewHolder.descView.setTextColor(ResTools.getColor("constant_yellow"));
                    }
                    if (cardViewHolder.summaryView != null) {
                        cardViewHolder.summaryView.setTextColor(ResTools.getColor("default_gray50"));
                    }
                    if (cardViewHolder.followButton != null) {
                        // The background is rebuilt with the same alpha of 255 and corner value of
                        // 4 that creation uses, so only the color changes.
                        cardViewHolder.followButton.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(color, 255, 4.0f));
                        cardViewHolder.followButton.setTextColor(color);
                    }
                }
            }
        }
        if (this.dividers != null) {
            for (View view : (List<View>) this.dividers) {
                if (view != null) {
                    view.setBackgroundColor(color2);
                }
            }
        }
    }

    @Override
    public final void initViews(Context context) {
        this.mContext = context;
        this.rootLayout = new LinearLayout(context);
        // Orientation 1 is vertical: the title row sits above the scroll view.
        this.rootLayout.setOrientation(1);
        addView(this.rootLayout, new FrameLayout.LayoutParams(-1, -2));
        RelativeLayout relativeLayout = new RelativeLayout(this.mContext);
        this.rootLayout.addView(relativeLayout, new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_title_height)));
        this.iconView = new ImageView(this.mContext);
        ResTools.setImageViewDrawable(this.iconView, ResTools.getDrawable("recommend_icon.png"));
        // Id 1 is the anchor for the title's RIGHT_OF rule (rule 1) below.
        this.iconView.setId(1);
        this.titleView = new TextView(context);
        this.titleView.setTextSize(0, ResTools.getDimenFloat(R.dimen.we_media_subscription_recommend_card_title_text_size));
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        int dimenInt = ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_title_icon_size);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimenInt, dimenInt);
        // Rule 9 is ALIGN_PARENT_LEFT and rule 15 is CENTER_VERTICAL; the value -1 means true.
        layoutParams.addRule(9, -1);
        layoutParams.addRule(15, -1);
        layoutParams.setMargins(ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_title_icon_margin_left), 0, 0, 0);
        relativeLayout.addView(this.iconView, layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(1, 1);
        layoutParams2.addRule(15, -1);
        relativeLayout.addView(this.titleView, layoutParams2);
        this.scrollView = new HorizontalScrollView(context);
        this.scrollView.setSmoothScrollingEnabled(true);
        this.scrollView.setHorizontalScrollBarEnabled(false);
        this.scrollView.setVerticalScrollBarEnabled(false);
        this.contentLayout = new LinearLayout(context);
        // Orientation 0 is horizontal, so rows and dividers sit side by side and the
        // HorizontalScrollView scrolls across them.
        this.contentLayout.setOrientation(0);
        this.scrollView.addView(this.contentLayout, new LinearLayout.LayoutParams(-2, -1));
        // The scroll area is as tall as the title height plus the content height.
        this.rootLayout.addView(this.scrollView, new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_title_height) + ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_content_height)));
        // These sizes and strings are cached once here and reused for every row that bindItems
        // creates.
        this.contentMarginLeft = ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_content_margin_left);
        this.contentMarginTop = ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_content_margin_top);
        this.contentWidth = ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_content_width);
        this.lineWidth = ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_line);
        this.followText = ResTools.getUCString(R.string.wemedia_recommend_card_follow);
        this.homePageText = ResTools.getUCString(R.string.wemedia_recommend_card_home_page);
    }

    @Override
    public final void bind(int i, BaseChannelArticle baseChannelArticle) {
        boolean valid = true;
        if (baseChannelArticle == null || !(baseChannelArticle instanceof TopicArticle) || baseChannelArticle.getCardType() != CardTypes.WEMEDIA_RECOMMEND) {
            valid = false;
        }
        if (!valid) {
            throw new RuntimeException("Invalid card data. DataType:" + (baseChannelArticle == null ? "null" : String.valueOf(baseChannelArticle.getCardType())) + " CardType:" + CardTypes.WEMEDIA_RECOMMEND);
        }
        this.cardData = (TopicArticle) baseChannelArticle;
        // An empty title leaves the previously bound text in place.
        if (!TextUtils.isEmpty(this.cardData.mTitle)) {
            this.titleView.setText(this.cardData.mTitle);
        }
        this.intercepting = false;
        bindItems();
        // The bind message is sent synchronously before handleAction runs.
        MessageDispatcher.getInstance().sendMessageSync(MessageIds.MSG_CARD_BIND, this);
        handleAction(342, null, null);
    }

    /**
     * Walks the items in order. For each index it creates a row, and a divider before it when the
     * index is above 0, if none is cached; otherwise it makes the cached ones visible. It then
     * fills the holder and hides any surplus rows. For example, binding 5 items creates 5 rows and
     * 4 dividers; binding 3 items afterwards reuses rows 0 to 2 and hides rows 3 and 4 together
     * with dividers 2 and 3.
     */
    private void bindItems() {
        // When items is null, nothing changes, and the rows from the previous bind stay visible.
        if (this.cardData.items != null) {
            int size = this.cardData.items.size();
            for (int i = 0; i < size; i++) {
                CardViewHolder cardViewHolder = null;
                AuthorArticle authorArticle = (AuthorArticle) this.cardData.items.get(i);
                if (this.itemViews.size() <= i || this.itemViews.get(i) == null) {
                    int textColor = ResTools.getColor("default_grayblue");
                    int dividerColor = ResTools.getColor("default_gray10");
                    if (i > 0) {
                        View divider = new View(this.mContext);
                        divider.setBackgroundColor(dividerColor);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(this.lineWidth, -1);
                        dividerParams.setMargins(0, this.contentMarginTop, 0, this.contentMarginTop);
                        this.contentLayout.addView(divider, dividerParams);
                        // Inserting at i - 1 requires dividers to hold exactly i - 1 entries,
                        // which holds because rows are created in index order.
                        this.dividers.add(i - 1, divider);
                    }
                    RelativeLayout rowLayout = new RelativeLayout(this.mContext);
                    rowLayout.setPadding(this.contentMarginLeft, this.contentMarginTop, this.contentMarginLeft, this.contentMarginTop);
                    int iconSize = ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_icon_size);
                    NetImageWrapper avatarView = new NetImageWrapper(this.mContext, new CircleImageView(this.mContext), true);
                    avatarView.setBitmapSize(iconSize, iconSize);
                    // Ids 2 to 6 repeat in every row. They chain the BELOW rules (rule 3) from
                    // avatar to name, name to desc and desc to summary, and the getters find views
                    // by these ids within cardView.
                    avatarView.setId(2);
                    rowLayout.addView(avatarView, new RelativeLayout.LayoutParams(iconSize, iconSize));
                    TextView nameView = new TextView(this.mContext);
                    nameView.setId(3);
                    nameView.setTextSize(0, ResTools.getDimenFloat(R.dimen.we_media_subscription_recommend_card_name_text_size));
                    nameView.setTextColor(textColor);
                    nameView.setSingleLine();
                    nameView.setEllipsize(TextUtils.TruncateAt.END);
                    RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-1, -2);
                    nameParams.addRule(3, 2);
                    nameParams.setMargins(0, ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_name_text_margin_top), 0, 0);
                    rowLayout.addView(nameView, nameParams);
                    TextView descView = new TextView(this.mContext);
                    descView.setId(4);
                    descView.setTextSize(0, ResTools.getDimenFloat(R.dimen.we_media_subscription_recommend_card_desc_text_size));
                    descView.setTextColor(ResTools.getColor("constant_yellow"));
                    descView.setSingleLine();
                    descView.setEllipsize(TextUtils.TruncateAt.END);
                    RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(-1, -2);
                    descParams.addRule(3, 3);
                    descParams.setMargins(0, ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_desc_text_margin_top), 0, 0);
                    rowLayout.addView(descView, descParams);
                    TextView summaryView = new TextView(this.mContext);
                    summaryView.setId(5);
                    summaryView.setTextSize(0, ResTools.getDimenFloat(R.dimen.we_media_subscription_recommend_card_summary_text_size));
                    summaryView.setTextColor(ResTools.getColor("default_gray50"));
                    // The summary always takes exactly two lines, and longer text is cut off with
                    // an ellipsis.
                    summaryView.setLines(2);
                    summaryView.setEllipsize(TextUtils.TruncateAt.END);
                    summaryView.setLineSpacing(ResTools.getDimen(R.dimen.we_media_subscription_recommend_card_summary_line_spacing_extra), 1.0f);
                    RelativeLayout.LayoutParams summaryParams = new RelativeLayout.LayoutParams(-1, -2);
                    summaryParams.addRule(3, 4);
                    summaryParams.setMargins(0, ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_summary_text_margin_top), 0, 0);
                    rowLayout.addView(summaryView, summaryParams);
                    TextView followButton = new TextView(this.mContext);
                    followButton.setId(6);
                    followButton.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(textColor, 255, 4.0f));
                    followButton.setGravity(17);
                    followButton.setTextColor(textColor);
                    followButton.setTextSize(0, ResTools.getDimenFloat(R.dimen.we_media_subscription_recommend_card_follow_btn_text_size));
                    RelativeLayout.LayoutParams followParams = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_follow_btn_width), ResTools.getDimenInt(R.dimen.we_media_subscription_recommend_card_follow_btn_height));
                    // Rule 12 is ALIGN_PARENT_BOTTOM, which pins the follow button to the bottom
                    // of the row.
                    followParams.addRule(12, -1);
                    rowLayout.addView(followButton, followParams);
                    // Each row has the fixed width contentWidth and the full height of the scroll
                    // row.
                    this.contentLayout.addView(rowLayout, new LinearLayout.LayoutParams(this.contentWidth, -1));
                    cardViewHolder = new CardViewHolder((byte) 0);
                    cardViewHolder.avatarView = avatarView;
                    cardViewHolder.nameView = nameView;
                    cardViewHolder.descView = descView;
                    cardViewHolder.summaryView = summaryView;
                    cardViewHolder.followButton = followButton;
                    cardViewHolder.container = rowLayout;
                    rowLayout.setTag(cardViewHolder);
                    this.itemViews.add(i, rowLayout);
                } else {
                    ((RelativeLayout) this.itemViews.get(i)).setVisibility(0);
                    // Row 0 has no divider before it, so only rows with i > 0 look one up.
                    if (i > 0 && this.dividers.get(i - 1) != null) {
                        ((View) this.dividers.get(i - 1)).setVisibility(0);
                    }
                    cardViewHolder = (CardViewHolder) ((RelativeLayout) this.itemViews.get(i)).getTag();
                }
                if (cardViewHolder != null) {
                    // itemId must be set on every bind, because onDataChanged compares it against
                    // notification source ids.
                    cardViewHolder.itemId = authorArticle.getAuthor().wmId;
                    cardViewHolder.avatarView.setImageUrl(authorArticle.getAuthor().authorIcon.url);
                    cardViewHolder.nameView.setText(authorArticle.getAuthor().name);
                    cardViewHolder.descView.setText(authorArticle.getAuthor().desc);
                    cardViewHolder.summaryView.setText(authorArticle.getAuthor().summary);
                    String authorId = authorArticle.getAuthor().wmId;
                    updateFollowButton(i, cardViewHolder.followButton);
                    AdData author = authorArticle.getAuthor();
                    View rowView = cardViewHolder.container;
                    if (!(author == null || rowView == null)) {
                        // A new FollowClickListener replaces the row's earlier one, so it always
                        // sees the current author and index.
                        rowView.setOnClickListener(new FollowClickListener(this, author, i, rowView));
                    }
                }
            }
            // Surplus rows and the dividers before them are set to GONE (8), so they take no space
            // in the layout.
            if (this.cardData.items.size() < this.itemViews.size()) {
                int itemCount = this.cardData.items.size();
                for (int row = itemCount; row < this.itemViews.size(); row++) {
                    ((RelativeLayout) this.itemViews.get(row)).setVisibility(8);
                    if (row > 0) {
                        ((View) this.dividers.get(row - 1)).setVisibility(8);
                    }
                }
            }
        }
    }

    private void updateFollowButton(int i, TextView textView) {
        // A followed author shows the home-page text, and any other author shows the follow text.
        if (isFollowed(i)) {
            textView.setText(this.homePageText);
        } else {
            textView.setText(this.followText);
        }
    }

    /**
     * Returns false for a null item list or an out-of-range index. Otherwise the
     * SubscribeRecordStore entry for the author's wmId under key 4 decides, with level1 == 1
     * meaning followed; only when there is no entry does the article's own followed flag count.
     */
    final boolean isFollowed(int i) {
        AdData adData;
        if (this.cardData.items == null || i < 0 || i >= this.cardData.items.size()) {
            adData = null;
        } else {
            adData = ((AuthorArticle) this.cardData.items.get(i)).getAuthor();
        }
        if (adData != null) {
            GeneralData entry = SubscribeRecordStore.getInstance().getEntry(4, adData.wmId);
            if (entry != null) {
                return entry.level1 == 1;
            }
            return adData.followed;
        }
        return false;
    }

    @Override
    public final void unbind() {
        MessageDispatcher.getInstance().sendMessageSync(MessageIds.MSG_CARD_UNBIND, this);
        if (this.pendingRunnable != null) {
            this.mHandler.removeCallbacks(this.pendingRunnable);
        }
        for (RelativeLayout relativeLayout : (List<RelativeLayout>) this.itemViews) {
            relativeLayout.clearAnimation();
            relativeLayout.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        }
        for (View view : (List<View>) this.dividers) {
            view.clearAnimation();
        }
    }

    @Override
    public final int getCardType() {
        return CardTypes.WEMEDIA_RECOMMEND;
    }

    @Override
    public final void onDataChanged(NotifyItem notifyItem) {
        if (notifyItem instanceof SubscribeNotifyItem) {
            SubscribeNotifyItem subscribeNotifyItem = (SubscribeNotifyItem) notifyItem;
            for (int i = 0; i < this.itemViews.size(); i++) {
                View view = (View) this.itemViews.get(i);
                // Visibility 0 is VISIBLE.
                if (view != null && view.getTag() instanceof CardViewHolder && view.getVisibility() == 0 && ((CardViewHolder) view.getTag()).itemId.equals(subscribeNotifyItem.sourceId)) {
                    CardViewHolder cardViewHolder = (CardViewHolder) view.getTag();
                    if (cardViewHolder != null) {
                        updateFollowButton(i, cardViewHolder.followButton);
                    }
                }
            }
            this.selectedIndex = -1;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.intercepting) {
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public final View getAvatarView() {
        // All five getters return null until cardView is assigned.
        if (this.cardView != null) {
            return this.cardView.findViewById(2);
        }
        return null;
    }

    public final TextView getNameView() {
        if (this.cardView != null) {
            return (TextView) this.cardView.findViewById(3);
        }
        return null;
    }

    public final TextView getDescView() {
        if (this.cardView != null) {
            return (TextView) this.cardView.findViewById(4);
        }
        return null;
    }

    public final TextView getSummaryView() {
        if (this.cardView != null) {
            return (TextView) this.cardView.findViewById(5);
        }
        return null;
    }

    public final TextView getFollowButton() {
        if (this.cardView != null) {
            return (TextView) this.cardView.findViewById(6);
        }
        return null;
    }

    @Override
    public final boolean processCommand(int i, ActionParams actionParams, ActionParams actionParams2) {
        switch (i) {
            case 3:
                switch (((Number) actionParams.get(ParamKeys.KEY_STATE)).intValue()) {
                    case 1:
                    case 2:
                        // When the target item has just been followed, scroll to the item after it
                        if (!(this.scrollTarget == null || this.itemViews == null || this.itemViews.hashCode() != this.scrollTarget.id || this.itemViews.size() <= 0 || this.itemViews.size() <= this.scrollTarget.position || this.scrollTarget.position < 0 || this.scrollTarget.expanded == isFollowed(this.scrollTarget.position) || this.scrollTarget.expanded)) {
                            int nextPosition;
                            if (this.scrollTarget.position >= this.itemViews.size()) {
                                nextPosition = this.itemViews.size() - 1;
                            } else {
                                // Row position + 1 is the target: for a row at position 2, the
                                // view scrolls so that row 3's left edge sits at the start.
                                nextPosition = this.scrollTarget.position + 1;
                            }
                            // When the target is the last row, position + 1 equals the size, and
                            // no scroll happens.
                            if (this.scrollView != null && nextPosition >= 0 && nextPosition < this.itemViews.size()) {
                                View view = (View) this.itemViews.get(nextPosition);
                                if (view != null) {
                                    this.scrollView.smoothScrollTo(view.getLeft(), view.getTop());
                                }
                            }
                        }
                        // Cleared after every state 1 or 2 command, whether or not a scroll
                        // happened, so each target is used at most once.
                        this.scrollTarget = null;
                        break;
                }
                break;
        }
        return super.processCommand(i, actionParams, actionParams2);
    }
}
