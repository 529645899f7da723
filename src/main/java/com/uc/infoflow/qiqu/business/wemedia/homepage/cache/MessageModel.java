/*
 * Keeps each author's chat messages in memory, newest first, backed by the group-message table and
 * paged from the network ten at a time. load seeds the list from the database through
 * DbLoadObserver; requestMessages then fetches newer messages after the first real entry or older
 * ones before the last, with PageLoadObserver or RefreshObserver taking the results.
 * publishMessages places a welcome placeholder of type -10000 built from the author's profile in
 * HomepageModel and dispatches FeedLoadItem notifications, so homepageModel must be set before it
 * runs.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.bean.ChatMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.MessageBean;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.GroupMessageTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.WeMediaDbConfig;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaRequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaTag;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MessageModel extends BaseModel {
    /**
     * Not set by the constructor; publishMessages dereferences it to read the author's profile.
     */
    public HomepageModel homepageModel;
    /**
     * Per-author message lists; entries of type -10000 are placeholders and are skipped by the
     * position and count helpers.
     */
    public Map messagesByUser = new HashMap();
    public Map lastLoadTimes;
    public DatabaseHelper database;
    private WeMediaModelHelper requestParams = new WeMediaModelHelper();

    public MessageModel() {
        this.lastLoadTimes = new HashMap();
        WeMediaDbConfig weMediaDbConfig = WeMediaDbConfig.WeMediaDbConfigHolder.getInstance();
        DatabaseHelper databaseHelper = new DatabaseHelper(weMediaDbConfig.database, new GroupMessageTable(), weMediaDbConfig.defaultExecutor, weMediaDbConfig.postExecutor);
        // Every query through this helper is ordered by the position column with the given flag.
        databaseHelper.where = new OrderByClause(new ColumnDef[]{GroupMessageTable.posColumn}, new Boolean[]{Boolean.valueOf(false)});
        this.database = databaseHelper;
    }

    // Stale when never loaded or loaded more than 300 seconds ago
    final boolean isStale(String wmId) {
        if (this.lastLoadTimes.containsKey(wmId)) {
            return SystemUtil.getCurrentTimeSeconds() - ((Integer) this.lastLoadTimes.get(wmId)).intValue() > 300;
        } else {
            return true;
        }
    }

    // Builds the placeholder entry (type -10000) that carries the profile's welcome message
    public static ChatMessage buildEntry(WemediaProfile profile, boolean bottom) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.msgType = -10000;
        // A followed time of 0 falls back to System.currentTimeMillis().
        chatMessage.createdTime = profile.followedTime == 0 ? System.currentTimeMillis() : profile.followedTime;
        // The welcome text and title go in only when the profile has basic info; with neither that
        // nor bottom the entry carries no beans.
        if (profile.hasBasicInfo()) {
            MessageBean messageBean = new MessageBean();
            messageBean.displayType = -30001;
            messageBean.textContent = profile.welcome;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(ResTools.getUCString(R.string.wemedia_welcome_title));
            stringBuilder.append(profile.wmName);
            messageBean.articleTitle = stringBuilder.toString();
            chatMessage.addMessage(messageBean);
        }
        // bottom adds a display type -30000 bean after any welcome bean.
        if (bottom) {
            MessageBean messageBean2 = new MessageBean();
            messageBean2.displayType = -30000;
            chatMessage.addMessage(messageBean2);
        }
        return chatMessage;
    }

    public final IDataList getMessageList(String wmId) {
        return new MessageDataList(this, wmId);
    }

    final boolean hasMessages(String wmId) {
        List list = (List) this.messagesByUser.get(wmId);
        // Null and empty both count as no messages, which sends load to the database.
        return list != null && !list.isEmpty();
    }

    public final void load(String wmId, boolean pinned) {
        // In memory and pinned: publish now and fetch newer messages only when stale; not pinned:
        // fetch older messages, unless no real entry exists, in which case requestMessages fetches
        // the first page.
        if (hasMessages(wmId)) {
            if (pinned) {
                publishMessages(wmId, pinned);
                if (isStale(wmId)) {
                    requestMessages(wmId, true);
                }
            } else {
                requestMessages(wmId, false);
            }
        } else {
            // Nothing in memory: LOADING goes out first, and DbLoadObserver decides on the network
            // once the stored rows arrive.
            notifyLoading(wmId, true);
            this.database.query(new ColumnDef[]{GroupMessageTable.wmIdColumn}, new String[]{wmId}, new DbLoadObserver(this, wmId));
        }
    }

    final void requestMessages(String wmId, boolean forceNewer) {
        long lastPos = getLastPos(wmId);
        // Newer page when forced or when the oldest real message has no position above 0; else an
        // older page. Example: an empty list gives lastPos -1, so this branch runs without
        // since_pos and asks for 10 messages.
        if (forceNewer || lastPos <= 0) {
            long firstPos = getFirstPos(wmId);
            WeMediaModelHelper modelHelper = this.requestParams;
            PageLoadObserver pageLoadObserver = new PageLoadObserver(this, firstPos);
            WeMediaRequestBuilder requestBuilder = new WeMediaRequestBuilder();
            RequestBuilder request = requestBuilder.addArgs(wmId).appendToUrl("users/messages/wemedias/").appendToUrl(wmId).addIntParam("size", 10);
            request.mTag = new WeMediaTag(WeMediaTag.Type.Message, wmId, true);
            request.mMethod = "GET";
            request.mBytesConverter = modelHelper.feedConverter;
            // since_pos is the newest real message's position; -1 means there is none, and the
            // parameter is left out.
            if (firstPos > -1) {
                requestBuilder.addLongParam("since_pos", firstPos);
            }
            if (WeMediaModelHelper.isUcParamEnabled("wm_article_encode_switch")) {
                requestBuilder.addParam("enc", WeMediaModelHelper.ENABLED_VALUE).mDecoder = modelHelper.decoder;
            }
            requestBuilder.build().execute(pageLoadObserver);
            // LOADING is dispatched after the request starts, with pinned true on this path and
            // false on the older-page path.
            notifyLoading(wmId, true);
            return;
        }
        WeMediaModelHelper modelHelper2 = this.requestParams;
        // RefreshObserver keeps lastPos and drops the response if the oldest real message has
        // changed by then.
        RefreshObserver refreshObserver = new RefreshObserver(this, lastPos);
        WeMediaRequestBuilder requestBuilder2 = new WeMediaRequestBuilder();
        // max_pos anchors the page at the oldest real message held.
        RequestBuilder request2 = requestBuilder2.addArgs(wmId).appendToUrl("users/messages/wemedias/").appendToUrl(wmId).addLongParam("max_pos", lastPos).addIntParam("size", 10);
        request2.mTag = new WeMediaTag(WeMediaTag.Type.Message, wmId, false);
        request2.mMethod = "GET";
        request2.mBytesConverter = modelHelper2.feedConverter;
        if (WeMediaModelHelper.isUcParamEnabled("wm_article_encode_switch")) {
            requestBuilder2.addParam("enc", WeMediaModelHelper.ENABLED_VALUE).mDecoder = modelHelper2.decoder;
        }
        requestBuilder2.build().execute(refreshObserver);
        notifyLoading(wmId, false);
    }

    final long getFirstPos(String wmId) {
        List list = (List) this.messagesByUser.get(wmId);
        // Scans from the front for the first entry that is not a placeholder and returns its pos;
        // -1 when there is none.
        if (list != null && !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ChatMessage chatMessage = (ChatMessage) it.next();
                if (chatMessage.msgType != -10000) {
                    return chatMessage.pos;
                }
            }
        }
        return -1;
    }

    final long getLastPos(String wmId) {
        List list = (List) this.messagesByUser.get(wmId);
        // Scans from the back, skipping placeholders; -1 when the list is missing, empty or holds
        // only placeholders.
        if (list != null && list.size() > 0) {
            for (int size = list.size() - 1; size >= 0; size--) {
                ChatMessage chatMessage = (ChatMessage) list.get(size);
                if (chatMessage.msgType != -10000) {
                    return chatMessage.pos;
                }
            }
        }
        return -1;
    }

    public final void publishMessages(String wmId, boolean pinned) {
        WemediaProfile wemediaProfile = (WemediaProfile) this.homepageModel.getItemData(wmId).getData();
        // Only followed or default authors get the placeholder refreshed, with reachedEnd false; a
        // missing profile skips it but still notifies.
        if (wemediaProfile != null && (wemediaProfile.isFollowed() || wemediaProfile.isDefault())) {
            mergeArticle(wemediaProfile, false);
        }
        // Index 2 when fewer than 10 real messages are held, else 1. Example: 7 messages plus a
        // placeholder count as 7, giving index 2.
        if (countMessages(wmId) < 10) {
            dispatchNotify(new FeedLoadItem(wmId, pinned, 2, NotifyItem.State.LOAD_SUCCESS));
        } else {
            dispatchNotify(new FeedLoadItem(wmId, pinned, 1, NotifyItem.State.LOAD_SUCCESS));
        }
    }

    final int countMessages(String wmId) {
        // Counts entries whose type is not -10000; a missing list gives 0.
        int count = 0;
        List list = (List) this.messagesByUser.get(wmId);
        if (list == null) {
            return 0;
        }
        Iterator it = list.iterator();
        while (true) {
            int counted = count;
            if (!it.hasNext()) {
                return counted;
            }
            count = ((ChatMessage) it.next()).msgType != -10000 ? counted + 1 : counted;
        }
    }

    private void notifyLoading(String wmId, boolean pinned) {
        dispatchNotify(new FeedLoadItem(wmId, pinned, NotifyItem.State.LOADING));
    }

    public final List getOrCreateList(String wmId) {
        // Creates and stores the list on first use, so additions made through the returned list
        // land in the map.
        List list = (List) this.messagesByUser.get(wmId);
        if (list != null) {
            return list;
        }
        list = new ArrayList();
        this.messagesByUser.put(wmId, list);
        return list;
    }

    /**
     * Places the welcome placeholder. reachedEnd marks that the end of history was reached.
     */
    final void mergeArticle(WemediaProfile wemediaProfile, boolean reachedEnd) {
        List messages = getOrCreateList(wemediaProfile.wmId);
        // Drop the existing placeholder entry before placing a new one
        Iterator it = messages.iterator();
        while (it.hasNext()) {
            if (((ChatMessage) it.next()).msgType == -10000) {
                it.remove();
                // Only the first placeholder found is removed.
                break;
            }
        }
        int size;
        int index;
        // Empty list: the placeholder becomes the only entry, and only when the profile has basic
        // info.
        if (messages.isEmpty()) {
            if (wemediaProfile.hasBasicInfo()) {
                messages.add(buildEntry(wemediaProfile, false));
            }
        } else if (reachedEnd && wemediaProfile.followedTime < ((ChatMessage) messages.get(messages.size() - 1)).createdTime
                && wemediaProfile.hasBasicInfo()) {
            // End of history reached and the follow time is older than the oldest message: the
            // placeholder goes last, without the bottom bean.
            messages.add(buildEntry(wemediaProfile, false));
        } else if (wemediaProfile.followedTime == 0 || wemediaProfile.followedTime >= ((ChatMessage) messages.get(messages.size() - 1)).createdTime) {
            size = messages.size();
            index = 0;
            while (index < size) {
                // Finds the first message not newer than the follow time. Example: createdTime
                // 500, 300, 100 with followedTime 250 stops at index 2, between 300 and 100.
                if (((ChatMessage) messages.get(index)).createdTime <= wemediaProfile.followedTime) {
                    break;
                }
                index++;
            }
            // No match, as with followedTime 0 against positive times, puts the entry at the
            // front.
            if (index >= size) {
                index = 0;
            }
            // This placement always carries the bottom bean.
            messages.add(index, buildEntry(wemediaProfile, true));
        }
    }
}
