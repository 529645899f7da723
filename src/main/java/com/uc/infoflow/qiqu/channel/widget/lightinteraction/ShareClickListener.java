/*
 * Click handler that renders the article's score into an off-screen share card and shares it as a
 * bitmap. It fills a ShareBigImageScoreView with the bitmap from the given ImageView, the first
 * image's size and fixed titles, then binds a score with its level and summary texts. It captures
 * that view to a bitmap and passes it to the widget's share routine, or shows a failure toast when
 * capture returns null.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.share.ShareBigImageScoreView;

final class ShareClickListener implements View.OnClickListener {
    final Article article;
    final ImageView imageView;
    final LightInteractionWidget widget;

    ShareClickListener(LightInteractionWidget widget, Article article, ImageView imageView) {
        this.widget = widget;
        this.article = article;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        // With no article nothing happens, not even the stat report.
        if (this.article != null) {
            ArticleLink image = Article.getFirstImage(this.article.getInfo());
            ShareBigImageScoreView shareImageView = new ShareBigImageScoreView(this.widget.getContext());
            shareImageView.populate(LightInteractionWidget.getImageBitmap(this.imageView), image.width, image.height, ResTools.getUCString(R.string.share_big_image_title_score), ResTools.getUCString(R.string.share_big_image_title_score_attitude));
            int value;
            // A stored score of 0 counts as unset, so the picker's currently selected value is
            // shared instead.
            if (this.widget.score != 0) {
                value = this.widget.score;
            } else {
                value = this.widget.pickerView.selectedValue;
            }
            shareImageView.bindScore(value, this.widget.linkText, LightInteractionWidget.getScoreLevelText(value), LightInteractionWidget.getSummarizeText(value));
            Bitmap bitmap = InfoFlowUtils.captureViewToBitmap(shareImageView);
            if (bitmap != null) {
                LightInteractionWidget.shareBitmap(this.widget, bitmap);
            } else {
                ToastManager.getInstance().showWithType((byte) 5, ResTools.getUCString(R.string.share_big_image_share_fail), 1000, ResTools.getColor("default_dark"));
            }
            // Reported as interaction type 3 with the item id, whether or not the capture
            // succeeded.
            WaStatTracker.getInstance().reportInteractionClick(3, this.widget.itemId);
        }
    }
}
