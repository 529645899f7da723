/*
 * Channel grid built on SelectionsManageView that gives the base view a header row (left title
 * plus a tappable right title) and a sticky bottom tip, and registers itself as the scroll
 * listener. Scroll callbacks store the current offset, which dispatchTouchEvent uses so that a
 * down press on an enlarged area around the right title is still detected after scrolling; that
 * press flips the adapter's edit mode. The overridden setEditable keeps the right title's text in
 * step with the mode and records whether editing was ever entered.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channeledit.dragview.SelectionsManageView;

/**
 * 给用户展示全部频道的控件， 包括提示文本。
 */
public final class ChannelGridView extends SelectionsManageView implements SelectionsManageView.OnScrollListener {
    /** The user changed the channels (selection or order) since the window was shown. */
    public boolean hasEdits;
    private TextView leftTitle;
    private TextView bottomTip;
    private TextView rightTitle; // 这个提示主要作用是提示点击，进入编辑模式/退出编辑模式，即点击进入编辑模式/完成
    /**
     * Becomes true the first time editing is switched on and is never cleared here.
     */
    boolean editedOnce = false;
    private Rect hitRect = new Rect();

    private int textPadding = ResTools.getDimenInt(R.dimen.iflow_channeledit_hot_text_padding);
    /** cell间的间距 */
    private int verticalSpacing = ResTools.getDimenInt(R.dimen.iflow_channeledit_grid_v_space) / 2;

    /**
     * Latest position from onScroll; 0 until the first scroll callback.
     */
    private int scrollOffset;

    public ChannelGridView(Context context) {
        super(context);
        // Half the horizontal grid gap minus the text padding, e.g. a 24px gap and 4px padding
        // give 8px.
        int colSpace = ResTools.getDimenInt(R.dimen.iflow_channeledit_grid_h_space) / 2 - textPadding;

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.TOP | Gravity.LEFT;
        // setMargins only runs on API 14 and later, while the left margin below is set on every
        // version. The bottom margin subtracts twice the half spacing, i.e. one full grid_v_space,
        // so a 20px space takes 20px off the title margin.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            titleParams.setMargins(0, ResTools.getDimenInt(R.dimen.iflow_channeledit_margin_top), 0, ResTools.getDimenInt(R.dimen.iflow_channeledit_title_margin_bottom) - verticalSpacing * 2);
        }
        titleParams.leftMargin = textPadding;
        leftTitle = new TextView(getContext());
        leftTitle.setText(ResTools.getUCString(R.string.infoflow_channel_edit_title_tips1));
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.iflow_channeledit_title_text_size));
        leftTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        leftTitle.setLayoutParams(titleParams);

        titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.TOP | Gravity.RIGHT;
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            titleParams.setMargins(0, ResTools.getDimenInt(R.dimen.iflow_channeledit_margin_top), 0, ResTools.getDimenInt(R.dimen.iflow_channeledit_title_margin_bottom) - verticalSpacing * 2);
        }
        titleParams.rightMargin = textPadding;
        rightTitle = new TextView(getContext());
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.iflow_channeledit_title_text_size));
        rightTitle.setGravity(Gravity.CENTER);
        rightTitle.setLayoutParams(titleParams);
        rightTitle.setClickable(true);

        AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        FrameLayout titleLayout = new FrameLayout(getContext());
        titleLayout.addView(leftTitle);
        titleLayout.addView(rightTitle);
        titleLayout.setLayoutParams(layoutParam);

        // Handed to the base view as its header; the right title inside it has no text until
        // setEditable below calls updateRightTitle.
        headerView = titleLayout;

        titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.TOP | Gravity.LEFT;
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            titleParams.setMargins(0, ResTools.getDimenInt(R.dimen.iflow_channeledit_area_margin) - verticalSpacing * 2, 0, ResTools.getDimenInt(R.dimen.iflow_channeledit_title_margin_bottom) - verticalSpacing * 2);
        }
        titleParams.leftMargin = textPadding;
        bottomTip = new TextView(getContext());
        bottomTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.iflow_channeledit_title_text_size));
        bottomTip.setText(ResTools.getUCString(R.string.infoflow_channel_edit_title_tips3));
        bottomTip.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        FrameLayout layout = new FrameLayout(getContext());
        layout.addView(bottomTip, titleParams);
        stickyTitleView = layout;

        setVerticalSpacing(verticalSpacing);
        setHorizontalSpacing(colSpace);
        // Puts the grid in non-edit mode and gives the right title its first text; editedOnce
        // stays false.
        setEditable(false);
        // Registers this view so onScroll feeds scrollOffset.
        scrollListener = this;
        setVerticalFadingEdgeEnabled(false);
        if (Build.VERSION.SDK_INT > 8) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // Runs last so all three titles already exist when coloured.
        onThemeChanged();
    }

    public final void onThemeChanged() {
        int titleClr = ResTools.getColor("default_gray50");
        leftTitle.setTextColor(titleClr);
        bottomTip.setTextColor(titleClr);
        rightTitle.setTextColor(titleClr);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        rightTitle.getHitRect(hitRect);
        // 扩大右侧的编辑提示line 的点击区域的大小。
        float density = getResources().getDisplayMetrics().density;
        // Negative insets grow the rect: at density 2 it widens by 20px on each side and grows by
        // 22px at top and bottom.
        hitRect.inset((int) (-10 * density), (int) (-11 * density));
        // Subtracting scrollOffset lets the check follow the header as the grid scrolls; only
        // ACTION_DOWN toggles, so one tap flips the mode once.
        if (hitRect.contains((int) ev.getX(), (int) ev.getY() - scrollOffset) && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getAdapter() instanceof ChannelGridAdapter) {
                ChannelGridAdapter adapt = (ChannelGridAdapter) getAdapter();
                // Runs before the toggle, so it reads the current mode.
                updateRightTitle();
                adapt.setEditable(!isEditing(), true);
            }
        }
        // The event always continues to the base class, which still dispatches it to the children.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onScroll(int scrollPos) {
        scrollOffset = scrollPos;
    }

    private void updateRightTitle() {
        if (isEditing()) {
            rightTitle.setText(ResTools.getUCString(R.string.infoflow_channel_edit_title_tips4));
        } else {
            rightTitle.setText(ResTools.getUCString(R.string.infoflow_channel_edit_title_tips2));
        }
        invalidate();
    }

    @Override
    public final void setEditable(boolean editable) {
        super.setEditable(editable);
        updateRightTitle();
        if (editable) {
            editedOnce = true;
        }
    }

    /**
     * 设置置底提示的显示和隐藏
     * 
     * @param bIsHide true 时隐藏底部提示
     */
    public final void setBottomTipVisible(boolean bIsHide) {
        if (bIsHide) { // 隐藏底部提示
            // GONE also frees the tip's layout space, unlike INVISIBLE.
            bottomTip.setVisibility(View.GONE);
        } else { // 显示底部提示
            bottomTip.setVisibility(View.VISIBLE);
        }
    }
}
