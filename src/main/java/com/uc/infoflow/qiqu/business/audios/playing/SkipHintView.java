/*
 * A text hint that fades in and out at a spot along the progress area when the audio service
 * reports a skip (business type 2). The view registers for service callbacks in its constructor.
 * Each callback reads skip_begin_percent and skip_text as integers, using 0 when either is
 * missing. The view is repositioned and animated at most once every 2 s, but the text is updated
 * on every callback. A tap cancels the animation and hides the hint at once.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.IAudioExtBussinessListener;
import com.uc.util.base.log.Log;

public final class SkipHintView extends TextView implements View.OnClickListener, IAudioExtBussinessListener {
    /**
     * Starting at -1 makes the very first callback pass the 2 s check, since the gap to the
     * current time is huge.
     */
    private long lastJumpTime = -1;
    private AnimatorSet alphaAnimator;

    public SkipHintView(Context context) {
        super(context);
        setAlpha(0.0F);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxF(13));
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.LEFT);
        setOnClickListener(this);
        AudioServiceClient.getInstance().addExtBusinessListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the hint stops any fade and makes it invisible at once. The view keeps its
        // position and text.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        setAlpha(0.0F);
    }

    @Override
    public void OnAudioExtBussinessCallback(int businessType, String businessKey, Bundle businessParam) {
        if (businessType == 2 && businessParam != null) {
            int percent = 0;
            if (businessParam.get("skip_begin_percent") instanceof Integer) {
                percent = (Integer) businessParam.get("skip_begin_percent");
            }
            int skiptext = 0;
            if (businessParam.get("skip_text") instanceof Integer) {
                skiptext = (Integer) businessParam.get("skip_text");
            }

            Log.i("jdoe", "percent:" + percent + " mLastJumpBeginPercentL:" + lastJumpTime);

            // 2s以内不再重复动画
            if (Math.abs(lastJumpTime - System.currentTimeMillis()) >= 2000) {
                lastJumpTime = System.currentTimeMillis();

                // The track spans the window minus 9.6% on each side, and the offset is capped at
                // half the window minus that margin. For example, with a 1000 px window, x1 = 96
                // and the track is 808. At 50% the offset is 404. At 80% it would be 646 but is
                // capped to 404.
                float x1 = HardwareUtil.windowWidth * 0.096f;
                float containerLen = HardwareUtil.windowWidth - 2 * x1;
                int x = (int) (((containerLen * 1.0f * percent) / 100.0f));
                x = (int) Math.min(x, HardwareUtil.windowWidth / 2 - x1);

                // Alpha is reset before moving, so the hint never shows at its old position.
                setAlpha(0.0F);
                setTranslationX(x);

                if (alphaAnimator != null && alphaAnimator.isRunning()) {
                    alphaAnimator.cancel();
                    alphaAnimator = null;
                }

                alphaAnimator = new AnimatorSet();
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0F, 0.0F});
                ObjectAnimator animator6 = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0F, 1.0F});
                // Fades in and then out. AnimatorSet.setDuration applies 3 s to each child, so the
                // hint lasts about 6 s in all.
                alphaAnimator.playSequentially(animator6, animator5);
                alphaAnimator.setDuration(3000L);
                alphaAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
                alphaAnimator.start();
            }

            // The format is filled with the skip_text integer. This runs even inside the 2 s
            // window, so the text can change without a new animation.
            setText(String.format(ResTools.getUCString(R.string.audio_jump_bussiness_part), skiptext));
        }
    }
}
