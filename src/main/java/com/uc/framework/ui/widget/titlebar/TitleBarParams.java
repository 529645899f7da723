package com.uc.framework.ui.widget.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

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

    /** A view added with RelativeLayout params (a window's own button) sits where their parent rules say. */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        LayoutParams params = (LayoutParams) super.generateLayoutParams(lp);
        if (lp instanceof RelativeLayout.LayoutParams) {
            int[] rules = ((RelativeLayout.LayoutParams) lp).getRules();
            params.gravity = (rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 ? Gravity.RIGHT : Gravity.LEFT)
                    | (rules[RelativeLayout.CENTER_VERTICAL] != 0 ? Gravity.CENTER_VERTICAL : Gravity.TOP);
        }
        return params;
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
