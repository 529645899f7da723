/*
 * Shows one downloadable app as a card with a title, an optional subtitle row that also holds the
 * download button, a wide image sized to its source aspect ratio, and a bottom bar with a delete
 * control. The constructor builds the content holder and places the download widget in it. bind
 * fills the holder from an Article of the download card type. The shown and hidden callbacks
 * toggle the delete button. Views are built in the constructor, so initViews does nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.InfoFlowCardDownloadWidget;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

/**
 * 单条下载应用卡片
 */
public final class DownloadCard extends BaseDownloadCard {
    
    /**
     * Content views for the card. It is assigned only after super(context) returns, so methods
     * that could run earlier check it for null.
     */
    private TextCardContent holder;
    
    public DownloadCard(Context context) {
        super(context);
        holder = new OwnerDeleteButton(this, context);
        // The outer color style is set on the widget before it is attached to the subtitle row.
        getDownloadWidget().setColorStyle(InfoFlowCardDownloadWidget.ColorStyle.STYLE_OUTTER);
        InfoFlowCardDownloadWidget downloadWidget = getDownloadWidget();
        // The identity check keeps the widget from being added a second time if the holder already
        // owns it; the widget gets the button height and sits after the subtitle with a left
        // margin.
        if (holder.downloadWidget != downloadWidget) {
            holder.downloadWidget = downloadWidget;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    ResTools.getDimenInt(R.dimen.infoflow_card_download_button_height));
            params.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_single_image_item_margin);
            holder.subtitleRow.addView(holder.downloadWidget, params);
        }
        appendView(holder);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (holder != null) {
            holder.onThemeChanged();
        }
        if (extraWidget != null) {
            extraWidget.onThemeChanged();
        }
    }
    
    @Override
    public final void initViews(Context context) {
        
    }

    @Override
    public final void bind(int position, BaseChannelArticle dataItem) {
        // Rejects anything but a non-null Article whose card type is the download type, throwing a
        // RuntimeException whose message names both type codes.
        if (holder == null || dataItem == null || !(dataItem instanceof Article) || dataItem.getCardType() != CardTypes.DOWNLOAD_CARD) {
            throw new RuntimeException("Invalid card data or image widget is null. DataType:" + (dataItem == null ? "null" : String.valueOf(dataItem.getCardType())) + " CardType:" + CardTypes.DOWNLOAD_CARD);
        }
        super.bind(position, dataItem);
        Article article = (Article) dataItem;
        String title = article.getSecondaryInfo().title;
        String subTitle = article.getSecondaryInfo().subhead;
        // Read articles get the gray75 title color and unread ones the grayblue color; an empty
        // title hides the title view.
        holder.titleHighlighted = article.isRead();
        if (StringUtils.isNotEmpty(title)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
            holder.titleView.setTextColor(ResTools.getColor(holder.titleHighlighted ? "default_gray75" : "default_grayblue"));
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        // An empty subtitle hides the whole row, and the download button with it, since that
        // button lives in this row.
        if (StringUtils.isEmpty(subTitle)) {
            holder.subtitleRow.setVisibility(View.GONE);
        } else {
            holder.subtitleRow.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(subTitle);
        }

        holder.bottomBar.bindData(ArticleViewInfo.fromArticle(article));
        holder.imageView.setArticle(article);

        // The click listener created for this item also serves as the delete handler of the bottom
        // bar.
        View.OnClickListener listener = this.createClickListener(dataItem);
        if (holder.bottomBar != null) {
            holder.bottomBar.deleteClickListener = listener;
        }

        // Width is the window width less two text margins; the default small image height stays
        // when the first image is missing or has no positive size.
        int imageHeight = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        int imageWidth = HardwareUtil.windowWidth - 2 * ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        int maxImageHeight = (int) ((HardwareUtil.screenHeight * 2.0f )/3.0f);

        ArticleLink imageLink = Article.getFirstImage(article.getInfo());
        if (imageLink != null && imageLink.width > 0 && imageLink.height > 0) {
            // Keeps the source aspect ratio at the computed width, capped at two thirds of the
            // screen height. Example: window 1080 and margin 36 give width 1008; an 800 by 600
            // image gives 600 * 1008 / 800 = 756, under the 1280 cap of a 1920 screen.
            imageHeight = (int) ((float) (imageLink.height * imageWidth) / imageLink.width);
            imageHeight = Math.min(imageHeight, maxImageHeight);
        }

        holder.imageParams.width = imageWidth;
        holder.imageParams.height = imageHeight;
        holder.imageView.setLayoutParams(holder.imageParams);
        holder.imageView.setBitmapSize(imageWidth, imageHeight);

        // setImageUrl runs on every bind, with an empty string when there is no first image.
        holder.imageView.setImageUrl(imageLink == null ? "" : imageLink.url);

        handleAction(133, null, null);
    }

    @Override
    public final int getCardType() {
        return CardTypes.DOWNLOAD_CARD;
    }

    @Override
    public final void unbind() {

    }

    @Override
    public final void onCardShown() {
        // The delete button is shown only while the card is on screen; onCardHidden hides it
        // again.
        if (holder != null && holder.bottomBar != null) {
            holder.bottomBar.showDeleteButton();
        }
    }

    @Override
    public final void onCardHidden() {
        if (holder != null && holder.bottomBar != null) {
            holder.bottomBar.hideDeleteButton();
        }
    }
}
