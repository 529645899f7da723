/*
 * Private-message window that ties the shared PrivateMessageModel to a PrivateMessageAdapter, the
 * PrivateMessageView list and a PrivateMessageWindow input bar. Child views report user actions
 * through handleAction: sends, resends and paging are served here, and other ids go on to the
 * parent observer, some after gaining currentUserId. Model changes come back through
 * onDataChanged, which refreshes the adapter and either scrolls to the newest message or keeps the
 * reading position. Foreground changes start or stop the input bar's chat refresh.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.content.Context;

import com.uc.framework.BaseWindowManager;
import com.uc.framework.NotificationIds;
import com.uc.framework.PanelManager;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaRequestBuilder;
import com.uc.infoflow.qiqu.business.wemedia.config.WeMediaTag;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModelHelper;
import com.uc.infoflow.qiqu.business.wemedia.stats.FollowStat;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.uc.infoflow.qiqu.business.wemedia.window.WeMediaBaseWindow;

public final class PrivateMessagePage extends WeMediaBaseWindow implements INotify, DataObserver {
   /**
    * Taken from the WeMediaModelFacade singleton, so other holders of that model see the same
    * message list.
    */
   public PrivateMessageModel messageManager;
   public PrivateMessageAdapter adapter;
	public PrivateMessageView listController;
	public String currentUserId;
	public FollowStat statPage;
	public PrivateMessageWindow inputBar;

	public PrivateMessagePage(Context context, IUiObserver observer, BaseWindowManager windowManager, PanelManager panelManager, DialogManager dialogManager) {
		super(context, observer, windowManager, panelManager, dialogManager);
      this.messageManager = WeMediaModel.WeMediaModelFacade.getInstance().getPrivateMessageModel();
      this.messageManager.addObserver(this);
      this.adapter = new PrivateMessageAdapter(new MessageDataList(this.messageManager), this);
      this.listController = new PrivateMessageView(context, this, this.adapter);
      this.inputBar = new PrivateMessageWindow(context, this, windowManager, panelManager, dialogManager);
      NotificationCenter.getInstance().register(this, NotificationIds.FOREGROUND_CHANGED);
   }

   @Override
   public final boolean handleAction(int id, ActionParams params, ActionParams ext) {
      // Non-zero marks the action as consumed here; zero lets it fall through to the parent
      // observer.
      byte handle = 0;
      switch(id) {
      case 25:
         if(params != null) {
            PrivateMessage result = (PrivateMessage)params.get(ParamKeys.PRIVATE_MESSAGE);
            this.messageManager.sendMessage(result);
            this.listController.scrollToLatest(false);
         }
         handle = 1;
         break;
      case 26:
      // These ids only gain currentUserId and are then forwarded, so params must not be null.
      case 28:
         params.put(ParamKeys.USER_ID, this.currentUserId);
         break;
      case 29:
         params.put(ParamKeys.USER_ID, this.currentUserId);
         Stats.Holder.getInstance();
         Stats.reportHomePrivate(this.statPage, "private_input");
         break;
      case 40:
         // Resend removes the message from memory, then from the database by sender and id, and
         // only then passes it to sendMessage again.
         PrivateMessage msg = (PrivateMessage)params.get(ParamKeys.PRIVATE_MESSAGE);
         PrivateMessageModel model = this.messageManager;
         model.messages.remove(msg);
         model.database.deleteByKeysAsync(msg.sender, msg.id);
         model.sendMessage(msg);
         Stats.Holder.getInstance();
         Stats.reportHomePrivate(this.statPage, "private_send_resend");
         handle = 1;
         break;
      case 41:
         // max becomes the pos of the first message with a positive pos, scanning from index 0;
         // for pos values 0, 0, 1234, 987 it is 1234.
         model = this.messageManager;
         // first known position of a loaded message, -1 if none is known
         long max = -1L;

         for(int position = 0; position < model.messages.size(); ++position) {
            long pos = ((PrivateMessage)model.messages.get(position)).pos;
            if(pos > 0L) {
               max = pos;
               break;
            }
         }

         // With no positive pos known, the model's own loadMore runs instead of a server page.
         if(max < 0L) {
            model.loadMore();
         } else {
            WeMediaModelHelper helper = model.requestConfig;
            String notice = model.wemediaId;
            Observer observer = model.refreshObserver;
            // Requests up to 10 letters at max_pos for the model's wemediaId; noticeConverter
            // converts the response and the model's refreshObserver receives it.
            RequestBuilder builder = new WeMediaRequestBuilder()
                  .appendToUrl("users/letters/wemedias/").appendToUrl(notice).addLongParam("max_pos", max).addIntParam("size", 10);
            builder.mTag = new WeMediaTag(WeMediaTag.Type.PrivateMessage, notice, false);
            builder.mMethod = "GET";
            builder.mBytesConverter = helper.noticeConverter;
            builder.build().enqueue(observer);
         }
         handle = 1;
         break;
      case 42:
         this.messageManager.loadMore();
         handle = 1;
      }

      // Ids that set handle return true and the parent observer never sees them.
      return handle != 0?true:this.observer.handleAction(id, params, ext);
   }

   public static String getAccountId() {
      // Returns the account nickname, or an empty string when no account is present.
      AccountInfo info = AccountManager2.getInstance().getAccount(false);
      return info != null?info.nickname:"";
   }

   @Override
   public final void onDataChanged(NotifyItem result) {
      // The adapter is refreshed for every notification, not only for LoadResult.
      this.adapter.notifyDataSetChanged();
      if(result instanceof LoadResult) {
         LoadResult r = (LoadResult)result;
         if(r.success) {
            // A successful load jumps to the newest message and passes hasMore on.
            this.listController.scrollToLatest(r.hasMore);
         } else {
            PrivateMessageView view = this.listController;
            int addedCount = r.addedCount;
            boolean hasMore = r.hasMore;
            // When success is false the list keeps its place; with addedCount 10 and 25 rows the
            // selection is min(24, 9) = 9.
            if(view.adapter.getCount() > 0) {
               view.listView.setHeaderShown(hasMore);
               if(addedCount > 0) {
                  PrivateMessageListView listView = view.listView;
                  int last = view.adapter.getCount() - 1;
                  addedCount--;
                  listView.setSelection(Math.min(last, addedCount));
               }
            }
         }
      }

   }

   @Override
   public final void notify(NotificationEvent event) {
      if(event.id == NotificationIds.FOREGROUND_CHANGED) {
         // true refreshes the chat if it is visible; false removes pending what-2 messages from
         // updateHandler.
         Boolean param = (Boolean)event.extObj;
         PrivateMessageWindow win = this.inputBar;
         if(param.booleanValue()) {
            if(win.isChatVisible()) {
               win.refreshChatUpdate();
            }
         } else {
            win.updateHandler.removeMessages(2);
         }
      }

   }
}
