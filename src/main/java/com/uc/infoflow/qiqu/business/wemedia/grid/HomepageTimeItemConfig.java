/*
 * Renders HomepageTimeData as a TimeLabelItem with a relative time label. Each bind formats the
 * timestamp, writes the text to the label, stores the same string in timeText and then calls
 * formatTimeText.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTimeData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.TimeLabelItem;

final class HomepageTimeItemConfig extends AbsGridViewBuilder.ItemViewConfig {
    final Context context;

    HomepageTimeItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new TimeLabelItem(this.context);
    }

    @Override
    public final void updateItemView(int i, Object obj, View view) {
        HomepageTimeData data = (HomepageTimeData)obj;
        TimeLabelItem labelItem = (TimeLabelItem)view;
        // A new TimeFormatter on every bind recomputes today's, yesterday's and the year's start
        // from the current clock, so labels follow the date even after midnight has passed; a
        // timestamp of 0 or less is shown as the current time.
        String time = new TimeFormatter().formatTime(data.timestamp);
        labelItem.label.setText(time);
        labelItem.timeText = time;
        labelItem.formatTimeText();
    }

    @Override
    public final Class getDataClass() {
        return HomepageTimeData.class;
    }

    @Override
    public final Class getViewClass() {
        return TimeLabelItem.class;
    }
}
