/*
 * Holds the conversation with one wemedia: an in-memory list of messages, a database helper over
 * the private message table with an order-by on created time, and the network calls that fetch and
 * send letters. setWemediaId switches the conversation and clears the list. loadMore requests 10
 * messages after the last flagged pos, and MessageLoadObserver merges the reply. sendMessage
 * stores and shows a message at once and then posts it. The observers and MessageDataList share
 * the public messages list, and dispatchNotify tells listeners of changes.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.DaoObserver;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.bean.ContentJsonBuilder;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.PrivateMessageTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.WeMediaDbConfig;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaRequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaTag;
import com.uc.infoflow.qiqu.business.wemedia.stats.FollowStat;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModelHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

public final class PrivateMessageModel extends BaseModel {
    public String wemediaId;
    public DaoObserver dbObserver = new MessageListLoadObserver(this);
    public List<PrivateMessage> messages = new ArrayList();
    public final DatabaseHelper database;
    FollowStat wemediaSource;
    private boolean isLoading = false;
    private Observer loadObserver = new MessageLoadObserver(this);
    private Observer sendObserver = new SendMessageObserver(this);
    Observer refreshObserver = new LoadHistoryObserver(this);
    final WeMediaModelHelper requestConfig = new WeMediaModelHelper();

    // Drops incoming messages without id and updates the ones already held; the rest are sorted by pos and added.
    static boolean mergeMessages(PrivateMessageModel model, boolean prepend, List list) {
        boolean merged;
        if (list != null && !list.isEmpty()) {
            // Indexes the held messages by id; held messages without an id are left out, so they
            // can never be matched.
            TreeMap map = new TreeMap();
            for (PrivateMessage message : model.messages) {
                if (message.id != null) {
                    map.put(message.id, message);
                }
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                PrivateMessage message = (PrivateMessage) iterator.next();
                // Every incoming message gets the current wemedia id as its sender, whether it is
                // kept or not.
                message.sender = model.wemediaId;
                if (StringUtils.isNotEmpty(message.id)) {
                    PrivateMessage existing = (PrivateMessage) map.get(message.id);
                    if (existing != null) {
                        // Only pos, createTime and type are copied onto the held message; its
                        // other fields stay as they were.
                        existing.pos = message.pos;
                        existing.createTime = message.createTime;
                        existing.type = message.type;
                        iterator.remove();
                    }
                    continue;
                }
                iterator.remove();
            }
            // Only the incoming batch is sorted. The held list keeps its order, so prepend puts
            // the sorted batch before it and append puts it after.
            Collections.sort(list, new MessagePosComparator(model));
            if (prepend) {
                model.messages.addAll(0, list);
            } else {
                model.messages.addAll(list);
            }
            // This is true whenever the input was non-empty, even if every message was dropped or
            // matched and nothing was added.
            merged = true;
        } else {
            merged = false;
        }
        return merged;
    }

    public PrivateMessageModel() {
        WeMediaDbConfig config = WeMediaDbConfig.WeMediaDbConfigHolder.getInstance();
        DatabaseHelper helper = new DatabaseHelper(config.database, new PrivateMessageTable(), config.defaultExecutor, config.postExecutor);
        helper.where = new OrderByClause(new ColumnDef[]{PrivateMessageTable.createdTime}, new Boolean[]{Boolean.valueOf(true)});
        this.database = helper;
    }

    /**
     * Notifies only when something was removed, so clearing an empty list is silent.
     */
    public final void clear() {
        if (!this.messages.isEmpty()) {
            this.messages.clear();
            dispatchNotify(null);
        }
    }

    /**
     * The same id does nothing; a new id also replaces the stat source and empties the list.
     */
    public final void setWemediaId(String wemediaId, FollowStat source) {
        if (!StringUtils.equals(this.wemediaId, wemediaId)) {
            this.wemediaId = wemediaId;
            this.wemediaSource = source;
            clear();
        }
    }

    public final void loadMore() {
        long j;
        WeMediaModelHelper weMediaModelHelper = this.requestConfig;
        String str = this.wemediaId;
        // Scans from the end for the last message whose isFlagged is true and uses its pos. With
        // flags [true, false, true, false] at pos [3, 4, 5, 6], index 2 is found and j becomes 5;
        // with no flagged message j stays -1.
        int size = this.messages.size() - 1;
        while (true) {
            if (size >= 0) {
                PrivateMessage privateMessage = this.messages.get(size);
                if (privateMessage.isFlagged()) {
                    j = privateMessage.pos;
                    break;
                }
                size--;
            } else {
                j = -1;
                break;
            }
        }
        Observer observer = this.loadObserver;
        WeMediaRequestBuilder builder = new WeMediaRequestBuilder();
        // Each page asks for 10 messages.
        RequestBuilder request = builder.appendToUrl("users/letters/wemedias/").appendToUrl(str).addIntParam("size", 10);
        request.mTag = new WeMediaTag(WeMediaTag.Type.PrivateMessage, str, true);
        request.mMethod = "GET";
        request.mBytesConverter = weMediaModelHelper.noticeConverter;
        // since_pos is sent only when a flagged message was found.
        if (j > -1) {
            builder.addLongParam("since_pos", j);
        }
        // The reply goes to MessageLoadObserver.
        builder.build().addObserver(observer);
    }

    public final void sendMessage(PrivateMessage privateMessage) {
        // The message gets a random client id, type "0" and status 1. It is stored, added to the
        // list and shown before any request is built.
        privateMessage.status = 1;
        privateMessage.sender = this.wemediaId;
        privateMessage.id = UUID.randomUUID().toString();
        privateMessage.type = "0";
        this.database.insertAsync(privateMessage);
        this.messages.add(privateMessage);
        dispatchNotify(null);
        WeMediaModelHelper weMediaModelHelper = this.requestConfig;
        String str = this.wemediaId;
        Observer observer = this.sendObserver;
        String body = ContentJsonBuilder.toContentJson(privateMessage.serverContent);
        // An empty JSON body skips the request, and the message stays stored and listed with
        // status 1.
        if (!StringUtils.isEmpty(body)) {
            RequestBuilder request = new WeMediaRequestBuilder()
                    .appendToUrl("users/letters/wemedias/").appendToUrl(str).attach(privateMessage);
            request.mMethod = "POST";
            // getBytes uses the platform default charset.
            request.mBody = body.getBytes();
            // The answer names the letter's id on the server, as the send observer reads it.
            request.mBytesConverter = weMediaModelHelper.authorConverter;
            request.build().addObserver(observer);
        }
    }
}
