package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageCardData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageTitleData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTagData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTextData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HotArticlesItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.SubscriptionCardData;

/**
 * Decides which rows of a SubscribeListView accept clicks by the runtime type of the row's item.
 * Text, tag, card, image-title and image rows are clickable only when they carry a non-empty
 * actionUrl. Subscription-detail, hot-article and subscription-card rows are always clickable, and
 * any other type, or a null item, is not.
 */
final class GridItemEnabledDelegate implements AbsGridViewBuilder.IDelegate {
   final SubscribeListView owner;

   GridItemEnabledDelegate(SubscribeListView owner) {
      this.owner = owner;
   }

   @Override
   public final boolean isEnabled(int position) {
      // position indexes the owner's items directly, so it must lie within that list's bounds.
      HomepageItemData item = (HomepageItemData)this.owner.items.get(position);
      boolean enabled;
      if(!(item instanceof HomepageTextData) && !(item instanceof HomepageTagData)) {
         if(item instanceof HomepageCardData) {
            enabled = StringUtils.isNotEmpty(item.actionUrl);
         } else if(item instanceof HomepageImageTitleData) {
            enabled = StringUtils.isNotEmpty(item.actionUrl);
         } else if(item instanceof HomepageImageData) {
            enabled = StringUtils.isNotEmpty(item.actionUrl);
         } else if(item instanceof SubscriptionDetailData) {
            enabled = true;
         } else if(item instanceof HotArticlesItem) {
            enabled = true;
         } else {
            // This is also the branch a null item reaches, because every instanceof test is false
            // for null, so it yields false.
            enabled = item instanceof SubscriptionCardData;
         }
      } else {
         // Text and tag rows share the same actionUrl rule as cards and images. They sit in a
         // separate outer branch only because of how the tests are ordered.
         enabled = StringUtils.isNotEmpty(item.actionUrl);
      }

      return enabled;
   }
}
