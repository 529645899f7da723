/*
 * Process-wide holder for the feature's models, reached through WeMediaModelFacade.getInstance.
 * The shared RecentAuthorList is created with the singleton. Each other model is built the first
 * time its getter is called and the same instance is returned after that. The public fields stay
 * null until their getter runs, so code that reads them directly must call the getter first.
 */
package com.uc.infoflow.qiqu.business.wemedia.model;

import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.ColumnListModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.HomepageModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.MessageModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.RecentAuthorList;
import com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage.PrivateMessageModel;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscribeRankModel;
import com.uc.infoflow.qiqu.business.wemedia.subscription.WeMediaSubscriptionModel;

public final class WeMediaModel {
    public SubscribeModel feedModel;
    public HomepageModel infoModel;
    public ColumnListModel articleModel;
    public MessageModel notifyModel;
    public WeMediaSubscriptionModel subscriptionModel;
    public SubscribeRankModel subscriberModel;
    private PrivateMessageModel privateMessageModel;
    public final RecentAuthorList sharedState;

    /**
     * The instance is created when this nested class is first loaded, so the first getInstance
     * call builds the WeMediaModel.
     */
    public static final class WeMediaModelFacade{
        private static  WeMediaModel instance = new WeMediaModel();
        public static WeMediaModel getInstance() {
            return instance;
        }
    }

    /**
     * The constructor is private, so the facade's instance is the only WeMediaModel.
     */
    private WeMediaModel() {
        sharedState = new RecentAuthorList();
    }

    public final WeMediaSubscriptionModel getSubscriptionModel() {
        if (subscriptionModel == null) {
            subscriptionModel = new WeMediaSubscriptionModel();
        }
        return subscriptionModel;
    }

    public final HomepageModel getInfoModel() {
        if (infoModel == null) {
            infoModel = new HomepageModel();
        }
        return infoModel;
    }

    /**
     * The field name and the type differ: this getter returns the SubscribeModel stored in
     * feedModel.
     */
    public final SubscribeModel getFeedModel() {
        if (feedModel == null) {
            feedModel = new SubscribeModel();
        }
        return feedModel;
    }

    public final MessageModel getNotifyModel() {
        if (notifyModel == null) {
            notifyModel = new MessageModel();
        }
        return notifyModel;
    }

    public final ColumnListModel getArticleModel() {
        if (articleModel == null) {
            articleModel = new ColumnListModel();
        }
        return articleModel;
    }

    public final PrivateMessageModel getPrivateMessageModel() {
        if (this.privateMessageModel == null) {
            this.privateMessageModel = new PrivateMessageModel();
        }
        return this.privateMessageModel;
    }

    public final SubscribeRankModel getSubscriberModel() {
        if (subscriberModel == null) {
            subscriberModel = new SubscribeRankModel();
        }
        return subscriberModel;
    }
}
