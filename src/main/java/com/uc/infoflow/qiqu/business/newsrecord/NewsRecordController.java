/*
 * Handles the reading-history feature: it opens the history window, records articles as they are
 * read, and answers clicks, deletions and channel jumps from that window. handleMessage turns an
 * incoming news bean or Article into a NewsItem. When the item's id is new, it stores the item at
 * the front of the shared NewsDataModel and in its database, then reloads through refreshRecords.
 * Window state changes track whether the window is shown, which handleMessageSync reports.
 * handleAction opens a record in the picture viewer or as a web page and reports how many days ago
 * it was read.
 */
package com.uc.infoflow.qiqu.business.newsrecord;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.uc.application.infoflow.model.bean.InfoFlowNewsBean;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.business.newsrecord.db.NewsDataModel;
import com.uc.infoflow.qiqu.business.newsrecord.db.NewsDataRecord;
import com.uc.infoflow.qiqu.business.newsrecord.db.NewsItem;
import com.uc.infoflow.qiqu.model.WindowDispatcher;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizStrUtils;

import java.util.List;

public final class NewsRecordController extends AbstractController implements IDefaultWindowCallBacks, IUiObserver {
    NewsRecordWindow newsRecordWindow;
    private WindowDispatcher dispatcher = new WindowDispatcher(this.messageDispatcher);
    private boolean windowShown;

    public NewsRecordController(ControllerContext environment) {
        super(environment);
    }

    @Override
    public final void handleMessage(Message message) {
        NewsItem newsItem = null;
        if (message != null) {
            // Breaking out of this block skips recording but still reaches super.handleMessage, so
            // every non-null message is passed on.
            recordMessage: {
                if (MessageIds.commandId377 == message.what) {
                    this.newsRecordWindow = new NewsRecordWindow(this.mContext, this, this);
                    this.windowManager.pushWindow(this.newsRecordWindow, true);
                } else if (MessageIds.commandId378 == message.what) {
                    Object obj = message.obj;
                    if (obj instanceof InfoFlowNewsBean) {
                        InfoFlowNewsBean bean = (InfoFlowNewsBean) obj;
                        // Beans without an id, url or title are never recorded; the id is the key
                        // used for the duplicate check below.
                        if (TextUtils.isEmpty(bean.id) || TextUtils.isEmpty(bean.url) || TextUtils.isEmpty(bean.mTitle)) {
                            break recordMessage;
                        }
                        Article article;
                        if (bean == null) {
                            article = null;
                        } else {
                            article = new Article();
                            article.setId(StringUtils.getNotNullString(bean.id));
                            article.setUrl(StringUtils.getNotNullString(bean.url));
                            int displayStyle = bean.displayStyle;
                            article.getSecondaryInfo().displayStyle = displayStyle;
                            article.setTitle(StringUtils.getNotNullString(bean.mTitle));
                            article.setSummary(StringUtils.getNotNullString(bean.summary));
                            article.channelId = bean.channelId;
                            article.setItemType(bean.itemType);
                            article.setSourceName(StringUtils.getNotNullString(bean.source));
                            article.setCategory(StringUtils.getNotNullString(bean.category));
                            article.getInfo().publishTime = bean.publishTime;
                            article.setCmtCount(bean.commentCount);
                            article.getInfo().recoId = StringUtils.getNotNullString(bean.recommendId);
                        }
                        if (article != null) {
                            newsItem = new NewsItem(article);
                            newsItem.showType = 0;
                        } else {
                            newsItem = null;
                        }
                    } else if (obj instanceof Article) {
                        Article article = (Article) obj;
                        if (TextUtils.isEmpty(article.getId()) || TextUtils.isEmpty(article.getUrl()) || TextUtils.isEmpty(article.getSecondaryInfo().title)) {
                            break recordMessage;
                        }
                        newsItem = new NewsItem(article);
                        // showType 5 marks content type 1; handleAction later opens such records
                        // in the picture viewer when they carry media.
                        if (article.getInfo().contentType == 1) {
                            newsItem.showType = 5;
                        } else {
                            newsItem.showType = 0;
                        }
                    }
                    if (newsItem != null) {
                        // addTime is the value the adapter groups by date and handleAction counts
                        // days from.
                        newsItem.addTime = System.currentTimeMillis();
                        NewsDataModel instance = NewsDataModel.SingletonHolder.getInstance();
                        boolean added;
                        // only records whose article is not stored yet are added
                        if (newsItem.article != null && NewsDataModel.indexOfItem(instance.items, newsItem.article.getId()) < 0) {
                            // Inserting at index 0 keeps the newest record first in memory.
                            instance.items.add(0, newsItem);
                            instance.notifyDataChanged();
                            NewsDataRecord newsDataRecord = new NewsDataRecord();
                            newsDataRecord.readTime = System.currentTimeMillis();
                            newsItem.article.serializeTo(newsDataRecord);
                            // readTime is written again after serializeTo, so the stored value
                            // equals addTime rather than the earlier timestamp or anything
                            // serializeTo set.
                            newsDataRecord.readTime = newsItem.addTime;
                            newsDataRecord.showType = newsItem.showType;
                            instance.dataBase.insert(newsDataRecord);
                            added = true;
                        } else {
                            added = false;
                        }
                        if (added) {
                            // An article that is already stored causes no reload, so re-reading it
                            // keeps its original addTime and position.
                            refreshRecords(false);
                        }
                    }
                } else if (MessageIds.commandId439 == message.what) {
                    refreshRecords(false);
                }
            }
            super.handleMessage(message);
        }
    }

