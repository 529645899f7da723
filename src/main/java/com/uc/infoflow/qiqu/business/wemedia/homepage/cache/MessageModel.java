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

/**
 * Per-author chat messages ordered by SORT_KEY descending, newest first. Entries of type -10000
 * are welcome placeholders, not real messages.
 */
public final class MessageModel extends BaseModel {
    public HomepageModel homepageModel;
    public Map messagesByUser = new HashMap();
    public Map lastLoadTimes;
    public DatabaseHelper database;
    private WeMediaModelHelper requestParams = new WeMediaModelHelper();

    public MessageModel() {
        this.lastLoadTimes = new HashMap();
        WeMediaDbConfig weMediaDbConfig = WeMediaDbConfig.WeMediaDbConfigHolder.getInstance();
        DatabaseHelper databaseHelper = new DatabaseHelper(weMediaDbConfig.database, new GroupMessageTable(), weMediaDbConfig.defaultExecutor, weMediaDbConfig.postExecutor);
        // false selects descending order, matching the newest-first list that getFirstPos and
        // getLastPos rely on.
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
        // A followedTime of 0 means unknown, so the current time stands in, which keeps the entry
        // sortable by createdTime.
        chatMessage.createdTime = profile.followedTime == 0 ? System.currentTimeMillis() : profile.followedTime;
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
        // Only the bottom variant gets the -30000 marker item.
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
        return list != null && !list.isEmpty();
    }

