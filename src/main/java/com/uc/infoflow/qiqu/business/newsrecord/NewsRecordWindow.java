package com.uc.infoflow.qiqu.business.newsrecord;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.titlebar.EditTitleBar;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.view.INormalListItem;
import com.uc.infoflow.qiqu.base.view.ItemHolder;
import com.uc.infoflow.qiqu.base.view.RecordItemView;
import com.uc.infoflow.qiqu.business.newsrecord.db.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Window listing read news records, with an empty-state view, an edit title bar and multi-select
 * deletion.
 */
public final class NewsRecordWindow extends AbstractWindow2 implements EditTitleBar.IOnAllSelectChangeListener, IUiObserver {
    LinearLayout emptyView;
    NewsRecordAdapter adapter;
    IUiObserver observer;
    NewsRecordListView newsList;
    EditTitleBar titleBar;
    private RelativeLayout contentLayout;
    private TextView emptyTextView;
    private TextView gotoChannelTextView;
    private TextView gotoOtherChannelView;

    public NewsRecordWindow(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, IUiObserver iUiObserver) {
        super(context, iDefaultWindowCallBacks);
        this.observer = iUiObserver;
        // createContentView is called during the super constructor, so newsList already exists
        // here; moving this line earlier would not compile around that, but reordering the super
        // call would leave newsList null.
        this.newsList.uiObserver = this;
        setTitle(ResTools.getUCString(R.string.news_record));
        // Applies colors now because onThemeChange touches the text views created in
        // createContentView.
        onThemeChange();
    }

