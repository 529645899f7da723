/*
 * Handles the reply to an author front-page request for HomepageModel. A reply with the author's
 * profile is cached in memory and in the database, its load time is recorded and success is
 * notified. The author then moves to the head of the shared recent-author list. Past 10 authors,
 * those beyond the tenth lose their stored info, group messages, column articles and private
 * messages, and the list is trimmed to 10 and saved. A reply without a profile, or a failed
 * request, sends a load error for the requested id.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.PrivateMessageTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.ColumnTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.GroupMessageTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.SubscriberInfoTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.WemediaDetail;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;

import java.util.Iterator;
import java.util.List;

final class RecentAuthorObserver implements Observer {
    final HomepageModel cache;

    RecentAuthorObserver(HomepageModel homepageModel) {
        this.cache = homepageModel;
    }

    @Override
    public final void onSuccess(Object obj, List list) {
        WemediaDetail wemediaDetail = (WemediaDetail) obj;
        // A body without the author's profile (an unknown author's front page holds data:{}) is
        // no profile: the load failed.
        if (wemediaDetail == null || wemediaDetail.owner == null || StringUtils.isEmpty(wemediaDetail.owner.wmId)) {
            onError(null, list);
            return;
        }
        // The id from the request args, not the profile's wmId, keys the cache and the recent
        // list.
        if (wemediaDetail != null && wemediaDetail.owner != null && list != null && list.size() > 0) {
            String str = (String) list.get(0);
            this.cache.itemsById.put(str, wemediaDetail.owner);
            // The load time is stored per id, and the profile is also written to the database for
            // later reads.
            this.cache.lastLoadTimes.put(str, Integer.valueOf(SystemUtil.getCurrentTime()));
            this.cache.database.insertAsync(wemediaDetail.owner);
            this.cache.notifySuccess(str);
            WeMediaModel instance = WeMediaModel.WeMediaModelFacade.getInstance();
            // Move this author to the front of the recent list.
            RecentAuthorList recentAuthors = instance.sharedState;
            Iterator iterator = recentAuthors.authorIds.iterator();
            // Only the first earlier entry of the id is removed, so a repeat visit moves the
            // author rather than duplicating it.
            while (iterator.hasNext()) {
                if (StringUtils.equals((String) iterator.next(), str)) {
                    iterator.remove();
                    break;
                }
            }
            recentAuthors.authorIds.add(0, str);
            recentAuthors.save();
            // Keep only 10 recent authors and drop the cached data of the others.
            RecentAuthorList currentAuthors = instance.sharedState;
            List evictedIds;
            // With 12 ids after the insert, the sublist holds the ids at positions 10 and 11. It
            // is a view, so it is only iterated, and only before the list itself is trimmed.
            if (currentAuthors.authorIds.size() > 10) {
                evictedIds = currentAuthors.authorIds.subList(10, currentAuthors.authorIds.size());
            } else {
                evictedIds = null;
            }
            if (evictedIds != null && !evictedIds.isEmpty()) {
                for (String evictedId : (List<String>) evictedIds) {
                    // Each evicted author is deleted by id from four stores: profile info, group
                    // messages, column articles and private messages.
                    instance.getInfoModel().database
                            .deleteRowsAsync(new ColumnDef[]{SubscriberInfoTable.wmId}, new String[]{evictedId}, null);
                    instance.getNotifyModel().database
                            .deleteRowsAsync(new ColumnDef[]{GroupMessageTable.wmIdColumn}, new String[]{evictedId}, null);
                    instance.getArticleModel().database
                            .deleteRowsAsync(new ColumnDef[]{ColumnTable.wmId}, new String[]{evictedId}, null);
                    instance.getPrivateMessageModel().database
                            .deleteRowsAsync(new ColumnDef[]{PrivateMessageTable.wmId}, new String[]{evictedId}, null);
                }
                RecentAuthorList trimmedAuthors = instance.sharedState;
                // Removes ids from the end until 10 remain, the same ids the loop above cleared,
                // then saves once.
                if (trimmedAuthors.authorIds.size() > 10) {
                    while (trimmedAuthors.authorIds.size() > 10) {
                        trimmedAuthors.authorIds.remove(trimmedAuthors.authorIds.size() - 1);
                    }
                    trimmedAuthors.save();
                }
            }
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        if (list != null && list.size() > 0) {
            this.cache.dispatchNotify(new LoadStateItem((String) list.get(0), NotifyItem.State.LOAD_ERROR));
        }
    }
}
