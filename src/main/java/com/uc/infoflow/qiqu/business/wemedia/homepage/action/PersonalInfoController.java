/*
 * Opens one personal info window per wmId and routes the actions those windows send. When
 * FeatureSwitch.WE_MEDIA_PERSONAL_INFO_NEW is on, showPersonalInfo hands the request to observer
 * as action 303 and does nothing else. Otherwise it reuses a live window from windowRefs, or
 * builds a new one, and finishLoad shows it, attaches it to three models and starts a refresh
 * load. A window buried in the stack is removed and re-shown later by DelayedLoadTask. Actions 12,
 * 18 and 44 are handled here; 49 detaches the window and is still forwarded.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NamedHandler;
import com.uc.framework.PanelManager;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.HomepageModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.LoadStateItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.MessageModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PersonalInfoWindow;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.stats.FollowStat;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.uc.infoflow.qiqu.business.wemedia.window.ParamKeys;
import com.uc.infoflow.qiqu.business.wemedia.window.WeMediaBaseWindow;
import com.uc.model.DeviceStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class PersonalInfoController extends WeMediaBaseWindow {
    private Handler mHandler;
    private MessageModel listProvider;
    private HomepageModel homepageModel;
    /**
     * Maps a key to a WeakReference of its window; entries are written by action 44 under the
     * window's windowId, and every reader checks get() for null.
     */
    HashMap windowRefs = new HashMap();
    private SubscribeModel followManager;

    /**
     * Carries the arguments of a deferred re-show: it applies a positive animation type, then runs
     * the same finishLoad as a new window.
     */
    private final class DelayedLoadTask implements Runnable {
        private String mKey;
        private PersonalInfoWindow mWindow;
        final PersonalInfoController mController;
        private boolean mAnimate;
        private int mType;

        DelayedLoadTask(PersonalInfoController controller, int animationType, PersonalInfoWindow window, String wmId, boolean animated) {
            this.mController = controller;
            this.mType = animationType;
            this.mWindow = window;
            this.mKey = wmId;
            this.mAnimate = animated;
        }

        @Override
        public final void run() {
            if (this.mType > 0) {
                this.mWindow.setAnimationType(this.mType);
            }
            this.mController.finishLoad(this.mWindow, this.mKey, this.mAnimate);
        }
    }

    public PersonalInfoController(Context context, IUiObserver iUiObserver, BaseWindowManager baseWindowManager, PanelManager panelManager, DialogManager dialogManager) {
        super(context, iUiObserver, baseWindowManager, panelManager, dialogManager);
        this.listProvider = WeMediaModel.WeMediaModelFacade.getInstance().getNotifyModel();
        this.homepageModel = WeMediaModel.WeMediaModelFacade.getInstance().getInfoModel();
        this.followManager = WeMediaModel.WeMediaModelFacade.getInstance().getFeedModel();
    }

    public final void openPersonalInfo(String wmId, boolean animated, FollowStat followStat) {
        // Only wmId is known, so the header is not preset and -1 keeps the default animation.
        showPersonalInfo(new WeMediaInfo(wmId, null, null, 0), animated, followStat, -1);
    }

    public final void showPersonalInfo(WeMediaInfo weMediaInfo, boolean animated, FollowStat followStat, int animationType) {
        PersonalInfoWindow personalInfoWindow = null;
        // A null info or empty wmId makes the call a no-op.
        if (weMediaInfo != null && !StringUtils.isEmpty(weMediaInfo.wmId)) {
            if (FeatureSwitch.WE_MEDIA_PERSONAL_INFO_NEW) {
                // The params come from a pool and are recycled as soon as handleAction returns, so
                // a receiver that keeps them would see reused values.
                ActionParams obtain = ActionParams.obtain();
                obtain.put(ParamKeys.MESSAGE_ID_21, weMediaInfo);
                this.observer.handleAction(303, obtain, null);
                obtain.recycle();
                return;
            }
            if (followStat != null) {
                // Entry type 1 marks this personal info path.
                followStat.entryType = 1;
                Stats.Holder.getInstance();
                Stats.reportHomeEnter(followStat);
            }
            // The lookup uses wmId while action 44 stores under windowId, so a window is found
            // only when the two are equal.
            if (this.windowRefs.containsKey(weMediaInfo.wmId)) {
                personalInfoWindow = (PersonalInfoWindow) ((WeakReference) this.windowRefs.get(weMediaInfo.wmId)).get();
            }
            if (personalInfoWindow == null) {
                // The new window is not stored in windowRefs here; action 44 does that.
                PersonalInfoWindow newWindow = new PersonalInfoWindow(this.mContext, this, weMediaInfo.wmId, this, this.homepageModel.getItemData(weMediaInfo.wmId), this.listProvider.getMessageList(weMediaInfo.wmId));
                newWindow.subscriberData = followStat;
                // Avatar and title are preset when either value is non-empty.
                if (!StringUtils.isEmpty(weMediaInfo.nickname) || !StringUtils.isEmpty(weMediaInfo.avatarUrl)) {
                    String nickname = weMediaInfo.nickname;
                    String avatarUrl = weMediaInfo.avatarUrl;
                    newWindow.headerView.loadAvatar(avatarUrl);
                    newWindow.headerView.setTitle(nickname);
                }
                if (animationType > 0) {
                    newWindow.setAnimationType(animationType);
                }
                finishLoad(newWindow, weMediaInfo.wmId, animated);
                return;
            }
            personalInfoWindow.subscriberData = followStat;
            // popToWindow returning true means the window is on top again, so nothing more is
            // done.
            if (this.windowController.popToWindow(personalInfoWindow)) {
                return;
            }
            // The window is buried in the stack: remove it and show it again on the next loop
            personalInfoWindow.isPaused = true;
            this.windowController.removeWindow(personalInfoWindow, false);
            if (this.mHandler == null) {
                this.mHandler = new NamedHandler("WeMediaPersonalInfoController", Looper.getMainLooper());
            }
            // The task runs on a later main-loop message, after removeWindow has taken effect.
            this.mHandler.post(new DelayedLoadTask(this, animationType, personalInfoWindow, weMediaInfo.wmId, animated));
        }
    }

    /**
     * A null window is ignored. After showing, observer gets action 51, the window joins three
     * models, gets LOAD_SUCCESS directly, and then a refresh load of the message list starts, on
     * every show, including a deferred re-show.
     */
    void finishLoad(PersonalInfoWindow window, String wmId, boolean animated) {
        if (window != null) {
            this.windowController.showWindow(window, animated);
            this.observer.handleAction(51, null, null);
            this.listProvider.addObserver(window);
            this.homepageModel.addObserver(window);
            this.followManager.addObserver(window);
            window.onDataChanged(new LoadStateItem(wmId, NotifyItem.State.LOAD_SUCCESS));
            this.listProvider.load(wmId, true);
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        boolean handled;
        PersonalInfoWindow window;
        WeakReference windowRef;
        String wmId;
        switch (actionId) {
            case 12:
                AbstractWindow abstractWindow = (AbstractWindow) actionParams.get(ParamKeys.MESSAGE_ID_14);
                // The top window is popped with animation; any other is removed silently.
                if (abstractWindow == this.windowController.getTopWindow()) {
                    this.windowController.popWindow(true);
                } else {
                    this.windowController.removeWindow(abstractWindow, false);
                }
                handled = true;
                break;
            case 18:
                String subscribedWmId = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                // Marks wmId as subscribed.
                this.followManager.setSubscribed(subscribedWmId, true);
                // The FollowStat is read without a null check, so a missing MESSAGE_ID_19 throws
                // NullPointerException; when enterOp is 8 the current time is stored under a fixed
                // DeviceStore key.
                if (((FollowStat) actionParams.get(ParamKeys.MESSAGE_ID_19)).enterOp == 8) {
                    DeviceStore.setLongValue("4F947CAD1E9150A21911CEB0BEB8FC13", SystemUtil.getCurrentTime());
                }
                handled = true;
                break;
            case 44:
                window = (PersonalInfoWindow) actionParams.get(ParamKeys.MESSAGE_ID_14);
                // Keyed by windowId; a later window with the same id replaces the entry.
                this.windowRefs.put(window.windowId, new WeakReference(window));
                handled = true;
                break;
            // No break: this falls into default, so handled is false and the observer also
            // receives 49.
            // Unlike ArticleListController, no column cache is cleared.
            case 49:
                wmId = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                windowRef = (WeakReference) this.windowRefs.get(wmId);
                window = windowRef == null ? null : (PersonalInfoWindow) windowRef.get();
                // Only a live window is detached from its three models and dropped from the map.
                if (window != null) {
                    this.homepageModel.removeObserver(window);
                    this.listProvider.removeObserver(window);
                    this.followManager.removeObserver(window);
                    this.windowRefs.remove(wmId);
                }
            default:
                handled = false;
                break;
        }
        // Cases that set handled to true return true; all others go to observer.
        return handled ? true : this.observer.handleAction(actionId, actionParams, actionParams2);
    }
}
