/*
 * Shows a single-choice list of CheckSettingItem rows built from SettingItemData entries, and
 * passes this window to each row as its observer. When a row's action reaches handleAction, the
 * row whose action id matches becomes the only checked one, and the action is then forwarded to
 * the outer observer. itemViews and itemIds are filled together, so the same index refers to a row
 * and to its action id.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

public final class SettingListWindow extends AbstractWindow2 implements IUiObserver {
    private Context mContext;
    private IUiObserver observer;
    private List itemViews = new ArrayList();
    private List itemIds = new ArrayList();
    private LinearLayout listLayout;
    /**
     * Index of the checked row, kept so that onThemeChange can restore the check marks after the
     * rows are rethemed.
     */
    private int selectedIndex;

    public SettingListWindow(Context context, String title, int selected, List items, IDefaultWindowCallBacks callBacks, IUiObserver uiObserver) {
        super(context, callBacks, AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER);
        this.observer = uiObserver;
        this.mContext = context;
        this.selectedIndex = selected;
        setTitle(StringUtils.getNotNullString(title));
        buildItems(items, selected);
        onThemeChange();
    }

    private void buildItems(List items, int selected) {
        this.listLayout = new LinearLayout(this.mContext);
        this.listLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.inner_setting_item_linear_height));
        for (int index = 0; index < items.size(); index++) {
            SettingItemData settingItemData = (SettingItemData) items.get(index);
            // A divider goes before every row and one more after the loop, so three items give
            // four dividers.
            updateBackground2();
            CheckSettingItem checkSettingItem = new CheckSettingItem(this.mContext, this, settingItemData.name);
            checkSettingItem.setItemClickAction(settingItemData.actionId);
            this.listLayout.addView(checkSettingItem, layoutParams);
            this.itemViews.add(checkSettingItem);
            this.itemIds.add(Integer.valueOf(settingItemData.actionId));
            // A selected value outside 0..size-1 leaves every row unchecked.
            if (index == selected) {
                checkSettingItem.setChecked(true);
            }
        }
        updateBackground2();
        this.mBaseLayer.addView(this.listLayout, createContentViewParams());
    }

    private void updateBackground2() {
        DividerHelper.addInnerDivider(this.mContext, this.listLayout);
    }

    public final void onThemeChange() {
        super.onThemeChange();
        for (CheckSettingItem item : (List<CheckSettingItem>) this.itemViews) {
            item.onThemeChange();
        }
        // Runs after the rows are rethemed, so the check marks reflect selectedIndex.
        selectItem(this.selectedIndex);
    }

    public final boolean handleAction(int actionId, ActionParams args, ActionParams rets) {
        // If two items share an action id, indexOf picks the first. Actions whose ids are not in
        // the list change nothing here but are still forwarded, and without an outer observer the
        // result is false.
        if (this.itemIds.contains(Integer.valueOf(actionId))) {
            this.selectedIndex = this.itemIds.indexOf(Integer.valueOf(actionId));
            selectItem(this.selectedIndex);
        }
        return this.observer != null ? this.observer.handleAction(actionId, args, rets) : false;
    }

    private void selectItem(int position) {
        for (int index = 0; index < this.itemViews.size(); index++) {
            CheckSettingItem checkSettingItem = (CheckSettingItem) this.itemViews.get(index);
            if (index == position) {
                checkSettingItem.setChecked(true);
            } else {
                checkSettingItem.setChecked(false);
            }
        }
    }
}
