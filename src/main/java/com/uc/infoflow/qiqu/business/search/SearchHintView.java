package com.uc.infoflow.qiqu.business.search;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * The search box shown in place of a real input (title bar, search channel): a search icon and a
 * hint text; a click on it opens the search window through the owner's click listener.
 */
public final class SearchHintView extends LinearLayout {
    public TextView hintText;
    private ImageView mIconView;

    public SearchHintView(Context context, IUiObserver observer) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ResTools.dpToPxI(10.0f);
        setPadding(padding, 0, padding, 0);
        mIconView = new ImageView(context);
        int iconSize = ResTools.getDimenInt(R.dimen.wemedia_search_icon_height);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = ResTools.dpToPxI(6.0f);
        addView(mIconView, iconParams);
        hintText = new TextView(context);
        hintText.setSingleLine();
        hintText.setTextSize(0, ResTools.getDimenInt(R.dimen.search_hint_text_size));
        addView(hintText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onThemeChanged();
    }

    public final void setHintText(String hint) {
        hintText.setText(hint);
    }

    public final void onThemeChanged() {
        hintText.setTextColor(ResTools.getColor("default_gray50"));
        mIconView.setImageDrawable(ResTools.getDrawableSmart("wemedia_search_icon.png"));
        setBackgroundColor(ResTools.getColor("default_gray10"));
    }
}
