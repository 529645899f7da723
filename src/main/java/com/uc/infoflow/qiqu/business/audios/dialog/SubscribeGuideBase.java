/*
 * An abstract vertical layout for one step of the subscribe guide. bindAudio stores the bean and
 * adds a title, a subtitle and an action button, in that order, below anything the subclass has
 * already added. setTitle, setSubtitle and setButtonText write into those views, so they need
 * bindAudio to have run first. Button clicks go to the subclass's onClick, and setActionEnabled
 * attaches or detaches that listener.
 */
package com.uc.infoflow.qiqu.business.audios.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.dialog.XmlButton;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;

public abstract class SubscribeGuideBase extends LinearLayout implements View.OnClickListener {
    protected AudioBase audioBean;
    protected XmlButton actionButton;

    protected IUiObserver observer;
    protected TextView titleView;
    protected TextView subtitleView;

    public SubscribeGuideBase(Context context, IUiObserver observer) {
        super(context);
        setOrientation(VERTICAL);
        this.observer = observer;
    }

    /**
     * Each call adds a new set of views, so calling it twice duplicates them.
     */
    protected final void bindAudio(AudioBase bean) {
        audioBean = bean;
        titleView = new TextView(getContext());
        titleView.setTextColor(ResTools.getColor("default_grayblue"));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied in pixels.
        titleView.setTextSize(0, ResTools.getDimen(R.dimen.common_text_size_20));
        titleView.setGravity(Gravity.CENTER);
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(-2, -2);
        titleViewParams.leftMargin = titleViewParams.rightMargin = ResTools.dpToPxI(70);
        titleViewParams.topMargin = ResTools.dpToPxI(10F);
        titleViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(titleView, titleViewParams);
        subtitleView = new TextView(getContext());
        subtitleView.setTextColor(ResTools.getColor("default_gray50"));
        subtitleView.setTextSize(0, ResTools.getDimen(R.dimen.commen_textsize_13dp));
        LinearLayout.LayoutParams subtitleViewParams = new LinearLayout.LayoutParams(-2, -2);
        subtitleViewParams.topMargin = ResTools.dpToPxI(12);
        subtitleViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(subtitleView, subtitleViewParams);
        actionButton = new XmlButton(getContext(), "dialog_recommend_okbt.xml");
        actionButton.setBackgroundDrawable(CustomizedUiUtils.getPressStateListDrawable(ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50")));
        actionButton.setPadding((int) ResTools.getDimen(R.dimen.dialog_recommend_title_line_title_marginleft), 0, (int) ResTools.getDimen(R.dimen.dialog_recommend_title_line_title_marginleft), 0);
        actionButton.setTextColor(ResTools.getColor("default_white"));
        actionButton.setTextSize(0, ResTools.getDimen(R.dimen.dialog_recommend_cancel_button_textsize));
        actionButton.setOnClickListener(this);
        LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(172F), ResTools.dpToPxI(44F));
        actionButtonParams.bottomMargin = (int) ResTools.getDimen(R.dimen.dialog_recommend_title_line_title_margintop);
        actionButtonParams.topMargin = ResTools.dpToPxI(30F);
        actionButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(actionButton, actionButtonParams);
    }

    protected final void setTitle(String title) {
        titleView.setText(title);
    }

    protected final void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    protected final void setButtonText(String buttontext) {
        actionButton.setText(buttontext);
    }

    /**
     * Disabling removes the listener, so clicks no longer reach onClick; enabling restores this
     * view as the listener.
     */
    public final void setActionEnabled(boolean enabled) {
        if (enabled) {
            actionButton.setOnClickListener(this);
        } else {
            actionButton.setOnClickListener(null);
        }
    }

}
