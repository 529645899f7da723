/*
 * Receives an older page of an author's messages requested by MessageModel with max_pos. A
 * non-empty page is appended after the oldest message and published; an empty one means history
 * has ended, so the welcome placeholder may be placed at the end and the feed is reported with
 * index 2 or 0.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ChatHistory;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

final class RefreshObserver implements Observer {
    final MessageModel model;
    /**
     * Position of the oldest real message when the request was made.
     */
    final long requestPos;

    RefreshObserver(MessageModel messageModel, long j) {
        this.model = messageModel;
        this.requestPos = j;
    }

    @Override
    public final void onSuccess(Object result, List args) {
        ChatHistory chatHistory = (ChatHistory) result;
        // The author id is the first request argument; a null response or missing id is ignored.
        if (chatHistory != null && args != null && args.size() > 0) {
            String str = (String) args.get(0);
            // Ignore responses for a position that is no longer the oldest one
            if (this.requestPos == this.model.getLastPos(str)) {
                // No more items: mergeArticle runs with reachedEnd true so the placeholder can go
                // after the oldest message.
                if (chatHistory.items == null || chatHistory.items.isEmpty()) {
                    WemediaProfile wemediaProfile;
                    MessageModel messageModel = this.model;
                    wemediaProfile = (WemediaProfile) messageModel.homepageModel.getItemData(str).getData();
                    if (wemediaProfile != null && (wemediaProfile.isFollowed() || wemediaProfile.isDefault())) {
                        messageModel.mergeArticle(wemediaProfile, true);
                    }
                    // Fewer than 10 real messages gives index 2, else 0 rather than the 1 that
                    // publishMessages sends.
                    if (messageModel.countMessages(str) < 10) {
                        messageModel.dispatchNotify(new FeedLoadItem(str, false, 2, NotifyItem.State.LOAD_SUCCESS));
                    } else {
                        messageModel.dispatchNotify(new FeedLoadItem(str, false, 0, NotifyItem.State.LOAD_SUCCESS));
                    }
                } else {
                    // Older items go at the end of the list; publishMessages then refreshes the
                    // placeholder with reachedEnd false.
                    this.model.getOrCreateList(str).addAll(chatHistory.items);
                    this.model.publishMessages(str, false);
                }
            }
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List args) {
        if (args != null && args.size() > 0) {
            // Errors report LOAD_ERROR with pinned false and index 0, without touching the list.
            this.model.dispatchNotify(new FeedLoadItem((String) args.get(0), false, NotifyItem.State.LOAD_ERROR));
        }
    }
}
