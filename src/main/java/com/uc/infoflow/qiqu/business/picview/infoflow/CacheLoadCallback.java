/*
 * Filters a recommendation reply for the picture gallery and, when enough usable articles remain,
 * installs them in the open gallery's data source and caches them under the tab id.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CacheLoadCallback implements InfoFlowModuleBridge.InfoFlowBridgeCallback {
	final PicViewWindow owner;

	final String tabId;

	CacheLoadCallback(PicViewWindow owner, String tabId) {
		super();
		this.owner = owner;
		this.tabId = tabId;
	}

	@Override
	public final void onGetRecommendData(ChannelResult channelResult) {
		if (channelResult != null) {
			PicViewGalleryWindow gallery = this.owner.getPictureWindow();
			// A reply whose title differs from the current article id is dropped, so a late reply
			// for an earlier article cannot replace the current recommendations.
			if (gallery != null
					&& StringUtils.equals(channelResult.title,
							gallery.currentArticle.getId())
					&& !channelResult.pictures.isEmpty()) {
				boolean hasEnoughData = false;
				List pictures = new ArrayList();
				int count = 0;
				Iterator iterator = channelResult.pictures.iterator();
				do {
					if (!iterator.hasNext()) {
						break;
					}

					Article article = (Article) iterator.next();
					// Checked before the next match is added, so at most seven articles are kept.
					if (count > 6) {
						break;
					}

					// An article qualifies only with a non-empty secondary title, a first image
					// with a non-empty URL and a non-empty image list.
					if (!StringUtils.isEmpty(article.getSecondaryInfo().title)
							&& Article.getFirstImage(article.getInfo()) != null
							&& !StringUtils.isEmpty(Article.getFirstImage(
									article.getInfo()).url)
							&& article.getInfo().images != null
							&& article.getInfo().images.size() > 0) {
						pictures.add(article);
						count++;
					}
				} while (true);

				channelResult.pictures = pictures;

				int size = pictures.size();
				// Fewer than four kept articles are discarded; five are trimmed to four, while
				// four, six or seven stay as they are.
				if (size >= 4) {
					hasEnoughData = true;
					if(size > 4 && size < 6){
						pictures.remove(size -1);
					}
					
				}

				if (hasEnoughData) {
					gallery.picDataSource.setRecommendData(channelResult);
					GalleryDataCache cache = this.owner.galleryCache;
					String oldKey = this.tabId;
					cache.entries.put(oldKey, channelResult);

				}
			}
		}
	}
}
