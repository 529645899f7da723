/*
 * Wraps one Conversation as a subscription row, passing 8 to HomepageItemData;
 * refreshSubscribeList adds one per non-null conversation.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;

public class SubscriptionDetailData extends HomepageItemData {
    public final Conversation item;

    public SubscriptionDetailData(Conversation conversation) {
        super(8);
        this.item = conversation;
    }
}
