/*
 * Handles the reply to a first-page message request for one author in MessageModel. A reply is
 * applied only while the request's pos still equals the model's first pos for that author. It
 * records the load time, then either reports an empty page or puts the new messages at the front
 * of the cached list, replaces the stored copy of that list and publishes it. An error sends a
 * first-page load error for the author.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.base.system.SystemUtil;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.ChatMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.GroupMessageTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ChatHistory;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.ArrayList;
import java.util.List;

final class PageLoadObserver implements Observer {
    final MessageModel cache;
    /**
     * The pos the request was made with; it is compared with getFirstPos to drop stale replies.
     */
    final long position;

    PageLoadObserver(MessageModel model, long position) {
        this.cache = model;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object result, List args) {
        int savedCount = 0;
        ChatHistory chatHistory = (ChatHistory) result;
        if (chatHistory != null && args != null && args.size() > 0) {
            String wmId = (String) args.get(0);
            // A mismatch means the cache moved on since the request, so the reply is dropped
            // without notice.
            if (this.position == this.cache.getFirstPos(wmId)) {
                // The load time is recorded before the empty check, so an empty reply also counts
                // as a load.
                this.cache.lastLoadTimes.put(wmId, Integer.valueOf(SystemUtil.getCurrentTime()));
                if (chatHistory.items == null || chatHistory.items.isEmpty()) {
                    WemediaProfile profile = (WemediaProfile) this.cache.homepageModel.getItemData(wmId).getData();
                    // mergeArticle gets the profile with false only when the profile is followed
                    // or default, and it runs before the message count below.
                    if (profile != null && (profile.isFollowed() || profile.isDefault())) {
                        this.cache.mergeArticle(profile, false);
                    }
                    // Fewer than 10 cached messages give status 2, otherwise 1; for example, 4
                    // messages give status 2.
                    if (this.cache.countMessages(wmId) < 10) {
                        this.cache.dispatchNotify(new FeedLoadItem(wmId, true, 2, NotifyItem.State.LOAD_SUCCESS));
                    } else {
                        this.cache.dispatchNotify(new FeedLoadItem(wmId, true, 1, NotifyItem.State.LOAD_SUCCESS));
                    }
                    return;
                }
                // A count of 1 keeps the existing messages and puts the new ones before them; any
                // other count clears the list first, so the reply replaces it.
                if (chatHistory.count != 1) {
                    this.cache.getOrCreateList(wmId).clear();
                }
                this.cache.getOrCreateList(wmId).addAll(0, chatHistory.items);
                List cachedMessages = (List) this.cache.messagesByUser.get(wmId);
                if (cachedMessages != null && !cachedMessages.isEmpty()) {
                    // The author's stored rows are deleted and replaced by the set built below.
                    this.cache.database.deleteRowsAsync(new ColumnDef[]{GroupMessageTable.wmIdColumn}, new String[]{wmId}, null);
                    DatabaseHelper database = this.cache.database;
                    List toSave = new ArrayList();
                    // Persist at most 10 messages, skipping those of type -10000.
                    for (ChatMessage message : (List<ChatMessage>) cachedMessages) {
                        if (message.msgType == -10000) {
                            continue;
                        }
                        toSave.add(message);
                        // The saved rows carry the author id that the delete above matches on.
                        message.wmId = wmId;
                        savedCount++;
                        // The counter counts saved messages only, so skipped ones do not use up
                        // the 10. If 12 messages start with one of type -10000, messages 2 to 11
                        // are saved.
                        if (savedCount == 10) {
                            break;
                        }
                    }
                    database.insertListAsync(toSave);
                }
                // Publishes the updated list with the first-page flag set.
                this.cache.publishMessages(wmId, true);
            }
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List args) {
        if (args != null && args.size() > 0) {
            this.cache.dispatchNotify(new FeedLoadItem((String) args.get(0), true, NotifyItem.State.LOAD_ERROR));
        }
    }
}