    /** Asks the observer to delete the given records. */
    final void deleteRecords(List list) {
        if (this.observer != null && list != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_ITEM_LIST, list);
            // Action 382 is handled by the controller, which removes the records; params are
            // recycled right after, so the observer must not keep them.
            this.observer.handleAction(382, params, null);
            params.recycle();
        }
    }

    @Override
    protected final View createContentView() {
        this.contentLayout = new RelativeLayout(getContext());
        // Half the title bar height is used as bottom padding so the centered empty view sits
        // slightly above the middle.
        int dimenInt = ResTools.getDimenInt(R.dimen.titlebar_height) / 2;
        this.emptyView = new LinearLayout(getContext());
        this.emptyView.setVisibility(8);
        this.emptyView.setGravity(1);
        this.emptyView.setOrientation(1);
        this.emptyView.setPadding(0, 0, 0, dimenInt);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 with -1 centers the empty view in its parent.
        layoutParams.addRule(13, -1);
        this.contentLayout.addView(this.emptyView, layoutParams);
        int dimenInt2 = ResTools.getDimenInt(R.dimen.push_record_goto_text_padding_left);
        int dimenInt3 = ResTools.getDimenInt(R.dimen.push_record_goto_text_padding_top);
        this.emptyTextView = new TextView(getContext());
        this.emptyTextView.setText(ResTools.getUCString(R.string.news_record_no_data_text));
        this.emptyTextView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.push_record_no_data_text_size));
        this.emptyView.addView(this.emptyTextView, new LinearLayout.LayoutParams(-2, -2));
        this.gotoChannelTextView = new TextView(getContext());
        this.gotoChannelTextView.setText(ResTools.getUCString(R.string.news_record_goto_text));
        this.gotoChannelTextView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.push_record_no_data_text_size));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.setMargins(0, dimenInt3, 0, 0);
        this.emptyView.addView(this.gotoChannelTextView, layoutParams2);
        this.gotoOtherChannelView = new TextView(getContext());
        this.gotoOtherChannelView.setOnClickListener(new OpenChannelClickListener(this));
        this.gotoOtherChannelView.setText(ResTools.getUCString(R.string.news_record_goto_other_channel));
        this.gotoOtherChannelView.setPadding(dimenInt2, dimenInt3, dimenInt2, dimenInt3);
        this.gotoOtherChannelView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.push_record_no_data_text_size));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.setMargins(0, ResTools.getDimenInt(R.dimen.push_record_no_data_margin_top), 0, 0);
        this.emptyView.addView(this.gotoOtherChannelView, layoutParams3);
        this.newsList = new NewsRecordListView(getContext());
        this.adapter = new NewsRecordAdapter(this);
        this.newsList.setAdapter(this.adapter);
        this.contentLayout.addView(this.newsList, new RelativeLayout.LayoutParams(-1, -1));
        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(-1);
        slotLayoutParams.type = 1;
        // The content is added to the slot layout here and also returned; type 1 places it in the
        // content slot.
        this.baseLayer.addView(this.contentLayout, slotLayoutParams);
        return this.contentLayout;
    }

    @Override
    protected final TitleBarParams createTitleBar() {
        this.titleBar = new EditTitleBar(getContext(), this);
        this.titleBar.setLayoutParams(createTitleBarParams());
        // Fixed id so other views can lay out relative to the title bar.
        this.titleBar.setId(4096);
        this.titleBar.setOnAllSelectChangeListener((EditTitleBar.IOnAllSelectChangeListener) this);
        this.baseLayer.addView(this.titleBar);
        return this.titleBar;
    }

    @Override
    protected final ToolBar createToolBar() {
        return null;
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        this.emptyTextView.setTextColor(ResTools.getColor("default_gray50"));
        this.gotoChannelTextView.setTextColor(ResTools.getColor("default_gray50"));
        this.gotoOtherChannelView.setTextColor(ResTools.getColor("default_grayblue"));
        this.gotoOtherChannelView.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, 12.0f));
        this.newsList.onThemeChanged();
    }

    @Override
    public final void onTitleBarActionItemClick(int i) {
        super.onTitleBarActionItemClick(i);
        // 90023 enters edit mode, 90024 leaves it, 90025 leaves it with deletion of the selected
        // records.
        if (90023 == i) {
            setEditMode(true, false);
        } else if (90024 == i) {
            setEditMode(false, false);
        } else if (90025 == i) {
            setEditMode(false, true);
        }
    }

    /**
     * Switches every visible row in or out of edit mode; nothing happens when the list is empty.
     */
    private void setEditMode(boolean selected, boolean deleted) {
        boolean includAnim;
        List<NewsItem> arrayList;
        if (this.adapter != null && this.adapter.getCount() > 0) {
            int i = -1;
            // Only leaving with deletion collects the selection and hands it to the last row's
            // animation listener.
            if (selected || !deleted) {
                includAnim = false;
            } else {
                includAnim = true;
            }
            if (includAnim) {
                arrayList = new ArrayList<NewsItem>();
                if (includAnim) {
                    arrayList.addAll(this.adapter.getSelectedList());
                }
            } else {
                arrayList = null;
            }
            // Finds the index of the last RecordItemView child; stays -1 when no row is visible,
            // and then no listener is attached.
            for (int i2 = 0; i2 < this.newsList.getChildCount(); i2++) {
                if (this.newsList.getChildAt(i2) instanceof RecordItemView) {
                    i = i2;
                }
            }
            // only the last item view gets the listener that handles the selected records
            for (int i3 = 0; i3 < this.newsList.getChildCount(); i3++) {
                View childAt = this.newsList.getChildAt(i3);
                if (childAt instanceof RecordItemView) {
                    RecordItemView recordItemView = (RecordItemView) childAt;
                    if (i3 != i || !includAnim) {
                        recordItemView.startSlideAnimation(selected, null);
                    } else {
                        recordItemView.startSlideAnimation(selected, new AnimationEndListener(this, arrayList));
                    }
                }
            }
            // The adapter flag, list state and selection are reset after the rows, so rebound rows
            // pick up the new mode.
            this.adapter.inEditMode = selected;
            this.newsList.setEditable(selected);
            setAllSelected(false);
        }
    }

    /**
     * Updates the adapter's data and also the visible rows directly, since visible rows are not
     * rebound here.
     */
    private void setAllSelected(boolean selected) {
        if (this.adapter != null) {
            this.adapter.setAllSelected(selected);
        }
        for (int i = 0; i < this.newsList.getChildCount(); i++) {
            View childAt = this.newsList.getChildAt(i);
            if (childAt instanceof RecordItemView) {
                ItemHolder itemHolder = (RecordItemView) childAt;
                if (itemHolder.item != null) {
                    itemHolder.item.setSelected(selected);
                }
                // Arguments beyond the checked state are passed as they stand to the check box.
                itemHolder.checkBox.setChecked(selected, false, true);
            }
        }
    }

    @Override
    public final int onAllSelectChange(boolean z) {
        setAllSelected(z);
        List<NewsItem> selectedList = this.adapter.getSelectedList();
        if (selectedList == null) {
            return 0;
        }
        return selectedList.size();
    }

    @Override
    public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
        boolean z = true;
        boolean handled = false;
        // 381 refreshes the selected count in the title bar after a row selection changes.
        if (381 == i) {
            List<NewsItem> selectedList = this.adapter.getSelectedList();
            this.titleBar.setSelectedCount(selectedList == null ? 0 : selectedList.size());
            handled = true;
        } else if (383 == i) {
            if (actionParams.get(ParamKeys.LIST_POSITION) instanceof Integer) {
                int intValue = ((Integer) actionParams.get(ParamKeys.LIST_POSITION, -1)).intValue();
                if (intValue >= 0) {
                    boolean found = false;
                    for (int i2 = 0; i2 < this.newsList.getChildCount(); i2++) {
                        View childAt = this.newsList.getChildAt(i2);
                        if ((childAt instanceof RecordItemView) && ((RecordItemView) childAt).position == intValue) {
                            ItemHolder itemHolder = (RecordItemView) childAt;
                            if (itemHolder.checkBox != null) {
                                // Clicking the visible check box goes through the same path as a
                                // user tap, keeping the view and data in step.
                                itemHolder.checkBox.performClick();
                            }
                            found = true;
                            break;
                        }
                    }
                    // the item is not on screen: toggle its selection in the adapter
                    if (!found && this.adapter != null) {
                        NewsRecordAdapter newsRecordAdapter = this.adapter;
                        Object item = this.adapter.getItem(intValue);
                        // Items that are not INormalListItem yield true here but are then skipped,
                        // so only list items are ever toggled.
                        boolean z2 = !(item instanceof INormalListItem) || !((INormalListItem) item).isSelected();
                        Object item2 = newsRecordAdapter.getItem(intValue);
                        if (item2 instanceof INormalListItem) {
                            ((INormalListItem) item2).setSelected(z2);
                        }
                    }
                }
            }
            handled = true;
        }
        // Unhandled actions go to the controller; with no observer the method reports true.
        if (!handled && this.observer != null) {
            z = this.observer.handleAction(i, actionParams, actionParams2);
        }
        return z;
    }
}
