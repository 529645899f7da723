/*
 * Test-tools settings screen: a vertical column of setting items with a divider before the first
 * item and after each one. Most items carry a numeric action code set through setItemClickAction,
 * while the data-update item gets a ToolsItemClickListener instead. Every divider and item is also
 * kept in items so onThemeChange can forward theme changes to each of them.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;
import com.uc.infoflow.qiqu.business.settings.DividerHelper;
import com.uc.infoflow.qiqu.business.settings.TextSettingItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TestToolsWindow extends AbstractWindow2 {

    private LinearLayout container;
    private IUiObserver observer;
    private TextSettingItem updateItem;
    /**
     * Holds dividers and setting items in screen order; onThemeChange casts every entry to
     * ISkinCallback, so each added object must implement it.
     */
    private List items;

    public TestToolsWindow(Context context, IDefaultWindowCallBacks callBacks, IUiObserver observer) {
        super(context, callBacks);

        this.observer = observer;
        items = new ArrayList();
        setTitle(ResTools.getUCString(R.string.test_tools_item));
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        // A separator before the first item and after each item gives 8 items and 9 dividers.
        addSeparator();
        // One params instance is shared by all items, so every row has the same full width and
        // fixed height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.setting_item_linear_height));
        updateItem = new TextSettingItem(getContext(), this.observer, ResTools.getUCString(R.string.us_data_update_item), (byte) 0);
        addItem(updateItem, params);
        addSeparator();
        // addItem takes a TextSettingItem, so DataEncryptionItem and WaSwitchView are passed as
        // that type.
        addItem(new DataEncryptionItem(getContext(), this.observer, ResTools.getUCString(R.string.data_encryption_on)), params);
        addSeparator();
        TextSettingItem mockDataItem = new TextSettingItem(getContext(), this.observer, ResTools.getUCString(R.string.test_mock_data));
        mockDataItem.setItemClickAction(3001);
        addItem(mockDataItem, params);
        addSeparator();
        TextSettingItem testServerItem = new TextSettingItem(getContext(), this.observer, ResTools.getUCString(R.string.test_server_data));
        testServerItem.setItemClickAction(3003);
        addItem(testServerItem, params);
        addSeparator();
        TextSettingItem testUsItem = new TextSettingItem(getContext(), this.observer, ResTools.getUCString(R.string.test_us_params));
        testUsItem.setItemClickAction(3004);
        addItem(testUsItem, params);
        addSeparator();
        TextSettingItem testPushItem = new TextSettingItem(getContext(), this.observer, ResTools.getUCString(R.string.test_push_setting));
        testPushItem.setItemClickAction(3005);
        addItem(testPushItem, params);
        addSeparator();
        TextSettingItem userPortraitItem = new TextSettingItem(getContext(), this.observer, ResTools.getUCString(R.string.user_portrait));
        userPortraitItem.setItemClickAction(3006);
        addItem(userPortraitItem, params);
        addSeparator();
        addItem(new WaSwitchView(getContext(), this.observer, ResTools.getUCString(R.string.test_wa_switch)), params);
        addSeparator();
        baseLayer.addView(container, createContentViewParams());

        // Set on the item directly, unlike the other rows, which rely on their action codes.
        updateItem.setOnClickListener(new ToolsItemClickListener(this));
        // Called after items is complete so the container and every tracked divider and item get
        // their theme colours on construction.
        onThemeChange();
    }

    /**
     * The returned divider is tracked only so it receives theme changes.
     */
    private void addSeparator() {
        DividerHelper divider = DividerHelper.addInnerDivider(getContext(), container);
        items.add(divider);
    }

    private void addItem(TextSettingItem item, ViewGroup.LayoutParams params) {
        container.addView(item, params);
        items.add(item);
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // The colour is looked up again on each theme change rather than cached.
        container.setBackgroundColor(ResTools.getColor("default_white"));
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ((ISkinCallback) iterator.next()).onThemeChange();
        }
    }
}
