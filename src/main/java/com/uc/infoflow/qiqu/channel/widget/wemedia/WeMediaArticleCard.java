/*
 * Lays out one we-media article card as a vertical stack: a follow header, an author row, a
 * three-image row, a single wide image and a title with subtitle, then fills it from an AdArticle.
 * initViews builds the stack once and stores the children in fields. bind rewrites their text,
 * images and visibility for each article, and onThemeChanged recolours them. The title colour
 * depends on the read flag that bind stores in TitleSubtitleView.highlighted, so a theme change
 * keeps a read title gray. After bind at most one of the two image views is visible, chosen from
 * the content's style type and the image count.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.channelarticles.AdArticle;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.article.WeMediaItemData2;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

import java.util.List;

/**
 * Card whose child views are created in initViews and reused across bind calls; the fields below
 * are only assigned there.
 */
public final class WeMediaArticleCard extends AbstractInfoFlowCard {
    private WeMediaHeaderView headerView;
    private AuthorView authorView;
    private ThreeImageView imagesView;
    private NetImageWrapper singleImage;
    /**
     * Kept so showSingleImage can change the single image's height per article and reapply the
     * same params object.
     */
    private LinearLayout.LayoutParams singleImageParams;
    private TitleSubtitleView titleView;
    private LinearLayout contentLayout;

    public WeMediaArticleCard(Context context) {
        super(context);
    }