    @Override
    public final Object handleMessageSync(Message message) {
        // Only commandId379 is answered here; it returns whether the record window is currently
        // shown.
        return MessageIds.commandId379 == message.what ? Boolean.valueOf(this.windowShown) : super.handleMessageSync(message);
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state) {
        switch (state) {
            case (byte) 1:
                // Reloads only when the record window is the current one, and asks the load
                // callback to report statistics for this reload.
                if (this.windowManager.getCurrentWindow() == this.newsRecordWindow) {
                    refreshRecords(true);
                    break;
                }
                break;
            case (byte) 6:
                this.windowShown = true;
                break;
            case (byte) 7:
                // Dropping the reference lets notify skip theme updates for a window that is gone.
                this.newsRecordWindow = null;
                this.windowShown = false;
                break;
            default:
                break;
        }
        super.onWindowStateChange(window, state);
    }

    final void refreshRecords(boolean reportStat) {
        // The loaded items arrive through LoadResultCallback, which receives this controller and
        // the reportStat flag.
        NewsDataModel.SingletonHolder.getInstance().requestItems(new LoadResultCallback(this, reportStat));
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams rets) {
        if (22 == actionId) {
            if (args.get(ParamKeys.KEY_RECORD) instanceof NewsItem) {
                NewsItem newsItem = (NewsItem) args.get(ParamKeys.KEY_RECORD);
                if (newsItem != null && newsItem.article != null) {
                    Article article = newsItem.article;
                    // Records with showType 5 open in the picture viewer only when their media
                    // list is non-empty; otherwise they fall through to opening the url.
                    if (newsItem.showType == 5 && article.getInfo().mediaList != null && article.getInfo().mediaList.size() > 0) {
                        if (article != null && article.getInfo().mediaList != null) {
                            Message message = new Message();
                            message.what = MessageIds.OPEN_PICTURE_VIEWER;
                            message.obj = article;
                            message.arg1 = 5;
                            Bundle bundle = new Bundle();
                            // channelId travels in the message bundle, while the article itself is
                            // the message object.
                            bundle.putLong("channelId", article.channelId);
                            message.setData(bundle);
                            this.messageDispatcher.sendMessage(message, 0L);
                            AdStatReporter.reportClick(11, 1);
                            WaStatTracker.getInstance().startReaderStat(1);
                        }
                    } else {
                        String url = article.getUrl();
                        int bizType = article.getInfo().daoliuType;
                        // A record without a url opens nothing, but the day statistic below is
                        // still reported.
                        if (!TextUtils.isEmpty(url)) {
                            WindowLoadParams loadParams = new WindowLoadParams();
                            loadParams.loadFlags = 85;
                            loadParams.isNewTab = true;
                            BizStrUtils.setUrlHost(loadParams, bizType);
                            loadParams.url = url;
                            Message message = new Message();
                            message.what = MessageIds.MSG_OPEN_URL;
                            message.obj = loadParams;
                            this.messageDispatcher.sendMessage(message, 0L);
                            AdStatReporter.reportClick(11, 0);
                            WaStatTracker.getInstance().startReaderStat(0);
                        }
                    }
                    // report how many days ago the record was read, -999 when older than 30 days
                    long addTime = newsItem.addTime;
                    int daysAgo;
                    // Finds the smallest day offset that moves addTime into today. A record read
                    // two calendar days ago matches at daysAgo 2 and reports -2; one read today
                    // reports 0.
                    for (daysAgo = 0; daysAgo < 30; daysAgo++) {
                        // The long cast keeps the product from overflowing int: 29 × 86400000 is
                        // 2505600000, which is above 2147483647.
                        if (DateUtils.isToday(((long) daysAgo) * 86400000 + addTime)) {
                            WaStatTracker.getInstance();
                            WaStatTracker.reportHistoryItemClick(-daysAgo);
                            break;
                        }
                    }
                    // daysAgo reaches 30 only when the loop finished without a break.
                    if (daysAgo >= 30) {
                        WaStatTracker.getInstance();
                        WaStatTracker.reportHistoryItemClick(-999);
                    }
                    // Returns false even after the click has been handled.
                    return false;
                }
            }
        } else if (382 == actionId) {
            if (args.get(ParamKeys.KEY_ITEM_LIST) instanceof List) {
                List records = (List) args.get(ParamKeys.KEY_ITEM_LIST);
                // Removal happens inside RemoveResultCallback, which receives the records to
                // remove once the model delivers its items.
                NewsDataModel.SingletonHolder.getInstance().requestItems(new RemoveResultCallback(this, records));
            }
        } else if (373 == actionId) {
            WindowLoadParams loadParams = new WindowLoadParams();
            // Action 373 comes from the empty-state link in the window and opens this fixed
            // channel through the window dispatcher.
            loadParams.url = "ext:iflow_open_channel_27882911";
            this.dispatcher.handleCommand(loadParams, null);
            WaStatTracker.getInstance();
            WaStatTracker.reportHistoryGoto();
        }
        return false;
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        super.notify(notificationEvent);
        if (NotificationIds.THEME_CHANGED == notificationEvent.id) {
            if (this.newsRecordWindow != null) {
                this.newsRecordWindow.onThemeChange();
            }
        } else if (NotificationIds.RECORDS_CHANGED == notificationEvent.id) {
            // Any change to the records starts a fresh load, whose result goes to
            // EmptyResultCallback.
            NewsDataModel.SingletonHolder.getInstance().requestItems(new EmptyResultCallback(this));
        }
    }

    @Override
    public final void onMenuItemClick(MenuItem menuItem) {
    }

    @Override
    public final void onGoBackClicked() {
        this.windowManager.popWindow(true);
    }
}
