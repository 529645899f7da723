/*
 * Grid delegate that decides whether the item at a position in the tab's data list is enabled.
 * Text, tag, card and image-title items need a non-empty sourceName, image items need a non-empty
 * imageUrl, and any other item type is disabled.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageCardData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageTitleData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTagData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTextData;

final class ItemEnabledDelegate implements AbsGridViewBuilder.IDelegate
{
    final TabContentView pageView;

    ItemEnabledDelegate(TabContentView pageview)
    {
        super();
        pageView = pageview;
    }

    @Override
    public final boolean isEnabled(int i)
    {
        // The index must be inside dataList; the element is cast to HomepageItemData.
        HomepageItemData homepageitemdata = (HomepageItemData)pageView.dataList.get(i);
        // The checks run in this order, so an object passing more than one instanceof test takes
        // the first matching branch.
        if(homepageitemdata instanceof HomepageTextData)
            return StringUtils.isNotEmpty(homepageitemdata.sourceName);
        if(homepageitemdata instanceof HomepageTagData)
            return StringUtils.isNotEmpty(homepageitemdata.sourceName);
        if(homepageitemdata instanceof HomepageCardData)
            return StringUtils.isNotEmpty(homepageitemdata.sourceName);
        if(homepageitemdata instanceof HomepageImageTitleData)
            return StringUtils.isNotEmpty(homepageitemdata.sourceName);
        if(homepageitemdata instanceof HomepageImageData)
            return StringUtils.isNotEmpty(((HomepageImageData)homepageitemdata).imageUrl);
        else
            return false;
    }
}
