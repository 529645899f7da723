/*
 * Image article card for the info flow: a full-width network image whose height follows the first
 * image's aspect ratio, a one-line title laid over the image's bottom edge, a download button
 * overlaid at the image's bottom-right, and a bottom bar shown only for articles with download
 * info. initViews builds the views, the constructor then adjusts them, and bind resizes the image
 * and fills the views for each article. The showTitle flag chosen at construction fixes both the
 * title's visibility and the card type that bind accepts.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;
import com.uc.infoflow.qiqu.channel.widget.base.InfoFlowCardDownloadWidget;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

public final class ArticleImageCard extends BaseDownloadCard {
    private InfoFlowTextView titleView;
    private NetImageWrapper imageWrapper;
    private FrameLayout.LayoutParams imageLayoutParams;
    private ArticleBottomBar bottomBar;
    /** Extra line of the bound article's secondary info. */
    private String secondaryInfo;
    private int textPadding = 0;
    private boolean showTitle;

    /**
     * titleView and imageWrapper are created in initViews, so they must already exist when the
     * superclass constructor returns, or the lines below fail on null.
     */
    public ArticleImageCard(Context context, boolean showTitle) {
        super(context);

        textPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_padding);
        this.showTitle = showTitle;
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        // The download button is placed inside the image wrapper rather than the card, pinned
        // bottom-right with equal right and bottom margins, in the inner color style.
        InfoFlowCardDownloadWidget downBtn = getDownloadWidget();
        downBtn.setColorStyle(InfoFlowCardDownloadWidget.ColorStyle.STYLE_INNER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ResTools.getDimenInt(R.dimen.infoflow_card_download_button_height));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.rightMargin = layoutParams.bottomMargin =
                ResTools.getDimenInt(R.dimen.infoflow_single_image_item_margin);
        imageWrapper.addView(downBtn, layoutParams);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // The title is drawn on top of the image, so it gets white text on a dedicated background
        // drawable instead of a theme text color.
        titleView.setTextColor(ResTools.getColor("constant_white"));
        titleView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.infoflow_special_image_text_bg));
        imageWrapper.onThemeChange();
    }

    @Override
    public final void initViews(Context context) {
        // Padding is 12dp on the left, top and right but zero at the bottom; the gap under the
        // image comes from the bottomMargin that bind sets.
        FrameLayout container = new FrameLayout(context);
        int padding = ResTools.dpToPxI(12);
        container.setPadding(padding,padding,padding,0);
        imageWrapper = new NetImageWrapper(context, new com.uc.framework.ui.customview.widget.UcImageView(context,true), true);

        // Default small-image height; bind replaces it for each article through this same
        // imageLayoutParams object.
        int imageHeight = (int)ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        imageLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                imageHeight);
        container.addView(imageWrapper, imageLayoutParams);

        // Added after the image and sized to fill the container, so the FrameLayout draws it over
        // the picture; bottom gravity keeps the single ellipsized line at the image's lower edge.
        titleView = new InfoFlowTextView(context);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        final FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        int left_or_bottom_padding = (int) ResTools.getDimen(R.dimen.infoflow_item_image_text_left_or_bottom_padding);
        titleView.setPadding(left_or_bottom_padding, 0, (int) ResTools.getDimen(R.dimen.infoflow_item_image_text_right_padding), left_or_bottom_padding);
        titleView.setGravity(Gravity.BOTTOM);
        container.addView(titleView, titleParams);

        appendView(container);

        // The bottom bar goes below the image container with equal top and bottom margins and
        // horizontal padding; bind decides whether it is visible.
        bottomBar = new DetachedBottomBar(this, context);
        final LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.topMargin = bottomParams.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_subline_top_margin_6);
        int horizontalPadding = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        bottomBar.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        bottomBar.setLayoutParams(bottomParams);

        appendView(bottomBar);

        // Applies colors and the title background once the views exist.
        onThemeChanged();
    }

    @Override
    public final void bind(int position, BaseChannelArticle data) {
        // Rejects data whose card type differs from this card's, so a titled card never binds
        // untitled data.
        if (imageWrapper == null || !(data != null && data instanceof Article && getCardType() == data.getCardType())) {
            throw new RuntimeException("Invalid card data or image widget is null. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + getCardType());
        }
        super.bind(position, data);
        Article article = (Article) data;
        secondaryInfo = article.getSecondaryInfo().opInfo;
        ArticleLink firstImg = Article.getFirstImage(article.getInfo());

        // Width is the screen width minus a margin on each side; the default height stays when
        // there is no first image or it has a zero or negative dimension.
        int width = HardwareUtil.screenWidth - ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12) * 2;
        int height = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        int maxHeight = (int) (HardwareUtil.screenHeight * (float) 2 / 3);

        // keep the image's aspect ratio, capped at two thirds of the screen height
        if (firstImg != null && firstImg.width > 0 && firstImg.height > 0) {
            // Height scales with the image's aspect ratio: on a 1080x1920 screen with a 36px
            // margin, width is 1008, so a 600x400 image gives 400*1008/600 = 672, under the cap of
            // 1280; a 400x1200 image gives 3024 and is capped to 1280.
            height = (int) ((float) (firstImg.height * width) / firstImg.width);
            height = Math.min(height, maxHeight);
        }
        //设置图片fit大小
        imageWrapper.setBitmapSize(width, height);

        imageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageLayoutParams.height = height;
        imageWrapper.setLayoutParams(imageLayoutParams);
        // With no first image the wrapper gets an empty URL rather than null.
        imageWrapper.setImageUrl(firstImg == null ? "" : firstImg.url);

        imageWrapper.setArticle(article);

        bottomBar.bindData(ArticleViewInfo.fromArticle(article));
        // The delete listener is built from this article, so it is replaced on every bind.
        bottomBar.deleteClickListener = createClickListener(data);
        // The bottom bar appears only when there is download info; without it, the image gets a
        // 12dp bottom margin in its place.
        bottomBar.setVisibility(hasDownloadInfo() ? VISIBLE : GONE);
        if(!hasDownloadInfo()){
            // The params object is shared, so this margin is cleared again on a later bind
            // that has download info.
            imageLayoutParams.bottomMargin  = ResTools.dpToPxI(12);
        } else {
            imageLayoutParams.bottomMargin = 0;
        }
        // The overlaid title comes from the article's secondary info.
        String title = article.getSecondaryInfo().title;
        titleView.setText(title);
    }

    @Override
    public final void unbind() {

    }

    @Override
    public final int getCardType() {
        // bind compares the data's card type with this value, so a card built with showTitle
        // accepts only image-with-title data and one built without it only image-without-title
        // data.
        return showTitle ? CardTypes.IMAGE_WITH_TITLE : CardTypes.IMAGE_WITHOUT_TITLE;
    }
}
