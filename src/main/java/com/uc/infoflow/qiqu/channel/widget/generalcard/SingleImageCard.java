/*
 * Card that shows one full-width network image, with a title and info bar beneath it and an image
 * count badge over the lower right corner of the picture. initViews builds the layout inside a
 * RelativeLayout. bind fills the picture, title, count and click handling from an Article, and
 * addExtraWidget appends a navigation tag row inside the info bar. A selection flag set through
 * onSelectionChanged decides which divider the info bar shows when onDataChanged2 runs.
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
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.navigation.NavigationTagItem;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

import java.util.List;

/**
 * 仅有一张图片的卡片
 *
 */
public final class SingleImageCard extends BaseDownloadCard {
    private NetImageWrapper singleImage;
    private TitleCardLayout infoBar;

    private ImageCountView imageCount;
    private boolean mSelectMode;

    public SingleImageCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        // Holds every view of the card. The ids set below only anchor siblings inside it, so each
        // must stay unique within this container.
        RelativeLayout containerLayout = new RelativeLayout(context);
        containerLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        appendView(containerLayout);

        int singleImageHeight = ResTools.getDimenInt(R.dimen.infoflow_pic_card_single_image_height);
        singleImage = new NetImageWrapper(context);
        singleImage.setId(1);
        // The decode size is fixed here to the window width and the dimension height; bind does
        // not change it.
        singleImage.setBitmapSize(HardwareUtil.windowWidth, singleImageHeight);
        RelativeLayout.LayoutParams bigImageRLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, singleImageHeight);
        containerLayout.addView(singleImage, bigImageRLP);

        infoBar = new TitleCardLayout(context);
        infoBar.setId(2);
        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Placed right under the image through its id 1.
        tempParams.addRule(RelativeLayout.BELOW, 1);
        containerLayout.addView(infoBar, tempParams);

        imageCount = new ImageCountView(context);
        tempParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Right-aligned just above the info bar, with right and bottom margins, so the badge sits
        // over the bottom right of the image.
        tempParams.addRule(RelativeLayout.ABOVE, 2);
        tempParams.setMargins(0, 0, ResTools.getDimenInt(R.dimen.infoflow_pic_card_img_count_margin_right),
                              ResTools.getDimenInt(R.dimen.infoflow_pic_card_img_count_margin_bottom));
        containerLayout.addView(imageCount, tempParams);

    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (singleImage != null) {
            singleImage.onThemeChange();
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
        super.bind(position,dataItem);
        // The cast throws ClassCastException for any item that is not an Article.
        Article article = (Article) dataItem;

        List<ArticleLink> imgLinkList = article.getInfo().mediaList;
        // Only the first media link is shown. With an empty list the image view is not called and
        // keeps the URL it had before.
        if (imgLinkList.size() > 0) {
            singleImage.setImageUrl(imgLinkList.get(0).url);
        }

        infoBar.setTitle(article.getSecondaryInfo().title, article.isRead());
        infoBar.bindContent(ArticleViewInfo.fromArticle(article));
        infoBar.setBottomClickListener(this.createClickListener(dataItem));
        // The badge counts the images list, which is separate from the mediaList used for the
        // picture; a null list shows zero.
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
        return CardTypes.SINGLE_IMAGE_CARD;
    }

    /**
     * 设置是否处于选择模式
     */
    @Override
    public final void onSelectionChanged(boolean selected) {
        // Only stored here; onDataChanged2 reads it.
        mSelectMode = selected;
    }

    /**
     * 更新分割线显示状态
     */
    @Override
    public final void onDataChanged2(BaseChannelArticle dataItem) {
        // In select mode with a non-null item, both three-picture types and the single image type
        // get a bottom divider and every other type gets a top divider. Outside select mode, or
        // with a null item, all dividers are hidden.
        if (mSelectMode && dataItem != null) {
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
        // This writes into infoBar.container, so it needs initViews to have run first. Vertical
        // padding comes from the 5 dimension and horizontal padding from the item padding, and the
        // row spans the info bar's width.
        int topImageCardDivider = (int)ResTools.getDimen(R.dimen.infoflow_common_dimen_5);
        int topImageBottomHeight = (int)ResTools.getDimen(R.dimen.infoflow_item_padding);
        extraWidget = new NavigationTagItem(getContext(), this);
        extraWidget.setPadding(topImageBottomHeight, topImageCardDivider, topImageBottomHeight, topImageCardDivider);
        android.view.ViewGroup.LayoutParams paramszan = new android.view.ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoBar.container.addView(extraWidget, paramszan);
    }
}
