/*
 * Controller for the user role screen. Opening it pushes the role window, starts sensor updates
 * and, depending on a stored read counter, either shows a read-more tip or requests the user's
 * roles. Roles arrive in onGetUserRole and are padded with defaults to six items. tryShowRoles
 * holds them until the window has also reported being shown and at least 300 ms have passed since
 * then, and only then is the card carousel built. The same object also handles window state
 * changes, sensor tilt, theme and read-record notifications, and actions for the interest picker.
 */
package com.uc.infoflow.qiqu.business.role;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channel.Category;
import com.uc.application.infoflow.model.channelmodel.IInfoFlowUserRoleCallback;
import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.request.MergedRoleRequest;
import com.uc.application.infoflow.model.record.InstanceProvider;
import com.uc.application.infoflow.model.record.UserRoleResponseListener;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.controller.InterestCardManager;
import com.uc.infoflow.qiqu.channel.widget.interest.InterestSimpleWindow;
import com.uc.infoflow.qiqu.model.WindowDispatcher;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UserRoleWindow extends BaseController implements SensorEventListener, IInfoFlowUserRoleCallback, IDefaultWindowCallBacks, IUiObserver {
   /**
    * The role window while it is open. It is set to null when the window closes (state 7), which
    * makes the role and sensor callbacks do nothing.
    */
   private UserRoleWindow2 contentView;
   /**
    * Role items prepared by onGetUserRole, cleared when the window closes.
    */
   List roleList;
   /**
    * Set once role data, real or default, has arrived.
    */
   private boolean userRolesReady;
   /**
    * Set once the role window is on screen; roles are shown only when both this flag and
    * userRolesReady hold.
    */
   private boolean dataReady;
   /**
    * Set false by a null role response, after which showRoles shows the network error text.
    */
   private boolean networkOk;
   /**
    * True while the interest picker is pushed over the role window, so its state changes are not
    * taken as the role window's.
    */
   private boolean interestShowing;
   /**
    * Time the role window last became visible; the 300 ms wait in tryShowRoles counts from here.
    */
   private long lastShowTime;
   InterestSimpleWindow interestView;
   WindowDispatcher requestModel = new WindowDispatcher(this.msgDispatcher);

   /**
    * Loads the fixed ext: URL through the given controller's window dispatcher.
    */
   static void openChannelPage(UserRoleWindow controller) {
      WindowLoadParams params = new WindowLoadParams();
      params.url = "ext:iflow_open_channel_100";
      controller.requestModel.handleCommand(params, null);
   }

   public UserRoleWindow(ControllerContext context) {
      super(context);
   }

   public final void handleMessage(Message msg) {
      // Opening message: builds a fresh role window and clears both readiness flags, so both steps
      // have to happen again for this window.
      if (MessageIds.commandId433 == msg.what) {
         this.contentView = new UserRoleWindow2(this.mContext, this, this);
         this.adManager.pushWindow(this.contentView, true);
         this.toggleSensor(true);
         this.interestShowing = false;
         this.userRolesReady = false;
         this.dataReady = false;
         // Stored count of articles still to read, 20 when never set. A positive count shows the
         // tip instead of requesting roles, and nothing on that path sets userRolesReady.
         int tipCount = DeviceStore.getIntValue("7993C1A29EB81C07C4E23B7DFCDEC508", 20);
         InstanceProvider instanceHolder;
         ApiRequest apiRequest;
         if (tipCount > 0) {
            UserRoleWindow2 window = this.contentView;
            window.resetView();
            window.readMoreTip.setTipText(String.format(ResTools.getUCString(R.string.user_role_desc_read_more), Integer.valueOf(tipCount)));
            window.readMoreTip.setTipColor("constant_yellow");
            window.tipLayout.setVisibility(View.VISIBLE);
            WaStatTracker.getInstance();
            WaStatTracker.reportUserRoleShow(0, tipCount);
         } else {
            instanceHolder = InstanceProvider.InstanceHolder.getInstance();
            apiRequest = ApiRequest.getInstance();
            // The response listener gets this controller as its role callback.
            UserRoleResponseListener listener = new UserRoleResponseListener(instanceHolder, this);
            MergedRoleRequest request = MergedRoleRequest.createMergedRole(NetworkRequestBuilder.defaultIfNull(apiRequest), listener);
            NetworkRequestQueue.getInstance().submit(request);
         }

         // Reset on every opening; only a null role list in onGetUserRole clears it.
         this.networkOk = true;
      }

      super.handleMessage(msg);
   }

   /**
    * Builds up to six items: the first real roles with calcScore weights, then default names with
    * weight 5 for the open slots. For example, 4 roles give those 4 plus default names 1 and 2. A
    * null list marks the network as failed and leaves only defaults.
    */
   public final void onGetUserRole(List roles) {
      int showFakeRole = 0;
      if (this.contentView != null) {
         if (roles == null) {
            this.networkOk = false;
         }

         List realRoleList = new ArrayList(6);
         byte fakeRoleCount;
         List fakeRoleList;
         if (roles != null) {
            Iterator roleIterator = roles.iterator();

            while(roleIterator.hasNext()) {
               Category item = (Category)roleIterator.next();
               Log.i("UserRole", "UserRoleController : user role : " + item.name + " ori score : " + item.weight + " calculated score : " + calcScore((float)item.weight));
            }

            byte realRoleCount = 0;
            fakeRoleCount = 6;
            // fakeRoleList points at realRoleList here, so these adds go into the result; it is
            // reassigned to the defaults list below.
            fakeRoleList = realRoleList;

            // Takes roles in the given order until six are taken; fakeRoleCount ends as the number
            // of slots still open.
            while(realRoleCount < roles.size() && fakeRoleCount > 0) {
               CardCarouselView.TagItem realRoleItem = new CardCarouselView.TagItem();
               realRoleItem.name = ((Category)roles.get(realRoleCount)).name;
               realRoleItem.weight = calcScore((float)((Category)roles.get(realRoleCount)).weight);
               fakeRoleList.add(realRoleItem);
               --fakeRoleCount;
               ++realRoleCount;
            }
         } else {
            fakeRoleCount = 6;
         }

         if (fakeRoleCount > 0) {
            fakeRoleList = new ArrayList(6);
            float roleScore = calcScore(0.0F);
            CardCarouselView.TagItem fakeRoleItem = new CardCarouselView.TagItem();
            fakeRoleItem.name = ResTools.getUCString(R.string.user_role_default_score_name1);
            fakeRoleItem.weight = roleScore;
            fakeRoleList.add(fakeRoleItem);
            CardCarouselView.TagItem tagItem1 = new CardCarouselView.TagItem();
            tagItem1.name = ResTools.getUCString(R.string.user_role_default_score_name2);
            tagItem1.weight = roleScore;
            fakeRoleList.add(tagItem1);
            CardCarouselView.TagItem tagItem2 = new CardCarouselView.TagItem();
            tagItem2.name = ResTools.getUCString(R.string.user_role_default_score_name3);
            tagItem2.weight = roleScore;
            fakeRoleList.add(tagItem2);
            CardCarouselView.TagItem tagItem3 = new CardCarouselView.TagItem();
            tagItem3.name = ResTools.getUCString(R.string.user_role_default_score_name4);
            tagItem3.weight = roleScore;
            fakeRoleList.add(tagItem3);
            CardCarouselView.TagItem tagItem4 = new CardCarouselView.TagItem();
            tagItem4.name = ResTools.getUCString(R.string.user_role_default_score_name5);
            tagItem4.weight = roleScore;
            fakeRoleList.add(tagItem4);
            CardCarouselView.TagItem tagItem5 = new CardCarouselView.TagItem();
            tagItem5.name = ResTools.getUCString(R.string.user_role_default_score_name6);
            tagItem5.weight = roleScore;
            fakeRoleList.add(tagItem5);

            // Fills open slots from the defaults in order and skips any that the result already
            // contains by equals.
            while(showFakeRole < fakeRoleList.size() && fakeRoleCount > 0) {
               CardCarouselView.TagItem fakeRoleItem1 = (CardCarouselView.TagItem)fakeRoleList.get(showFakeRole);
               if (!realRoleList.contains(fakeRoleItem1)) {
                  realRoleList.add(fakeRoleItem1);
                  --fakeRoleCount;
               }

               ++showFakeRole;
            }
         }

         this.roleList = realRoleList;
         this.userRolesReady = true;
         this.tryShowRoles();
      }

   }

   /**
    * Runs when either readiness step completes, and shows roles only once both have. If no more
    * than 300 ms have passed since the window was shown, showing is posted to the UI thread for
    * the rest of that time: shown at t and ready at t + 120 ms gives a 180 ms delay.
    * onWindowStateChange stamps lastShowTime just before calling this, so roles that were already
    * ready wait the full 300 ms.
    */
   private void tryShowRoles() {
      if (this.roleList != null && this.userRolesReady && this.dataReady && this.contentView != null) {
         long delay = System.currentTimeMillis();
         if (delay - this.lastShowTime > 300L) {
            this.showRoles(this.roleList);
         } else {
            delay = 300L - (delay - this.lastShowTime);
            ThreadManager.postDelayed(ThreadManager.THREAD_UI, new ShowCardRunnable(this), delay);
         }
      }

   }

   /**
    * A failed request shows the network error text instead of cards. Otherwise a carousel is
    * created only once per window and only from at least six roles; later calls only run resetView
    * again.
    */
   final void showRoles(List roleList) {
      if (this.contentView != null) {
         if (!this.networkOk) {
            UserRoleWindow2 window = this.contentView;
            window.resetView();
            window.emptyText.setVisibility(View.VISIBLE);
            window.emptyText.setText(ResTools.getUCString(R.string.infoflow_network_error_tip));
            WaStatTracker.getInstance();
            WaStatTracker.reportUserRoleShow(1, 0);
         } else if (roleList != null) {
            UserRoleWindow2 window = this.contentView;
            window.resetView();
            if (window.cardView == null && roleList != null && roleList.size() >= 6) {
               window.cardView = new CardCarouselView(window.getContext(), roleList);
               window.revealContainer.addView(window.cardView, new FrameLayout.LayoutParams(-1, -1));
               window.revealContainer.setClipChildren(false);
               WaStatTracker.getInstance();
               WaStatTracker.reportUserRoleShow(2, 0);
            }
         }
      }

   }

   /**
    * Maps a weight into 5 to 10, with weights above 10 capped: 0 gives 5, 4 gives 7 and 25 gives
    * 10. A negative weight goes below 5, e.g. -4 gives 3.
    */
   private static float calcScore(float score) {
      return (Math.min(10.0F, score) + 10.0F) / 2.0F;
   }

   public final void onWindowStateChange(AbstractWindow window, byte windowState) {
      switch(windowState) {
      // States 1 and 2 count as the role window appearing, but only while it is the current window
      // and the picker is not up.
      case 1:
      case 2:
         if (!this.interestShowing && this.adManager.getCurrentWindow() == this.contentView) {
            this.dataReady = true;
            this.lastShowTime = System.currentTimeMillis();
            this.tryShowRoles();
         }
         break;
      // States 3 and 5 on the role window stop sensor updates; nothing here starts them again.
      case 3:
      case 5:
         if (!this.interestShowing && this.adManager.getCurrentWindow() == this.contentView) {
            this.toggleSensor(false);
         }
         break;
      // State 7 either drops the closed picker, so it can be opened again, or discards the closed
      // role window's state.
      case 7:
         if (this.interestShowing) {
            this.interestShowing = false;
            this.interestView = null;
         } else {
            this.contentView = null;
            this.roleList = null;
            this.userRolesReady = false;
            this.dataReady = false;
         }
      case 4:
      case 6:
      }

   }

   public final void onSensorChanged(SensorEvent event) {
      if (this.contentView != null) {
         UserRoleWindow2 window = this.contentView;
         if (window.cardView != null) {
            CardCarouselView cardView = window.cardView;
            // Only three-axis readings are used, and subtracting 5 makes a y reading of 5 neutral.
            // For example, x 2.5 gives tiltX -4.25 and y 9 gives tiltY -4.
            if (event.values.length == 3) {
               cardView.sensorEnabled = true;
               float x = event.values[0];
               float y = -5.0F + event.values[1];
               // map gravity readings to the card tilt
               cardView.tiltX = -(x / 1.25F) / 8.0F * 17.0F;
               cardView.tiltY = -(y / 2.0F) / 5.0F * 10.0F;
               // The tilt shows only after the matrices are rebuilt and the view is invalidated.
               cardView.updateMatrices();
               cardView.invalidate();
            }
         }
      }

   }

   public final void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   /**
    * Registers this controller with the default sensor of type 9 at rate 1, or unregisters it,
    * which drops every sensor this listener holds. If there is no sensor service or no such
    * sensor, neither happens.
    */
   private void toggleSensor(boolean on) {
      SensorManager sensorManager = (SensorManager)this.mContext.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager != null) {
         Sensor sensor = sensorManager.getDefaultSensor(9);
         if (sensor != null) {
            if (on) {
               sensorManager.registerListener(this, sensor, 1);
            } else {
               sensorManager.unregisterListener(this);
            }
         }

      }
   }

   /**
    * While the stored count is positive, MESSAGE_57 (the read history's count of read articles)
    * replaces it with 20 minus that count: 15 read stores 5. Once the count is 0 or less, roles are
    * requested instead of showing the tip, and this update stops.
    */
   public final void notify(NotificationEvent event) {
      if (NotificationIds.THEME_CHANGED == event.id) {
         if (this.contentView != null) {
            this.contentView.onThemeChange();
         }
      } else if (NotificationIds.NEWS_RECORD_CHANGED == event.id && DeviceStore.getIntValue("7993C1A29EB81C07C4E23B7DFCDEC508", 20) > 0) {
         // An intArg of 23 stores -3, which counts as done.
         int back = 20 - event.intArg;
         DeviceStore.setIntValue("7993C1A29EB81C07C4E23B7DFCDEC508", back);
      }

   }

   /**
    * Handles four action ids and always returns false. 380 logs a click and sends command 377, 464
    * opens the interest picker, 225 pops a window while the picker exists, and 224 uploads the
    * chosen interest ids with an UploadResultListener for this controller.
    */
   public final boolean handleAction(int actionId, ActionParams aParams, ActionParams vParams) {
      if (380 == actionId) {
         WaStatTracker.getInstance();
         WaStatTracker.reportUserRoleClick(0);
         this.msgDispatcher.sendMessage(MessageIds.commandId377, 0L);
      } else if (464 == actionId) {
         // The null check stops a repeated 464 from stacking a second picker; state 7 clears
         // interestView.
         if (this.interestView == null) {
            this.interestView = new InterestSimpleWindow(this.mContext, this, this, null, 1);
            this.interestShowing = true;
            this.adManager.pushWindow(this.interestView, false);
            WaStatTracker.getInstance();
            WaStatTracker.reportUserRoleClick(1);
         }
      } else if (225 == actionId) {
         if (this.interestView != null) {
            this.adManager.popWindow(false);
         }
      } else if (224 == actionId) {
         ArrayList clickedIds = (ArrayList)aParams.get(ParamKeys.INTEREST_LIST);
         InterestCardManager.getInstance().uploadInterests(clickedIds, new UploadResultListener(this));
      }

      return false;
   }

   /**
    * Shows the interest upload failure text as a toast; it uses no controller state.
    */
   protected static void showUploadFailToast() {
      String string = ResTools.getUCString(R.string.infoflow_interest_upload_fail_tip);
      ToastManager.getInstance().showText(string, 0);
   }

   public final void onMenuItemClick(MenuItem menuItem) {
   }

   public final void onGoBackClicked() {
      this.adManager.popWindow(true);
   }

}
