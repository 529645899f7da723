/*
 * Shows a dialog listing the twelve constellations with their date ranges and a radio mark on the
 * selected one. The constructor builds the list inside the base dialog and wires list taps to
 * ItemClickListener and the two dialog buttons to their listeners. It then fills the list from the
 * given article. Selection lives in selectedName and selectedIndex: row taps overwrite them and
 * the adapter reads them when drawing rows. chooseListener hears the name only when the confirm
 * button is pressed, so tapping rows alone reports nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.constellation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.article.ConstellationData;
import com.uc.application.infoflow.model.bean.channelarticles.ConstellationArticle;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.RadioButton;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.DialogWrapper;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;

public final class ConstellationChooseDialog extends DialogWrapper {

    private BaseDialog dialog;

    /**
     * ItemClickListener reads this adapter and writes selectedName and selectedIndex;
     * ConfirmClickListener reads selectedName and sets confirmed.
     */
    ConstellationAdapter adapter;
    private ListViewEx listView;
    public OnChooseListener chooseListener;
    /**
     * Zero-based row of the selection; it stays 0 when no name matches, so the first entry is
     * preselected.
     */
    int selectedIndex;
    String selectedName;
    private String savedName;
    /**
     * Set to true only by the confirm button handler, just before dismissal.
     */
    boolean confirmed;

    public static final class ConstellationItem {
        public String dates;
        public String name;

        public ConstellationItem(String constellationName, String constellationDate) {
            this.name = constellationName;
            this.dates = constellationDate;
        }
    }

    final class ConstellationAdapter extends BaseAdapter {

        /**
         * Holds ConstellationItem entries; empty until applyItem replaces the whole list.
         */
        ArrayList items;

        final class ViewHolder {
            TextView dateView;
            TextView nameView;
            RadioButton checkBox;

            ViewHolder() {
            }
        }

        public ConstellationAdapter() {
            items = new ArrayList();
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is built only when there is no view to recycle. Its child views are kept
            // in a ViewHolder tag, so recycled rows just get new text and check state.
            if (convertView == null) {
                holder = new ViewHolder();
                RelativeLayout container = new RelativeLayout(mContext);
                convertView = container;
                TextView nameView = new TextView(mContext);
                TextView dateView = new TextView(mContext);
                nameView.setId(Utilities.generateID());
                nameView.setTextColor(ResTools.getColor("default_gray50"));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is taken as raw pixels.
                nameView.setTextSize(0, ResTools.getDimen(R.dimen.dialog_item_text_size));
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-2, -2);
                // The name is pinned to the parent's left edge and centered vertically; the date
                // sits to its right and the radio at the right edge.
                nameParams.addRule(9);
                nameParams.addRule(5);
                nameParams.addRule(15);
                nameParams.leftMargin = (int) ResTools.getDimen(R.dimen.novel_pay_margin_16);
                container.addView(nameView, nameParams);
                dateView.setTextColor(ResTools.getColor("default_gray50"));
                dateView.setTextSize(0, ResTools.getDimen(R.dimen.dialog_item_text_size));
                RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(-2, -2);
                dateParams.addRule(1, nameView.getId());
                dateParams.addRule(15);
                dateParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_line_margin);
                container.addView(dateView, dateParams);
                // The radio button only shows the selection; clicks go to the list item
                RadioButton radioBtn = dialog.createRadioButton("", Utilities.generateID());
                radioBtn.setBackgroundDrawable(null);
                radioBtn.setFocusable(false);
                radioBtn.setClickable(false);
                radioBtn.setFocusableInTouchMode(false);
                RelativeLayout.LayoutParams radioParams = new RelativeLayout.LayoutParams(-2, -2);
                radioParams.addRule(11);
                radioParams.addRule(15);
                radioParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_constellation_line_margin);
                container.addView(radioBtn, radioParams);
                // AbsListView.LayoutParams are used because the row's parent is the ListView.
                container.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                holder.nameView = nameView;
                holder.dateView = dateView;
                holder.checkBox = radioBtn;
                container.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(((ConstellationItem) items.get(position)).name);
            holder.dateView.setText(((ConstellationItem) items.get(position)).dates);
            // Each row is checked exactly when its name equals selectedName; while selectedName is
            // null the radio's current state is not changed.
            if (selectedName != null) {
                holder.checkBox.setChecked(selectedName.equals(((ConstellationItem) items.get(position)).name));
            }
            return convertView;
        }
    }

    public ConstellationChooseDialog(Context context, ConstellationArticle initialItem) {
        super(context, (byte) 0);
        this.selectedIndex = 0;
        this.confirmed = false;
        // Kept as a field so the rest of the constructor configures the dialog instance created by
        // the DialogWrapper superclass.
        this.dialog = super.dialog;
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setContentText(ResTools.getUCString(R.string.infoflow_constellation_choose_dialog_title));
        this.dialog.setTitleStyle("infoflow_choose_constellation_icon.png");
        this.dialog.titleLayoutParams.bottomMargin = (int) ResTools.getDimen(R.dimen.weather_setting_title_margin_bottom);
        int listHeight = (int) ResTools.getDimen(R.dimen.weather_select_city_dialog_settingview_height);
        this.listView = new ListViewEx(this.mContext);
        this.adapter = new ConstellationAdapter();
        this.listView.setAdapter(this.adapter);
        // A transparent cache hint and selector and no dividers let the rows draw on the dialog
        // background without highlight or lines.
        this.listView.setCacheColorHint(0);
        this.listView.setDividerHeight(0);
        this.listView.setFadingEdgeLength(50);
        this.listView.setFocusable(true);
        this.listView.setSelector(new ColorDrawable(0));
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, listHeight);
        contentParams.setMargins(0, 0, 0, 0);
        this.dialog.addContentView(17, contentParams).setCustomView(this.listView);
        this.dialog.addTextContent().addListContent();
        Button cancelBtn = (Button) this.dialog.findViewById(BaseDialog.secondButtonId);
        cancelBtn.setOnClickListener(new ConstellationDismissListener(this));
        Button confirmBtn = (Button) this.dialog.findViewById(BaseDialog.firstButtonId);
        confirmBtn.setOnClickListener(new ConfirmClickListener(this));
        // Runs last because applyItem uses both the adapter and the list view created above.
        applyItem(initialItem);
    }

    private void applyItem(ConstellationArticle item) {
        // With a null article the list stays empty and no selection is set.
        if (item != null) {
            ArrayList items = new ArrayList();
            // Build the twelve entries and preselect the one matching the article
            for (int index = 0; index < 12; index++) {
                if (StringUtils.equals(item.getName(), ConstellationData.ZODIAC_NAMES[index])) {
                    // If several names matched, the last match wins; with no match selectedIndex
                    // keeps its earlier value.
                    selectedIndex = index;
                }
                items.add(new ConstellationItem(ConstellationData.ZODIAC_NAMES[index],
                        ConstellationData.ZODIAC_DATES[index]));
            }
            // The name is read back from the built list, so it is a zodiac entry even when the
            // article's name matched none (entry 0 then).
            selectedName = ((ConstellationItem) items.get(selectedIndex)).name;
            savedName = selectedName;
            adapter.items = items;
            adapter.notifyDataSetChanged();
            // Scrolls so the preselected row is visible; for example, index 9 brings the tenth row
            // into view in the fixed-height list.
            listView.smoothScrollToPosition(selectedIndex);
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
    }

    public interface OnChooseListener {
        void onChoose(String str);
    }
}
