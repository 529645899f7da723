/*
 * Row on a default_white background with the load-more string centred horizontally and 17dp above
 * and below it. Its text is fixed in initViews; onThemeChange only recolours.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public class LoadMoreItem extends BaseItemView {

    private TextView loadMoreView;

    public LoadMoreItem(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        setOrientation(LinearLayout.VERTICAL);

        loadMoreView = new TextView(getContext());
        applyTextSize(loadMoreView, 11);
        loadMoreView.setText(ResTools.getUCString(R.string.we_media_article_list_load_more));

        // LayoutParams resolves to LinearLayout.LayoutParams inherited from LinearLayout, so
        // gravity and margins are available.
        LayoutParams params;
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Layout gravity, not text gravity, centres the wrap-content label horizontally within the
        // vertical row.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        int margin = (int) Utilities.convertDipToPixels(getContext(), 17);
        params.setMargins(0, margin, 0, margin);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(loadMoreView, params);
    }

    @Override
    protected final void onThemeChange() {
        setBackgroundColor(ResTools.getColor("default_white"));
        loadMoreView.setTextColor(ResTools.getColor("default_grayblue"));
    }

}
