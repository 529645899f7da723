package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;
import android.view.View;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.PanelManager;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.business.wemedia.window.WeMediaBaseWindow;
import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.SubscriberTable;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.uc.model.DeviceStore;

/**
 * A window for the subscription list that dispatches UI actions. Some actions are fully handled
 * here, and some only report statistics or update state and then go on to the outer UI observer.
 * The list container is created lazily, wired to the shared subscription model and measured at
 * full window size if it has never been laid out. When a holder is set, its tab window takes
 * precedence over that container. The holder is cleared when the window reaches state 7.
 */
public final class SubscriptionWindow extends WeMediaBaseWindow {
   /**
    * All instances share the single subscription model from the WeMediaModel facade.
    */
   public WeMediaSubscriptionModel controller = WeMediaModel.WeMediaModelFacade.getInstance().getSubscriptionModel();
   public SubscriptionView holder;
   private WeMediaSubscribeContainer listWindow;

   public SubscriptionWindow(Context context, BaseWindowManager windowManager, PanelManager panelManager, DialogManager dialogManager, IUiObserver observer) {
      super(context, observer, windowManager, panelManager, dialogManager);
   }

   @Override
   public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
      // Cases that leave handled false, such as 2, 3, 14 and 15, report their statistics and are
      // then also passed to the outer observer.
      boolean handled = false;
      Conversation conversation;
      switch(actionId) {
      case 1:
         handled = true;
         break;
      case 2:
         Stats.Holder.getInstance();
         Stats.reportListClick("1");
         break;
      case 3:
         conversation = (Conversation)params.get(ParamKeys.KEY_CONVERSATION);
         if(conversation != null) {
            if(conversation.unreadMsgCount > 0) {
               Stats.Holder.getInstance();
               // The last argument encodes unread state: 0 means nothing unread, 1 unread messages
               // only, 2 unread letters only, and 3 both.
               Stats.reportListItemClick("2", conversation.wmName, conversation.unreadLetterCount <= 0 ? 1 : 3);
            } else {
               Stats.Holder.getInstance();
               Stats.reportListItemClick("2", conversation.wmName, conversation.unreadLetterCount > 0 ? 2 : 0);
            }

            // Clear the stored unread count of the opened subscription.
            WeMediaSubscriptionModel model = this.controller;
            String wmId = conversation.wmId;
            // The count is cleared on the model's stored copy, looked up by wmId, rather than on
            // the object passed in the action.
            Conversation stored = model.findById(wmId);
            if(stored != null && stored.unreadMsgCount > 0) {
               stored.unreadMsgCount = 0;
               // The database row is written with "0", matching the in-memory value, and observers
               // are notified only when the count actually changed.
               model.dbTable.update(new ColumnDef[]{SubscriberTable.unreadMsgCountColumn}, new String[]{"0"}, wmId);
               model.onListChanged((NotifyItem)null);
            }
         }
         break;
      case 5:
      case 6:
         handled = true;
         break;
      case 8:
         if(result != null) {
            // The current window is returned only when the caller supplied a result holder, but
            // the action counts as handled either way.
            result.put(ParamKeys.KEY_CURRENT_WINDOW, this.windowController.getCurrentWindow());
         }
         handled = true;
         break;
      case 9:
         this.panelManager.hideAllPanels();
         handled = true;
         break;
      case 11:
         // fetchPage(false) is the paging request sent by ListScrollListener, while cases 54 and
         // 55 call fetchPage(true).
         this.controller.fetchPage(false);
         handled = true;
         break;
      case 14:
      case 15:
         conversation = (Conversation)params.get(ParamKeys.KEY_CONVERSATION);
         if(conversation != null) {
            if(conversation.unreadMsgCount > 0) {
               Stats.Holder.getInstance();
               Stats.reportListItemClick("3", conversation.wmName, conversation.unreadLetterCount <= 0 ? 1 : 3);
            } else {
               Stats.Holder.getInstance();
               Stats.reportListItemClick("3", conversation.wmName, conversation.unreadLetterCount <= 0 ? 0 : 2);
            }
         }
         break;
      case 24:
         handled = true;
         break;
      case 54:
         this.controller.fetchPage(true);
         handled = true;
         break;
      case 55:
         // The view is told about the click before the refresh starts. Getting the view may first
         // create and load it.
         this.getOrCreateView().onUpdateTipsClicked();
         this.controller.fetchPage(true);
         DeviceStore.setBoolean("D65FD8CD53DF5BB7644F6FD330C0AA3E", false);
         AdStatReporter.reportLoad(6, 0, 0L, 1);
         Stats.Holder.getInstance();
         Stats.reportListRefresh("2");
         handled = true;
         break;
      case 56:
         Stats.Holder.getInstance();
         Stats.reportListRefresh("1");
         handled = true;
         break;
      case 59:
         Stats.Holder.getInstance();
         Stats.reportListClick("4");
         // After reporting, this action is passed to the outer observer as action 2 with the same
         // params.
         this.observer.handleAction(2, params, result);
         handled = true;
         break;
      default:
         break;
      }

      // Actions not handled here go on to the UI observer.
      if(!handled) {
         handled = this.observer.handleAction(actionId, params, result);
      }

      return handled;
   }

   /**
    * Returns the holder's tab window whenever a holder is set, and otherwise the lazily created
    * list container, which may still be null.
    */
   public final AbstractWeMediaSubscribeTab getActiveView() {
      AbstractWeMediaSubscribeTab view;
      if(this.holder != null) {
         view = this.holder.tabWindow;
      } else {
         view = this.listWindow;
      }

      return view;
   }

   public final AbstractWeMediaSubscribeTab getOrCreateView() {
      if(this.listWindow == null) {
         this.listWindow = new WeMediaSubscribeContainer(this.mContext, this);
         // The container gets the model's data list and is registered as an observer before
         // loadData, so any notification loadData causes reaches it.
         this.listWindow.initContent(this.controller.createDataList());
         this.controller.addObserver(this.listWindow);
         this.controller.loadData();
      }

      // A view that has not been laid out yet is measured at full window size.
      if(this.getActiveView().getWidth() == 0 && this.getActiveView().getHeight() == 0) {
         View view = this.getActiveView();
         if(view != null) {
            view.forceLayout();
            int windowWidth = HardwareUtil.windowWidth;
            int windowContentHeight = Utilities.getWindowContentHeight(view.getContext());
            // 1073741824 is MeasureSpec.EXACTLY, so the view is sized exactly to the window width
            // and content height and then laid out at the origin.
            view.measure(View.MeasureSpec.makeMeasureSpec(windowWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(windowContentHeight, 1073741824));
            view.layout(0, 0, windowWidth, windowContentHeight);
         }
      }

      return this.getActiveView();
   }

   /** Whether the subscription page window is open; its host is dropped when the window goes. */
   public final Boolean getPageState() {
      return Boolean.valueOf(this.holder != null);
   }

   @Override
   public final void onWindowStateChange(AbstractWindow window, byte state) {
      // Only state 7 drops the holder, after which getActiveView falls back to the list container.
      if(state == 7) {
         this.holder = null;
      }

   }
}
