package com.uc.infoflow.qiqu.channel.widget.extra;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.List;

/**
 * Rows of extra information under a download card, one line per item of the article's extra
 * items. Rows are reused when the card is bound again.
 */
public final class ExtraInfoWidget extends LinearLayout {
    private final IUiObserver mObserver;

    public ExtraInfoWidget(Context context, IUiObserver observer) {
        super(context);
        mObserver = observer;
        setOrientation(VERTICAL);
    }

    public final void setItems(List items) {
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            TextView row;
            if (i < getChildCount()) {
                row = (TextView) getChildAt(i);
            } else {
                row = new TextView(getContext());
                row.setSingleLine();
                row.setEllipsize(TextUtils.TruncateAt.END);
                row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_item_avatar_subtitle_size));
                row.setTextColor(ResTools.getColor("default_gray50"));
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.setText(String.valueOf(items.get(i)));
            row.setVisibility(VISIBLE);
        }
        for (int i = count; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }
}
