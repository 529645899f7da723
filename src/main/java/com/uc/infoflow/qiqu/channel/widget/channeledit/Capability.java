/*
 * Shows a full-screen channel editing window: a title row with a back button and a title, above a
 * four-column grid backed by ChannelGridAdapter. setChannels builds the adapter from a channel
 * list and wires the grid's selection and long-click callbacks to it. The adapter reports item
 * taps and section changes back through the ChannelEditViewListener methods here. Leaving by the
 * back button, the back key or a channel tap goes through sendResult, which turns editing off,
 * syncs the adapter and sends action 202 to the IUiObserver with the channel list, changed ids and
 * chosen channel. While the grid is editing, the back key first only ends edit mode.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabBar;
import com.uc.infoflow.qiqu.channel.widget.channeledit.dragview.SelectionsManageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Capability extends AbstractWindow2 implements View.OnClickListener, ChannelGridAdapter.ChannelEditViewListener {
    /**
     * Reused for every touch event so no Rect is allocated per event; it holds the title row's
     * rect and then the back button's, in turn.
     */
    private Rect hitRect = new Rect();
    private LinearLayout container;
    private ChannelGridView gridView;
    private ChannelGridAdapter gridAdapter;
    private FrameLayout titleBarContainer;
    private Button backButton;
    private TextView titleView;
    private IUiObserver uiObserver;

    public Capability(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, IUiObserver iUiObserver) {
        super(context, iDefaultWindowCallBacks);
        this.uiObserver = iUiObserver;
        this.container = new LinearLayout(getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
        baseLayer.addView(this.container, -1, -1);
        this.titleBarContainer = new FrameLayout(context);
        this.container.addView(this.titleBarContainer, -1, ChannelTabBar.getTitleHeight());
        this.backButton = new Button(getContext());
        this.backButton.setId(R.id.title_bar_back);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width));
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
        this.titleBarContainer.addView(this.backButton, layoutParams);
        this.backButton.setOnClickListener(this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -1);
        layoutParams2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // Places the title to the right of the back button with the same gap on both sides: a
        // margin of 10 and an item width of 40 give a left margin of 60, which is 10 past the
        // button's right edge at 50.
        layoutParams2.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin) * 2 + ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width);
        this.titleView = new TextView(context);
        this.titleView.setTextSize(0, ResTools.getDimen(R.dimen.common_text_size_18));
        this.titleView.setText(ResTools.getUCString(R.string.infoflow_channel_edit_title));
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleBarContainer.addView(this.titleView, layoutParams2);
        int dimen = (int) ResTools.getDimen(R.dimen.iflow_channeledit_grid_h_space);
        this.gridView = new ChannelGridView(context);
        this.gridView.setGravity(Gravity.CENTER);
        this.gridView.setNumColumns(4);
        // Mode 2 is GridView.STRETCH_COLUMN_WIDTH, so the four columns share the spare width.
        this.gridView.setStretchMode(2);
        this.gridView.setCacheColorHint(0);
        this.gridView.setSelector(new ColorDrawable(0));
        this.gridView.setFadingEdgeLength(0);
        this.gridView.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -1);
        // On API 10 and below the grid keeps a toolbar-height bottom margin, and below API 14 it
        // also gets a top margin.
        int dimen2 = Build.VERSION.SDK_INT <= 10 ? (int) ResTools.getDimen(R.dimen.toolbar_height) : 0;
        if (Build.VERSION.SDK_INT < 14) {
            layoutParams3.topMargin = ResTools.getDimenInt(R.dimen.iflow_channeledit_margin_top);
        }
        layoutParams3.bottomMargin = dimen2;
        // Side margins are 1.5 times the horizontal spacing: a spacing of 10 px gives 15 px on
        // each side, and the cast drops any half pixel.
        layoutParams3.leftMargin = (int) (dimen * 1.5);
        layoutParams3.rightMargin = (int) (dimen * 1.5);
        this.container.addView(this.gridView, layoutParams3);
        // Applies colours once the views exist; the adapter is still null here, and onThemeChange
        // allows that.
        onThemeChange();
        setSwipeEnabled(false);
    }

    public final void onThemeChange() {
        super.onThemeChange();
        if (this.titleView != null) {
            this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        }
        if (this.gridAdapter != null) {
            this.gridAdapter.onThemeChange();
        }
        if (this.gridView != null) {
            this.gridView.onThemeChanged();
        }
        Drawable xxhdpiDrawable = ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "default_grayblue");
        this.backButton.setBackgroundDrawable(xxhdpiDrawable);
    }

    /**
     * Turns editing off without animation and syncs the adapter so its list matches the sections,
     * then sends everything in one ActionParams. A channelId of -1, as the back paths pass, means
     * no channel was tapped. The params are recycled right after handleAction returns, so the
     * observer has them only for the length of that call.
     */
    private void sendResult(long channelId, boolean needRefresh) {
        if (this.gridAdapter != null) {
            this.gridAdapter.setEditable(false, false);
            this.gridAdapter.syncList();
        }
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.KEY_CHANNELS, this.gridAdapter == null ? null : this.gridAdapter.getCurrentList());
        Set changedIds;
        if (this.gridAdapter == null) {
            changedIds = null;
        } else {
            ChannelGridAdapter channelGridAdapter = this.gridAdapter;
            channelGridAdapter.syncList();
            // Union of the ids the user added and removed: an id that was both added and removed
            // appears once, and the set is empty when nothing was toggled.
            changedIds = new HashSet();
            changedIds.addAll(channelGridAdapter.selectedIds);
            changedIds.addAll(channelGridAdapter.unselectedIds);
        }
        params.put(ParamKeys.KEY_SELECTED_IDS, changedIds);
        params.put(ParamKeys.KEY_NEED_REFRESH, needRefresh);
        params.put(ParamKeys.KEY_CURRENT_ID, channelId);
        // False when there is no grid; onWindowStateChange resets this flag.
        params.put(ParamKeys.KEY_HAS_EDITS, this.gridView != null && this.gridView.hasEdits);
        this.uiObserver.handleAction(202, params, null);
        params.recycle();
    }

    /**
     * Replaces any previous adapter, so the sections, the current-id stack and the changed-id sets
     * all start fresh from the given list.
     */
    public final void setChannels(List channels) {
        this.gridAdapter = ChannelGridAdapter.create(getContext(), channels, this);
        this.gridView.setAdapter(this.gridAdapter);
        ChannelGridAdapter channelGridAdapter = this.gridAdapter;
        channelGridAdapter.gridView.selectionListener = new GridSelectionListener(channelGridAdapter);
        // The listener is this window, so the initial sections are reported at once and the bottom
        // tip already matches a list with no unselected channels.
        if (channelGridAdapter.listener != null) {
            channelGridAdapter.listener.onSelectionChanged(channelGridAdapter.selectedItems, channelGridAdapter.unselectedItems);
        }
        channelGridAdapter.gridView.setOnItemLongClickListener(new CellLongClickListener(channelGridAdapter));
    }

    public final void onClick(View view) {
        if (view == this.backButton) {
            sendResult(-1, false);
        }
    }

    public final void onChannelItemClick(ChannelItem channelItem) {
        boolean needRefresh = true;
        if (this.gridAdapter != null && channelItem != null) {
            // A refresh is requested only when the grid is not editing, the channel has an opMark
            // and its tag was not clicked before. The first such tap sets tagClicked, so a second
            // tap on the same channel sends needRefresh false.
            if (this.gridView.isEditing() || StringUtils.isEmpty(channelItem.opMark) || channelItem.tagClicked) {
                needRefresh = false;
            } else {
                channelItem.tagClicked = true;
            }
            sendResult(channelItem.id, needRefresh);
        }
    }

    public final void onSelectionChanged(List selectedList, List unselectedList) {
        if (unselectedList != null) {
            // The tip shows only when every channel is subscribed; a null list leaves it as it
            // was.
            if (unselectedList.size() == 0) {
                this.gridView.setBottomTipVisible(true);
            } else {
                this.gridView.setBottomTipVisible(false);
            }
        }
    }

    /**
     * Swallows ACTION_DOWN touches that land in the title row outside the back button, so nothing
     * beneath receives them; other events still go to the superclass.
     */
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        this.titleBarContainer.getHitRect(this.hitRect);
        if (this.hitRect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
            this.backButton.getHitRect(this.hitRect);
            // Y is shifted by the title row's top because the button's hit rect is in the title
            // row's coordinates.
            if (!this.hitRect.contains((int) motionEvent.getX(), ((int) motionEvent.getY()) - this.titleBarContainer.getTop()) && motionEvent.getAction() == 0) {
                return true;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Consumes every key event. Key code 4 is KEYCODE_BACK, action 0 is ACTION_DOWN and action 1
     * is ACTION_UP. The shared flag lets a back release act only when a press was seen first, and
     * it is cleared on every release.
     */
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0) {
            Utilities.isHaveKeyDownEvent = true;
        }
        if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1 && Utilities.isHaveKeyDownEvent) {
            if (this.gridView == null || !this.gridView.isEditing()) {
                sendResult(-1, false);
            } else {
                // While editing, back only leaves edit mode and regroups the channels: subscribed
                // ones first and unsubscribed ones after, each group in its current order. It then
                // rebuilds the adapter from that list, and the new adapter starts with empty
                // changed-id sets.
                this.gridView.setEditable(false);
                List currentList = this.gridAdapter.getCurrentList();
                List selected = new ArrayList();
                List unselected = new ArrayList();
                if (currentList != null) {
                    for (ChannelItem channelItem : (List<ChannelItem>) currentList) {
                        if (channelItem.subscribed) {
                            selected.add(channelItem);
                        } else {
                            unselected.add(channelItem);
                        }
                    }
                    selected.addAll(unselected);
                }
                setChannels(selected);
            }
        }
        if (keyEvent.getAction() == 1) {
            Utilities.isHaveKeyDownEvent = false;
        }
        return true;
    }

    /**
     * No built-in title bar is created; the constructor builds its own title row instead.
     */
    @Override
    protected final TitleBarParams createTitleBar() {
        return null;
    }

    @Override
    protected final void onWindowStateChange(byte b) {
        super.onWindowStateChange(b);
        // State 6 clears hasEdits, so the next sendResult reports no edits until the grid records
        // new ones.
        if (b == (byte) 6 && this.gridView != null) {
            this.gridView.hasEdits = false;
        }
    }
}
