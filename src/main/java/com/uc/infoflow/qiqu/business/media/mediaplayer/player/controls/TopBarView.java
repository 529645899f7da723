/*
 * Builds the player's top row: a weighted marquee title, a play-list button, a one-pixel divider,
 * and then network, battery and clock views, which start hidden. State key 32 maps the PlayList
 * and None states to a text color key. PlayListColorListener stores that key in menuTextColorKey
 * and applies it, and onThemeChanged reapplies it with the other colors. The play-list callback
 * from ContinuePlayManager shows or hides the button and reloads the title from
 * PlayerCallBackData. Clicks go through TopBarClickListener to the observer, and TopBarLayout asks
 * for title focus whenever the row is attached or shown.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.BasePlayerView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.ContinuePlayManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.view.BatteryView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.view.MinWidthTextView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.view.NetworkView;

import java.util.List;

/**
 * TopBarView控件，直接展示等和Title相关的UI组件
 * 
 */
public final class TopBarView extends BasePlayerView implements ContinuePlayManager.PlayListDataChangedListener {

    public LinearLayout rootLayout;

    public TextView titleView;// Title

    private View.OnClickListener buttonClickListener;

    private View dividerView;
    /**
     * Color key for the play-list button text. It starts as "constant_white" and is replaced by
     * PlayListColorListener, so a theme change keeps the current state's color.
     */
    String menuTextColorKey;

    MinWidthTextView playListButton;// 播放列表按钮
    public NetworkView networkView;// 网络标识
    public BatteryView batteryView;// 电池标识
    public TextView timeView;// 当前时间

    @Override
    protected final void collectStateClasses(List classList) {
        classList.add(MediaPlayerStateData.ExtendStatus.class);
    }

    @Override
    protected final void configureStates(MediaPlayerStateData stateData) {
        // Key 32 resolves to "constant_yellow" in the PlayList state and to "constant_white" in
        // None. PlayListColorListener switches on the same number.
        stateData.forKeys(32)
                .whenStates(MediaPlayerStateData.ExtendStatus.PlayList.value()).setValue("constant_yellow")
                .whenStates(MediaPlayerStateData.ExtendStatus.None.value()).setValue("constant_white");
        stateData.addDataChangedListener(new PlayListColorListener(this));
    }

    public TopBarView(Context context, IObserver observer) {
        super(context, observer);

        // Created before any button, so the play-list button receives a non-null listener.
        buttonClickListener = new TopBarClickListener(this);

        Theme theme = ThemeManager.getInstance().currentTheme;

        int backButtonSize = (int) Theme.getDimen(R.dimen.player_back_img_size);
        int marginLeft = (int)  Theme.getDimen(R.dimen.player_back_image_left_margin); 
        int marginRight = (int)  Theme.getDimen(R.dimen.player_back_image_right_margin);
        int labelIconSize = (int)  Theme.getDimen(R.dimen.player_top_bar_label_size); 
        int timeMarginRight = (int)  Theme.getDimen(R.dimen.player_top_bar_time_right_margin); 
        int labelMargin = (int)  Theme.getDimen(R.dimen.player_top_bar_label_margin);
        
        // A TopBarLayout rather than a plain LinearLayout, so the title is asked to take focus on
        // attach and whenever the row becomes visible.
        rootLayout = new TopBarLayout(this, context);
        rootLayout.setId(20);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);

        int textSize = (int)  Theme.getDimen(R.dimen.player_top_title_menu_text_size); 
        
        LinearLayout.LayoutParams titleViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleViewLayoutParams.setMargins(marginLeft, 0, marginRight, 0);
        titleViewLayoutParams.gravity = Gravity.CENTER;
        // A weight of 1 lets the title take all spare width, which pushes the remaining items to
        // the right edge.
        titleViewLayoutParams.weight = 1;
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // A marquee needs single-line text and a focused view, so the title is also focusable in
        // touch mode; the repeat limit stops scrolling after 6 passes.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(6); // 6次
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        rootLayout.addView(titleView, titleViewLayoutParams);