    /**
     * With cached messages, pinned republishes and refreshes if stale, while unpinned pages for
     * older messages. With nothing cached, messages are loaded from the database first.
     */
    public final void load(String wmId, boolean pinned) {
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
            notifyLoading(wmId, true);
            this.database.query(new ColumnDef[]{GroupMessageTable.wmIdColumn}, new String[]{wmId}, new DbLoadObserver(this, wmId));
        }
    }

    /**
     * A forced request, or a list with no real message (lastPos -1), fetches newer messages since
     * firstPos. Otherwise it pages back with max_pos = lastPos.
     */
    final void requestMessages(String str, boolean z) {
        long lastPos = getLastPos(str);
        if (z || lastPos <= 0) {
            long firstPos = getFirstPos(str);
            WeMediaModelHelper weMediaModelHelper = this.requestParams;
            PageLoadObserver pageLoadObserver = new PageLoadObserver(this, firstPos);
            WeMediaRequestBuilder weMediaRequestBuilder = new WeMediaRequestBuilder();
            RequestBuilder addIntParam = weMediaRequestBuilder.addArgs(str).appendToUrl("users/messages/wemedias/").appendToUrl(str).addIntParam("size", 10);
            addIntParam.mTag = new WeMediaTag(WeMediaTag.Type.Message, str, true);
            addIntParam.mMethod = "GET";
            addIntParam.mBytesConverter = weMediaModelHelper.feedConverter;
            // With no real messages firstPos is -1, so since_pos is left out and the latest page
            // is fetched.
            if (firstPos > -1) {
                weMediaRequestBuilder.addLongParam("since_pos", firstPos);
            }
            if (WeMediaModelHelper.isUcParamEnabled("wm_article_encode_switch")) {
                weMediaRequestBuilder.addParam("enc", WeMediaModelHelper.ENABLED_VALUE).mDecoder = weMediaModelHelper.decoder;
            }
            weMediaRequestBuilder.build().execute(pageLoadObserver);
            notifyLoading(str, true);
            return;
        }
        WeMediaModelHelper weMediaModelHelper2 = this.requestParams;
        RefreshObserver refreshObserver = new RefreshObserver(this, lastPos);
        WeMediaRequestBuilder weMediaRequestBuilder2 = new WeMediaRequestBuilder();
        RequestBuilder addIntParam2 = weMediaRequestBuilder2.addArgs(str).appendToUrl("users/messages/wemedias/").appendToUrl(str).addLongParam("max_pos", lastPos).addIntParam("size", 10);
        addIntParam2.mTag = new WeMediaTag(WeMediaTag.Type.Message, str, false);
        addIntParam2.mMethod = "GET";
        addIntParam2.mBytesConverter = weMediaModelHelper2.feedConverter;
        if (WeMediaModelHelper.isUcParamEnabled("wm_article_encode_switch")) {
            weMediaRequestBuilder2.addParam("enc", WeMediaModelHelper.ENABLED_VALUE).mDecoder = weMediaModelHelper2.decoder;
        }
        weMediaRequestBuilder2.build().execute(refreshObserver);
        notifyLoading(str, false);
    }

    /**
     * Position of the newest real message, skipping placeholders, or -1 if there is none.
     */
    final long getFirstPos(String wmId) {
        List list = (List) this.messagesByUser.get(wmId);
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

    /**
     * Position of the oldest real message, scanned from the tail, or -1 if there is none.
     */
    final long getLastPos(String wmId) {
        List list = (List) this.messagesByUser.get(wmId);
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

    public final void publishMessages(String str, boolean z) {
        WemediaProfile wemediaProfile = (WemediaProfile) this.homepageModel.getItemData(str).getData();
        if (wemediaProfile != null && (wemediaProfile.isFollowed() || wemediaProfile.isDefault())) {
            mergeArticle(wemediaProfile, false);
        }
        // Fewer than 10 real messages posts index 2, otherwise 1. Placeholders are not counted.
        if (countMessages(str) < 10) {
            dispatchNotify(new FeedLoadItem(str, z, 2, NotifyItem.State.LOAD_SUCCESS));
        } else {
            dispatchNotify(new FeedLoadItem(str, z, 1, NotifyItem.State.LOAD_SUCCESS));
        }
    }

    final int countMessages(String str) {
        int i = 0;
        List list = (List) this.messagesByUser.get(str);
        if (list == null) {
            return 0;
        }
        Iterator it = list.iterator();
        while (true) {
            int i2 = i;
            if (!it.hasNext()) {
                return i2;
            }
            i = ((ChatMessage) it.next()).msgType != -10000 ? i2 + 1 : i2;
        }
    }

    private void notifyLoading(String wmId, boolean pinned) {
        dispatchNotify(new FeedLoadItem(wmId, pinned, NotifyItem.State.LOADING));
    }

    /**
     * Creates and stores an empty list on first use, so later additions are visible through
     * messagesByUser.
     */
    public final List getOrCreateList(String wmId) {
        List list = (List) this.messagesByUser.get(wmId);
        if (list != null) {
            return list;
        }
        list = new ArrayList();
        this.messagesByUser.put(wmId, list);
        return list;
    }

    /**
     * Places the welcome placeholder. z marks that the end of history was reached.
     */
    final void mergeArticle(WemediaProfile wemediaProfile, boolean z) {
        List orCreateList = getOrCreateList(wemediaProfile.wmId);
        // Drop the existing placeholder entry before placing a new one
        Iterator it = orCreateList.iterator();
        while (it.hasNext()) {
            if (((ChatMessage) it.next()).msgType == -10000) {
                it.remove();
                break;
            }
        }
        int size;
        int i;
        // An empty list gets only a welcome placeholder, and only if the profile has basic info.
        if (orCreateList.isEmpty()) {
            if (wemediaProfile.hasBasicInfo()) {
                orCreateList.add(buildEntry(wemediaProfile, false));
            }
        } else if (z && wemediaProfile.followedTime < ((ChatMessage) orCreateList.get(orCreateList.size() - 1)).createdTime
                && wemediaProfile.hasBasicInfo()) {
            orCreateList.add(buildEntry(wemediaProfile, false));
        } else if (wemediaProfile.followedTime == 0 || wemediaProfile.followedTime >= ((ChatMessage) orCreateList.get(orCreateList.size() - 1)).createdTime) {
            size = orCreateList.size();
            i = 0;
            while (i < size) {
                if (((ChatMessage) orCreateList.get(i)).createdTime <= wemediaProfile.followedTime) {
                    break;
                }
                i++;
            }
            if (i >= size) {
                i = 0;
            }
            orCreateList.add(i, buildEntry(wemediaProfile, true));
        }
    }
}
