package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view;

import android.content.Context;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.uc.base.util.view.ListViewBuilder;
import com.uc.framework.NamedHandler;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaGridFactory;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaItemFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling list of rank rows; items is shared by reference with the data source, enable delegate
 * and click listener, so edits here show up after refresh.
 */
public final class SubscriptionListView extends FrameLayout {
    public ListView listView;
    public List items;
    /**
     * Set after a handled click and cleared by resetTask about 500 ms later, so rapid repeat taps
     * are dropped.
     */
    boolean busy;
    NamedHandler handler;
    Runnable resetTask;
    IUiObserver observer;
    private final int spanCount;
    private Parcelable listState;
    
    public SubscriptionListView(Context context, IUiObserver observer) {
        super(context);
        this.spanCount = 10;
        this.items = new ArrayList();
        this.busy = false;
        // Bound to the main looper so the reset task runs on the UI thread alongside the click
        // handling that sets busy.
        this.handler = new NamedHandler("RankWeMediaList", Looper.getMainLooper());
        this.resetTask = new ResetTask(this);
        this.observer = observer;
        final ListViewBuilder newInstance = ListViewBuilder.newInstance(new DataSource(this), new EnabledDelegate(this), WemediaGridFactory.createSubscriptionTitleConfig(this.getContext()), WemediaGridFactory.createPanelConfig(this.getContext()), WemediaGridFactory.createObservedConfig(this.getContext(), this.observer), WemediaGridFactory.createTabConfig(this.getContext()), WemediaGridFactory.createSubscriptionGridConfig(this.getContext()), WemediaGridFactory.createUnitConfig(this.getContext()), WemediaGridFactory.createHomepageBannerCopyConfig(this.getContext())).useCommonConfig();
        newInstance.setDividerHeight(0);
        newInstance.setSelector(WemediaItemFactory.getPressDrawable());
        this.addView(this.listView = newInstance.build(this.getContext()));
        this.listView.setOnItemClickListener(new ItemClickListener(this));
    }
    
    /**
     * Only notifies when the adapter is a BaseAdapter; other adapter types are left untouched.
     */
    public final void refresh() {
        final ListAdapter adapter = this.listView.getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter)adapter).notifyDataSetChanged();
        }
    }
    
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.requestLayout();
        if (this.listState != null) {
            this.listView.onRestoreInstanceState(this.listState);
        }
    }
    
    @Override
    protected final void onDetachedFromWindow() {
        // Scroll position is saved on detach and restored on the next attach, so the list comes
        // back where it was left.
        this.listState = this.listView.onSaveInstanceState();
        super.onDetachedFromWindow();
    }
}
