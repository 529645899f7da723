/*
 * Shows the titled header of a we-media page while that media's profile loads. It switches between
 * a loading animation and an error view as load-state notifications arrive through onDataChanged.
 * Both views are created lazily and added to baseLayer on first use, and the state field records
 * which one is up so the other can be hidden on the next change. A successful load, or window
 * state 7, moves the window to STATE_EXIT and hands it to the observer through ActionParams; after
 * that, incoming data is ignored.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.content.Context;
import android.view.View;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.LoadStateItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.EmptyView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.HeaderView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.HomepageWindow;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.State;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.util.base.log.Log;

/**
 * 等待自媒体订阅者信息加载的窗口
 */
public final class HomepageSubscriberWindow extends AbstractWindow2 implements DataObserver {
    /**
     * Assigned in createTitleBar; the constructor and onThemeChange use it without a null check,
     * so it must exist before either runs.
     */
    private HeaderView titleBar;
    private HomepageWindow loadingView;
    private EmptyView errorView;
    /**
     * Taken from the constructor's WeMediaInfo; only notifications whose sourceId equals it are
     * handled.
     */
    private String wmId;
    /**
     * Starts at -1 and is then overwritten with pageSource; it is forwarded with action 36 after a
     * successful load.
     */
    private int subscriberId;
    /**
     * Moves among STATE_ORIGINAL, STATE_LOADING, STATE_ERROR and STATE_EXIT; once it is
     * STATE_EXIT, onDataChanged does nothing.
     */
    private State state = State.STATE_ORIGINAL;
    private IUiObserver observer;

    public HomepageSubscriberWindow(Context context, IDefaultWindowCallBacks callbacks, WeMediaInfo subscriberData, IUiObserver observer) {
        super(context, callbacks);
        this.subscriberId = -1;
        this.wmId = subscriberData.wmId;
        this.observer = observer;
        this.subscriberId = subscriberData.pageSource;
        String nickname = subscriberData.nickname;
        String headImg = subscriberData.avatarUrl;

        Log.d("LoadingAnimatorWindow", "==> initTitleBar()");

        // Requires titleBar to be assigned already, since the only assignment is in
        // createTitleBar.
        this.titleBar.setTitle(nickname);
        this.titleBar.loadAvatar(headImg);
        // 8 is View.GONE, which hides the header's action bar.
        this.titleBar.setActionBarVisibility(8);
    }

    @Override
    protected final View createContentView() {
        return null;
    }

    /**
     * Creates the loading view on the first call and adds it to baseLayer with content-area
     * params; later calls return the same instance, so it is added only once.
     */
    private HomepageWindow getLoadingView() {
        if (this.loadingView == null) {
            this.loadingView = new HomepageWindow(getContext());
            this.baseLayer.addView(this.loadingView, createContentViewParams());
        }
        return this.loadingView;
    }

    private EmptyView getErrorView() {
        if (this.errorView == null) {
            this.errorView = new EmptyView(getContext());
            this.baseLayer.addView(this.errorView, createContentViewParams());
        }
        return this.errorView;
    }

    @Override
    protected final TitleBarParams createTitleBar() {
        this.titleBar = new HeaderView(getContext());
        this.titleBar.setTitleBarListener(this);
        this.baseLayer.addView(this.titleBar, createTitleBarParams());
        return null;
    }

    @Override
    protected final ToolBar createToolBar() {
        return null;
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        this.titleBar.onThemeChange();
        // The two content views may never have been created, so only the existing ones are
        // refreshed.
        if (this.loadingView != null) {
            this.loadingView.onThemeChange();
        }
        if (this.errorView != null) {
            this.errorView.onThemeChange();
        }
    }

    @Override
    public final void notify(NotificationEvent event) {
        super.notify(event);
    }

