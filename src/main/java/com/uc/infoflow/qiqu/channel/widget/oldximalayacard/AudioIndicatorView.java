/*
 * Shows an animated playing indicator for one album. The image fades in when matching audio plays,
 * and fades out when that audio pauses, completes or is replaced. Each audio callback first
 * filters by isCurrentAudio, then calls animateIndicator. animateIndicator runs a 200 ms alpha
 * animation and reports the new playing flag to uiObserver as action 423. ShowEndListener and
 * HideEndListener finish each fade: the first starts the frame animation, the second hides the
 * image and stops the frames.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioCardBase;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;

import java.util.List;

public final class AudioIndicatorView extends AudioCardBase {
    /**
     * Receives action 423 with the PLAYING flag; when null, the indicator still animates but
     * reports nothing.
     */
    IUiObserver uiObserver;
    String albumId;
    /**
     * Mode 2 matches the audio against the album's subscribed items; any other value compares it
     * directly with albumId.
     */
    private int playMode = 1;
    /**
     * Fade-out animator from the last hide request; a later show request cancels it if it is still
     * running.
     */
    private Animator hideAnimator;

    public AudioIndicatorView(Context context) {
    	super(context, (byte) 0);
        // Starts invisible, so the first matching play callback passes animateIndicator's
        // visibility check and fades the image in.
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onThemeChange() {
        // Rebuilds each frame in the theme's yellow. A LightingColorFilter with multiplier 0
        // replaces each pixel's colour by the added colour and keeps alpha, so the frames become
        // solid silhouettes. A frame whose drawable is missing keeps its previous entry.
        for (int i = 0; i < frameDrawables.length; i++) {
            Drawable drawable = ResTools.getDrawable(String.format(imageNameFormat, new Object[]{Integer.valueOf(i)}));
            LightingColorFilter colorFilter = new LightingColorFilter(0, ResTools.getColor("constant_yellow"));
            if(null != drawable) {
                drawable.setColorFilter(colorFilter);
                frameDrawables[i] = drawable;
            }
        }
        defaultDrawable = frameDrawables[0];
        // The static first frame is set only while nothing is playing, so a running frame
        // animation is not overwritten.
        if (!AudioServiceClient.getInstance().isPlaying()) {
            imageView.setImageDrawable(defaultDrawable);
        }
    }

    @Override
    public final void onAudioPrepareCallBack(String audioId) {
        if (!isCurrentAudio(audioId)) {
        }
    }

    @Override
    public final void onAudioPlayCallBack(String audioId) {
        if (isCurrentAudio(audioId)) {
            animateIndicator(true);
        }
    }

    @Override
    public final void onAudioPauseCallBack(String audioId) {
        if (isCurrentAudio(audioId)) {
            animateIndicator(false);
        }
    }

    @Override
    public final void onAudioCompleteCallBack(String audioId) {
        if (isCurrentAudio(audioId)) {
            animateIndicator(false);
        }
    }

    @Override
    public final void onAudioErrorCallBack(String audioId, int what, int extra) {
    }

    @Override
    public final void onAudioIdChange(String oldId, String newId) {
        if (isCurrentAudio(oldId)) {
            animateIndicator(false);
        }
    }

    void animateIndicator(boolean show) {
        if (show) {
            // Shows when the image is not VISIBLE (0) or a fade-out is still running; a shown,
            // settled indicator is left alone, so repeated play callbacks do nothing.
            if (imageView.getVisibility() != 0 || (hideAnimator != null && hideAnimator.isRunning())) {
                if (hideAnimator != null) {
                    // Listeners are removed before cancel because cancelling also fires
                    // onAnimationEnd, which would let HideEndListener set the image INVISIBLE
                    // right after it is shown.
                    hideAnimator.removeAllListeners();
                    hideAnimator.cancel();
                    hideAnimator = null;
                }
                imageView.setVisibility(0);
                Animator animator = createAlphaAnimator(imageView, true);
                animator.addListener(new ShowEndListener(this));
                animator.start();
                if (uiObserver != null) {
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.PLAYING, true);
                    uiObserver.handleAction(423, params, null);
                    params.recycle();
                }
            }
        } else if (imageView.getVisibility() != 4) {
            imageView.setVisibility(0);
            Animator animator = createAlphaAnimator(imageView, false);
            hideAnimator = animator;
            animator.addListener(new HideEndListener(this));
            animator.start();
            if (uiObserver != null) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.PLAYING, false);
                uiObserver.handleAction(423, params, null);
                params.recycle();
            }
        }
    }

    private static Animator createAlphaAnimator(View view, boolean isShow) {
        ObjectAnimator animator;
        if (isShow) {
            animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
        } else {
            animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
        }
        animator.setDuration(200L);
        return animator;
    }

    /**
     * Example for mode 2: album items with ids x and y and audioId y give true; a null or empty
     * item list gives false.
     */
    boolean isCurrentAudio(String audioId) {
        boolean result;
        if (playMode == 2) {
            // The audio belongs to this album if it is one of the album's subscribed items
            List<AudioItem2> subscribeAudios = AudioModelManager.Holder.getInstance().subscribeModel.getAlbumItems(albumId);
            if (subscribeAudios != null && subscribeAudios.size() > 0) {
                result = false;
                for (AudioItem2 item : subscribeAudios) {
                    if (StringUtils.equals(audioId, item.getId())) {
                        result = true;
                        break;
                    }
                }
            } else {
                result = false;
            }
        } else {
            result = AudioItemHelper.isSameAudio(audioId, this.albumId);
        }
        return result;
    }
}
