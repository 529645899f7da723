/*
 * Window listing the user's favorites. It has a title, a CloudSyncTab in the bottom bar, and a
 * FavoriteView added later through setFavoriteView. updateSyncState repaints the tab's sync item
 * for states 0 to 3, reading the stored last sync time on each call. The window passes itself to
 * the tab as observer, and handleAction forwards every action to the observer given here, so tab
 * actions reach that outer observer.
 */
package com.uc.infoflow.qiqu.business.favorite.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.model.DeviceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FavoriteWindow extends AbstractWindow2 implements IUiObserver {
    private FavoriteView favoriteView;
    private CloudSyncTab syncTab;
    private IUiObserver observer;

    public FavoriteWindow(Context context, IDefaultWindowCallBacks callbacks, IUiObserver observer) {
        super(context, callbacks);
        this.observer = observer;
        setTitle(ResTools.getUCString(R.string.my_favorite_title));
        // The window itself is the tab's observer, so tab actions come in through handleAction.
        syncTab = new CloudSyncTab(getContext(), this);
        baseLayer.addView(syncTab, createBottomBarParams());
        // The favorite view is not set yet at this point, which the null check in onThemeChange
        // allows for.
        onThemeChange();
    }

    public final void setFavoriteView(FavoriteView favoriteView) {
        if (favoriteView != null) {
            this.favoriteView = favoriteView;
            // Re-theming after the add makes the new view match the current theme.
            baseLayer.addView(this.favoriteView, createContentViewParams());
            onThemeChange();
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (favoriteView != null) {
            favoriteView.onThemeChange();
        }
        CloudSyncTab tab = syncTab;
        if (tab.syncView != null) {
            tab.syncView.onThemeChange();
        }
    }

    @Override
    public final void onTitleBarActionItemClick(int which) {
        super.onTitleBarActionItemClick(which);
    }

    /**
     * State 0 shows success with a check icon, state 1 a spinning refresh icon with the account
     * name, and state 2 failure with a close icon. State 3 delegates to showSyncTime, and any
     * other value leaves the view unchanged.
     */
    public final void updateSyncState(int state) {
        if (syncTab != null) {
            CloudSyncTab tab = syncTab;
            if (tab.syncView != null) {
                // Read on each call so the shown time matches the stored value. When nothing is
                // stored, it defaults to now.
                long time = DeviceStore.getLongValue("57e4810c73aaa42f", System.currentTimeMillis());
                switch (state) {
                    case 0: {
                        SyncToolbarItem syncView = tab.syncView;
                        // Success hides the label and stops any rotation left from state 1.
                        syncView.textView.setVisibility(View.GONE);
                        syncView.iconView2.setImageDrawable(ResTools.getDrawable("check_wt.png"));
                        syncView.iconView2.setVisibility(View.VISIBLE);
                        syncView.iconView2.clearAnimation();
                        syncView.syncTextView.setText(ResTools.getUCString(R.string.cloud_sync_tab_syncsuccess));
                        syncView.syncTextView.setVisibility(View.VISIBLE);
                        // The pattern gives month-day and 24-hour time. Locale.US keeps the digits
                        // and separators fixed whatever the device locale.
                        syncView.timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(time)));
                        syncView.timeView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 1: {
                        SyncToolbarItem syncView = tab.syncView;
                        syncView.textView.setVisibility(View.GONE);
                        syncView.iconView2.setImageDrawable(ResTools.getDrawable("iconRefresh_wt.png"));
                        syncView.iconView2.setVisibility(View.VISIBLE);
                        // The rotation is loaded once and reused on later calls. The linear
                        // interpolator keeps the spin speed even.
                        if (syncView.mAnimation == null) {
                            syncView.mAnimation = AnimationUtils.loadAnimation(syncView.getContext(),
                                    R.anim.clockwise_rotate_progress);
                            syncView.mAnimation.setInterpolator(new LinearInterpolator());
                        }
                        syncView.iconView2.startAnimation(syncView.mAnimation);
                        // The status text is the syncing label, a space, then the account name.
                        syncView.syncTextView.setText(ResTools.getUCString(R.string.cloud_sync_tab_syncto) + " " + SyncToolbarItem.getAccountName());
                        syncView.syncTextView.setVisibility(View.VISIBLE);
                        syncView.timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(time)));
                        syncView.timeView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 2: {
                        SyncToolbarItem syncView = tab.syncView;
                        syncView.textView.setVisibility(View.GONE);
                        syncView.iconView2.setImageDrawable(ResTools.getDrawable("infoflow_close_wt.png"));
                        syncView.iconView2.setVisibility(View.VISIBLE);
                        syncView.iconView2.clearAnimation();
                        syncView.syncTextView.setText(ResTools.getUCString(R.string.cloud_sync_tab_syncfail));
                        syncView.syncTextView.setVisibility(View.VISIBLE);
                        // A time of 0 can only come from a stored 0, since the default is now. In
                        // that case a fixed text replaces the date, and the branch breaks before
                        // the time view's visibility is set.
                        if (time == 0L) {
                            syncView.timeView.setText("\u7acb\u5373\u540c\u6b65");
                            break;
                        }
                        syncView.timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(time)));
                        syncView.timeView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 3:
                        tab.syncView.showSyncTime(time);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        // The window handles no actions itself; every action goes to the outer observer, and its
        // return value is passed back.
        return this.observer.handleAction(actionId, params, result);
    }
}
