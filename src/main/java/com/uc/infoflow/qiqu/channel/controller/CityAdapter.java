/*
 * Supplies city rows to a ListViewWithNonius and builds the labels for its side index bar. Rows
 * come from the public items list, which callers replace directly and then notify. getView creates
 * a CityItemView or rebinds a recycled one, and the row bean's mType selects the view type.
 * createNoniusView yields a label only for position 0 and for items of type 2.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.application.infoflow.model.bean.entry.ChannelBean;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.listview.ListViewWithNonius;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.city.CityItemView;

import java.util.ArrayList;
import java.util.List;

public final class CityAdapter extends ListViewWithNonius.NoniusAdapter {
    /**
     * Replaced wholesale by callers; getCount and getItem treat null as an empty list.
     */
    public List items = new ArrayList();
    private final String letter = "#";

    @Override
    public final int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Missing data or an out-of-range position yields a fresh ChannelBean, so callers get a
        // default bean instead of an exception.
        if (this.items == null || position < 0 || position >= this.items.size()) {
            return new ChannelBean();
        }
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChannelBean item = (ChannelBean) getItem(position);
        // A recycled convertView is cast to CityItemView, which holds because this adapter creates
        // only CityItemViews.
        if (convertView == null) {
            return CityItemView.create(AppContextHolder.getContext(), item);
        }
        ((CityItemView) convertView).bind(item);
        return convertView;
    }

    @Override
    public final int getItemViewType(int position) {
        // mType must stay within 0 to 4, because the list uses it to index its recycling pools and
        // getViewTypeCount reports 5 types.
        return ((ChannelBean) getItem(position)).mType;
    }

    @Override
    public final int getViewTypeCount() {
        return 5;
    }

    @Override
    public final View createNoniusView(int position) {
        Context context = AppContextHolder.getContext();
        TextView textView = null;
        ChannelBean item = (ChannelBean) getItem(position);
        String str = null;
        // Position 0 always gets the "#" label. Later positions get their title only when the
        // item's type is 2, and every other row gets no label.
        if (position == 0) {
            str = "#";
        } else if (!(item == null || item.mType != 2 || item == null)) {
            str = item.title;
        }
        // Null or empty text returns no view, and the index bar builder skips null views.
        if (!StringUtils.isEmpty(str)) {
            TextView textView2 = new TextView(context);
            textView2.setTextColor(ResTools.getColor("default_gray50"));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels.
            textView2.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.infoflow_select_city_nonius_text_size));
            textView2.setText(str);
            // Gravity 1 is Gravity.CENTER_HORIZONTAL.
            textView2.setGravity(1);
            textView = textView2;
        }
        return textView;
    }
}
