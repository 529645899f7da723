/*
 * Controller for the push message box. It opens the record view, loads and shows push records,
 * marks them read, deletes them, reports statistics and clears the app's unread badge. Opening
 * follows a fixed order: OPEN_MY_MESSAGE calls showMessageBox, which synchronously sends
 * PUSH_RECORD_CREATE_VIEW; that handler builds the view, registers as a model observer and queues
 * an unread clear. The window is then pushed and PUSH_RECORD_LOAD is sent, and model results come
 * back through onDataChanged into pushList and the view. Clicks in the view arrive as actions
 * through handleAction, and badge and theme events arrive through notify.
 */
package com.uc.infoflow.qiqu.business.pushrecord;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.uc.base.push.PushStatistics;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.shortcutBadge.ShortcutBadgeManager;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.database.ColumnDef;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.pushrecord.model.LoadResult;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessage;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessageModel;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessageTable;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.model.WindowDispatcher;
import com.uc.infoflow.qiqu.webcontent.ThirdPartyBackHelper;

import java.util.ArrayList;
import java.util.List;

public final class PushRecordWindow extends BaseController implements IDefaultWindowCallBacks, IUiObserver, DataObserver {
    private ThirdPartyBackHelper backHelper;
    /**
     * Taken from the create message's arg1 and passed unchanged into the box-shown report.
     */
    private boolean boxChecked;
    /**
     * Set for each new view and cleared by the first report, so each time the box is opened it is
     * reported at most once.
     */
    private boolean needReport;
    /**
     * In-memory copy of the loaded messages, which is always read through getPushList so that null
     * never escapes.
     */
    private List pushList;
    private PushRecordView recordView;
    private WindowDispatcher windowDispatcher;

    public PushRecordWindow(ControllerContext controllerContext) {
        super(controllerContext);
        this.backHelper = new ThirdPartyBackHelper();
        this.windowDispatcher = new WindowDispatcher(this.msgDispatcher);
    }

