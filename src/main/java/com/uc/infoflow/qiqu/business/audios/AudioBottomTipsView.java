/*
 * Builds a centred, vertically stacked footer with two text lines, where tapping the lower line
 * asks the observer to open a feedback page in a topmost window. The constructor creates both text
 * views, sets their sizes and margins, and finishes by applying theme colours. Later theme
 * switches call onThemeChanged again to recolour the same views.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

public final class AudioBottomTipsView extends LinearLayout implements View.OnClickListener {
    private TextView topTipView;
    private TextView bottomTipView;
    /**
     * Receives the open-URL action, and may be null, in which case taps do nothing.
     */
    private IUiObserver observer;

    public AudioBottomTipsView(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        topTipView = new TextView(getContext());
        // The top line uses a fixed 13dp size converted to pixels, while the bottom line takes its
        // size from a dimension resource.
        topTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(13));
        topTipView.setGravity(Gravity.CENTER);
        topTipView.setText(ResTools.getUCString(R.string.audio_bottom_separator_tips1));
        LinearLayout.LayoutParams topLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topLayout.topMargin = ResTools.dpToPxI(22);
        topLayout.gravity = Gravity.CENTER;
        addView(topTipView, topLayout);
        bottomTipView = new TextView(getContext());
        bottomTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_item_separator_text_size));
        bottomTipView.setGravity(Gravity.CENTER);
        bottomTipView.setText(ResTools.getUCString(R.string.audio_bottom_separator_tips2));
        LinearLayout.LayoutParams bottomLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomLayout.topMargin = ResTools.dpToPxI(10);
        bottomLayout.bottomMargin = ResTools.dpToPxI(22);
        bottomLayout.gravity = Gravity.CENTER;
        addView(bottomTipView, bottomLayout);
        bottomTipView.setOnClickListener(this);
        // Called last because it colours both text views, which must already exist.
        onThemeChanged();
    }

    /**
     * Colours are looked up by name on every call, so calling it after a theme switch picks up the
     * new palette.
     */
    public final void onThemeChanged() {
        setBackgroundColor(ResTools.getColor("default_background_gray"));
        bottomTipView.setTextColor(ResTools.getColor("constant_yellow"));
        topTipView.setTextColor(ResTools.getColor("default_gray75"));
    }

    @Override
    public final void onClick(View v) {
        // Only the bottom line registers this listener, and the view check keeps any other source
        // from opening the page.
        if ((v == bottomTipView) && (observer != null)) {
            WindowLoadParams params = new WindowLoadParams();
            // The URL is the configured base followed by a fixed query string and a "#my"
            // fragment.
            params.url = ConfigHelper.getString("feedback_my_comment")
                    + "?instance=ucnewsapp&uc_param_str=einibicppfmivefrlantcunwsssvjbktchnnsnddds" + "#my";
            params.isTopmost = true;
            params.loadFlags = 82;

            ActionParams p = ActionParams.obtain();
            p.put(ParamKeys.COMMAND_ID, MessageIds.MSG_OPEN_URL);
            p.put(ParamKeys.WINDOW_PARAMS, params);
            // The pooled params are recycled as soon as the call returns, so they are valid only
            // during handleAction.
            observer.handleAction(362, p, null);
            p.recycle();
        }
    }
}
