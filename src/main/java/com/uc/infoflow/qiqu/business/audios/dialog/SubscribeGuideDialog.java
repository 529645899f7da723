/*
 * A two-step dialog that guides the user to subscribe to an audio. A white block, the step-one
 * view and a hidden step-two view are stacked at the bottom of a frame. The dialog observes both
 * views. Action 414 crossfades to step two the first time (remembered in a DeviceStore flag) and
 * dismisses the dialog on later presses. Action 492 dismisses. Both actions are reported to
 * StatsReporter. Every action is then forwarded to the outer observer, and its result is returned.
 * show animates the step-one cover into place.
 */
package com.uc.infoflow.qiqu.business.audios.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.model.DeviceStore;

public final class SubscribeGuideDialog extends BaseButtonDialog implements IUiObserver {

    private SubscribeStepOneView guideView; // step 1 view: subscribe button
    private SubscribeGuideStep2View successView;   // step 2 view, shown after the step 1 action
    private FrameLayout contentFrame;
    AudioBase audioBean;
    IUiObserver observer;

    public SubscribeGuideDialog(Context context, IUiObserver observer, AudioBase audio) {
        super(context);
        audioBean = audio;
        this.observer = observer;

        contentFrame = new FrameLayout(getContext());
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        setContentView(contentFrame, new android.widget.LinearLayout.LayoutParams(-1, -2));
        View bottomCover = new View(getContext());
        bottomCover.setBackgroundColor(ResTools.getColor("default_white"));
        // A 320dp white block at the bottom with a 50dp top margin, sitting behind the step views.
        FrameLayout.LayoutParams bottomCoverParams = new FrameLayout.LayoutParams(-1, ResTools.dpToPxI(320));
        bottomCoverParams.gravity = Gravity.BOTTOM;
        bottomCoverParams.topMargin = ResTools.dpToPxI(50);
        contentFrame.addView(bottomCover, bottomCoverParams);
        guideView = new SubscribeStepOneView(getContext(), this, audioBean);
        FrameLayout.LayoutParams guideViewParams = new FrameLayout.LayoutParams(-1, -2);
        guideViewParams.gravity = Gravity.BOTTOM;
        contentFrame.addView(guideView, guideViewParams);
        successView = new SubscribeGuideStep2View(getContext(), this, audioBean);
        FrameLayout.LayoutParams successViewParams = new FrameLayout.LayoutParams(-1, -2);
        successViewParams.gravity = Gravity.BOTTOM;
        // Starts hidden and with its action off, so its button cannot fire before the switch.
        successView.setVisibility(View.GONE);
        successView.setActionEnabled(false);
        contentFrame.addView(successView, successViewParams);
        setOnCancelListener(new GuideCancelListener(this));
    }

    public final void show() {
        super.show();
        SubscribeStepOneView view = guideView;
        // The cover rises by 160dp and grows from half size to full size over 500 ms, starting 150
        // ms after the dialog shows.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view.cover, "TranslationY", new float[] { ResTools.dpToPxI(160F), 0.0F });
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view.cover, "scaleX", new float[] { 0.5F, 1.0F });
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view.cover, "scaleY", new float[] { 0.5F, 1.0F });
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(new Animator[] {
            anim1, anim2, anim3
            });
        animSet.setDuration(500L);
        animSet.setStartDelay(150L);
        animSet.setInterpolator(new EaseOutQuintAltInterpolator());
        animSet.start();
    }

    /**
     * These builder overrides add nothing and return null, so the base dialog's content helpers
     * are unused here.
     */
    @Override
    public final BaseButtonDialog addMessage(String s) {
        return null;
    }

    @Override
    public final BaseButtonDialog addDescription(String s) {
        return null;
    }

    @Override
    public final BaseButtonDialog addContentView(View view, android.widget.LinearLayout.LayoutParams layoutparams) {
        return null;
    }

    @Override
    public final BaseButtonDialog addButtons(String s, String s1) {
        return null;
    }

    public final boolean handleAction(int i, ActionParams actionparams, ActionParams actionparams1) {
        if (i == 414) {  // button action
            // The flag is persisted, so the switch to step two happens only until the flag is set;
            // after that, 414 just dismisses.
            if (!DeviceStore.getBoolean("15324EDE5F6E492A8D2C87B13632DCF0", false)) {
                // switch to the step 2 view
                ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(guideView, "alpha", new float[] { 1.0F, 0.0F });
                fadeOutAnim.setDuration(300L);
                fadeOutAnim.start();
                // Step one stays in the layout at alpha 0, so its button is disabled to stop it
                // firing 414 again.
                guideView.setActionEnabled(false);
                ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(successView, "alpha", new float[] { 0.0F, 1.0F });
                fadeInAnim.setDuration(300L);
                fadeInAnim.start();
                successView.setVisibility(View.VISIBLE);
                successView.setActionEnabled(true);
                DeviceStore.setBoolean("15324EDE5F6E492A8D2C87B13632DCF0", true);
            } else {
                dismiss();
            }
            StatsReporter.getInstance();
            StatsReporter.reportLead(0);
        } else if (i == 492) {
            dismiss();
            StatsReporter.getInstance();
            StatsReporter.reportLead(1);
        }
        // Every action code is forwarded, including codes not handled above.
        return observer.handleAction(i, actionparams, actionparams1);
    }
}
