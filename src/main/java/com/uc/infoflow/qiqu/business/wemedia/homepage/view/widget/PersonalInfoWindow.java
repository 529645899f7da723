/*
 * Builds a scrollable profile window, fills it from model notifications and turns user input into
 * numbered actions for an IUiObserver. The constructor stacks a header, a details panel, an
 * article section, a divider and a follow button inside the layout made by createBaseLayer.
 * onDataChanged accepts only notifications whose sourceId equals windowId, and only while
 * isLoadingNotified is false; dispatchStateChange sets and clears that flag. Clicks, title-bar
 * events and child actions go out through uiObserver, and most of them also file a
 * Stats.reportHomeClick report. setClipBounds and onDraw work as a pair to limit what gets
 * painted.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.IWeMediaAcrossAnimateView;
import com.uc.framework.auto.theme.ATTextView;
import com.uc.framework.ui.widget.AbstractFeedbackWrapperView;
import com.uc.framework.ui.widget.titlebar.ITitleBarListener;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.FeedNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.LoadStateItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.SubscriberHeaderView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.DividerItem;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataItem;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.stats.FollowStat;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.uc.util.base.log.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PersonalInfoWindow extends AbstractWindow implements View.OnClickListener, IWeMediaAcrossAnimateView, ITitleBarListener, IUiObserver, DataObserver {
    /**
     * Public flag read by dispatchStateChange. While it is true, states 6 and 7 skip their
     * uiObserver actions. State 6 resets it to false, so it has to be set again from outside
     * before the next skip.
     */
    public boolean isPaused = false;
    /**
     * Set when an unpaused state 7 sends action 49, and cleared on state 6. While it is set,
     * onDataChanged drops every notification.
     */
    private boolean isLoadingNotified;
    /**
     * Passed to every Stats.reportHomeClick and to the follow action. Nothing in this class
     * assigns it, so callers must set it.
     */
    public FollowStat subscriberData;
    private View dividerView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private AbstractFeedbackWrapperView followButton;
    private IDataItem dataItem;
    private final IDataList dataList;
    private final IUiObserver uiObserver;
    /**
     * A copy of the last non-null rectangle given to setClipBounds, owned by this window; while it
     * is null, onDraw does not clip.
     */
    private Rect clipBounds;
    public SubscriberHeaderView headerView;
    private DetailPanelView infoView;
    private ArticleSectionView followView;
    /**
     * Compared with NotifyItem.sourceId to pick out this window's notifications, and added to
     * outgoing action params.
     */
    public String windowId;

    @Override
    public final TextView getTargetTitleText() {
        return headerView.titleView;
    }

    /**
     * contentLayout is created in createBaseLayer, so it must already exist when these addView
     * calls run. Children stack vertically in the order they are added here.
     */
    public PersonalInfoWindow(Context context, IDefaultWindowCallBacks callBacks, String windowId, IUiObserver iUiObserver, IDataItem iDataItem, IDataList iDataList) {
        super(context, callBacks, WindowLayerType.ONLY_USE_BASE_LAYER);
        uiObserver = iUiObserver;
        this.windowId = windowId;
        dataItem = iDataItem;
        dataList = iDataList;

        headerView = new SubscriberHeaderView(getContext());
        // Routes title-bar clicks to onTitleBarActionItemClick.
        headerView.titleBar.setTitleBarListener(this);
        contentLayout.addView(headerView);

        infoView = new DetailPanelView(getContext(), this);
        contentLayout.addView(infoView, PersonalInfoWindow.createMatchWrapLayoutParams());


        followView = new ArticleSectionView(getContext(), this.windowId, this);
        // Clicks on the article section's more view arrive in onClick.
        followView.moreView.setOnClickListener(this);
        contentLayout.addView(followView, PersonalInfoWindow.createMatchWrapLayoutParams());

        dividerView = new DividerItem(getContext());
        // onDataChanged always gives the divider the same visibility as the follow button.
        contentLayout.addView(dividerView);

        followButton = new FeedbackContentView(this, getContext());
        ((ATTextView) followButton.getContent()).setText(ResTools.getUCString(R.string.wemedia_follow));
        ((ATTextView) followButton.getContent()).setGravity(Gravity.CENTER);
        ((ATTextView) followButton.getContent()).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.convertDipToPixels(getContext(), 16.0F));
        followButton.setOnClickListener(this);
        // Id 2 is the case that onClick handles as the follow action.
        followButton.setId(2);
        // Stays hidden until a successful profile load finds a profile that is neither followed
        // nor default.
        followButton.setVisibility(View.GONE);
        int height = (int) Utilities.convertDipToPixels(getContext(), 44.0F);
        int margin = (int) Utilities.convertDipToPixels(getContext(), 15.0F);
        int topMargin = (int) Utilities.convertDipToPixels(getContext(), 20.0F);
        // The button is 44dp tall, with 15dp side margins and a 20dp gap above it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.setMargins(margin, topMargin, margin, 0);
        contentLayout.addView(followButton, lp);

        // Relies on mBaseLayer, the ScrollView returned by createBaseLayer.
        applyBackgroundColor();
    }

    @Override
    public final int getMaskColor() {
        // Mixes the constant_black25 and default_white theme colors into one color.
        int colorAlpha25 = ResTools.getMixedColor(ResTools.getColor("constant_black25"), ResTools.getColor("default_white"));
        return colorAlpha25;
    }

    /**
     * Handles two actions before forwarding. Action 14 gets the window id, reports "history" and
     * is then still passed to uiObserver. Action 58 reports "more_info" and is consumed: true is
     * returned without forwarding. Every other action goes straight to uiObserver.
     */
    @Override
    public final boolean handleAction(int action, ActionParams actionParams, ActionParams actionParams1) {
        boolean success = false;
        switch (action) {
            case 14:
                actionParams.put(ParamKeys.KEY_WINDOW_ID, windowId);
                Stats.Holder.getInstance();
                Stats.reportHomeClick(subscriberData, "history");
                success = false;
                break;
            case 58:
                Stats.Holder.getInstance();
                Stats.reportHomeClick(subscriberData, "more_info");
                success = true;
                break;
        }
        return success ? success : uiObserver.handleAction(action, actionParams, actionParams1);
    }

    @Override
    public final void onDataChanged(NotifyItem notifyItem) {
        // Notifications are ignored while isLoadingNotified is set, and also when their sourceId
        // belongs to a different window.
        if (!isLoadingNotified) {
            if (StringUtils.equals(notifyItem.sourceId, windowId)) {
                if (notifyItem instanceof LoadStateItem) {
                    LoadStateItem loadStateItem = (LoadStateItem) notifyItem;
                    boolean needReport = loadStateItem.state == NotifyItem.State.LOAD_SUCCESS;
                    if (needReport) {
                        // dataItem must hold a WemediaProfile at this point, or the cast fails; a
                        // null profile only writes a log line.
                        WemediaProfile wemediaProfile = (WemediaProfile) dataItem.getData();
                        if (wemediaProfile == null) {
                            Log.d("WeMediaPersonalInfoWindow", "SubscriberInfo is null, but notify is Success!");
                        } else {
                            headerView.loadAvatar(wemediaProfile.avatarUrl);
                            headerView.setTitle(wemediaProfile.wmName);
                            // The LinkedHashMap keeps insertion order and holds one entry: the
                            // info title mapped to the introduction, or to a placeholder string
                            // when the introduction is empty.
                            Map map = new LinkedHashMap<>();
                            String infoTitle = ResTools.getUCString(R.string.wemedia_personal_info);
                            String introduction = wemediaProfile.introduction;
                            if (StringUtils.isEmpty(introduction)) {
                                map.put(infoTitle, ResTools.getUCString(R.string.wemedia_info_null));
                            } else {
                                map.put(infoTitle, introduction);
                            }
                            infoView.fillDetails(map);
                            if (wemediaProfile.isFollowed() || wemediaProfile.isDefault()) {
                                followButton.setVisibility(View.GONE);
                                dividerView.setVisibility(View.GONE);
                            } else {
                                followButton.setVisibility(View.VISIBLE);
                                dividerView.setVisibility(View.VISIBLE);
                            }

                            if (wemediaProfile.isDefault()) {
                                followView.setVisibility(View.GONE);
                            } else {
                                followView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (notifyItem instanceof FeedNotifyItem) {
                    FeedNotifyItem feedNotifyItem = (FeedNotifyItem) notifyItem;
                    // Feed notifications go to the article section along with the shared dataList.
                    followView.onDataLoaded(dataList, feedNotifyItem);
                }else if (notifyItem instanceof SubscribeNotifyItem) {
                    SubscribeNotifyItem subscribeNotifyItem = (SubscribeNotifyItem) notifyItem;
                    // Only successful subscribe results act. A now-unsubscribed result sends
                    // action 12 with the window. A subscribed result sends action 13 with the
                    // window id and the window. Params come from a pool and are recycled after the
                    // call returns.
                    if (subscribeNotifyItem.state == NotifyItem.State.LOAD_SUCCESS) {
                        if (!subscribeNotifyItem.subscribed) {
                            ActionParams params = ActionParams.obtain();
                            params.put(ParamKeys.KEY_WINDOW, this);
                            uiObserver.handleAction(12, params, null);
                            params.recycle();
                        } else {
                            ActionParams params = ActionParams.obtain();
                            params.put(ParamKeys.KEY_WINDOW_ID, windowId);
                            params.put(ParamKeys.KEY_WINDOW, this);
                            uiObserver.handleAction(13, params, null);
                            params.recycle();
                        }
                    }
                }
            }
        }
    }


    /**
     * Full width, height wrapped to the content; used for the details panel and the article
     * section.
     */
    private static LinearLayout.LayoutParams createMatchWrapLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds ScrollView > FrameLayout > vertical LinearLayout. fillViewport stretches the content
     * when it is shorter than the screen, and a 20dp bottom padding leaves room under the follow
     * button.
     */
    @Override
    protected final ViewGroup createBaseLayer() {
        scrollView = new ScrollView(getContext());
        scrollView.setFillViewport(true);
        FrameLayout rootLayout = new FrameLayout(getContext());
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(0, 0, 0, (int) Utilities.convertDipToPixels(getContext(), 20.0F));
        rootLayout.addView(contentLayout);
        scrollView.addView(rootLayout);
        return scrollView;
    }

    /**
     * Reapplies the background and then passes the theme change to each section; the header has no
     * null check.
     */
    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        applyBackgroundColor();
        if (followView != null) {
            followView.onThemeChange();
        }
        if (infoView != null) {
            infoView.onThemeChange();
        }
        headerView.onThemeChange();
    }

    private void applyBackgroundColor() {
        int defaultWhite = ResTools.getColor("default_white");
        mBaseLayer.setBackgroundColor(defaultWhite);
    }
    /**
     * Only id 90001 does anything: it asks the callbacks to exit the window. Other ids are
     * ignored.
     */
    @Override
    public final void onTitleBarActionItemClick(int id) {
        if (id == 90001) {
            mCallBacks.onWindowExitEvent(true);
        }
    }

    /**
     * Id 1 only files a "more_info" report. Id 2 sends follow action 18 with subscriberData. Id 3
     * sends action 17 and reports "more_article". Each action carries windowId.
     */
    @Override
    public final void onClick(View view) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.KEY_WINDOW_ID, windowId);

        switch (view.getId()) {
            case 1:
                Stats.Holder.getInstance();
                Stats.reportHomeClick(subscriberData, "more_info");
                break;
            case 2:
                params.put(ParamKeys.KEY_FOLLOW_STAT, subscriberData);
                uiObserver.handleAction(18, params, null);
                Stats.Holder.getInstance();
                Stats.reportHomeClick(subscriberData, "follow");
                break;
            case 3:
                uiObserver.handleAction(17, params, null);
                Stats.Holder.getInstance();
                Stats.reportHomeClick(subscriberData, "more_article");
                break;
        }

        // The pooled params are recycled on every click, including clicks on unmatched ids.
        params.recycle();
    }

    /**
     * State 6, when not paused, sends action 44 with the window, then clears both flags in every
     * case. State 7, when not paused, sends action 49 with the window id and sets
     * isLoadingNotified. The superclass sees the state only after this handling.
     */
    @Override
    public final void dispatchStateChange(byte newStateId) {
        switch (newStateId) {
            case 6:
                if (!this.isPaused) {
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.KEY_WINDOW, this);
                    uiObserver.handleAction(44, params, null);
                    params.recycle();
                }
                this.isLoadingNotified = false;
                this.isPaused = false;
                break;
            case 7:
                if (!this.isPaused) {
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.KEY_WINDOW_ID, windowId);
                    uiObserver.handleAction(49, params, null);
                    params.recycle();
                    this.isLoadingNotified = true;
                }
                break;
        }
        super.dispatchStateChange(newStateId);
    }

    /**
     * Gives IWeMediaAcrossAnimateView the header's avatar view, as getTargetTitleText does with
     * the title.
     */
    @Override
    public final View getTargetIcon() {
        return headerView.avatarView;
    }

    /**
     * A null rect clears the clip without invalidating. An equal rect does nothing. The first rect
     * invalidates the whole view and is copied. A change invalidates the union of the old and new
     * rects: old (0,0,100,100) and new (50,50,200,150) invalidate (0,0,200,150).
     */
    @Override
    public final void setClipBounds(Rect rect) {
        Rect clipBounds=rect;
        if (clipBounds != null) {
            if (!clipBounds.equals(this.clipBounds)) {
                if (this.clipBounds == null) {
                    invalidate();
                    this.clipBounds = new Rect(clipBounds);
                } else {
                    invalidate(Math.min(this.clipBounds.left, clipBounds.left), Math.min(this.clipBounds.top, clipBounds.top), Math.max(this.clipBounds.right, clipBounds.right), Math.max(this.clipBounds.bottom, clipBounds.bottom));
                    this.clipBounds.set(clipBounds);
                }
            }
        } else {
            this.clipBounds = null;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Clipping comes before super.onDraw, so the window's own drawing stays inside the stored
        // bounds.
        if (clipBounds != null) {
            canvas.clipRect(clipBounds);
        }
        super.onDraw(canvas);
    }
}
