package com.uc.framework.ui.widget.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.uc.framework.ui.widget.titlebar.actionbar.ActionBar;
import com.uc.framework.ui.widget.titlebar.actionbar.DefaultActionBar;

import java.util.List;

/**
 * The standard title bar: a back button (reported as item 90001), the title and an action bar on
 * the right whose items are reported by their ids.
 */
public class DefaultTitleBar extends TitleBarParams implements ActionBar.ActionBarListener {
    public static final int ID_BACK = 90001;

    private final TitleBarBackButton mBackButton;
    private final ActionBar mActionBar;

    public DefaultTitleBar(Context context, ITitleBarListener listener) {
        super(context);
        setTitleBarListener(listener);
        mBackButton = new TitleBarBackButton(context);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleBarListener != null) {
                    mTitleBarListener.onTitleBarActionItemClick(ID_BACK);
                }
            }
        });
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));
        mActionBar = new DefaultActionBar(context, this);
        addView(mActionBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    /** The back button, which a caller may turn (the audio playlist points it down). */
    public View getInnerView() {
        return mBackButton;
    }

    public void setActionItems(List items) {
        mActionBar.setActionItems(items);
    }

    /** Shows the given icon on the back button in place of the theme's arrow. */
    public void setBackIcon(Drawable icon) {
        mBackButton.setImageDrawable(icon);
    }

    public void setActionVisibility(int visibility) {
        mActionBar.setVisibility(visibility);
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        if (mBackButton != null) {
            mBackButton.initResource();
        }
        if (mActionBar != null) {
            mActionBar.onThemeChange();
        }
    }

    @Override
    public void onActionBarItemClick(TitleBarActionItem item) {
        if (mTitleBarListener != null) {
            mTitleBarListener.onTitleBarActionItemClick(item.getId());
        }
    }
}
