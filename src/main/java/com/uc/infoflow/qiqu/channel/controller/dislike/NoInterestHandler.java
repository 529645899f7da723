/*
 * Picks the dislike UI for a card and sends ad feedback. show opens a full feedback panel when the
 * ad has an id plus at least one industry or source value, and otherwise toggles a simple bubble.
 * The panel's controller sends its actions back to this handler. The handler deals with hiding and
 * reporting itself and passes every other action to its own observer. Reports get device and ad
 * parameters added and are sent as a network request.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelAdContent;
import com.uc.application.infoflow.model.bean.channelarticles.FeedbackInfo;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.request.BrandView;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.dialog.InfoflowNoInterestBubble;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.List;

public final class NoInterestHandler extends AbsDislikeHandler {
    private NoInterestPopupController noInterestPanel;
    InfoflowNoInterestBubble bubble;

    public NoInterestHandler(AbsDislikeHandler.DislikeConfig config) {
        super(config);
    }

    @Override
    public final void show() {
        ChannelAdContent.AdDetail detail = getFeedbackInfo(cardInfo.article);
        // The bubble is chosen when there is no ad detail, when industry1, industry2 and adSource
        // are all empty, or when adId is empty. Example: industry1 and adId both set gives the
        // panel, while industry1 set with an empty adId gives the bubble.
        boolean shouldShowBubble = (detail == null || (TextUtils.isEmpty(detail.industry1) && TextUtils.isEmpty(detail.industry2) && TextUtils.isEmpty(detail.adSource))) ? true : TextUtils.isEmpty(detail.adId);
        if (!shouldShowBubble) {
            // The panel is built once per handler, and further show calls do nothing until dismiss
            // clears it.
            if (noInterestPanel == null) {
                ChannelAdContent.AdDetail adDetail = getFeedbackInfo(cardInfo.article);
                List list = new ArrayList<>();
                // The five entries are keyed 50 to 54: both industries, the source, the ad id with
                // a read label, and a fixed "1" with a too-much label.
                list.add(new FeedbackInfo(2, 50, adDetail.industry1, adDetail.industry1Description));
                list.add(new FeedbackInfo(2, 51, adDetail.industry2, adDetail.industry2Description));
                list.add(new FeedbackInfo(2, 52, adDetail.adSource,
                        ResTools.getUCString(R.string.infoflow_no_interest_source) + adDetail.adSourceDescription));
                list.add(new FeedbackInfo(2, 53, adDetail.adId, ResTools.getUCString(R.string.infoflow_no_interest_read)));
                list.add(new FeedbackInfo(2, 54, "1", ResTools.getUCString(R.string.infoflow_no_interest_too_much)));
                // This handler is passed as the observer, so the panel's actions, such as 338 and
                // the scroll request, come back through handleAction.
                noInterestPanel = new NoInterestPopupController(mContext, this, anchorView, list, position);
                noInterestPanel.show(anchorView, cardInfo.article, true, sourceType);
                return;
            }
            return;
        }
        final Rect rect = bounds;
        final BaseChannelArticle next = cardInfo.article;
        final View view = anchorView;
        if (bubble == null || !bubble.isShowing()) {
            bubble = new InfoflowNoInterestBubble(mContext);
            bubble.setClickListener(new DislikeArticleClickListener(this, view, next));
            bubble.showAtAnchor(rect);
            return;
        }
        bubble.dismiss();
    }

    @Override
    public final void dismiss() {
        // Both references are set to null, so the next show builds new UI and does not toggle or
        // skip a stale one.
        if (bubble != null) {
            bubble.dismiss();
            bubble = null;
        }
        if (noInterestPanel != null) {
            noInterestPanel.hideLayer(false);
            noInterestPanel = null;
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams bundle) {
        boolean handled = false;
        switch (actionId) {
            case 101:
                // Action 101 hides the panel with animation, and action 338 carries the items the
                // user picked.
                if (noInterestPanel != null) {
                    noInterestPanel.hideLayer(true);
                }
                handled = true;
                break;
            case 338:
                reportDislike((List) params.get(ParamKeys.DISLIKE_ITEMS));
                handled = true;
                break;
        }
        // Because of the short-circuit, handled actions never reach the observer, and all others
        // are passed up unchanged.
        return handled || observer.handleAction(actionId, params, bundle);
    }

    private static ChannelAdContent.AdDetail getFeedbackInfo(BaseChannelArticle baseChannelArticle) {
        // Non-article cards and articles without ad content get a new AdDetail instead of null. A
        // null adDetail inside existing ad content is still returned as null.
        return (!(baseChannelArticle instanceof Article) || ((Article) baseChannelArticle).getInfo().adContent == null) ? new ChannelAdContent.AdDetail() : ((Article) baseChannelArticle).getInfo().adContent.adDetail;
    }

    @Override
    protected final void reportDislike(List list) {
        super.reportDislike(list);
        // The caller's list is extended in place with the common parameters before it is sent.
        appendCommonParams(cardInfo.article, list);
    }

    protected final void submitReadFeedback() {
        List<FeedbackInfo> list = new ArrayList<>();
        // Sends a single key-53 entry holding the ad id, with the same common parameters.
        list.add(new FeedbackInfo(53, getFeedbackInfo(cardInfo.article).adId));
        appendCommonParams(cardInfo.article, list);
    }

    /** Adds the device and ad parameters to the list and sends the ad dislike request. */
    private static void appendCommonParams(BaseChannelArticle baseChannelArticle, List list) {
        // A null article sends nothing. Keys 57 to 59 are always added, while 55, 56 and 61 are
        // added only when their ad value is non-empty.
        if (baseChannelArticle != null) {
            ChannelAdContent.AdDetail feedbackInfo = getFeedbackInfo(baseChannelArticle);
            DeviceStore.getInstance();
            list.add(new FeedbackInfo(57, DeviceStore.getStringValue("UBIUtdId")));
            list.add(new FeedbackInfo(58, baseChannelArticle.getId()));
            DeviceStore.getInstance();
            list.add(new FeedbackInfo(59, DeviceStore.getStringValue("UBIMiImei")));
            if (!TextUtils.isEmpty(feedbackInfo.actionType)) {
                list.add(new FeedbackInfo(55, feedbackInfo.actionType));
            }
            if (!TextUtils.isEmpty(feedbackInfo.dspId)) {
                list.add(new FeedbackInfo(56, feedbackInfo.dspId));
            }
            if (!TextUtils.isEmpty(feedbackInfo.dmpId)) {
                list.add(new FeedbackInfo(61, feedbackInfo.dmpId));
            }
            BrandView request = BrandView.create(list, UcParamService.getInstance().getUcParam("infoflow_ad_dislike_url"));
            NetworkRequestQueue.getInstance().submit(request);
        }
    }
}
