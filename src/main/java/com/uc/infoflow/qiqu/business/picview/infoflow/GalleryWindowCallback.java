/*
 * Events the gallery window reports to its owner: comment and share clicks, the recommend tab
 * being shown, and the inherited recommend-item click.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.graphics.Bitmap;

import com.uc.application.infoflow.model.bean.channelarticles.Article;

interface GalleryWindowCallback extends PicViewRecommendTab.RecommendTabCallback {
	void onCommentBtnClick(Article article, boolean isRec);

	void onRecommendTabShown(ChannelResult channelresult);

	void onShareBtnClick(Article article, PictureInfo pictureinfo, Bitmap bitmap);
}
