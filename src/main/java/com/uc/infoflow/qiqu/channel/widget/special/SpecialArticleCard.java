/*
 * Renders the head card of a special topic: one row holding an avatar icon, a one-line title, a
 * link thumbnail, a tag text and a delete button, below a top divider. initViews builds the view
 * tree once and ends by applying the theme. bind then fills it from a TaggedImagesCard of type
 * SPECIAL_HEAD, chooses which optional views show, and installs the thumbnail and delete
 * listeners. onThemeChanged reapplies colors and drawables using the tag color saved by bind, and
 * onSelectionChanged toggles the divider and the row's top margin.
 */
package com.uc.infoflow.qiqu.channel.widget.special;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ThemeImageView;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageViewManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class SpecialArticleCard extends AbstractInfoFlowCard {
    private static int cardSpacing = 10;
    private InfoFlowTextView titleView;
    private LinearLayout contentLayout;
    private View dividerView;
    private NetImageWrapper headIcon;
    private ThemeImageView deleteButton;
    /**
     * Package-private so DeleteClickListener can read it; set by bind from createClickListener and
     * null before the first bind.
     */
    View.OnClickListener deleteClickListener;
    /**
     * Reassigned in initViews, first for the avatar and then for the thumbnail; the avatar keeps
     * the first object because addView stored it before the reassignment.
     */
    private LinearLayout.LayoutParams sharedLayoutParams;
    private NetImageWrapper thumbImage;
    private CircleImageView headImage;
    /**
     * Tag color from the bound article, kept so a theme change can recompute the tag text color
     * without the data.
     */
    private int tagColor;
    private TextView tagView;
    private LinearLayout textLayout;

    public SpecialArticleCard(Context context) {
        super(context);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        // OR with -16777216 (0xFF000000) sets the alpha byte to full, so a color sent without
        // alpha, such as 0x3366CC, becomes the opaque 0xFF3366CC before the night-mode adjustment.
        this.tagView.setTextColor(InfoFlowUtils.getNightModeColor(this.tagColor | -16777216));
        this.dividerView.setBackgroundColor(ResTools.getColor("default_background_gray"));
        this.headImage.setBackgroundDrawable(ResTools.getDrawableSmart("infoflow_avatar_bg.png"));
        this.headImage.onThemeChanged();
        // All three image states use the same transparent color, so the avatar and thumbnail show
        // only that color before loading, while loading and after a failed load.
        INetImageViewManager.ThemeDrawables themeDrawables = new INetImageViewManager.ThemeDrawables();
        themeDrawables.initDrawable = new ColorDrawable(ResTools.getColor("constant_white_transparent"));
        themeDrawables.loadingDrawable = new ColorDrawable(ResTools.getColor("constant_white_transparent"));
        themeDrawables.errorDrawable = new ColorDrawable(ResTools.getColor("constant_white_transparent"));
        this.headIcon.onThemeChange(themeDrawables);
        if (this.thumbImage != null) {
            this.thumbImage.onThemeChange(themeDrawables);
        }
        if (this.deleteButton != null) {
            this.deleteButton.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
        }
    }

    @Override
    public final void initViews(Context context) {
        this.dividerView = new View(context);
        // Full-width divider pinned to the top (gravity 48 is TOP); onSelectionChanged shows or
        // hides it.
        addView(this.dividerView, new FrameLayout.LayoutParams(-1, (int) ResTools.getDimen(R.dimen.infoflow_item_divider_height), 48));
        this.contentLayout = new LinearLayout(context);
        // Horizontal row (0) with children centered vertically (16), holding in order the avatar,
        // the weighted title area, the thumbnail, the tag and the delete button.
        this.contentLayout.setOrientation(0);
        this.contentLayout.setGravity(16);
        this.contentLayout.setPadding((int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12), ResTools.getDimenInt(R.dimen.infoflow_item_special_head_top_padding), ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), ResTools.getDimenInt(R.dimen.infoflow_item_special_head_bottom_padding));
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -2);
        // The same top margin that onSelectionChanged restores when the card is selected.
        contentParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_special_padding);
        contentParams.gravity = 48;
        addView(this.contentLayout, contentParams);
        this.headImage = new CircleImageView(context);
        this.headImage.setBorderWidth(0);
        // The CircleImageView is wrapped in a NetImageWrapper so the icon URL loads into a square
        // bitmap of iconSize on each side.
        this.headIcon = new NetImageWrapper(context, this.headImage, true);
        this.headIcon.setShowBackgroundDrawable(true);
        int iconSize = (int) ResTools.getDimen(R.dimen.infoflow_item_special_head_icon_size);
        this.sharedLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        this.sharedLayoutParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_special_head_icon_right_margin);
        this.sharedLayoutParams.gravity = 16;
        this.headIcon.setBitmapSize(iconSize, iconSize);
        this.contentLayout.addView(this.headIcon, this.sharedLayoutParams);
        this.textLayout = new LinearLayout(context);
        this.titleView = new InfoFlowTextView(context);
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setGravity(17);
        this.titleView.setExtraSizeDp(4.0f);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.gravity = 16;
        this.titleView.setPadding(0, 0, 0, ResTools.getDimenInt(R.dimen.infoflow_item_special_head_new_text_bottom_padding));
        this.textLayout.addView(this.titleView, titleParams);
        // Width 0 with weight 1 gives the title area whatever width the fixed-size siblings leave,
        // so a long title ellipsizes at its end instead of pushing them out of the row.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        this.contentLayout.addView(this.textLayout, textParams);
        this.thumbImage = new NetImageWrapper(getContext());
        this.thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.thumbImage.setShowBackgroundDrawable(false);
        FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(-2, -2);
        thumbParams.gravity = 5;
        this.thumbImage.setLayoutParams(thumbParams);
        // The thumbnail gets a fixed box from the 100 and 20 dimens, and FIT_CENTER scales the
        // image to fit inside it.
        this.sharedLayoutParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_common_dimen_100), ResTools.getDimenInt(R.dimen.infoflow_common_dimen_20));
        this.sharedLayoutParams.gravity = 17;
        this.sharedLayoutParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_5);
        this.contentLayout.addView(this.thumbImage, this.sharedLayoutParams);
        this.tagView = new TextView(context);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching getDimen, which returns a pixel value.
        this.tagView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_acticle_bottom_bar_text_size));
        this.tagView.setSingleLine();
        this.tagView.setEllipsize(TextUtils.TruncateAt.END);
        this.tagView.setGravity(17);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(-2, -2);
        int tagPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_special_head_tag_padding);
        tagParams.gravity = 16;
        this.tagView.setPadding(tagPadding, 0, tagPadding, 0);
        this.contentLayout.addView(this.tagView, tagParams);
        // The first call to getDeleteButton creates the button, so deleteButton is non-null from
        // here on.
        View deleteView = getDeleteButton();
        int deleteSize = ResTools.getDimenInt(R.dimen.infoflow_delete_size);
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(deleteSize, deleteSize);
        deleteParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_card_delete_button_left_margin);
        deleteParams.gravity = 16;
        this.contentLayout.addView(deleteView, deleteParams);
        this.cardVisible = false;
        // Runs last because onThemeChanged dereferences titleView, tagView, dividerView, headImage
        // and headIcon without null checks.
        onThemeChanged();
    }

    @Override
    public final void bind(int position, BaseChannelArticle data) {
        // hideExtras stays true only when styleType is 101, so that style always hides the tag and
        // the avatar icon.
        boolean hideExtras = true;
        // Null data, data that is not a TaggedImagesCard, or any type other than SPECIAL_HEAD
        // throws, and the message includes the received card type.
        if (!(data != null && (data instanceof TaggedImagesCard) && data.getCardType() == CardTypes.SPECIAL_HEAD)) {
            throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.SPECIAL_HEAD);
        }
        super.setDividerVisible(false);
        TaggedImagesCard article = (TaggedImagesCard) data;
        // A URL that URLUtil.isExtURI accepts also hides the tag and the avatar icon.
        boolean isExtURI = URLUtil.isExtURI(article.getUrl());
        if (article.getInfo().styleType != 101) {
            hideExtras = false;
        }
        // Example: opMark "Hot", a plain URL and styleType 5 show the tag, while the same data
        // with styleType 101 hides it.
        if (StringUtils.isEmpty(article.getInfo().opMark) || isExtURI || hideExtras) {
            this.tagView.setVisibility(8);
        } else {
            this.tagView.setVisibility(0);
        }
        this.tagView.setText(article.getInfo().opMark);
        if (StringUtils.isEmpty(article.getInfo().opMarkIconUrl) || isExtURI || hideExtras) {
            this.headIcon.setVisibility(8);
        } else {
            this.headIcon.setVisibility(0);
            this.headIcon.setImageUrl(article.getInfo().opMarkIconUrl);
        }
        // The thumbnail shows only when the article has a titleImageLink with a non-empty iconUrl.
        if (article.titleImageLink == null || TextUtils.isEmpty(article.titleImageLink.iconUrl)) {
            this.thumbImage.setVisibility(8);
        } else {
            this.thumbImage.setBitmapSize(0, 0);
            this.thumbImage.setVisibility(0);
            this.thumbImage.setImageUrl(article.titleImageLink.iconUrl, 2);
        }
        // Stored so onThemeChanged can recompute the night-mode color after a theme switch.
        this.tagColor = article.getInfo().opMarkColor;
        this.tagView.setTextColor(InfoFlowUtils.getNightModeColor(this.tagColor | -16777216));
        this.titleView.setText(article.getInfo().title);
        // createClickListener is inherited from the base card; DeleteClickListener forwards delete
        // taps to whatever it returns here.
        this.deleteClickListener = createClickListener(data);
        // A new listener on each bind captures this article, so a reused card opens the link of
        // the latest bound data.
        this.thumbImage.setOnClickListener(new OpenArticleListener(this, article, data));
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.SPECIAL_HEAD;
    }

    @Override
    public final void onSelectionChanged(boolean selected) {
        // Selected gives the row its top margin and shows the divider (0 is VISIBLE); unselected
        // sets the margin to 0 and hides the divider (8 is GONE), moving the row up to the card's
        // top edge.
        int i = 0;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.contentLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = selected ? (int) ResTools.getDimen(R.dimen.infoflow_item_special_padding) : 0;
            // Setting the params again makes the view lay itself out anew with the changed margin.
            this.contentLayout.setLayoutParams(layoutParams);
        }
        View view = this.dividerView;
        if (!selected) {
            i = 8;
        }
        view.setVisibility(i);
    }

    /**
     * Creates the delete button on the first call and returns the same instance afterwards;
     * initViews places it in the row and DeleteClickListener passes it to the delete listener.
     */
    final View getDeleteButton() {
        if (this.deleteButton == null) {
            // DeleteDataSource makes this card the container returned by getClickExpandContainor.
            this.deleteButton = new SpecialDeleteButton(this, getContext(), new DeleteDataSource(this));
            this.deleteButton.setThemeBackground(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
            this.deleteButton.setAlpha(0.15f);
            this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        }
        return this.deleteButton;
    }

    @Override
    public final void onCardShown() {
        // Visibility and clickability change together, so a shown card's button takes taps and a
        // hidden card's button is GONE and unclickable.
        if (this.deleteButton != null) {
            this.deleteButton.setVisibility(0);
            this.deleteButton.setClickable(true);
        }
    }

    @Override
    public final void onCardHidden() {
        if (this.deleteButton != null) {
            this.deleteButton.setVisibility(8);
            this.deleteButton.setClickable(false);
        }
    }
}
