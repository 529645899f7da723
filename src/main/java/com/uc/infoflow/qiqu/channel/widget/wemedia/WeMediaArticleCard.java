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

public final class WeMediaArticleCard extends AbstractInfoFlowCard {
    private WeMediaHeaderView headerView;
    private AuthorView authorView;
    private ThreeImageView imagesView;
    private NetImageWrapper singleImage;
    private LinearLayout.LayoutParams singleImageParams;
    private TitleSubtitleView titleView;
    private LinearLayout contentLayout;

    public WeMediaArticleCard(Context context) {
        super(context);
    }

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
        String str = titleView.highlighted ? "default_gray75" : "default_grayblue";
        textView.setTextColor(ResTools.getColor(str));
        titleView.subtitleText.setTextColor(ResTools.getColor("default_gray50"));
    }

    @Override
    public final void initViews(Context context) {
        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setOrientation(1);
        // The vertical column holds, in order: header, author row, three-image row, single image
        // and title block.
        addView(this.contentLayout, -1, -2);
        int dimen = (int) ResTools.getDimen(R.dimen.infoflow_item_padding);
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        int dimenInt2 = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        this.headerView = new WeMediaHeaderView(context);
        // The header forwards its actions through a handler that keeps a reference to this card.
        this.headerView.actionHandler = new HeaderActionHandler(this);
        int dimen2 = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_statusbar_height);
        this.headerView.setPadding(dimen, 0, dimen, 0);
        this.contentLayout.addView(this.headerView, -1, dimen2);
        this.authorView = new AuthorView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_top_margin_7);
        this.authorView.setPadding(dimen, 0, dimen, 0);
        this.contentLayout.addView(this.authorView, layoutParams);
        this.imagesView = new ThreeImageView(context);
        this.imagesView.setPadding(dimenInt, 0, dimenInt, 0);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_top_margin_7);
        this.contentLayout.addView(this.imagesView, layoutParams2);
        this.singleImage = new NetImageWrapper(context);
        // Default single-image height, later replaced per bind in showSingleImage.
        dimen2 = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        this.singleImageParams = new LinearLayout.LayoutParams(-1, dimen2);
        this.singleImageParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_top_margin_7);
        this.contentLayout.addView(this.singleImage, this.singleImageParams);
        this.titleView = new TitleSubtitleView(context);
        this.titleView.setPadding(dimenInt2, 0, dimenInt2, 0);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_margin_15);
        layoutParams3.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_margin_15);
        this.contentLayout.addView(this.titleView, layoutParams3);
        // Applies the initial colours now that every child view exists.
        onThemeChanged();
    }

    @Override
    public final void bind(int i, BaseChannelArticle baseChannelArticle) {
        if (baseChannelArticle instanceof AdArticle) {
            AdArticle adArticle = (AdArticle) baseChannelArticle;
            // The header's follow button sends this article's author.
            setArticle(adArticle);
            // The new flag is cleared as soon as the article is shown.
            adArticle.setNewFlag(false);
            // The article's content holds its author's we-media data.
            WeMediaItemData2 weMedia = (WeMediaItemData2) adArticle.getContent();
            boolean z = weMedia.authorFollowed;
            // A locally stored subscription record overrides the article's follow flag
            GeneralData A = SubscribeRecordStore.getInstance().getEntry(3, adArticle.getName());
            if (A != null) {
                z = A.level1 == 1;
            }
            this.headerView.updateState(weMedia.recoDesc, z);
            AuthorView authorView = this.authorView;
            String name = adArticle.getName();
            String tag = adArticle.getTag();
            int i2 = weMedia.followerCount;
            String str = null;
            if (weMedia.authorIcon != null) {
                str = weMedia.authorIcon.url;
            }
            authorView.nameView.setName(name);
            authorView.nameView.setTag(tag);
            name = ResTools.getUCString(R.string.infoflow_wemida_follow_and_read);
            // The localised template holds a "*" placeholder that is replaced with the raw
            // follower count.
            authorView.attentionText.setText(name.replace("*", String.valueOf(i2)));
            // Follower counts below 1000 are not shown
            authorView.attentionText.setVisibility(i2 < 1000 ? 8 : 0);
            authorView.avatar.setImageUrl(str);
            TitleSubtitleView titleSubtitleView = this.titleView;
            name = adArticle.getContent().title;
            tag = adArticle.getContent().subhead;
            boolean PX = adArticle.isRead();
            titleSubtitleView.titleText.setText(name);
            titleSubtitleView.subtitleText.setText(tag);
            titleSubtitleView.subtitleText.setVisibility(StringUtils.isEmpty(tag) ? 8 : 0);
            // The read state is stored so a later theme change picks the same title colour again.
            titleSubtitleView.highlighted = PX;
            titleSubtitleView.titleText.setTextColor(ResTools.getColor(titleSubtitleView.highlighted ? "default_gray75" : "default_grayblue"));
            i = adArticle.getContent().styleType;
            List list = adArticle.getInfo().images;
            i2 = list == null ? 0 : list.size();
            boolean z2 = false;
            // 5003: single image, 5004: no image, 5005: three images;
            // otherwise the layout follows the number of images
            switch (i) {
                case 5003:
                    // The list size is never negative, so this only normalises the count before
                    // the zero check.
                    if (i2 <= 0) {
                        i2 = 0;
                    }
                    if (i2 != 0) {
                        z2 = true;
                        showSingleImage((ArticleImageItem) list.get(0));
                        break;
                    }
                    break;
                case 5004:
                    hideImages();
                    z2 = true;
                    break;
                case 5005:
                    if (i2 >= 3) {
                        z2 = true;
                        showThreeImages(((ArticleImageItem) list.get(0)).url, ((ArticleImageItem) list.get(1)).url, ((ArticleImageItem) list.get(2)).url);
                        break;
                    }
                    break;
            }
            // Reached when the style type is unknown or its required images are missing (5003 with
            // no image, 5005 with fewer than three); the image count alone then decides.
            if (!z2) {
                if ((list == null ? 0 : list.size()) >= 3) {
                    showThreeImages(((ArticleImageItem) list.get(0)).url, ((ArticleImageItem) list.get(1)).url, ((ArticleImageItem) list.get(2)).url);
                } else if ((list == null ? 0 : list.size()) > 0) {
                    showSingleImage((ArticleImageItem) list.get(0));
                } else {
                    hideImages();
                }
            }
            // Action 342 is sent after every bind of an AdArticle; other article types leave the
            // card untouched.
            handleAction(342, null, null);
        }
    }

    /**
     * Shows the three-image row and hides the single image so only one image layout is ever
     * visible.
     */
    private void showThreeImages(String str, String str2, String str3) {
        this.imagesView.setVisibility(0);
        this.singleImage.setVisibility(8);
        ThreeImageView threeImageView = this.imagesView;
        threeImageView.firstImage.setImageUrl(str);
        threeImageView.secondImage.setImageUrl(str2);
        threeImageView.thirdImage.setImageUrl(str3);
    }

    private void showSingleImage(ArticleImageItem rVar) {
        this.imagesView.setVisibility(8);
        this.singleImage.setVisibility(0);
        int i = HardwareUtil.screenWidth;
        int dimen = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        // A third of the screen height, e.g. 640 px on a 1920 px screen, is the tallest a single
        // image may grow.
        int i2 = (int) (HardwareUtil.screenHeight * 1.0F / 3.0F);
        // Scale to screen width keeping the aspect ratio, capped at a third of the screen height
        if (!(rVar == null || rVar.width <= 0 || rVar.height <= 0)) {
            // Width and height are multiplied as ints before the cast to float, so a very large
            // image could overflow; e.g. a 1080 px screen with a 800x600 image gives 1080*600/800
            // = 810 px, then capped by the third-height limit.
            dimen = Math.min((int) (((float) (i * rVar.height)) / ((float) rVar.width)), i2);
        }
        this.singleImage.setBitmapSize(i, dimen);
        this.singleImage.setImageUrl(rVar.url);
        // The shared layout params are mutated and reapplied so the row height follows the
        // computed image height on every bind.
        this.singleImageParams.height = dimen;
        this.singleImage.setLayoutParams(this.singleImageParams);
    }

    /**
     * Both image layouts are hidden; the title block then follows the author row directly.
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

    @Override
    public final int getCardType() {
        return 0;
    }

    /**
     * Title is one line and subtitle up to two, both ellipsized at the end; highlighted selects
     * the read-state title colour.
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
     * Three equal-weight cells of fixed height; only the first two get a right margin, so the
     * spacing appears between cells and not after the last one.
     */
    public static final class ThreeImageView extends LinearLayout {
        NetImageWrapper firstImage;
        NetImageWrapper secondImage;
        NetImageWrapper thirdImage;

        public ThreeImageView(Context context) {
            super(context);
            setOrientation(0);
            int i = (int) ResTools.getDimen(R.dimen.infoflow_item_multi_image_width);
            // The first two cells share this params object, so changing it affects both.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, i, 1.0F);
            params.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_three_image_item_margin);
            firstImage = new NetImageWrapper(context);
            firstImage.setBitmapSize(i, i);
            addView(firstImage, params);
            secondImage = new NetImageWrapper(context);
            secondImage.setBitmapSize(i, i);
            addView(secondImage, params);
            thirdImage = new NetImageWrapper(context);
            thirdImage.setBitmapSize(i, i);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, i, 1.0F);
            addView(thirdImage, params1);
        }
    }

    /**
     * Avatar on the left, vertically centred, with the name row and follower text stacked to its
     * right.
     */
    public static final class AuthorView extends RelativeLayout {
        private CircleImageView avatarImage;
        NetImageWrapper avatar;
        private LinearLayout infoLayout;
        NameTagView nameView;
        TextView attentionText;

        public AuthorView(Context context) {
            super(context);
            int i = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_image_size);
            int i1 = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_image_size);
            avatarImage = new CircleImageView(context);
            avatarImage.setStrokeWidth(0);
            avatar = new NetImageWrapper(context, avatarImage, true);
            avatar.setShowBackgroundDrawable(true);
            avatar.setBitmapSize(i, i1);
            // A generated id is needed so the info layout can be positioned to the right of the
            // avatar.
            avatar.setId(Utilities.generateID());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(i, i1);
            params.addRule(15);
            addView(avatar, params);
            infoLayout = new LinearLayout(context);
            infoLayout.setOrientation(1);
            infoLayout.setGravity(16);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -2);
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
     * A name and a small tag on one vertically centred row.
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

        public final void setName(String s1) {
            // Names longer than 10 characters are cut off
            String s2 = s1 != null && s1.length() > 10 ? s1.substring(0, 10) : s1;
            nameText.setText(s2);
        }

        public final void setTag(String s1) {
            tagText.setText(s1);
        }

        public final void onThemeChange() {
            nameText.setTextColor(ResTools.getColor("default_grayblue"));
            tagText.setTextColor(ResTools.getColor("default_gray50"));
            tagText.setBackgroundDrawable(CustomizedUiUtils.getGradientDrawable(ResTools.getColor("default_gray10"),
                    ResTools.getColor("default_gray10"), ResTools.getDimen(R.dimen.infoflow_item_wemedia_size_1)));
            // The tag padding is twice this size horizontally and once vertically, giving the
            // rounded label its shape.
            int i = (int) ResTools.getDimen(R.dimen.infoflow_item_wemedia_size_1);
            tagText.setPadding(i * 2, i, i * 2, i);
        }
    }
}
