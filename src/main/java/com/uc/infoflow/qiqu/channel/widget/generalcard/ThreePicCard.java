/*
 * Base for cards that show one large image beside two stacked smaller ones, with an info bar below
 * and an image count badge just above it at the right. Subclasses choose the side of the large
 * image through isBigImageLeft, which drives both the layout built in initViews and the type
 * returned by getCardType. bind loads up to three URLs from the article's media list and fills the
 * info bar. setSelectMode stores a flag that updateActionState uses to choose a divider, and
 * addExtraWidget adds a navigation tag row inside the info bar.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.navigation.NavigationTagItem;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

import java.util.List;

/**
 * 多于一张图片的卡片(三张图)
 *
 */
public abstract class ThreePicCard extends BaseDownloadCard {
    private NetImageWrapper bigImage;
    private NetImageWrapper topRightImage;
    private NetImageWrapper bottomRightImage;
    private TitleCardLayout infoBar;

    private ImageCountView imageCount;
    private boolean selectMode;

    public ThreePicCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        // Gap between the large image and the small column, and between the two small images.
        int cutLineWidth = ResTools.getDimenInt(R.dimen.infoflow_three_pic_card_cut_line_width);
        RelativeLayout containerLayout = new RelativeLayout(context);
        containerLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        appendView(containerLayout);

        int bigImageWidth = ResTools.getDimenInt(R.dimen.infoflow_three_pic_card_big_image_width);
        int bigImageHeight = ResTools.getDimenInt(R.dimen.infoflow_three_pic_card_big_image_height);
        bigImage = new NetImageWrapper(context);
        bigImage.setBitmapSize(bigImageWidth, bigImageHeight);
        bigImage.setId(1);
        RelativeLayout.LayoutParams bigImageParams = new RelativeLayout.LayoutParams(bigImageWidth, bigImageHeight);
        // RelativeLayout puts the large image at the left by default; it moves to the right edge
        // only when isBigImageLeft is false.
        if (!isBigImageLeft()) {
            bigImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        containerLayout.addView(bigImage, bigImageParams);

        // The small column takes the width the large image and one gap leave, and each small image
        // takes half the large height after one gap. Example: window 1080, large image 720 by 480
        // and gap 6 give 354 by 237, since (480 - 6) / 2 = 237 in integer division.
        int smallImageWidth = HardwareUtil.windowWidth - bigImageWidth - cutLineWidth;
        int smallImageHeight = (bigImageHeight - cutLineWidth) / 2;

        topRightImage = new NetImageWrapper(context);
        topRightImage.setBitmapSize(smallImageWidth, smallImageHeight);
        topRightImage.setId(2);
        RelativeLayout.LayoutParams topRightParams = new RelativeLayout.LayoutParams(smallImageWidth, smallImageHeight);
        // The gap margin goes on the side facing the large image: a right margin when the large
        // image is on the right, a left margin otherwise.
        if (!isBigImageLeft()) {
            topRightParams.addRule(RelativeLayout.LEFT_OF, 1);
            topRightParams.setMargins(0, 0, cutLineWidth, 0);
        } else {
            topRightParams.addRule(RelativeLayout.RIGHT_OF, 1);
            topRightParams.setMargins(cutLineWidth, 0, 0, 0);
        }
        containerLayout.addView(topRightImage, topRightParams);

        bottomRightImage = new NetImageWrapper(context);
        bottomRightImage.setBitmapSize(smallImageWidth, smallImageHeight);
        bottomRightImage.setId(3);
        RelativeLayout.LayoutParams bottomRightParams = new RelativeLayout.LayoutParams(smallImageWidth, smallImageHeight);
        // Stacked under the upper small image, with the same side gap plus a top gap that
        // separates it from the upper one.
        bottomRightParams.addRule(RelativeLayout.BELOW, 2);
        if (!isBigImageLeft()) {
            bottomRightParams.addRule(RelativeLayout.LEFT_OF, 1);
            bottomRightParams.setMargins(0, cutLineWidth, cutLineWidth, 0);
        } else {
            bottomRightParams.addRule(RelativeLayout.RIGHT_OF, 1);
            bottomRightParams.setMargins(cutLineWidth, cutLineWidth, 0, 0);
        }
        containerLayout.addView(bottomRightImage, bottomRightParams);

        infoBar = new TitleCardLayout(context);
        infoBar.setId(4);
        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Anchored below the large image, the tallest view, because the small column's total
        // height, twice the small height plus one gap, never exceeds the large height.
        tempParams.addRule(RelativeLayout.BELOW, 1);
        containerLayout.addView(infoBar, tempParams);

        imageCount = new ImageCountView(context);
        tempParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Right edge just above the info bar, so the badge lies over the lower right of whichever
        // image fills that corner.
        tempParams.addRule(RelativeLayout.ABOVE, 4);
        tempParams.setMargins(0, 0, ResTools.getDimenInt(R.dimen.infoflow_pic_card_img_count_margin_right),
                              ResTools.getDimenInt(R.dimen.infoflow_pic_card_img_count_margin_bottom));
        containerLayout.addView(imageCount, tempParams);
        // Select mode starts off each time the views are built.
        selectMode = false;
    }