        // 播放列表按钮
        int playListButtonWidth = (int)  Theme.getDimen(R.dimen.player_menu_width);
        int padding = (int)  Theme.getDimen(R.dimen.player_menu_padding);
        // Matches the row's height, and setMinWidth below keeps it at least player_menu_width
        // wide.
        LinearLayout.LayoutParams playListButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        playListButtonLayoutParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams playListButtonDivider = new LinearLayout.LayoutParams(1, textSize);
        playListButtonDivider.gravity = Gravity.CENTER;
        
        menuTextColorKey = "constant_white";

        playListButton = new MinWidthTextView(context);
        // Id 32 is the id that TopBarClickListener matches to send 10020.
        playListButton.setId(32);
        playListButton.setPadding(padding, 0, padding, 0);
        playListButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        playListButton.setOnClickListener(buttonClickListener);
        playListButton.setMinWidth(playListButtonWidth);
        playListButton.setText(Theme.getString(R.string.media_player_play_list));
        rootLayout.addView(playListButton, playListButtonLayoutParams);

        dividerView = new View(context);
        // The divider is 1 px wide and as tall as the text size.
        LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(1, textSize);
        playListButtonDivider.gravity = Gravity.CENTER;
        rootLayout.addView(dividerView, divider);

        networkView = new NetworkView(context);
        LinearLayout.LayoutParams networkLayoutParams = new LinearLayout.LayoutParams(labelIconSize, labelIconSize);
        networkLayoutParams.setMargins(labelMargin, 0, labelMargin, 0);
        networkLayoutParams.gravity = Gravity.CENTER;
        rootLayout.addView(networkView, networkLayoutParams);

        batteryView = new BatteryView(context);
        LinearLayout.LayoutParams batteryLayoutParams = new LinearLayout.LayoutParams(labelIconSize, labelIconSize);
        batteryLayoutParams.setMargins(labelMargin, 0, labelMargin, 0);
        batteryLayoutParams.gravity = Gravity.CENTER;
        rootLayout.addView(batteryView, batteryLayoutParams);

        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        timeView.setSingleLine();
        LinearLayout.LayoutParams timeViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, labelIconSize);
        timeViewLayoutParams.setMargins(labelMargin, 0, timeMarginRight, 0);
        timeViewLayoutParams.gravity = Gravity.CENTER;
        rootLayout.addView(timeView, timeViewLayoutParams);

        // Registers for play-list changes, which drive notifyPlayListChanged.
        ContinuePlayManager.getInstance().addPlayListListener(this);
        
        // Status views start GONE, taking no space until something sets them visible.
        networkView.setVisibility(View.GONE);
        batteryView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
    }

    @Override
    public final void onThemeChanged() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        titleView.setTextColor(theme.getColor("constant_white"));
        // Uses the stored key rather than a fixed color, so the PlayList state's yellow survives a
        // theme change.
        playListButton.setTextColor(theme.getColor(menuTextColorKey));
        // The divider's only look comes from this drawable; until this runs it has no background.
        dividerView.setBackgroundDrawable(ResTools.getDrawable("player_bar_divider.png"));
        networkView.onThemeChanged();
        batteryView.onThemeChanged();
        timeView.setTextColor(theme.getColor("constant_white"));
    }

    /**
     * 标题获取焦点，以便滚动显示
     */
    public final void requestTitleFocus() {
        titleView.requestFocus();
    }

    @Override
    public final boolean handleMessage(int msg, ActionParams attachment, ActionParams extras) {
        // Returns false: this view consumes no messages.
        return false;
    }

    @Override
    public final boolean processCommand(int msgID, ActionParams args, ActionParams rets) {
        return false;
    }

    @Override
    public final void notifyPlayListChanged(boolean visible, boolean enable) {
        // GONE rather than INVISIBLE, so a hidden button gives its width to the weighted title.
        playListButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The title is refreshed only on play-list changes, reading mTitle from the shared
        // callback data at that moment.
        titleView.setText(PlayerCallBackData.getInstance().mTitle);
    }

}
