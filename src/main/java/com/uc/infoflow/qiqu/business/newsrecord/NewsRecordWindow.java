/*
 * Shows the reading history as a sectioned list with an empty-state message, an editable title bar
 * and batch deletion. Rows and the list report their actions to this window. The selection count
 * and selection toggles are handled here, and every other action goes on to the observer, which is
 * the controller. Leaving edit mode with deletion copies the selected records and hands them to an
 * animation listener on the last visible row, then clears all selections. deleteRecords sends a
 * deletion request to the observer as action 382.
 */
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
        // newsList is assigned only in createContentView, so that method must already have run
        // inside the superclass constructor for this line and onThemeChange to work.
        this.newsList.uiObserver = this;
        setTitle(ResTools.getUCString(R.string.news_record));
        onThemeChange();
    }

    /** Asks the observer to delete the given records. */
    final void deleteRecords(List list) {
        if (this.observer != null && list != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_ITEM_LIST, list);
            this.observer.handleAction(382, params, null);
            // params is recycled as soon as the synchronous call returns, so the observer must not
            // keep it; the controller keeps only the list.
            params.recycle();
        }
    }

    @Override
    protected final View createContentView() {
        this.contentLayout = new RelativeLayout(getContext());
        // Half the title bar height as bottom padding lifts the centered empty message slightly
        // above the middle.
        int bottomPadding = ResTools.getDimenInt(R.dimen.titlebar_height) / 2;
        this.emptyView = new LinearLayout(getContext());
        // Starts hidden behind the list, which fills the whole content area.
        this.emptyView.setVisibility(View.GONE);
        this.emptyView.setGravity(1);
        this.emptyView.setOrientation(LinearLayout.VERTICAL);
        this.emptyView.setPadding(0, 0, 0, bottomPadding);
        RelativeLayout.LayoutParams emptyViewParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, with -1 meaning true, so the empty block
        // sits in the middle of the content area.
        emptyViewParams.addRule(13, -1);
        this.contentLayout.addView(this.emptyView, emptyViewParams);
        int gotoPaddingLeft = ResTools.getDimenInt(R.dimen.push_record_goto_text_padding_left);
        int gotoPaddingTop = ResTools.getDimenInt(R.dimen.push_record_goto_text_padding_top);
        this.emptyTextView = new TextView(getContext());
        this.emptyTextView.setText(ResTools.getUCString(R.string.news_record_no_data_text));
        // Unit 0 is pixels, which matches the pixel dimension read from resources.
        this.emptyTextView.setTextSize(0, ResTools.getDimenInt(R.dimen.push_record_no_data_text_size));
        this.emptyView.addView(this.emptyTextView, new LinearLayout.LayoutParams(-2, -2));
        this.gotoChannelTextView = new TextView(getContext());
        this.gotoChannelTextView.setText(ResTools.getUCString(R.string.news_record_goto_text));
        this.gotoChannelTextView.setTextSize(0, ResTools.getDimenInt(R.dimen.push_record_no_data_text_size));
        LinearLayout.LayoutParams gotoChannelParams = new LinearLayout.LayoutParams(-2, -2);
        gotoChannelParams.setMargins(0, gotoPaddingTop, 0, 0);
        this.emptyView.addView(this.gotoChannelTextView, gotoChannelParams);
        this.gotoOtherChannelView = new TextView(getContext());
        this.gotoOtherChannelView.setOnClickListener(new OpenChannelClickListener(this));
        this.gotoOtherChannelView.setText(ResTools.getUCString(R.string.news_record_goto_other_channel));
        this.gotoOtherChannelView.setPadding(gotoPaddingLeft, gotoPaddingTop, gotoPaddingLeft, gotoPaddingTop);
        this.gotoOtherChannelView.setTextSize(0, ResTools.getDimenInt(R.dimen.push_record_no_data_text_size));
        LinearLayout.LayoutParams gotoOtherChannelParams = new LinearLayout.LayoutParams(-2, -2);
        gotoOtherChannelParams.setMargins(0, ResTools.getDimenInt(R.dimen.push_record_no_data_margin_top), 0, 0);
        this.emptyView.addView(this.gotoOtherChannelView, gotoOtherChannelParams);
        this.newsList = new NewsRecordListView(getContext());
        // The adapter's observer is this window, so actions from the rows it creates come here
        // first.
        this.adapter = new NewsRecordAdapter(this);
        this.newsList.setAdapter(this.adapter);
        this.contentLayout.addView(this.newsList, new RelativeLayout.LayoutParams(-1, -1));
        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(-1);
        slotLayoutParams.type = 1;
        this.baseLayer.addView(this.contentLayout, slotLayoutParams);
        return this.contentLayout;
    }

    @Override
    protected final TitleBarParams createTitleBar() {
        this.titleBar = new EditTitleBar(getContext(), this);
        this.titleBar.setLayoutParams(createTitleBarParams());
        this.titleBar.setId(4096);
        this.titleBar.setOnAllSelectChangeListener((EditTitleBar.IOnAllSelectChangeListener) this);
        this.baseLayer.addView(this.titleBar);
        return this.titleBar;
    }

    @Override
    protected final ToolBar createToolBar() {
        // Returning null gives this window no toolbar.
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
    public final void onTitleBarActionItemClick(int itemId) {
        super.onTitleBarActionItemClick(itemId);
        // 90023 enters edit mode, 90024 leaves it, and 90025 leaves it with deletion of the
        // selection.
        if (90023 == itemId) {
            setEditMode(true, false);
        } else if (90024 == itemId) {
            setEditMode(false, false);
        } else if (90025 == itemId) {
            setEditMode(false, true);
        }
    }

    private void setEditMode(boolean selected, boolean deleted) {
        boolean includAnim;
        List<NewsItem> selectedItems;
        // Does nothing when the list has no items, so edit mode cannot be entered without records.
        if (this.adapter != null && this.adapter.getCount() > 0) {
            int lastRowIndex = -1;
            // Only leaving with deletion collects the selection and hands it to the last row's
            // animation listener.
            if (selected || !deleted) {
                includAnim = false;
            } else {
                includAnim = true;
            }
            if (includAnim) {
                // The selection is copied here because the setAllSelected(false) call at the end
                // clears every selected flag.
                selectedItems = new ArrayList<NewsItem>();
                if (includAnim) {
                    selectedItems.addAll(this.adapter.getSelectedList());
                }
            } else {
                selectedItems = null;
            }
            // Finds the index of the last visible row; section headers and other children are
            // skipped.
            for (int childIndex = 0; childIndex < this.newsList.getChildCount(); childIndex++) {
                if (this.newsList.getChildAt(childIndex) instanceof RecordItemView) {
                    lastRowIndex = childIndex;
                }
            }
            // only the last item view gets the listener that handles the selected records
            for (int childIndex = 0; childIndex < this.newsList.getChildCount(); childIndex++) {
                View child = this.newsList.getChildAt(childIndex);
                if (child instanceof RecordItemView) {
                    RecordItemView recordItemView = (RecordItemView) child;
                    if (childIndex != lastRowIndex || !includAnim) {
                        recordItemView.startSlideAnimation(selected, null);
                    } else {
                        recordItemView.startSlideAnimation(selected, new AnimationEndListener(this, selectedItems));
                    }
                }
            }
            // The adapter keeps the mode flag so that rows bound after the animations start show
            // the same mode.
            this.adapter.inEditMode = selected;
            this.newsList.setEditable(selected);
            // Every mode change clears the selection, both in the adapter data and on visible
            // rows.
            setAllSelected(false);
        }
    }

    private void setAllSelected(boolean selected) {
        if (this.adapter != null) {
            this.adapter.setAllSelected(selected);
        }
        // Visible rows are updated directly, including their checkboxes, instead of rebinding the
        // list.
        for (int childIndex = 0; childIndex < this.newsList.getChildCount(); childIndex++) {
            View child = this.newsList.getChildAt(childIndex);
            if (child instanceof RecordItemView) {
                ItemHolder itemHolder = (RecordItemView) child;
                if (itemHolder.item != null) {
                    itemHolder.item.setSelected(selected);
                }
                itemHolder.checkBox.setChecked(selected, false, true);
            }
        }
    }

    @Override
    public final int onAllSelectChange(boolean selected) {
        setAllSelected(selected);
        // The returned count tells the title bar how many records are ticked; getSelectedList
        // returns null only when the adapter's groups list is null.
        List<NewsItem> selectedList = this.adapter.getSelectedList();
        if (selectedList == null) {
            return 0;
        }
        return selectedList.size();
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams rets) {
        // Actions handled here return true; unhandled ones return the observer's result, or true
        // when there is no observer.
        boolean result = true;
        boolean handled = false;
        if (381 == actionId) {
            List<NewsItem> selectedList = this.adapter.getSelectedList();
            // Action 381 recounts the selected records and shows the number in the title bar.
            this.titleBar.setSelectedCount(selectedList == null ? 0 : selectedList.size());
            handled = true;
        } else if (383 == actionId) {
            if (args.get(ParamKeys.LIST_POSITION) instanceof Integer) {
                int position = ((Integer) args.get(ParamKeys.LIST_POSITION, -1)).intValue();
                if (position >= 0) {
                    boolean found = false;
                    for (int childIndex = 0; childIndex < this.newsList.getChildCount(); childIndex++) {
                        View child = this.newsList.getChildAt(childIndex);
                        // A visible row is toggled by clicking its checkbox, so its view updates
                        // just as it would for a user tap.
                        if ((child instanceof RecordItemView) && ((RecordItemView) child).position == position) {
                            ItemHolder itemHolder = (RecordItemView) child;
                            if (itemHolder.checkBox != null) {
                                itemHolder.checkBox.performClick();
                            }
                            found = true;
                            break;
                        }
                    }
                    // the item is not on screen: toggle its selection in the adapter
                    if (!found && this.adapter != null) {
                        Object item = this.adapter.getItem(position);
                        // Off-screen items are toggled in the adapter only: an unselected item
                        // becomes selected and a selected one becomes unselected. Items that are
                        // not INormalListItem are left unchanged.
                        boolean newSelected = !(item instanceof INormalListItem) || !((INormalListItem) item).isSelected();
                        Object target = this.adapter.getItem(position);
                        if (target instanceof INormalListItem) {
                            ((INormalListItem) target).setSelected(newSelected);
                        }
                    }
                }
            }
            handled = true;
        }
        if (!handled && this.observer != null) {
            result = this.observer.handleAction(actionId, args, rets);
        }
        return result;
    }
}
