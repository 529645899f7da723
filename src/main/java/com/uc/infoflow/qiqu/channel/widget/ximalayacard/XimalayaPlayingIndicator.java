/*
 * Shows an animated playing indicator on an album card while a track of the bound album is
 * playing. Player callbacks pass each audio id through isInAlbum. On a match, fadeIndicator runs a
 * 200 ms alpha fade on the inherited imageView and reports the new state to uiObserver as action
 * 423 with KEY_AUDIO_PLAYING. The two animators are shared state: starting one direction cancels a
 * running animation of the other, and a running animation is never restarted. setAlbumId stores
 * the album that callbacks are matched against and syncs the indicator to whatever the player is
 * doing at that moment.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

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

import java.util.Iterator;
import java.util.List;

public final class XimalayaPlayingIndicator extends AudioCardBase
{
    public IUiObserver uiObserver;
    /**
     * Chooses how isInAlbum matches ids: 2 scans the album's cached track list, and any other
     * value defers to AudioItemHelper.belongsToAlbum. It is package-private, so it is set from
     * outside after construction.
     */
    int mode = 1;
    private Animator hideAnimator;
    private String albumId;
    private Animator showAnimator;

    public XimalayaPlayingIndicator(Context context)
    {
        super(context, (byte) 0);
        // Starts INVISIBLE, which keeps its layout space, until playback of this album is seen.
        this.imageView.setVisibility(4);
    }

    /**
     * Builds, but does not start, a 200 ms alpha animation: 0 to 1 when fadeIn is true, otherwise
     * 1 to 0.
     */
    private static Animator createFadeAnimator(View view, boolean fadeIn)
    {
        ObjectAnimator animator;
        if (fadeIn)
            animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
        else
            animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
        animator.setDuration(200L);
        return animator;
    }

    /**
     * The guards make repeated calls cheap. A second visible call while the fade-in runs does
     * nothing and sends no second 423, and a hide call is ignored when the image is not VISIBLE,
     * for example after setAlbumId hid it directly. Once a fade-in has finished, another visible
     * call starts it again from alpha 0 and notifies again.
     */
    private void fadeIndicator(boolean visible)
    {
        if (visible)
        {
            if ((this.hideAnimator != null) && (this.hideAnimator.isRunning()))
            {
                // Cancelling first keeps the two fades from running against each other on the same
                // alpha property.
                this.hideAnimator.cancel();
                this.hideAnimator = null;
            }
            if ((this.showAnimator == null) || (!this.showAnimator.isRunning()))
            {
                // Must be VISIBLE before fading in, since the constructor and setAlbumId leave it
                // INVISIBLE.
                this.imageView.setVisibility(0);
                this.showAnimator = createFadeAnimator(this.imageView, true);
                this.showAnimator.addListener(new CardCollapseListener(this));
                this.showAnimator.start();
                if (this.uiObserver != null)
                {
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.KEY_AUDIO_PLAYING, true);
                    this.uiObserver.handleAction(423, params, null);
                    // The params are recycled as soon as handleAction returns, so the observer
                    // must not keep a reference to them.
                    params.recycle();
                }
            }
        }
        else
        {
            if ((this.showAnimator != null) && (this.showAnimator.isRunning()))
            {
                this.showAnimator.cancel();
                this.showAnimator = null;
            }
            if (((this.hideAnimator == null) || (!this.hideAnimator.isRunning())) && (this.imageView.getVisibility() == 0))
            {
                this.imageView.setVisibility(0);
                this.hideAnimator = createFadeAnimator(this.imageView, false);
                this.hideAnimator.addListener(new CardHideListener(this));
                this.hideAnimator.start();
                if (this.uiObserver != null)
                {
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.KEY_AUDIO_PLAYING, false);
                    this.uiObserver.handleAction(423, params, null);
                    params.recycle();
                }
            }
        }
    }

    /**
     * A null or empty track list counts as not in the album; ids are compared with
     * StringUtils.equals.
     */
    private boolean isInAlbum(String audioId)
    {
        // In mode 2 membership is decided by the album's cached track list.
        if (this.mode == 2)
        {
            List tracks = AudioModelManager.Holder.getInstance().subscribeModel.getAlbumTracks(this.albumId);
            if ((tracks != null) && (tracks.size() > 0))
            {
                Iterator iterator = tracks.iterator();
                while (iterator.hasNext())
                {
                    if (StringUtils.equals(audioId, ((AudioItem2) iterator.next()).getId()))
                        return true;
                }
            }
            return false;
        }
        return AudioItemHelper.belongsToAlbum(audioId, this.albumId);
    }

    @Override
    public final void onAudioCompleteCallBack(String audioId)
    {
        // Completion and pause both hide the indicator, but only for tracks of this album.
        if (isInAlbum(audioId))
            fadeIndicator(false);
    }

    @Override
    public final void onAudioErrorCallBack(String audioId, int what, int extra)
    {
    }

    @Override
    public final void onAudioIdChange(String oldId, String newId)
    {
        // Only the old id is checked, so the indicator hides when the track that stopped belonged
        // to this album; showing it again is left to onAudioPlayCallBack.
        if (isInAlbum(oldId))
            fadeIndicator(false);
    }

    @Override
    public final void onAudioPauseCallBack(String audioId)
    {
        if (isInAlbum(audioId))
            fadeIndicator(false);
    }

    @Override
    public final void onAudioPlayCallBack(String audioId)
    {
        if (isInAlbum(audioId))
            fadeIndicator(true);
    }

    @Override
    public final void onAudioPrepareCallBack(String audioId)
    {
        isInAlbum(audioId);
    }

    @Override
    public final void onThemeChange()
    {
        // Reloads every frame by filling imageNameFormat with the index, so frame 2 uses the
        // format with 2 filled in. LightingColorFilter(0, yellow) multiplies each colour by 0 and
        // adds yellow, so every frame becomes solid yellow with its own alpha.
        for (int i = 0; i < this.frameDrawables.length; i++)
        {
            Drawable drawable = ResTools.getDrawable(String.format(this.imageNameFormat, new Object[]{Integer.valueOf(i)}));
            drawable.setColorFilter(new LightingColorFilter(0, ResTools.getColor("constant_yellow")));
            this.frameDrawables[i] = drawable;
        }
        this.defaultDrawable = this.frameDrawables[0];
        // While audio plays the current image is left alone; only a stopped indicator is reset to
        // the first frame.
        if (!AudioServiceClient.getInstance().isPlaying())
            this.imageView.setImageDrawable(this.defaultDrawable);
    }

    public final void setAlbumId(String id)
    {
        this.albumId = id;
        // Syncs to the player's current state immediately, so the indicator is correct without
        // waiting for the next callback.
        if ((isInAlbum(AudioServiceClient.getInstance().getCurrentUri())) && (AudioServiceClient.getInstance().isPlaying()))
        {
            fadeIndicator(true);
            return;
        }
        // Hides without animation and reports not playing, even when the indicator was not showing
        // before.
        this.imageView.setVisibility(4);
        if (this.uiObserver != null)
        {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_AUDIO_PLAYING, false);
            this.uiObserver.handleAction(423, params, null);
            params.recycle();
        }
    }
}
