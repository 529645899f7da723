/*
 * Scrolling list for push records with pinned section headers, a fixed footer hint and thin themed
 * dividers. It owns a Universal Image Loader PauseOnScrollListener, and PushRecordScrollListener
 * forwards scroll-state changes to it. Section item clicks go to PushRecordClickListener. The
 * constructor ends with onThemeChanged, so the first theme is applied the same way a later theme
 * change would be.
 */
package com.uc.infoflow.qiqu.business.pushrecord;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.view.PinnedHeaderListView;

public final class PushRecordListView extends PinnedHeaderListView {
    /**
     * Package-visible so that the click and scroll listeners can reach it.
     */
    IUiObserver observer;
    com.nostra13.universalimageloader.core.assist.PauseOnScrollListener scrollListener;

    public PushRecordListView(Context context) {
        super(context);
        setCacheColorHint(0);
        // Over-scroll mode exists from API 9 on, and value 2 is OVER_SCROLL_NEVER.
        if (Build.VERSION.SDK_INT >= 9) {
            setOverScrollMode(2);
        }
        // The two true flags pause image loading both while the user drags and while the list
        // flings.
        this.scrollListener = new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        setSectionItemClickListener(new PushRecordClickListener(this, false));
        setOnScrollListener(new PushRecordScrollListener(this));
        setVerticalFadingEdgeEnabled(false);
        // This overrides the earlier cache colour hint of 0 with the theme's transparent white.
        setCacheColorHint(ResTools.getColor("constant_white_transparent"));
        setDividerHeight(1);
        TextView textView = new TextView(getContext());
        // Gravity 17 is CENTER, so the footer hint is centred with 5dp of padding above and below.
        textView.setGravity(17);
        textView.setText(ResTools.getUCString(R.string.push_message_footer_hint));
        textView.setPadding(0, ResTools.dpToPxI(5.0f), 0, ResTools.dpToPxI(5.0f));
        addFooterView(textView);
        ViewHelper.setLayoutDirection(this, 0);
        onThemeChanged();
    }

    public final void onThemeChanged() {
        setSelector(CustomizedUiUtils.getPressStateListDrawable(0, ResTools.getColor("default_gray10")));
        setDivider(new ColorDrawable(ResTools.getColor("default_gray10")));
        // setDivider resets the divider height from the drawable, so the height is set back to 1
        // pixel after each divider change.
        setDividerHeight(1);
    }
}
