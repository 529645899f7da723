/*
 * Shows every UcParamService parameter key in a sorted list and lets the user add or edit entries
 * through CDParamSettingDialog. The adapter displays paramKeys directly, so refreshList refills
 * that list in place and notifies the adapter. SettingSaveListener calls refreshList after saving.
 * Clicks on the title bar add button go to ShowDialogClickListener, and clicks on list items go to
 * Capability.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.settings.DividerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

public final class UcParamWindow extends AbstractWindow2 {
    private LinearLayout contentLayout;
    private Button addButton;
    /**
     * This must stay the same list instance for the window's life because the adapter holds it.
     * Assigning a new list would leave the adapter showing stale keys.
     */
    ArrayList paramKeys = new ArrayList();
    private ListViewEx listView;
    UcParamService paramService = UcParamService.getInstance();
    private SimpleTextAdapter adapter;

    // Opens the edit dialog for a parameter; the key field is editable only when keyEditable is set
    static void showParamDialog(UcParamWindow window, String key, String value, boolean keyEditable) {
        // DialogDataSource supplies the initial key and value shown in the dialog.
        CDParamSettingDialog dialog = new CDParamSettingDialog(window.getContext(), new DialogDataSource(window, key, value));
        dialog.setDialogClickListener(new SettingSaveListener(window, dialog));
        if (dialog.headerText != null) {
            dialog.headerText.setEnabled(keyEditable);
            // When the key is locked, focus goes straight to the value field.
            if (!keyEditable && dialog.bodyText != null) {
                dialog.bodyText.requestFocus();
            }
        }
        dialog.show();
    }

    public UcParamWindow(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks) {
        super(context, iDefaultWindowCallBacks);
        setTitle(ResTools.getUCString(R.string.test_us_params));
        // This runs before the adapter exists, so it only fills paramKeys; the adapter built below
        // then shows those keys.
        refreshList();
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Width matches the parent and height is zero with weight 1, so the list takes all the
        // height left above the divider.
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        this.listView = new ListViewEx(getContext());
        this.adapter = new SimpleTextAdapter(getContext(), this.paramKeys);
        this.listView.setAdapter(this.adapter);
        this.contentLayout.addView(this.listView, listParams);
        DividerHelper.addInnerDivider(getContext(), this.contentLayout);
        this.addButton = new Button(getContext());
        this.addButton.setText(ResTools.getUCString(R.string.test_add));
        // Unit 0 is pixels, which matches the pixel size that getDimenInt returns.
        this.addButton.setTextSize(0, ResTools.getDimenInt(R.dimen.setting_item_text_size_2));
        this.addButton.setTextColor(ResTools.getColor("constant_yellow"));
        this.addButton.setBackgroundDrawable(null);
        RelativeLayout.LayoutParams addButtonParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 11 and 15 align the button to the parent's right edge and center it vertically in
        // the title bar.
        addButtonParams.addRule(11);
        addButtonParams.addRule(15);
        addButtonParams.rightMargin = ResTools.getDimenInt(R.dimen.setting_feedback_submit_button_right_margin);
        ((DefaultTitleBar) this.titleBar).addView(this.addButton, addButtonParams);
        this.baseLayer.addView(this.contentLayout, createContentViewParams());
        this.listView.setOnItemClickListener(new Capability(this));
        this.addButton.setOnClickListener(new ShowDialogClickListener(this));
    }

    final void refreshList() {
        this.paramKeys.clear();
        for (String key : (Set<String>) this.paramService.params.keySet()) {
            this.paramKeys.add(key);
        }
        Collections.sort(this.paramKeys, new SortComparator());
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Orders keys by String.compareTo, which is case-sensitive, so "B" sorts before "a".
     */
    public final class SortComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            return ((String) first).compareTo((String) second);
        }
    }
}