    /**
     * Reapplies theme colours to the card's content views. The title colour is recomputed from the
     * stored highlighted flag, not from the article, so the read state set by bind survives a
     * theme change.
     */
    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        this.headerView.onThemeChanged();
        AuthorView authorView = this.authorView;
        authorView.nameView.onThemeChange();
        authorView.attentionText.setTextColor(ResTools.getColor("default_gray50"));
        authorView.avatar.onThemeChange();
        ThreeImageView imagesView = this.imagesView;
        imagesView.firstImage.onThemeChange();
        imagesView.secondImage.onThemeChange();
        imagesView.thirdImage.onThemeChange();
        this.singleImage.onThemeChange();
        TitleSubtitleView titleView = this.titleView;
        InfoFlowTextView textView = titleView.titleText;
        textView.setTextColor(ResTools.getColor(titleView.highlighted ? "default_gray75" : "default_grayblue"));
        titleView.subtitleText.setTextColor(ResTools.getColor("default_gray50"));
    }

    /**
     * The order of the addView calls fixes the vertical order of the stack. Both image views are
     * added here, and bind later sets one or both to GONE so an unused slot takes no space. The
     * method ends with onThemeChanged so the first colours are applied once all children exist.
     */
    @Override
    public final void initViews(Context context) {
        this.contentLayout = new LinearLayout(context);
        // Orientation 1 is vertical; the layout fills the card's width and wraps its height.
        this.contentLayout.setOrientation(1);
        addView(this.contentLayout, -1, -2);
        int padding = (int) ResTools.getDimen(R.dimen.infoflow_item_padding);
        int imagesPadding = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        int titlePadding = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        this.headerView = new WeMediaHeaderView(context);
        // The handler is given this card, so it can read state such as isHeaderFollowed.
        this.headerView.actionHandler = new HeaderActionHandler(this);
        int height = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_statusbar_height);
        this.headerView.setPadding(padding, 0, padding, 0);
        // The header gets a fixed height from a dimension, unlike the other rows, which wrap their
        // content.
        this.contentLayout.addView(this.headerView, -1, height);
        this.authorView = new AuthorView(context);
        LinearLayout.LayoutParams authorParams = new LinearLayout.LayoutParams(-1, -2);
        authorParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_top_margin_7);
        this.authorView.setPadding(padding, 0, padding, 0);
        this.contentLayout.addView(this.authorView, authorParams);
        this.imagesView = new ThreeImageView(context);
        this.imagesView.setPadding(imagesPadding, 0, imagesPadding, 0);
        LinearLayout.LayoutParams imagesParams = new LinearLayout.LayoutParams(-1, -2);
        imagesParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_top_margin_7);
        this.contentLayout.addView(this.imagesView, imagesParams);
        this.singleImage = new NetImageWrapper(context);
        height = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        // Starts at the small image height; showSingleImage replaces this height for each article.
        this.singleImageParams = new LinearLayout.LayoutParams(-1, height);
        this.singleImageParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_top_margin_7);
        this.contentLayout.addView(this.singleImage, this.singleImageParams);
        this.titleView = new TitleSubtitleView(context);
        this.titleView.setPadding(titlePadding, 0, titlePadding, 0);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        titleParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_margin_15);
        titleParams.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_margin_15);
        this.contentLayout.addView(this.titleView, titleParams);
        onThemeChanged();
    }

    /**
     * Only AdArticle input is handled; any other BaseChannelArticle leaves the views unchanged.
     */
    @Override
    public final void bind(int position, BaseChannelArticle baseChannelArticle) {
        if (baseChannelArticle instanceof AdArticle) {
            AdArticle adArticle = (AdArticle) baseChannelArticle;
            // The header's follow button sends this article's author.
            setArticle(adArticle);
            adArticle.setNewFlag(false);
            // The article's content holds its author's we-media data.
            WeMediaItemData2 weMedia = (WeMediaItemData2) adArticle.getContent();
            boolean followed = weMedia.authorFollowed;
            // A locally stored subscription record overrides the article's follow flag
            GeneralData record = SubscribeRecordStore.getInstance().getEntry(3, adArticle.getName());
            if (record != null) {
                // Any stored level other than 1 counts as not followed, even when the article's
                // own flag says followed.
                followed = record.level1 == 1;
            }
            this.headerView.updateState(weMedia.recoDesc, followed);
            AuthorView authorView = this.authorView;
            String name = adArticle.getName();
            String tag = adArticle.getTag();
            int followerCount = weMedia.followerCount;
            // Stays null when the content has no author icon, and that null is passed to the
            // avatar as is.
            String avatarUrl = null;
            if (weMedia.authorIcon != null) {
                avatarUrl = weMedia.authorIcon.url;
            }
            authorView.nameView.setName(name);
            authorView.nameView.setTag(tag);
            name = ResTools.getUCString(R.string.infoflow_wemida_follow_and_read);
            // The string resource holds a "*" that is replaced by the count, so 2500 followers put
            // "2500" in its place.
            authorView.attentionText.setText(name.replace("*", String.valueOf(followerCount)));
            // Follower counts below 1000 are not shown
            authorView.attentionText.setVisibility(followerCount < 1000 ? 8 : 0);
            authorView.avatar.setImageUrl(avatarUrl);
            TitleSubtitleView titleSubtitleView = this.titleView;
            name = adArticle.getContent().title;
            tag = adArticle.getContent().subhead;
            boolean read = adArticle.isRead();
            titleSubtitleView.titleText.setText(name);
            titleSubtitleView.subtitleText.setText(tag);
            // A null or empty subhead removes the subtitle row, so no blank gap follows the title.
            titleSubtitleView.subtitleText.setVisibility(StringUtils.isEmpty(tag) ? 8 : 0);
            // Stored so onThemeChanged can pick the same title colour later; read titles use
            // gray75 and unread ones grayblue.
            titleSubtitleView.highlighted = read;
            titleSubtitleView.titleText.setTextColor(ResTools.getColor(titleSubtitleView.highlighted ? "default_gray75" : "default_grayblue"));
            int styleType = adArticle.getContent().styleType;
            List images = adArticle.getInfo().images;
            int imageCount = images == null ? 0 : images.size();
            // Set once a style case has laid out the images; if it stays false, the count-based
            // fallback below decides.
            boolean imagesShown = false;
            // 5003: single image, 5004: no image, 5005: three images;
            // otherwise the layout follows the number of images
            switch (styleType) {
                case 5003:
                    if (imageCount <= 0) {
                        imageCount = 0;
                    }
                    // With no images this case lays out nothing, and the fallback below hides both
                    // image views.
                    if (imageCount != 0) {
                        imagesShown = true;
                        showSingleImage((ArticleImageItem) images.get(0));
                        break;
                    }
                    break;
                case 5004:
                    // Style 5004 hides the images even when the article carries some.
                    hideImages();
                    imagesShown = true;
                    break;
                case 5005:
                    // With fewer than three images this case is skipped, so two images end up in
                    // the fallback's single-image branch, which shows the first.
                    if (imageCount >= 3) {
                        imagesShown = true;
                        showThreeImages(((ArticleImageItem) images.get(0)).url, ((ArticleImageItem) images.get(1)).url, ((ArticleImageItem) images.get(2)).url);
                        break;
                    }
                    break;
            }
            // In the fallback, three or more images show the first three, one or two show the
            // first as a single image, and none hides both views.
            if (!imagesShown) {
                if ((images == null ? 0 : images.size()) >= 3) {
                    showThreeImages(((ArticleImageItem) images.get(0)).url, ((ArticleImageItem) images.get(1)).url, ((ArticleImageItem) images.get(2)).url);
                } else if ((images == null ? 0 : images.size()) > 0) {
                    showSingleImage((ArticleImageItem) images.get(0));
                } else {
                    hideImages();
                }
            }
            // Sent with no extra arguments once the views for this AdArticle are filled.
            handleAction(342, null, null);
        }
    }

    /**
     * Shows the three-image row and hides the single image; the three urls map to the slots left
     * to right.
     */
    private void showThreeImages(String firstUrl, String secondUrl, String thirdUrl) {
        this.imagesView.setVisibility(0);
        this.singleImage.setVisibility(8);
        ThreeImageView threeImageView = this.imagesView;
        threeImageView.firstImage.setImageUrl(firstUrl);
        threeImageView.secondImage.setImageUrl(secondUrl);
        threeImageView.thirdImage.setImageUrl(thirdUrl);
    }

    /**
     * Sizes the single image before loading it: the width is the full screen width, and the height
     * comes from the image's aspect ratio.
     */
    private void showSingleImage(ArticleImageItem image) {
        this.imagesView.setVisibility(8);
        this.singleImage.setVisibility(0);
        int width = HardwareUtil.screenWidth;
        int height = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        int maxHeight = (int) (HardwareUtil.screenHeight * 1.0F / 3.0F);
        // Scale to screen width keeping the aspect ratio, capped at a third of the screen height
        if (!(image == null || image.width <= 0 || image.height <= 0)) {
            // For a 1080x1920 screen and a 600x400 image, 1080*400/600 = 720, which the cap of
            // 1920/3 = 640 cuts to 640. An image without positive dimensions keeps the small image
            // height.
            height = Math.min((int) (((float) (width * image.height)) / ((float) image.width)), maxHeight);
        }
        // The bitmap request and the layout params get the same height, so the loaded bitmap and
        // the view match.
        this.singleImage.setBitmapSize(width, height);
        this.singleImage.setImageUrl(image.url);
        this.singleImageParams.height = height;
        this.singleImage.setLayoutParams(this.singleImageParams);
    }

    /**
     * Used for style 5004 and when there are no images, leaving only the header, author and title
     * rows visible.
     */
    private void hideImages() {
        this.imagesView.setVisibility(8);
        this.singleImage.setVisibility(8);
    }

    /**
     * Follow state the header shows, which its follow button sends along.
     */
    final boolean isHeaderFollowed() {
        return this.headerView.followed;
    }

    @Override
    public final void unbind() {
    }

    /**
     * Returns 0 for every article.
     */
    @Override
    public final int getCardType() {
        return 0;
    }

    /**
     * Title is capped at one line and the subtitle at two, both ending in an ellipsis; highlighted
     * holds the read flag that decides the title colour.
     */
    public static final class TitleSubtitleView extends LinearLayout {
        boolean highlighted;
        InfoFlowTextView titleText;
        TextView subtitleText;

        public TitleSubtitleView(Context context) {
            super(context);
            setOrientation(1);
            titleText = new InfoFlowTextView(getContext());
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.setMaxLines(1);
            addView(titleText, new LinearLayout.LayoutParams(-1, -2));
            subtitleText = new TextView(getContext());
            // Unit 0 is pixels, so the dimension value is used as is.
            subtitleText.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_size));
            subtitleText.setEllipsize(TextUtils.TruncateAt.END);
            subtitleText.setMaxLines(2);
            subtitleText.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_line_spacing), 1.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_top_margin_12);
            addView(subtitleText, params);
        }
    }

    /**
     * Horizontal row of three image slots, each requesting a square bitmap of one fixed dimension.
     */
    public static final class ThreeImageView extends LinearLayout {
        NetImageWrapper firstImage;
        NetImageWrapper secondImage;
        NetImageWrapper thirdImage;

        public ThreeImageView(Context context) {
            super(context);
            setOrientation(0);
            int size = (int) ResTools.getDimen(R.dimen.infoflow_item_multi_image_width);
            // Full widths with equal weights give the three slots equal shares of the row width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, size, 1.0F);
            params.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_three_image_item_margin);
            firstImage = new NetImageWrapper(context);
            firstImage.setBitmapSize(size, size);
            // The first and second slots share params that carry a right margin, while the third
            // uses its own without one, so gaps sit only between images.
            addView(firstImage, params);
            secondImage = new NetImageWrapper(context);
            secondImage.setBitmapSize(size, size);
            addView(secondImage, params);
            thirdImage = new NetImageWrapper(context);
            thirdImage.setBitmapSize(size, size);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, size, 1.0F);
            addView(thirdImage, params1);
        }
    }

    /**
     * Avatar on the left, with the name, tag and follower line stacked beside it, all centred
     * vertically.
     */
    public static final class AuthorView extends RelativeLayout {
        private CircleImageView avatarImage;
        NetImageWrapper avatar;
        private LinearLayout infoLayout;
        NameTagView nameView;
        TextView attentionText;

        public AuthorView(Context context) {
            super(context);
            int width = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_image_size);
            int height = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_image_size);
            avatarImage = new CircleImageView(context);
            avatarImage.setStrokeWidth(0);
            // The circular view is wrapped so the network image loads into a round avatar.
            avatar = new NetImageWrapper(context, avatarImage, true);
            avatar.setShowBackgroundDrawable(true);
            avatar.setBitmapSize(width, height);
            // A generated id lets the info column's RIGHT_OF rule refer to the avatar.
            avatar.setId(Utilities.generateID());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            // Rule 15 centres the avatar vertically in the row.
            params.addRule(15);
            addView(avatar, params);
            infoLayout = new LinearLayout(context);
            infoLayout.setOrientation(1);
            infoLayout.setGravity(16);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -2);
            // Rule 1 places the column to the right of the avatar.
            params1.addRule(1, avatar.getId());
            params1.addRule(15);
            params1.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_margin_4);
            addView(infoLayout, params1);
            nameView = new NameTagView(getContext());
            nameView.setId(Utilities.generateID());
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, -2);
            infoLayout.addView(nameView, params2);
            attentionText = new TextView(getContext());
            attentionText.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_attention_size));
            attentionText.setMaxLines(1);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-2, -2);
            params3.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_margin_2);
            infoLayout.addView(attentionText, params3);
        }
    }

    /**
     * Single-line name followed by a tag label drawn on a badge background.
     */
    public static final class NameTagView extends LinearLayout {
        private InfoFlowTextView nameText;
        private TextView tagText;

        public NameTagView(Context context) {
            super(context);
            setOrientation(0);
            setGravity(16);
            nameText = new InfoFlowTextView(getContext());
            nameText.setMaxLines(1);
            addView(nameText, -2, -2);
            tagText = new TextView(getContext());
            tagText.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_wemedia_size_10));
            tagText.setMaxLines(1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_margin_6);
            addView(tagText, params);
        }

        public final void setName(String name) {
            // Names longer than 10 characters are cut off
            String shownName = name != null && name.length() > 10 ? name.substring(0, 10) : name;
            // For a 12-character name only the first 10 characters are shown; a null name reaches
            // setText as null.
            nameText.setText(shownName);
        }

        public final void setTag(String tag) {
            tagText.setText(tag);
        }

        /**
         * Recolours the name and tag, rebuilds the tag badge background from the gray10 colour and
         * the size_1 dimension, and sets the tag's padding.
         */
        public final void onThemeChange() {
            nameText.setTextColor(ResTools.getColor("default_grayblue"));
            tagText.setTextColor(ResTools.getColor("default_gray50"));
            tagText.setBackgroundDrawable(CustomizedUiUtils.getGradientDrawable(ResTools.getColor("default_gray10"),
                    ResTools.getColor("default_gray10"), ResTools.getDimen(R.dimen.infoflow_item_wemedia_size_1)));
            int padding = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_size_1);
            // Horizontal padding is twice the vertical padding; with a size_1 of 2 pixels the tag
            // gets 4 left and right and 2 top and bottom.
            tagText.setPadding(padding * 2, padding, padding * 2, padding);
        }
    }
}
