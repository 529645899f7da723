/*
 * Vertical stack built once in the constructor. From top to bottom it holds a square
 * LoadingTextView, a loadingText label, and a hidden slow-playback tips row containing a message
 * and an underlined button label. fullSize chooses between the full and mini dimension sets for
 * the indicator's size and its text size. The child views are public fields so the owner can set
 * texts, visibility and handlers after construction.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class LoadingView extends LinearLayout {
    public LinearLayout slowTipsLayout;
    public TextView slowTipsText;
    public TextView slowTipsButton;
    public LoadingTextView loadingView;
    public boolean expanded = false;
    public TextView loadingText;
    private boolean fullSize;

    public LoadingView(Context context, boolean fullSize) {
        super(context);
        this.fullSize = fullSize;

        setOrientation(VERTICAL);

        Theme theme=ThemeManager.getInstance().currentTheme;
        float textSize = theme.getDimen(R.dimen.player_loading_text_size);
        // This height is shared by loadingText and the tips row, which are both added with
        // layout2.
        int height = (int)theme.getDimen(R.dimen.player_loading_bottom_height);
        int size;
        float percentSize;
        if (this.fullSize) {
            size = (int)theme.getDimen(R.dimen.player_loading_size);
            percentSize = theme.getDimen(R.dimen.player_loading_percent_size);
        } else {
            size = (int)theme.getDimen(R.dimen.mini_player_loading_size);
            percentSize = theme.getDimen(R.dimen.mini_player_loading_percent_size);
        }
        LayoutParams layout = new LayoutParams(size, size);
        layout.gravity = Gravity.CENTER;
        loadingView = new LoadingTextView(context);
        // The percent text size goes straight onto the LoadingTextView's mPaint, and
        // postInvalidate schedules a redraw with it.
        loadingView.mPaint.setTextSize(percentSize);
        loadingView.postInvalidate();
        addView(loadingView, layout);

        LayoutParams layout2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, height);
        layout2.gravity = Gravity.CENTER;
        loadingText = new TextView(context);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(loadingText, layout2);

        // 初始化播放过慢相关视图
        int margin = (int)ResTools.getDimenFloat(R.dimen.video_player_view_play_slow_tips_margin);
        slowTipsLayout = new LinearLayout(context);
        // The side padding uses the same margin dimension that later separates the button from the
        // message.
        slowTipsLayout.setPadding(margin, 0, margin, 0);
        slowTipsLayout.setGravity(Gravity.CENTER);

        slowTipsText = new TextView(context);
        slowTipsText.setGravity(Gravity.CENTER_VERTICAL);
        slowTipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        slowTipsButton = new TextView(context);
        final String mIconText = Theme.getString(R.string.video_play_slow_tips_dl_btn_text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(mIconText);
        // Underlines the whole label, from 0 to its length. EXCLUSIVE_EXCLUSIVE leaves text
        // inserted at either edge without an underline.
        ssb.setSpan(new UnderlineSpan(), 0, mIconText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        slowTipsButton.setGravity(Gravity.CENTER_VERTICAL);
        slowTipsButton.setText(ssb);
        slowTipsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        LayoutParams sParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        sParams.gravity = Gravity.CENTER_VERTICAL;
        slowTipsLayout.addView(slowTipsText, sParams);
        // A fresh params object is needed so that the button's leftMargin does not also apply to
        // the message text.
        sParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        sParams.gravity = Gravity.CENTER_VERTICAL;
        sParams.leftMargin = (int)ResTools.getDimenFloat(R.dimen.video_player_view_play_slow_tips_margin);
        slowTipsLayout.addView(slowTipsButton, sParams);
        addView(slowTipsLayout, layout2);
        // GONE rather than invisible, so the tips row takes no space until the owner shows it.
        slowTipsLayout.setVisibility(View.GONE);

    }
}