    @Override
    public final void handleMessage(Message msg) {
        // The personal window's message entry (arg1: the unread notices) opens the message box.
        if (MessageIds.OPEN_MY_MESSAGE == msg.what) {
            showMessageBox(msg.arg1);
            return;
        }
        // Every other message is ignored while PushSwitchChecker is unavailable.
        if (PushSwitchChecker.isAvailable()) {
            // The bundle is empty; only command id 24 matters.
            if (MessageIds.PUSH_RECORD_SYNC_STATE == msg.what) {
                Bundle bundle = new Bundle();
                PushSwitchChecker.sendCommand(this.mContext, 24, bundle);
            } else if (MessageIds.PUSH_RECORD_CLEAR_UNREAD == msg.what) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putInt("count", 0);
                PushSwitchChecker.sendCommand(this.mContext, 23, bundle);
                Bundle stateBundle = new Bundle();
                stateBundle.putInt("10f2c096e38a05ecc37f2d6cb5d4785f", 0);
                stateBundle.putBoolean("c58ba0de6ade8aebf22361b4a2068831", false);
                PushSwitchChecker.sendCommand(this.mContext, 11, stateBundle);
                sendMessage(MessageIds.PUSH_RECORD_SYNC_STATE);
            } else if (MessageIds.PUSH_RECORD_MARK_READ == msg.what) {
                if (msg.obj instanceof String) {
                    markReaded((String) msg.obj);
                }
            } else if (MessageIds.PUSH_RECORD_LOAD == msg.what) {
                // Calls register on the model; the loaded records come back later through
                // onDataChanged.
                PushMessageModel.Holder.getInstance().register();
            } else if (MessageIds.PUSH_RECORD_REPORT_SHOWN == msg.what) {
                reportBoxShown();
            }
        }
    }

    @Override
    public final Object handleMessageSync(Message msg) {
        // Runs synchronously inside showMessageBox, so the caller gets the new view directly as
        // the return value.
        if (MessageIds.PUSH_RECORD_CREATE_VIEW == msg.what) {
            // The unread clear is queued with zero delay rather than run here, so it happens after
            // this synchronous call has returned.
            this.msgDispatcher.sendMessageDelayed(MessageIds.PUSH_RECORD_CLEAR_UNREAD, 0L);
            // Any positive arg1 counts as checked; for example, 3 gives true and 0 gives false.
            this.boxChecked = msg.arg1 > 0;
            this.needReport = true;
            this.recordView = new PushRecordView(this.mContext, this);
            // The controller becomes an observer of the model before the load message is sent, so
            // the load's result can reach onDataChanged.
            PushMessageModel.Holder.getInstance().addObserver(this);
            return this.recordView;
        }
        return super.handleMessageSync(msg);
    }

    /** Shows the push record view in the message box window, then loads the records into it. */
    private void showMessageBox(int unreadNotices) {
        Message create = Message.obtain();
        create.what = MessageIds.PUSH_RECORD_CREATE_VIEW;
        create.arg1 = unreadNotices;
        Object view = this.msgDispatcher.sendMessageSync(create);
        // The message box is pushed and a load is requested only when the synchronous handler
        // returned a View.
        if (view instanceof View) {
            this.adManager.pushWindow(new PushRecordBoxWindow(this.mContext, this, (View) view), true);
            sendMessage(MessageIds.PUSH_RECORD_LOAD);
        }
    }

    /**
     * Only a matching message that is still unread (readState 0) is flipped to 1. The view is
     * redrawn only if something changed, but the database update for the id is requested either
     * way.
     */
    private void markReaded(String targetMsgId) {
        if (!TextUtils.isEmpty(targetMsgId)) {
            // Keeps the last message whose read state was changed
            PushMessage pushMessage = null;
            for (PushMessage pushMessage2 : (List<PushMessage>) getPushList()) {
                if (targetMsgId.equals(pushMessage2.msgId) && pushMessage2.readState == 0) {
                    pushMessage2.readState = 1;
                } else {
                    pushMessage2 = pushMessage;
                }
                pushMessage = pushMessage2;
            }
            if (pushMessage != null && this.recordView != null) {
                this.recordView.setRecords(getPushList());
            }
            // Asks the database, asynchronously, to set the read column to "1" for the row whose
            // key is targetMsgId.
            PushMessageModel.Holder.getInstance().database.updateAsyncKeys(new ColumnDef[]{PushMessageTable.readedColumn}, new String[]{"1"}, null, new String[]{targetMsgId});
        }
    }

    @Override
    public final void onDataChanged(NotifyItem item) {
        // Model changes that arrive before a record view exists are ignored.
        if (this.recordView != null) {
            if (!(item instanceof LoadResult)) {
                // Any change that is not a load result causes a new register call, which refreshes
                // the records.
                PushMessageModel.Holder.getInstance().register();
                return;
            }
            LoadResult loadResult = (LoadResult) item;
            if (loadResult.state == NotifyItem.State.LOAD_SUCCESS) {
                this.pushList = loadResult.items;
                this.recordView.setRecords(getPushList());
            } else if (loadResult.state == NotifyItem.State.LOAD_ERROR) {
                // A load error leaves an empty list on screen instead of stale records. Load
                // states other than success and error change nothing.
                this.pushList = null;
                this.recordView.setRecords(getPushList());
            }
        }
    }

    private void reportBoxShown() {
        if (this.needReport) {
            this.needReport = false;
            // The report gives the total and the number already read; for example, 5 messages with
            // 2 read report (boxChecked, 5, 2).
            int size = getPushList().size();
            int readCount = 0;
            for (PushMessage pushMessage : (List<PushMessage>) getPushList()) {
                if (pushMessage.readState == 1) {
                    readCount++;
                }
            }
            PushStatistics.reportBoxClick(this.boxChecked, size, readCount);
        }
    }

    private List getPushList() {
        if (this.pushList == null) {
            this.pushList = new ArrayList();
        }
        return this.pushList;
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams rets) {
        boolean handled = false;
        // Action 22 is a click on a push item. It opens the item's URL, reports the click and
        // marks the item read.
        if (22 == actionId) {
            PushMessage pushMessage = (PushMessage) args.get(ParamKeys.ITEM);
            String url = UcParamUtil.generateUcParamFromUrl(pushMessage.url);
            if (ThirdPartyBackHelper.parseBackAction(url) != null) {
                // When the URL carries a third-party back action, the btifl value is emptied; for
                // example, "btifl=abc" becomes "btifl=".
                String btifl = URLUtil.getParamFromUrl(url, "btifl");
                if (!TextUtils.isEmpty(btifl)) {
                    url = url.replace("btifl=" + btifl, "btifl=");
                }
            }
            if (!TextUtils.isEmpty(url)) {
                WindowLoadParams windowLoadParams = new WindowLoadParams();
                windowLoadParams.url = url;
                windowLoadParams.loadFlags = 83;
                sendMessage(MessageIds.OPEN_WINDOW, 0, 0, windowLoadParams);
            }
            // The read state is read before markReaded runs, so the report shows whether the item
            // was already read before this click.
            PushStatistics.reportPushTabClick(1, pushMessage.readState == 1);
            markReaded(pushMessage.msgId);
        } else if (373 == actionId) {
            WindowLoadParams windowLoadParams = new WindowLoadParams();
            windowLoadParams.url = "ext:iflow_open_channel_51830095";
            this.windowDispatcher.handleCommand(windowLoadParams, null);
            PushStatistics.reportPushTabClick(0, false);
        } else if (382 == actionId && (args.get(ParamKeys.ITEM_LIST) instanceof List)) {
            List messages = (List) args.get(ParamKeys.ITEM_LIST);
            PushMessageModel pushMessageModelInstance = PushMessageModel.Holder.getInstance();
            if (messages != null && messages.size() > 0) {
                List msgIds = PushMessageModel.extractMsgIds(messages);
                if (msgIds != null && msgIds.size() > 0) {
                    pushMessageModelInstance.database.updateBatchAsync(new ColumnDef[]{PushMessageTable.msgIdColumn}, msgIds);
                }
            }
            if (this.recordView != null) {
                getPushList().removeAll(messages);
                this.recordView.setRecords(getPushList());
            }
        }
        // handled starts as false and is returned as it stands.
        return handled;
    }

    @Override
    public final void notify(NotificationEvent event) {
        if (NotificationIds.PUSH_BADGE_CLEAR == event.id) {
            // A badge clear also queues a state sync, so the push side gets the new state.
            this.msgDispatcher.sendMessageDelayed(MessageIds.PUSH_RECORD_SYNC_STATE, 0L);
            refreshBadge();
        } else if (event.id == NotificationIds.PUSH_BADGE_STATE) {
            if (event.extObj instanceof Boolean) {
                // Only a Boolean true in extObj triggers a badge refresh; false or any other type
                // is ignored.
                if (((Boolean) event.extObj).booleanValue()) {
                    refreshBadge();
                }
            }
        } else if (NotificationIds.THEME_CHANGED == event.id && this.recordView != null) {
            this.recordView.onThemeChange();
        }
    }

    /**
     * Clears the launcher shortcut badge and sends command 11 with a zeroed key to the push side.
     * Any Throwable is caught here, so a badge failure never reaches notify.
     */
    private void refreshBadge() {
        try {
            ShortcutBadgeManager.clearBadge(this.mContext);
            Bundle bundle = new Bundle();
            bundle.putInt("f908ef739a4f4dc0eef008d2f669c8a7", 0);
            PushSwitchChecker.sendCommand(AppContextHolder.getApplicationContext(), 11, bundle);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onGoBackClicked() {
        // Back pops the message box window that showMessageBox pushed.
        this.adManager.popWindow(true);
    }

    @Override
    public final void onMenuItemClick(com.uc.framework.ui.widget.panel.menupanel.MenuItem param) {
    }
}
