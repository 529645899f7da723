/*
 * Base list for comment pages. It adds a footer row that shows the paging state and drives loading
 * through a small state machine. ScrollListener calls requestLoadMore when scrolling stops near
 * the end, and setState sends action 434 to the observer whenever the state becomes LOADING.
 * Subclasses can block changes through canLoadMore and react to idle scroll positions through
 * onScroll.
 */
package com.uc.framework.html.widget.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.util.base.thread.ThreadManager;

public abstract class BaseCommentListView extends ListViewEx {
    LinearLayout footerView;
    private Runnable initialLoadTask = new ScrollRunnable(this);
    protected IUiObserver observer;
    private TextView footerText;
    private boolean firstDrawPending = true;
    com.nostra13.universalimageloader.core.assist.PauseOnScrollListener scrollPauseListener;
    State state = State.IDEL;

    public enum State {
        IDEL,
        LOADING,
        NETWORK_ERROR,
        NO_MORE_DATA
    }

    public BaseCommentListView(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        setCacheColorHint(0);
        // setOverScrollMode exists only from API level 9; mode 2 turns overscroll effects off.
        if (Build.VERSION.SDK_INT >= 9) {
            setOverScrollMode(2);
        }
        this.scrollPauseListener = new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true);
        setOnItemClickListener(new ItemClickListener(this));
        setOnScrollListener(new ScrollListener(this));
        setVerticalFadingEdgeEnabled(false);
        ViewHelper.setLayoutDirection(this, 0);
        this.footerView = new LinearLayout(getContext());
        this.footerView.setOrientation(0);
        this.footerView.setBackgroundColor(0);
        this.footerView.setGravity(17);
        this.footerView.setOnClickListener(new RetryClickListener(this));
        int footerHeight = ResTools.getDimenInt(R.dimen.infoflow_bottom_statebar_height);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, footerHeight);
        this.footerView.setLayoutParams(layoutParams);
        addFooterView(this.footerView);
        this.footerText = new TextView(getContext());
        this.footerText.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_bottom_statebar_text_size));
        this.footerView.addView(this.footerText);
        // The state starts in LOADING by direct assignment, so the observer gets no 434 action
        // here. requestLoadMore ignores calls until setState moves the state elsewhere.
        this.state = State.LOADING;
        this.footerText.setText(ResTools.getUCString(R.string.infoflow_loading));
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        setSelector(new ColorDrawable(0));
    }

    /**
     * Only IDEL and NETWORK_ERROR lead to LOADING. Calls made while already LOADING or at
     * NO_MORE_DATA do nothing, so repeated scroll stops do not fire duplicate loads.
     */
    public final void requestLoadMore() {
        switch (this.state) {
            case IDEL:
            case NETWORK_ERROR:
                setState(State.LOADING);
                return;
            default:
                return;
        }
    }

    /**
     * Subclasses return false to block every state change made through setState.
     */
    protected boolean canLoadMore() {
        return true;
    }

    // Once NO_MORE_DATA is reached the state no longer changes.
    public final void setState(State s) {
        // A change is applied only when the new state is non-null, differs from the current one,
        // and canLoadMore allows it. For example, going from IDEL to LOADING updates the footer
        // text and sends action 434 if an observer is set.
        if (s != null && this.state != s && State.NO_MORE_DATA != this.state && canLoadMore()) {
            this.state = s;
            switch (this.state) {
                case IDEL:
                    this.footerText.setText(ResTools.getUCString(R.string.infoflow_load_more));
                    return;
                case NETWORK_ERROR:
                    this.footerText.setText(ResTools.getUCString(R.string.infoflow_network_error));
                    return;
                case LOADING:
                    this.footerText.setText(ResTools.getUCString(R.string.infoflow_loading));
                    if (this.observer != null) {
                        this.observer.handleAction(434, null, null);
                        return;
                    }
                    return;
                case NO_MORE_DATA:
                    this.footerText.setText(ResTools.getUCString(R.string.infoflow_load_no_data));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * ScrollListener calls this with the first visible position each time scrolling becomes idle;
     * it is empty by default.
     */
    protected void onScroll(int firstVisibleItem) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Post the initial load task once, 500 ms after the first draw.
        if (this.firstDrawPending) {
            this.firstDrawPending = false;
            ThreadManager.postDelayed(2, this.initialLoadTask, 500L);
        }
    }

    /**
     * Recolors the divider and the footer text; the divider drawable replaces the null divider set
     * in the constructor.
     */
    public void onThemeChanged() {
        setDivider(new ColorDrawable(ResTools.getColor("default_gray10")));
        this.footerText.setTextColor(ResTools.getColor("default_gray50"));
    }
}
