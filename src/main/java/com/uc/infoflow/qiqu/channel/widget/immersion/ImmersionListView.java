/*
 * List view for the immersion container. It adds a fixed 300 dp footer whose text follows the load
 * state, and a change to LOADING is reported to the observer as action 395. It forwards every
 * command to each laid-out child that processes commands, unbinds cards as they move to the scrap
 * heap, and draws its children in reverse order.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiCommandProcessor;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

/**
 * 沉浸式播放container的列表视图
 */
public final class ImmersionListView extends ListViewEx implements AbsListView.RecyclerListener, IUiCommandProcessor {

    private LinearLayout footerView;
    private TextView footerText;
    /**
     * Current footer state. It starts as IDEL in the constructor and is read directly by
     * retryLoading and LoadMoreScrollListener.
     */
    InfoFlowListView.State loadState;
    private final IUiObserver observer;

    /**
     * 空闲或网络错误时重新进入加载状态
     */
    static void retryLoading(ImmersionListView listView) {
        // Only IDEL and NETWORK_ERROR restart loading; LOADING and NO_MORE_DATA are left alone, so
        // no second LOADING change happens while a load is running.
        switch (listView.loadState) {
            case IDEL:
            case NETWORK_ERROR:
                listView.setLoadState(InfoFlowListView.State.LOADING);
                break;
            default:
                break;
        }
    }

    public ImmersionListView(Context context, IUiObserver preactor) {
        super(context);
        observer = preactor;
        setCacheColorHint(0);
        // 滑动超过边界（拖动）时，不显示灰色阴影
        if (Build.VERSION.SDK_INT >= 9) {
            // Value 2 is OVER_SCROLL_NEVER, which exists from API level 9, hence the version
            // check.
            setOverScrollMode(2);
        }
        setVerticalFadingEdgeEnabled(false);
        setDivider(null);
        // A transparent cache hint and selector stop ListView from painting its default cache
        // colour or pressed highlight behind the rows.
        setSelector(new ColorDrawable(0));
        //底部
        footerView = new LinearLayout(getContext());
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setBackgroundColor(0);
        footerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        /**
         * footviewLp用于设置footerView的高度
         */
        footerView.setOnClickListener(new ImmersionDismissClickListener(this));
        // The footer height is fixed at 300 dp whatever its text is, and a tap on it goes to
        // ImmersionDismissClickListener.
        AbsListView.LayoutParams footviewLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ResTools.dpToPxI(300.0F));
        footerView.setLayoutParams(footviewLp);
        addFooterView(footerView);

        footerText = new TextView(getContext());
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_bottom_statebar_text_size));
        // White with alpha 0x33, about 20% opacity.
        footerText.setTextColor(Color.parseColor("#33ffffff"));
        LinearLayout.LayoutParams footerTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        footerTextLp.setMargins(0, ResTools.getDimenInt(R.dimen.infoflow_common_dimen_5), 0, 0);
        footerView.addView(footerText, footerTextLp);

        Drawable drawable = ResTools.getDrawableSmart("scrollbar_thumb.9.png");
        Utilities.setScrollbarVerticalThumbDrawable(this, drawable);

        // This must come after footerText is created, because setLoadState writes the footer text;
        // loadState is still null here, so the change check passes and the "load more" text is
        // set.
        setLoadState(InfoFlowListView.State.IDEL);
        setRecyclerListener(this);
    }

    /**
     * 设置视图状态
     *
     * @param loadStatus
     */
    public final void setLoadState(InfoFlowListView.State loadStatus) {
        // Null and repeated states are ignored, so action 395 fires once each time the list enters
        // LOADING rather than on every call.
        if (loadStatus != null && loadState != loadStatus) {
            loadState = loadStatus;
            //更新底部提示文字，进入加载状态时通知加载
            switch (loadState) {
                case LOADING:
                    footerText.setText(ResTools.getUCString(R.string.infoflow_loading));
                    observer.handleAction(395, null, null);
                    break;
                case NETWORK_ERROR:
                    footerText.setText(ResTools.getUCString(R.string.infoflow_network_error));
                    break;
                case NO_MORE_DATA:
                    footerText.setText(ResTools.getUCString(R.string.infoflow_load_no_data));
                    break;
                case IDEL:
                    footerText.setText(ResTools.getUCString(R.string.infoflow_load_more));
                    break;
            }
        }
    }

    @Override
    protected final int getChildDrawingOrder(int total, int pos) {
        //子视图按倒序绘制
        if (total > 0) {
            // Example: with 4 children, drawing step 0 draws child 3 and step 3 draws child 0, so
            // earlier rows are painted over later ones.
            return (total - 1) - pos;
        } else {
            return super.getChildDrawingOrder(total, pos);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
    }

    /**
     * 处理ImmersionListView的命令，主要是转发给所有Card的Command函数
     */
    @Override
    public final boolean processCommand(int command, ActionParams args, ActionParams result) {
        // Only the views currently laid out are visited, so off-screen cards get no command; their
        // return values are ignored and the command always counts as handled.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof IUiCommandProcessor) {
                ((IUiCommandProcessor) view).processCommand(command, args, result);
            }
        }
        return true;
    }

    /**
     * ListView 复用机制
     *
     * @param view
     */
    @Override
    public final void onMovedToScrapHeap(View view) {
        // Each card moved to the scrap heap is unbound before the list can bind it to another
        // position.
        if (view instanceof AbstractInfoFlowCard) {
            ((AbstractInfoFlowCard) view).unbind();
        }
    }
}
