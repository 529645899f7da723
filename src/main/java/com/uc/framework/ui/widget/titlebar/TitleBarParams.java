package com.uc.framework.ui.widget.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;

/**
 * The title bar of a window: a title in the middle, themed background and text.
 */
public abstract class TitleBarParams extends FrameLayout {
    protected final TextView mTitleView;
    protected ITitleBarListener mTitleBarListener;
    /** Set by a window that paints the bar in customBackgroundColor instead of the theme's colour. */
    public boolean useCustomBackground;
    public int customBackgroundColor;

    public TitleBarParams(Context context) {
        super(context);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine();
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        onThemeChange();
    }

    public void setTitleBarListener(ITitleBarListener listener) {
        mTitleBarListener = listener;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void applyBackground() {
        setBackgroundColor(useCustomBackground ? customBackgroundColor : ResTools.getColor("default_white"));
    }

    public void onThemeChange() {
        applyBackground();
        mTitleView.setTextColor(ResTools.getColor("default_grayblue"));
    }
}
