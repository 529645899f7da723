/*
 * Starts loading a card's image when it is tapped. Without a network it hands off to the card.
 * Otherwise it marks the load as requested and builds a RoundImageView inside a NetImageWrapper
 * that reports load status to the card. If the card's article has a first image, it sizes the view
 * to the card width at the image's aspect ratio, starts the download and shows the loading text.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

final class ImageClickListener implements View.OnClickListener
{
    final HumorousCardView cardView;

    ImageClickListener(HumorousCardView humorousCardView)
    {
        cardView = humorousCardView;
    }

    @Override
    public final void onClick(View v)
    {
        if (!NetworkUtil.isNetworkAvailable())
        {
            cardView.onNetworkUnavailable();
        }
        else
        {
            // The flag is set and the wrapper replaced before the article check, so they happen
            // even when the article has no image.
            cardView.imageLoadRequested = true;
            RoundImageView imageView = new RoundImageView(this, cardView.getContext());
            cardView.imageWrapper = new NetImageWrapper(cardView.getContext(), imageView, false);
            cardView.imageWrapper.loadImageStatus = cardView;
            cardView.imageWrapper.onThemeChange();
            if (cardView.article != null && Article.getFirstImage(cardView.article.getInfo()) != null)
            {
                ArticleLink articleLink = Article.getFirstImage(cardView.article.getInfo());
                // Fit the image to the card width, keeping its aspect ratio
                int width = HardwareUtil.screenWidth - cardView.horizontalPadding * 2;
                // Example: a screen width of 1080 and a padding of 30 give 1020. A 600x400 image
                // gives a height of 400 * 1020 / 600 = 680.
                int height = (int) ((float) (articleLink.height * width) / articleLink.width);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                cardView.imageWrapper.getImageView().setLayoutParams(layoutParams);
                cardView.imageWrapper.setBitmapSize(width, height);
                cardView.imageWrapper.setImageUrl(articleLink.url, 2);
                cardView.tipsView.setText(ResTools.getUCString(R.string.picview_loading_text));
            }
        }
    }
}
