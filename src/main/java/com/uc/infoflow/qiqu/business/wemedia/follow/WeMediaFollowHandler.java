/*
 * Routes wemedia follow and open requests from cards, web pages, JS calls and list actions to a
 * homepage controller, a subscription window and the feed model, and keeps pages and listeners in
 * step with follow changes. Asynchronous messages arrive in handleMessage, value-returning ones in
 * handleMessageSync, UI actions in handleAction and global events in notify; most paths end in
 * either openConversation or the feed model's setSubscribed. The constructor registers this
 * handler and the subscription model with the feed model, so a follow change comes back through
 * onDataChanged. That method pushes a "wemedia.onFollow" JS call to every web window, posts a
 * follow broadcast, records the state in SubscribeRecordStore and passes the item to weakly held
 * observers. Collaborators are built lazily by getters, but some paths read the followManager and
 * subscriptionData fields directly and depend on the constructor having filled them.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.os.Bundle;
import android.os.Message;

import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.TransitionState;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.database.DbConnection;
import com.uc.infoflow.qiqu.base.jsinject.JSApiParams;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.base.jsinject.JsApiJsInvoker;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.weex.WeexPageWindow;
import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.WeMediaDbConfig;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.business.wemedia.homepage.action.HomepageController;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.SubscriberTipsWindow;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.stats.FollowStat;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscriptionView;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscriptionWindow;
import com.uc.infoflow.qiqu.business.wemedia.subscription.WeMediaSubscriptionModel;
import com.uc.infoflow.qiqu.channel.controller.ChannelMessageFactory;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.model.ModelPrefs;
import com.uc.util.base.thread.ThreadManager;
import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeMediaFollowHandler extends BaseController
    implements IUiObserver, DataObserver {
  /**
   * Feed model whose setSubscribed performs follows and unfollows; filled by the constructor's
   * getFollowManager call, which handleFollowJsApi, the sync cache message and action 301 rely on
   * when they read the field directly.
   */
  private SubscribeModel followManager;
  /**
   * Subscription model that observes the feed model and is observed by this handler;
   * syncFollowedCache reads its subscriptions through this field directly.
   */
  private WeMediaSubscriptionModel subscriptionData;
  private SubscriptionWindow subscriptionController;
  private HomepageController homepageController;
  private WeMediaController refreshHandler;
  /**
   * Used only when onDataChanged receives a null item, to load an avatar-sized image with an empty
   * listener.
   */
  private WemediaImageLoader avatarPreloader;
  /**
   * Raw list of WeakReference to DataObserver, filled by SET_DATA_CHANGE_LISTENER; cleared
   * references are skipped by every loop but never pruned.
   */
  private List observers;

  /**
   * Builds a tips window on this handler's context whose TipsListener is given the handler back.
   */
  static SubscriberTipsWindow createTipsWindow(WeMediaFollowHandler handler) {
    return new SubscriberTipsWindow(handler.mContext, new TipsListener(handler));
  }

  /**
   * Sends a share intent through the dispatcher with zero delay, so the share is queued rather
   * than run inline.
   */
  static void share(WeMediaFollowHandler handler, String title, String content, String imagePath, String url) {
    ShareIntent shareContent = ShareIntent.create();
    shareContent.mContent = content;
    shareContent.mimeType = StringUtils.isNotEmpty(imagePath) ? "image/*" : "text/plain";
    shareContent.mTitle = title;
    shareContent.url = url;
    shareContent.imageSourceType = 1;
    shareContent.sourceType = 1;
    shareContent.file = imagePath;
    Message message = Message.obtain();
    message.what = MessageIds.SHARE;
    message.obj = shareContent.toIntent();
    handler.dispatcher.sendMessageDelayed(message, 0L);
  }

  /**
   * Registering the subscription model and this handler with the feed model is what routes follow
   * changes into onDataChanged; the subscription model in turn reports to this handler.
   */
  public WeMediaFollowHandler(ControllerContext environment) {
    super(environment);
    this.avatarPreloader = new WemediaImageLoader();
    getFollowManager().addObserver(getSubscriptionData());
    getFollowManager().addObserver(this);
    getSubscriptionData().addObserver(this);
    this.observers = new ArrayList();
    // Of these ids, notify acts on REFRESH, VISIBILITY_CHANGED, LOGIN_STATE and WINDOW_DESTROY.
    NotificationCenter.getInstance().addObserver(this, NotificationIds.VISIBILITY_CHANGED);
    NotificationCenter.getInstance().addObserver(this, NotificationIds.LOGIN_STATE);
    NotificationCenter.getInstance().addObserver(this, NotificationIds.ACCOUNT_CHANGED);
    NotificationCenter.getInstance().addObserver(this, NotificationIds.THEME_CHANGED);
    NotificationCenter.getInstance().addObserver(this, NotificationIds.WINDOW_DESTROY);
    NotificationCenter.getInstance().addObserver(this, NotificationIds.REFRESH);
  }

  /**
   * Dispatches queued messages by msg.what; each branch either builds a WeMediaInfo from the
   * payload and opens that author's conversation, or changes follow state. Null messages and
   * unmatched ids do nothing.
   */
  @Override
  public final void handleMessage(Message msg) {
    if (msg == null)
      return;

    // A card or web page hands a WeMediaInfo, a page's JS call a JSONObject; nothing else is
    // accepted. followState is set only when the "followed" key is present, so the WeMediaInfo
    // default applies otherwise.
    if (msg.what == MessageIds.ADD_WEMEDIA) {
      if (msg.obj instanceof WeMediaInfo) {
        // Passing -1 as the transition here contrasts with the branches that pass
        // TransitionState.ANIMATE_IN.
        getHomepageController().openConversation((WeMediaInfo) msg.obj, -1);
        return;
      }
      if (!(msg.obj instanceof JSONObject)) return;
      JSONObject wm = (JSONObject) msg.obj;
      WeMediaInfo weMediaInfo = new WeMediaInfo();
      // optString and optInt return "" and 0 for missing keys, so a JSON without "from" opens with
      // pageSource 0.
      weMediaInfo.wmId = wm.optString("id");
      weMediaInfo.nickname = wm.optString("name");
      weMediaInfo.avatarUrl = wm.optString("avatar_url");
      weMediaInfo.pageSource = wm.optInt("from");
      if (wm.has("followed")) {
        weMediaInfo.followState = wm.optBoolean("followed")?1:0;
      }
      getHomepageController().openConversation(weMediaInfo, -1);
    } else if (msg.what == MessageIds.ADD_COMMENT_WEMEDIA) {
      // The payload must be a Bundle of strings; pageSource is fixed at 6 and followState keeps
      // the WeMediaInfo default.
      Bundle wm = (Bundle) msg.obj;
      WeMediaInfo weMediaInfo = new WeMediaInfo();
      weMediaInfo.wmId = ((String)wm.get("wm_id"));
      weMediaInfo.nickname = ((String)wm.get("name"));
      weMediaInfo.avatarUrl = ((String)wm.get("avatar_url"));
      weMediaInfo.pageSource = 6;
      getHomepageController().openConversation(weMediaInfo, -1);
    } else if (msg.what == MessageIds.ADD_FOLLOW_COMMENT_WEMEDIA) {
      Bundle wm = (Bundle) msg.obj;
      WeMediaInfo weMediaInfo = new WeMediaInfo();
      weMediaInfo.wmId = ((String)wm.get("wm_id"));
      weMediaInfo.nickname = ((String)wm.get("name"));
      weMediaInfo.avatarUrl = ((String)wm.get("avatar_url"));
      weMediaInfo.pageSource = 6;
      // The bundle must carry a Boolean under "followed": true maps to followState 1, false to 0.
      weMediaInfo.followState = ((Boolean)wm.get("followed")).booleanValue()?1:0;
      // This variant opens with the animate-in transition and reports a card stat afterwards.
      getHomepageController().openConversation(weMediaInfo, TransitionState.ANIMATE_IN);
      Stats.Holder.getInstance();
      Stats.reportCard("1", "0", "1");
    } else if (msg.what == MessageIds.FORCE_FOLLOW_WEMEDIA) {
      if (!(msg.obj instanceof WeMediaInfo)) return;
      WeMediaInfo weMediaInfo = (WeMediaInfo) msg.obj;
      if (weMediaInfo != null) {
        HomepageController controller = getHomepageController();
        // When the profile is not cached, it is requested by id before following so the homepage
        // can fill it in. The follow runs either way.
        Object profile = controller.getProfile(weMediaInfo.wmId);
        if (profile == null) {
          if (StringUtils.isNotEmpty(weMediaInfo.wmId)) {
            controller.homepageModel.loadItems(weMediaInfo.wmId);
          }
        }
        // The follow goes through the feed model this handler observes, so web pages and listeners
        // are updated from onDataChanged.
        getFollowManager().setSubscribed(weMediaInfo.wmId, true);
      }
    } else if (msg.what == MessageIds.ADD_NEW_WEMEDIA) {
      if (!(msg.obj instanceof WeMediaInfo)) return;
      WeMediaInfo weMediaInfo = (WeMediaInfo) msg.obj;
      if (weMediaInfo != null) {
        // pageSource 8 marks this entry; the follow flag then chooses between opening the
        // conversation and following straight away.
        weMediaInfo.pageSource = 8;
      }
      if(weMediaInfo.follow){
        getHomepageController().openConversation(weMediaInfo, TransitionState.ANIMATE_IN);
      }else {
        // The feed model is fetched from the facade here rather than through the cached
        // followManager field.
        SubscribeModel model = WeMediaModel.WeMediaModelFacade.getInstance().getFeedModel();
        model.setSubscribed(weMediaInfo.wmId, true);
      }
    } else if (msg.what == MessageIds.WEMEDIA_DIRECT_FOLLOW && msg.obj instanceof String) {
      // A card's follow button with the direct-follow switch on: arg1 == 1 follows.
      getFollowManager().setSubscribed((String) msg.obj, msg.arg1 == 1);
    } else if (msg.what == MessageIds.START_FOLLOW_NOTIFICATION) {
      // The first flag is the one onDataChanged sets after a follow; the tips task is posted only
      // when that flag is set and the second one is not.
      boolean hasNew = ModelPrefs.getBoolean("916D78305F1B9F7E61951A4CC40D452F", false);
      boolean hasNotification = ModelPrefs.getBoolean("186009ADE60FBBEB19BAD03C2CE9FD56",false);
      if(hasNew&&!hasNotification) {
        ThreadManager.post(2,new ShowTipsTask(this));
      }
    }else if (msg.what == MessageIds.JS_API_INSERT_CHANNEL_INNER_BROWSER) {
      Bundle wm = (Bundle) msg.obj;
      WeMediaInfo weMediaInfo = null;
      // A null bundle leaves weMediaInfo null, so nothing opens; otherwise pageSource 11 is
      // stamped before opening.
      if(!(wm==null)){
        weMediaInfo = new WeMediaInfo();
        weMediaInfo.wmId = ((String)wm.get("wm_id"));
        weMediaInfo.nickname = ((String)wm.get("name"));
        weMediaInfo.avatarUrl = ((String)wm.get("avatar_url"));
      }
      if (weMediaInfo != null) {
        weMediaInfo.pageSource = 11;
        getHomepageController().openConversation(weMediaInfo, -1);
      }
    }else if (msg.what == MessageIds.JS_API_CHANNEL_INNER_BROWSER_CALL_SHOW_FOLLOW_DIALOG) {
      handleFollowJsApi(msg);
    }else if (msg.what == MessageIds.JS_API_CHANNEL_INNER_BROWSER_CALL_SHOW_FOLLOW_DIALOG) {
        handleFollowJsApi(msg);
    } else if (msg.what == MessageIds.OPEN_WEMEDIA_MANAGER_WINDOW) {
      // The window that waits for an author's profile to load.
      if (msg.obj instanceof AbstractWindow) {
        this.windowManager.pushWindow((AbstractWindow) msg.obj, true);
      }
    } else if (msg.what == MessageIds.OPEN_SUBSCRIPTION_PAGE) {
       SubscriptionWindow controller = getSubscriptionController();
        if (controller.holder == null) {
            controller.holder = new SubscriptionView(controller.mContext, controller, controller);
            controller.holder.tabWindow.initContent(controller.controller.createDataList());
            controller.controller.addObserver(controller.holder.tabWindow);
            controller.controller.loadData();
        }
        controller.windowController.showWindow(controller.holder, true);
    }
  }

    /**
     * Serves the page's follow or unfollow JS call: it validates arguments, applies the change on
     * the feed model, reports a stat, answers the page's callback with a result object and posts
     * the follow broadcast.
     */
    private void handleFollowJsApi(Message msg) {
        if (null != msg) {
            if(msg.obj instanceof JSApiParams){
                JSApiParams jsApiParams = (JSApiParams)msg.obj;
                JSONObject params = jsApiParams.methodArgs;
                // A missing argument object, an empty wm_id or any action other than "follow" or
                // "unfollow" is answered with INVALID_PARAM and nothing is changed.
                if(null == params){
                    JSApiResult jsApiResult = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "", jsApiParams.nativeToJsMode, jsApiParams.callbackId, jsApiParams.windowId);
                    dispatcher.sendMessage(MessageIds.JS_API_RESULT_CALLBACK, 0, 0, jsApiResult);
                    return;
                }
                String action = params.optString("action");
                String wmId = params.optString("wm_id");
                if(StringUtils.isEmpty(wmId) || (!"follow".equals(action) && !"unfollow".equals(action))){
                    JSApiResult jsApiResult = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "", jsApiParams.nativeToJsMode, jsApiParams.callbackId, jsApiParams.windowId);
                    dispatcher.sendMessage(MessageIds.JS_API_RESULT_CALLBACK, 0, 0, jsApiResult);
                    return;
                }
                // For {"action":"unfollow","wm_id":"a1"} this gives subscribe false,
                // setSubscribed("a1", false), a stat value of 0 and a result of success "1",
                // is_followed "0", wm_id "a1".
                boolean subscribe = "follow".equals(action)?true:false;
                followManager.setSubscribed(wmId,subscribe);
                WaStatTracker.getInstance();
                WaStatTracker.reportWeMediaFollow(subscribe?1:0);
                JSONObject json = new JSONObject();
                try {
                    json.put("success","1");
                    json.put("is_followed",subscribe ? "1" :"0");
                    json.put("wm_id",wmId);
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                }
                // The result is stored on the params object as well as sent back, with statusCode
                // set to the OK status's ordinal.
                jsApiParams.resultStatus = JSApiParams.ResultStatus.OK;
                jsApiParams.statusCode = jsApiParams.resultStatus.ordinal();
                jsApiParams.resultObject = json;
                JSApiResult jsApiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, json, jsApiParams.nativeToJsMode, jsApiParams.callbackId, jsApiParams.windowId);
                dispatcher.sendMessage(MessageIds.JS_API_RESULT_CALLBACK, 0, 0, jsApiResult);
                sendFollowBroadcast(wmId,subscribe);
            }
        }
    }

  /**
   * Returns a value for three ids; every other id may first register or remove a listener or sync
   * a follow state, then returns whatever the base class returns.
   */
  @Override
  public final Object handleMessageSync(Message msg) {
    Object obj;
    if (msg.what == MessageIds.IS_WEMEDIA_NOTIFICATION_PAGE_SHOW) {
      obj = getSubscriptionController().getPageState();
    } else if (msg.what == MessageIds.OPEN_WEMEDIA_ENTRY) {
      // The "+" entry of a page: records the entrance source and opens the add-wemedia page.
      Stats.reportListClick((String) msg.obj);
      // Action 2 opens the add-wemedia page and returns true, so this call always yields
      // Boolean.TRUE.
      obj = Boolean.valueOf(handleAction(2, null, null));
    } else if (msg.what == MessageIds.GET_WEMEDIA_SUBSCRIPTION_FRAGMENT) {
      // The main window's wemedia tab page: the subscription list, built and loaded once.
      obj = getSubscriptionController().getOrCreateView();
    } else {
      // Registration matches by identity against live references, so adding the same observer
      // twice keeps a single entry.
      if (msg.what == MessageIds.SET_DATA_CHANGE_LISTENER) {
        if (msg.obj instanceof DataObserver) {
          DataObserver dataObserver = (DataObserver) msg.obj;
          if (dataObserver != null) {
            boolean modified = false;
            for (WeakReference reference : (List<WeakReference>) observers) {
              if (reference == null) continue;
              if (reference.get() == null) continue;
              if (reference.get() == dataObserver) {
                modified = true;
                break;
              }
            }
            if (!modified) {
              observers.add(new WeakReference(dataObserver));
            }
          }
        }
      } else if (msg.what == MessageIds.REMOVE_DATA_CHANGE_LISTENER) {
        if (msg.obj instanceof DataObserver) {
          DataObserver dataObserver = (DataObserver) msg.obj;
          removeObserver(dataObserver);
        }
      } else if (msg.what == MessageIds.SYNC_WEMEDIA_CACHE_FROM_CHANNEL_INNER_BROWSER && msg.obj instanceof String) {
        // arg1 == 1 follows the id in msg.obj; any other value unfollows it.
        followManager.setSubscribed((String) msg.obj, msg.arg1==1);
      }
      obj = super.handleMessageSync(msg);
    }
    return obj;
  }

  /**
   * Removes the first live reference to the given observer and returns immediately, so the
   * for-each iterator is never advanced after the list changes.
   */
  private void removeObserver(DataObserver observer) {
    for (WeakReference reference : (List<WeakReference>) observers) {
      if (reference == null) continue;
      if (reference.get() == null) continue;
      if (reference.get() == observer) {
        observers.remove(reference);
        return;
      }
    }
  }

  /**
   * REFRESH reloads data; VISIBILITY_CHANGED also drives stay-time stats; LOGIN_STATE resets and
   * refreshes subscriptions; WINDOW_DESTROY closes the wemedia database and drops the facade's
   * models.
   */
  @Override
  public final void notify(NotificationEvent notification) {
    if (notification.id == NotificationIds.REFRESH) {
      getRefreshHandler().refresh();
    } else if (notification.id == NotificationIds.VISIBILITY_CHANGED) {
      boolean visible = ((Boolean) notification.extObj).booleanValue();
      WeMediaController refresher = getRefreshHandler();
      // Any pending message 1 on the refresher's handler is dropped on every visibility change,
      // and a refresh runs only when becoming visible.
      refresher.handler.removeMessages(1);
      if (visible) {
        refresher.refresh();
      }
      // The stay time is reported against the current web window's id, or 0 when the top window is
      // not a web window.
      int id = 0;
      AbstractWindow currentWindow = this.windowManager.getCurrentWindow();
      if (currentWindow instanceof InfoFlowWebWindow) {
        id = ((InfoFlowWebWindow) currentWindow).mId;
      }
      Stats statistics = Stats.Holder.getInstance();
      // The tracking flag links the two halves: hiding stores reportStayTime's result in it, and
      // the next show restarts the enter time only when that result was true.
      if (visible) {
        if (statistics.tracking) {
          statistics.tracking = false;
          statistics.lastEnterTime = System.currentTimeMillis();
        }
      } else {
        statistics.tracking = statistics.reportStayTime(id);
      }
    } else if (notification.id == NotificationIds.LOGIN_STATE) {
      if (!(notification.extObj instanceof Bundle)) return;
      int status = ((Bundle) notification.extObj).getInt("status");
        // Statuses 101 and 105 clear the stored subscriptions asynchronously and reopen a pending
        // private message; 101, 105 and 103 all refresh the subscription data, so 103 only
        // refreshes.
        switch (status) {
            case 101:
            case 105:
                WeMediaModel.WeMediaModelFacade.getInstance().getSubscriptionModel().dbTable.clearAsync();
                HomepageController controller = getHomepageController();
                // The pending private message is reopened only while a PrivateMessageWindow is on
                // top, and its uid is cleared so it opens once.
                if (StringUtils.isNotEmpty(controller.pendingUid) && controller.windowController.getCurrentWindow() instanceof PrivateMessageWindow) {
                    controller.openPrivateMessage(controller.pendingUid, false, controller.pendingSource);
                    controller.pendingUid = null;
                }
        }
        switch (status) {
            case 101:
            case 105:
            case 103:
                this.getSubscriptionData().refresh();
                return;
        }
    } else if (notification.id == NotificationIds.WINDOW_DESTROY) {
      DbConnection database = WeMediaDbConfig.WeMediaDbConfigHolder.getInstance().database;
      try {
        // Errors while closing are swallowed so the models below are still dropped.
        if (database.database != null) {
          database.database.close();
        }
      } catch (Exception e) {
      }
      WeMediaModel model = WeMediaModel.WeMediaModelFacade.getInstance();
      // Only the facade's references are cleared; this handler's followManager and
      // subscriptionData fields keep the earlier instances.
      model.subscriptionModel = null;
      model.infoModel = null;
      model.feedModel = null;
      model.subscriberModel = null;
      model.notifyModel = null;
    }
  }

  /**
   * Runs the UI action with this id and returns true when the id is handled, false otherwise;
   * several branches read args without a null check, so those actions need args.
   */
  @Override
  public final boolean handleAction(int actionId, ActionParams args, ActionParams params) {
    if (actionId == 1 || actionId == 60) {
      sendMessage(MessageIds.REFRESH_FOR_SUBSCRIPTION, -1, -1, args.get(ParamKeys.POSITION));
    } else if (actionId == 2) {
      // A configured "wm_recommend_subscribe_url" takes priority; when it is empty the built-in
      // address is opened with load flag 73.
      String ucParam = UcParamService.getInstance().getUcParam("wm_recommend_subscribe_url");
      openUrl(StringUtils.isEmpty(ucParam)
          ? "http://wemedia.example/addmedia.html?uc_param_str=frdnsnpfvecplabtbmntnwpvsslibieisiniprdskt&uc_biz_str=S:custom|C:titlebar_fix"
          : ucParam, null, 73);
    } else if (actionId == 3) {
      if (args == null) return true;
      WeMediaInfo weMediaInfo = null;
      Conversation data = (Conversation) args.get(ParamKeys.CONVERSATION);
      // A conversation from the subscription list is opened as already followed.
      weMediaInfo = new WeMediaInfo(data.wmId, data.wmName, data.avatarUrl, true, 1);
      weMediaInfo.followState = 1;
      getHomepageController().openConversation(weMediaInfo, -1);
      AdStatReporter.reportClick(1, 3);
    } else if (actionId == 10) {
      if (args == null) return true;
      this.dispatcher.sendMessage(MessageIds.OPEN_WEMEDIA_ITEM, 0, 0, args.get(com.uc.infoflow.qiqu.base.params.ParamKeys.DATA));
    } else if (actionId == 14) {
      // The position defaults to -1 when absent and is passed to openUrl as its load flag.
      int pos = -1;
      Object posObj = args.get(ParamKeys.POSITION);
      if (posObj != null) {
        pos = ((Integer) posObj).intValue();
      }
      Object conversation = args.get(ParamKeys.CONVERSATION);
      String wmId = (String) args.get(ParamKeys.WM_ID);
      WeMediaInfo weMediaInfo = null;
      // The author info comes from a Conversation when one is given, else from a cached profile
      // for wm_id; with neither, the URL still opens with no author attached.
      if (conversation!=null && conversation instanceof Conversation) {
        weMediaInfo = new WeMediaInfo(((Conversation) conversation).wmId, ((Conversation) conversation).wmName, ((Conversation) conversation).avatarUrl, true, -1);
      } else if (StringUtils.isNotEmpty(wmId)) {
        HomepageController controller = getHomepageController();
        WemediaProfile profile = controller.getProfile(wmId);
        if(profile!=null) {
          weMediaInfo = new WeMediaInfo(profile.wmId, profile.wmName, profile.avatarUrl, -1);
        }
      }
      openUrl((String) args.get(ParamKeys.URL), weMediaInfo, pos);
      AdStatReporter.reportClick(1, 0);
    } else if (actionId == 15) {
      String title = (String) args.get(ParamKeys.TITLE);
      String imageUrl = (String) args.get(ParamKeys.IMAGE_URL);
      // Preview only happens for a non-empty image URL, but the click is reported either way.
      if (!StringUtils.isEmpty(imageUrl)) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("IMAGE_URL", imageUrl);
        this.dispatcher.sendMessage(MessageIds.PREVIEW_IMAGE, 0, 0, bundle);
      }
      AdStatReporter.reportClick(1, 0);
    } else if (actionId == 30) {
      WaStatTracker.getInstance();
      WaStatTracker.reportWeMediaFollow(4);
      sendMessage(MessageIds.ADD_WM_IN_ACTION, 0, 0, null);
    } else if (actionId == 32) {
      this.dispatcher.sendEmptyMessageDelayed(MessageIds.OPEN_FOLLOW_NOTIFICATION_WINDOW,0L);
    } else if (actionId == 33) {
      // Handles the red dot for new subscription content: with WEMEDIA_HOMEPAGE true and an active
      // view of layer 1001, update tips are shown and the preference is cleared with no fetch;
      // otherwise a page is fetched first.
      boolean isWemdiaH = ((Boolean) args.get(com.uc.infoflow.qiqu.base.params.ParamKeys.WEMEDIA_HOMEPAGE)).booleanValue();
      WaEntry.recordStat("corepv", new WaBodyBuilder().put("ev_ct", "wemedia").put("ev_ac", "wemedia_red").build(),
          new String[0]);
      SubscriptionWindow window = getSubscriptionController();
      if (isWemdiaH) {
        if (window.getActiveView() != null && 1001 == window.getActiveView().layerType) {
          window.getActiveView().showUpdateTips();
          ModelPrefs.setBoolean("D65FD8CD53DF5BB7644F6FD330C0AA3E",false);
          return true;
        }
        window.controller.fetchPage(true);
      } else{
        window.controller.fetchPage(true);
        // Off the homepage, an active view whose layer is not 1002 ends the action without a red
        // dot; a 1002 layer or no active view falls through to set the preference and post
        // RED_DOT.
        if (window.getActiveView() != null && 1002 != window.getActiveView().layerType) {
          return true;
        }
      }
      ModelPrefs.setBoolean("D65FD8CD53DF5BB7644F6FD330C0AA3E",true);
      NotificationCenter.getInstance().notify(NotificationEvent.of(NotificationIds.RED_DOT));
    } else if (actionId == 45) {
      this.dispatcher.sendMessageSync(MessageIds.GET_WEMEDIA_SUBSCRIPTION_IMAGE_LOAD_PROPORTION, 0, 0, 1.0F);
    } else if (actionId == 47) {
      this.dispatcher.sendEmptyMessageDelayed(MessageIds.OPEN_WEMEDIA_MESSAGE_WINDOW, 0L);
    } else if (actionId == 48) {
      WemediaProfile profile = (WemediaProfile) args.get(ParamKeys.PROFILE);
      if (profile != null) {
        ImageLoaderWrapper wapper = new ImageLoaderWrapper();
        // The avatar is loaded and handed with its profile to NotifyImageCallback.
        wapper.loadImage(profile.avatarUrl, new NotifyImageCallback(this, profile));
      }
    } else if (actionId == 51) {
      // The window carried under MESSAGE_ID_14 is pushed by handleMessage's
      // OPEN_WEMEDIA_MANAGER_WINDOW branch only if it is an AbstractWindow.
      this.dispatcher.sendMessage(MessageIds.OPEN_WEMEDIA_MANAGER_WINDOW, 0, 0,
          args == null ? null : args.get(com.uc.infoflow.qiqu.business.wemedia.window.ParamKeys.MESSAGE_ID_14));
    } else if (actionId == 300) {
      if (args == null) return true;
      String wmId = (String) args.get(ParamKeys.WM_ID);
      String wmName = (String) args.get(ParamKeys.WM_NAME);
      String url = (String) args.get(ParamKeys.URL);
      // FOLLOWED must be present; the conversation opens with pageSource 10 and followState 1 or 0
      // from it.
      boolean followed = (Boolean) args.get(ParamKeys.FOLLOWED);
      WeMediaInfo weMediaInfo = new WeMediaInfo(wmId, wmName, url, 10);
      weMediaInfo.followState = followed?1:0;
      getHomepageController().openConversation(weMediaInfo, -1);
      Stats.Holder.getInstance();
      Stats.reportListItemClick("6", wmName, 0);
    } else if (actionId == 301) {
      String wmId = (String) args.get(ParamKeys.WM_ID);
      // A list item's follow button follows the author straight away, then reports the click with
      // the author's name.
      followManager.setSubscribed(wmId,true);
      String wmName = (String) args.get(ParamKeys.WM_NAME);
      Stats.Holder.getInstance();
      Stats.reportListItemClick("5", wmName, 0);
    } else if (actionId == 302) {
      String rankId = (String) args.get(ParamKeys.RANK_ID);
      String wmId = (String) args.get(ParamKeys.WM_ID);
      // The article opens only when rank id, wm id and the "wm_rank_list_article_url" template are
      // all non-empty.
      if (!StringUtils.isEmpty(rankId)) {
        if (!StringUtils.isEmpty(wmId)) {
          String template = UcParamService.getInstance().getUcParam("wm_rank_list_article_url");
          if (!StringUtils.isEmpty(template)) {
            // The template receives rank id then wm id: a template "%s/%s" with "r1" and "w9"
            // gives "r1/w9".
            String url = String.format(template, rankId, wmId);
            int pos = -1;
            Object posObj = args.get(ParamKeys.POSITION);
            if (posObj != null) {
              pos = ((Integer) posObj).intValue();
            }
            WeMediaInfo weMediaInfo = new WeMediaInfo(wmId, (String)args.get(ParamKeys.WM_NAME), (String)args.get(ParamKeys.IMAGE_URL), pos);
            openUrl(url, weMediaInfo, pos);
            String wmName = (String) args.get(ParamKeys.WM_NAME);
            AdStatReporter.reportClick(1, 0);
            Stats.Holder.getInstance();
            Stats.reportListItemClick("7", wmName, 0);
          }
        }
      }
    } else if (actionId == 303) {
      // Shows an existing Weex window whose app id is "WeMedia"; only when none exists and author
      // info is given does it build a window message to open one.
      AbstractWindow window = this.findWindowByName("WeMedia");
      WeMediaInfo weMediaInfo = (WeMediaInfo) args.get(ParamKeys.WE_MEDIA_INFO);
      if(window==null && weMediaInfo!=null) {
        JSONObject param = new JSONObject();
        try {
          // putOpt skips null values, so a null wmId leaves that key out of the parameters.
          param.putOpt("wmId",weMediaInfo.wmId);
          param.putOpt("isFollowed",weMediaInfo.follow);
          param.putOpt("subType","wm");
        } catch (JSONException e) {
        }
        Message msg = ChannelMessageFactory.buildWindowMessage("WeMedia","",param.toString(),"S:custom|C:default2");
        MessageDispatcher.getInstance().sendMessage(msg);
      }else if (window != null) {
        this.windowManager.showWindow(window, true);
      }
    } else {
      return false;
    }
    return true;
  }

  /**
   * Walks each window stack from its top through earlier windows and returns the first
   * WeexPageWindow whose app id equals the name, or null when none does.
   */
  private AbstractWindow findWindowByName(String name) {
    for (int i = 0; i < windowManager.getWindowCount(); ++i) {
      AbstractWindow window = windowManager.getTopWindowAt(i);
      while (window != null) {
        if (window instanceof WeexPageWindow) {
          String windowName = ((WeexPageWindow) window).getAppId();
          if (StringUtils.equals(windowName, name)) {
            return window;
          }
        }
        window = windowManager.getPreviousWindow(window);
      }
    }
    return null;
  }

  private void openUrl(String url, WeMediaInfo data, int loadFlag) {
    // An empty or null URL does nothing; otherwise the page loads in the current tab, in the
    // foreground, marked as preloaded, with the author info in params.obj.
    if (!StringUtils.isEmpty(url)) {
      WindowLoadParams params = new WindowLoadParams();
      params.isNewTab = false;
      params.isBackground = false;
      params.url = url;
      params.isPreloaded = true;
      params.loadFlags = loadFlag;
      params.obj = data;
      Message msg = new Message();
      msg.what = MessageIds.LOAD_URL;
      msg.obj = params;
      this.dispatcher.sendMessageDelayed(msg, 0L);
    }
  }

  /**
   * Caches the facade's subscription model on first use; later facade changes are not picked up.
   */
  private WeMediaSubscriptionModel getSubscriptionData() {
    if (this.subscriptionData == null) {
      this.subscriptionData = WeMediaModel.WeMediaModelFacade.getInstance().getSubscriptionModel();
    }
    return this.subscriptionData;
  }

  private SubscribeModel getFollowManager() {
    if (this.followManager == null) {
      this.followManager = WeMediaModel.WeMediaModelFacade.getInstance().getFeedModel();
    }
    return this.followManager;
  }

  /**
   * Created on first use with this handler as its owner and reused afterwards.
   */
  private HomepageController getHomepageController() {
    if (this.homepageController == null) {
      this.homepageController = new HomepageController(this.mContext, this, this.windowManager, this.panelManager, this.dialogManager);
    }
    return this.homepageController;
  }

  private SubscriptionWindow getSubscriptionController() {
    if (this.subscriptionController == null) {
      this.subscriptionController = new SubscriptionWindow(this.mContext, this.windowManager, this.panelManager, this.dialogManager, this);
    }
    return this.subscriptionController;
  }

  private WeMediaController getRefreshHandler() {
    if (this.refreshHandler == null) {
      this.refreshHandler = new WeMediaController(this.mContext, this, this.windowManager, this.panelManager, this.dialogManager);
    }
    return this.refreshHandler;
  }

  /**
   * A SubscribeNotifyItem is spread to web pages, the broadcast, local storage and listeners; a
   * null item means a full reload and triggers a cache sync and avatar preload; any other item is
   * ignored.
   */
  @Override
  public final void onDataChanged(NotifyItem item) {
    if (item instanceof SubscribeNotifyItem) {
      SubscribeNotifyItem subscribeItem = (SubscribeNotifyItem) item;
      String wmId = subscribeItem.sourceId;
      boolean subscribed = subscribeItem.subscribed;

      JSONObject data = new JSONObject();
      try {
        data.put("is_followed", subscribed ? "1" : "0");
        data.put("wm_id", wmId);
      } catch (JSONException e) {
        ExceptionHandler.processSilentException(e);
      }

      // Collect every web window in every window stack
      List webWindows = new ArrayList();
      // Stacks are scanned from the last index down; each top window is checked before the inner
      // loop, because that loop steps back before testing.
      for (int i = this.windowManager.getWindowCount() - 1; i >= 0; i--) {
        AbstractWindow window = this.windowManager.getTopWindowAt(i);
        if (window instanceof InfoFlowWebWindow) {
          webWindows.add((InfoFlowWebWindow) window);
        }
        while (window != null) {
          window = this.windowManager.getPreviousWindowInStack(i, window);
          if (window instanceof InfoFlowWebWindow) {
            webWindows.add((InfoFlowWebWindow) window);
          }
        }
      }
      for (InfoFlowWebWindow infoFlowWebWindow : (List<InfoFlowWebWindow>) webWindows) {
        // Every collected web window gets the same "wemedia.onFollow" payload, addressed by its
        // web widget's id.
        JsApiJsInvoker jsInvoker = JsApiJsInvoker.Holder.getInstance();
        int mId = infoFlowWebWindow.getWebWidget().mId;
        String url = infoFlowWebWindow.webWidget.currentUrl;
        jsInvoker.invoke("wemedia.onFollow", data, mId, null);
      }

      sendFollowBroadcast(subscribeItem.sourceId, subscribeItem.subscribed);
      // Only a follow sets the flag read by START_FOLLOW_NOTIFICATION; an unfollow leaves it as it
      // was.
      if (subscribeItem.subscribed) {
        ModelPrefs.setBoolean("916D78305F1B9F7E61951A4CC40D452F", true);
      }
      // The state is stored before listeners hear of it, so a listener that reads the record store
      // sees the new value.
      saveFollowState(subscribeItem.sourceId, subscribeItem.subscribed);
      notifyObservers(subscribeItem);

    } else if (item == null) {
      syncFollowedCache();
      int avatarSize = ResTools.getDimenInt(com.uc.infoflow.qiqu.R.dimen.bottom_wemedia_avatar_diameter);
      avatarPreloader.load("fakeUrl", new EmptyImageListener(this), avatarSize);
    }
  }

  /**
   * Posts FOLLOW_BROADCAST with action "Followed" or "UnFollowed", sub_type "wm" and the wm id.
   */
  private static void sendFollowBroadcast(String wmId, boolean subscribed) {
    Bundle bundle = new Bundle();
    bundle.putString("action", subscribed ? "Followed" : "UnFollowed");
    bundle.putString("sub_type", "wm");
    bundle.putString("wm_id", wmId);
    NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.FOLLOW_BROADCAST, bundle));
  }

  /**
   * Marks as followed in the record store each subscribed author whose stored entry exists with
   * level1 other than 1, and tells listeners; authors with no entry are left alone.
   */
  private void syncFollowedCache() {
    List<Conversation> conversations = this.subscriptionData.subscriptions;
    if (conversations != null) {
      for (Object conversation : conversations) {
        String wmId = ((Conversation)conversation).wmId;
        GeneralData subscription = SubscribeRecordStore.getInstance().getEntry(4, wmId);
        // For example, an entry for "w9" with level1 0 is rewritten with level1 1 and listeners
        // get ("w9", true); an entry already at 1 is skipped.
        if ((subscription != null) && (subscription.level1 != 1)) {
          saveFollowState(wmId, true);
          notifyObservers(new SubscribeNotifyItem(wmId, true));
        }
      }
    }
  }

  /**
   * Hands the item to each observer still reachable; a null item reaches no one.
   */
  private void notifyObservers(SubscribeNotifyItem subscribeItem) {
    if (subscribeItem != null) {
      for (Object weakReference : observers) {
        if (weakReference == null) continue;
        if (((WeakReference)weakReference).get() == null) continue;
        ((DataObserver)((WeakReference)weakReference).get()).onDataChanged(subscribeItem);
      }
    }
  }

  /**
   * Writes the entry under the same type 4 that syncFollowedCache reads, with level1 1 for
   * followed and 0 for not, and the other two levels 0.
   */
  private static void saveFollowState(String wmId, boolean subscribed) {
    GeneralData params = GeneralData.of(wmId, 4);
    int state;
    if (subscribed) {
      state = 1;
    } else {
      state = 0;
    }
    params.setLevels(state, 0, 0);
    SubscribeRecordStore.getInstance().putEntry(4, wmId, params);
  }

}