    /**
     * Should return the same value on every call, because initViews places the views by it and
     * getCardType reports the type from it.
     */
    protected abstract boolean isBigImageLeft();

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (bigImage != null) {
            bigImage.onThemeChange();
        }
        if (topRightImage != null) {
            topRightImage.onThemeChange();
        }
        if (bottomRightImage != null) {
            bottomRightImage.onThemeChange();
        }
        if (infoBar != null) {
            infoBar.onThemeChanged();
        }
        if (imageCount != null) {
            imageCount.initStyle();
        }
    }

    @Override
    public final void bind(int position, BaseChannelArticle dataItem) {
        super.bind(position, dataItem);
        // The cast throws ClassCastException for any item that is not an Article.
        Article article = (Article) dataItem;

        String bigUrl = null;
        String topRightUrl = null;
        String bottomRightUrl = null;

        // Links fill the large, upper small and lower small slots in media list order. For
        // example, a list of two links leaves the lower small slot without a URL.
        List<ArticleLink> imgLinkList = article.getInfo().mediaList;
        if (imgLinkList.size() > 0) {
            bigUrl = imgLinkList.get(0).url;
        }
        if (imgLinkList.size() > 1) {
            topRightUrl = imgLinkList.get(1).url;
        }
        if (imgLinkList.size() > 2) {
            bottomRightUrl = imgLinkList.get(2).url;
        }

        // A slot whose URL is missing or empty is skipped, so its view keeps whatever URL it was
        // last given.
        if (StringUtils.isNotEmpty(bigUrl)) {
            bigImage.setImageUrl(bigUrl);
        }
        if (StringUtils.isNotEmpty(topRightUrl)) {
            topRightImage.setImageUrl(topRightUrl);
        }
        if (StringUtils.isNotEmpty(bottomRightUrl)) {
            bottomRightImage.setImageUrl(bottomRightUrl);
        }

        infoBar.setTitle(article.getSecondaryInfo().title, article.isRead());
        infoBar.bindContent(ArticleViewInfo.fromArticle(article));
        infoBar.setBottomClickListener(this.createClickListener(dataItem));
        // The count comes from the images list, not mediaList; a null list shows zero.
        if (article.getInfo().images != null) {
            imageCount.setCount(article.getInfo().images.size());
        } else {
            imageCount.setCount(0);
        }
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        // The left and right variants map to two distinct card types, and both are tested by the
        // divider logic below.
        return isBigImageLeft() ? CardTypes.THREE_PIC_BIG_LEFT_CARD : CardTypes.THREE_PIC_BIG_RIGHT_CARD;
    }

    /**
     * 设置是否处于选择模式
     */
    public final void setSelectMode(boolean selected) {
        // Only stored; updateActionState reads it.
        selectMode = selected;
    }

    /**
     * 更新分割线显示状态
     */
    public final void updateActionState(BaseChannelArticle dataItem) {
        // With select mode on and a non-null item, both three-picture types and the single image
        // type get a bottom divider and every other type gets a top divider; otherwise all
        // dividers are hidden. The logic matches SingleImageCard.onDataChanged2, but this method
        // is not an override.
        if (selectMode && dataItem != null) {
            if (dataItem != null) {
                if (dataItem.getCardType() == CardTypes.THREE_PIC_BIG_LEFT_CARD) {
                    infoBar.showBottomDivider();
                } else if (dataItem.getCardType() == CardTypes.THREE_PIC_BIG_RIGHT_CARD) {
                    infoBar.showBottomDivider();
                } else if (dataItem.getCardType() == CardTypes.SINGLE_IMAGE_CARD) {
                    infoBar.showBottomDivider();
                } else {
                    infoBar.showTopDivider();
                }
            }
        } else {
            infoBar.hideDividers();
        }
    }

    @Override
    protected final void addExtraWidget() {
        // This uses infoBar.container, so it must run after initViews. Horizontal padding is the
        // item padding and vertical padding the 5 dimension, and the row spans the info bar's
        // width.
        int topImageCardDivider = (int) ResTools.getDimen(R.dimen.infoflow_common_dimen_5);
        int topImageBottomHeight = (int)ResTools.getDimen(R.dimen.infoflow_item_padding);
        extraWidget = new NavigationTagItem(getContext(), this);
        extraWidget.setPadding(topImageBottomHeight, topImageCardDivider, topImageBottomHeight, topImageCardDivider);
        android.view.ViewGroup.LayoutParams paramszan = new android.view.ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoBar.container.addView(extraWidget, paramszan);
    }
}