    /**
     * 窗口状态变化时回调；状态值为7时标记退出并通知清理资源
     *
     * @param stateFlag 窗口状态值
     */
    @Override
    protected final void onWindowStateChange(byte stateFlag) {
        Log.d("LoadingAnimatorWindow", "==> onWindowStateChange(byte stateFlag)");
        super.onWindowStateChange(stateFlag);
        // On state 7 the window is marked as exiting before the observer is notified, so any load
        // result arriving afterwards is dropped. The params carry the window itself and are
        // recycled once handleAction returns.
        if (7 == stateFlag) {
            Log.d("LoadingAnimatorWindow", "==> clean()");
            //清理资源
            state = State.STATE_EXIT;
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_WINDOW, this);
            observer.handleAction(49, params, null);
            params.recycle();
        }
    }

    @Override // com.uc.infoflow.qiqu.business.wemedia.model.DataObserver
    public final void onDataChanged(NotifyItem notify) {
        Log.d("LoadingAnimatorWindow", "==> onDataChanged(NotifyItem notify)");
        //界面已退出，不再处理数据回调
        if (this.state != State.STATE_EXIT && StringUtils.equals(notify.sourceId, this.wmId) && (notify instanceof LoadStateItem) && StringUtils.equals(notify.sourceId, this.wmId)) {
            Log.d("LoadingAnimatorWindow", "item.mWn_Id:" + notify.sourceId + ", mSubcriber.getWm_id():" + this.wmId);
            LoadStateItem item = (LoadStateItem) notify;
            String name = "INVALID";

            Log.d("LoadingAnimatorWindow", "==> handleSubcriberInfoChanged(SubscriberInfoNotifyItem item)");

            // This first switch only builds a name for logging; the second switch does the work.
            switch (item.state) {
                case LOAD_SUCCESS:
                    name = "LOAD_SUCCESS";
                    break;
                case LOAD_ERROR:
                    name = "LOAD_ERROR";
                    break;
                case LOADING:
                    name = "LOADING";
                    break;
                default:
                    break;
            }
            Log.d("LoadingAnimatorWindow", "item.mState:" + name);

            // 根据加载状态，展示不同的视图
            switch (item.state) {
                case LOAD_SUCCESS:
                    Log.d("LoadingAnimatorWindow", "==> onSubcriberInfoSuccess(SubscriberInfoNotifyItem aItem)");
                    // Marked as exiting before the observer is notified, so later notifications
                    // for the same wmId are ignored.
                    this.state = State.STATE_EXIT;
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.KEY_WINDOW, this);
                    this.observer.handleAction(12, params, null);
                    params.recycle();

                    Log.d("LoadingAnimatorWindow", "发送OnSubcriberInfoSuccessed消息");

                    //发送OnSubcriberInfoSuccessed
                    ActionParams params2 = ActionParams.obtain();
                    params2.put(ParamKeys.KEY_NOTIFY_ITEM, item);
                    params2.put(ParamKeys.KEY_SUBSCRIBER_ID, this.subscriberId);
                    this.observer.handleAction(36, params2, null);
                    params2.recycle();
                    break;
                case LOAD_ERROR:
                    Log.d("LoadingAnimatorWindow", "==> onError()");
                    // The previous state is kept so the loading view is hidden only when it was
                    // showing. From STATE_LOADING the loading view is hidden and its animation
                    // stopped; from STATE_ORIGINAL the loading view is never created.
                    State last = this.state;
                    Log.d("LoadingAnimatorWindow", "==> showError()");
                    getErrorView().setVisibility(View.VISIBLE);
                    this.state = State.STATE_ERROR;
                    //Toast 提示
                    String hintString = ResTools.getUCString(R.string.infoflow_interest_upload_failed);
                    ToastManager manager = ToastManager.getInstance();
                    // A short 1000 ms toast with the failure string, shown on every error
                    // notification.
                    manager.showWithType((byte) 5, hintString, 1000, ResTools.getColor("default_grayblue"));
                    //关闭Loading
                    if (last == State.STATE_LOADING) {
                        Log.d("LoadingAnimatorWindow", "mState is STATE_LOADING, hideLoading");
                        Log.d("LoadingAnimatorWindow", "==> hideLoading()");
                        getLoadingView().setVisibility(View.GONE);
                        getLoadingView().stopLoading();
                        break;
                    }
                    break;
                case LOADING:
                    Log.d("LoadingAnimatorWindow", "==> onLoading()");
                    // Same pattern as the error case: the error view is hidden only when the
                    // previous state was STATE_ERROR, so a first load never creates an error view.
                    State last2 = this.state;
                    Log.d("LoadingAnimatorWindow", "==> showLoading()");
                    // 展示Loading界面，开始播放动画,并标记加载状态
                    getLoadingView().setVisibility(View.VISIBLE);
                    getLoadingView().startLoading();
                    this.state = State.STATE_LOADING;
                    // 隐藏错误视图（如果之前显示过）
                    if (last2 == State.STATE_ERROR) {
                        Log.d("LoadingAnimatorWindow", "mState is STATE_ERROR, hideError");
                        Log.d("LoadingAnimatorWindow", "==> hideError()");
                        getErrorView().setVisibility(View.GONE);
                        break;
                    }
                    break;
            }
        }
    }
}
