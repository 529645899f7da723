/*
 * Subscriber header: a NullContentTitleBar across the top, and a horizontally centred column
 * holding a 60 dp circular avatar, which shows a default image until loadAvatar runs, above a
 * single-line title cut with an ellipsis at the end. setTitle and loadAvatar fill in the content,
 * and onThemeChange refreshes the title bar, title colour and avatar together.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;

public final class SubscriberHeaderView extends FrameLayout
{

    public CircleImageView avatarView;
    public TextView titleView;
    public BaseTitleBar titleBar;
    /**
     * Created on the first loadAvatar call and reused after that.
     */
    private WemediaImageLoader avatarLoader;

    public SubscriberHeaderView(Context context)
    {
        super(context);
        // A NullContentTitleBar, so the top bar holds only the back button.
        titleBar = new NullContentTitleBar(this, getContext());
        int i = (int)ResTools.getDimen(R.dimen.titlebar_height);
        android.widget.FrameLayout.LayoutParams titleparams = new android.widget.FrameLayout.LayoutParams(-1, i);
        // Pushes the title bar down 20 dp from the top of the header.
        titleparams.topMargin = (int)Utilities.convertDipToPixels(getContext(), 20F);
        addView(titleBar, titleparams);
        LinearLayout linearlayout = new LinearLayout(getContext());
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        // The column wraps its width, fills the height and is centred horizontally, so its width
        // follows the wider of avatar and title.
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-2, -1);
        layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(linearlayout, layoutparams);
        avatarView = new CircleImageView(getContext());
        avatarView.setImageDrawable(ResTools.getDrawable("chat_default_head.png"));
        i = (int)Utilities.convertDipToPixels(getContext(), 60F);
        android.widget.LinearLayout.LayoutParams avatarparams = new android.widget.LinearLayout.LayoutParams(i, i);
        avatarparams.gravity = Gravity.CENTER_HORIZONTAL;
        // 16 dp above the avatar and 6 dp between the avatar and the title.
        avatarparams.setMargins(0, (int)Utilities.convertDipToPixels(getContext(), 16F), 0, (int)Utilities.convertDipToPixels(getContext(), 6F));
        linearlayout.addView(avatarView, avatarparams);
        titleView = new TextView(getContext());
        titleView.setTextSize(0, ResTools.getDimen(R.dimen.defaultwindow_title_text_size));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        android.widget.LinearLayout.LayoutParams textparams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        textparams.gravity = Gravity.CENTER_HORIZONTAL;
        // Leaves 16 dp below the title.
        textparams.bottomMargin = (int)Utilities.convertDipToPixels(getContext(), 16F);
        linearlayout.addView(titleView, textparams);
        updateTitleColor();
        avatarView.onThemeChanged();
    }

    public final void setTitle(String s)
    {
        titleView.setText(s);
    }

    public final void loadAvatar(String s)
    {
        if(avatarLoader == null)
            avatarLoader = new WemediaImageLoader();
        // The requested size matches the 60 dp avatar view.
        avatarLoader.display(s, avatarView, ResTools.dpToPxI(60F));
    }

    public final void onThemeChange()
    {
        titleBar.onThemeChange();
        updateTitleColor();
        avatarView.onThemeChanged();
    }

    /**
     * Colour is looked up again on each theme change so the title follows the current theme.
     */
    private void updateTitleColor()
    {
        titleView.setTextColor(ResTools.getColor("default_grayblue"));
    }
}
