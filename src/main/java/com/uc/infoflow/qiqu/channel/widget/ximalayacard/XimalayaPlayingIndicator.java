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

/**
 * Shows an animated indicator while a track of the bound album plays, and reports each play-state
 * change to uiObserver as action 423 with KEY_AUDIO_PLAYING.
 */
public final class XimalayaPlayingIndicator extends AudioCardBase
{
    public IUiObserver uiObserver;
    int mode = 1;
    private Animator hideAnimator;
    private String albumId;
    private Animator showAnimator;

    public XimalayaPlayingIndicator(Context paramContext)
    {
        super(paramContext, (byte) 0);
        // Starts hidden (4 is INVISIBLE) until setAlbumId finds a playing track of this album.
        this.imageView.setVisibility(4);
    }

    /**
     * Builds a 200 ms alpha fade: true fades in from 0 to 1, false fades out from 1 to 0.
     */
    private static Animator createFadeAnimator(View paramView, boolean paramBoolean)
    {
        ObjectAnimator localAnimator;
        if (paramBoolean)
            localAnimator = ObjectAnimator.ofFloat(paramView, "alpha", new float[]{0.0F, 1.0F});
        else
            localAnimator = ObjectAnimator.ofFloat(paramView, "alpha", new float[]{1.0F, 0.0F});
        localAnimator.setDuration(200L);
        return localAnimator;
    }

    /**
     * A running opposite fade is cancelled before the new one starts. A fade already running in
     * the same direction is left alone and sends no second 423 event, so repeated callbacks do not
     * restart the fade.
     */
    private void fadeIndicator(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            if ((this.hideAnimator != null) && (this.hideAnimator.isRunning()))
            {
                this.hideAnimator.cancel();
                this.hideAnimator = null;
            }
            if ((this.showAnimator == null) || (!this.showAnimator.isRunning()))
            {
                // The view must be VISIBLE for the alpha change to show, even when fading in from
                // an INVISIBLE start.
                this.imageView.setVisibility(0);
                this.showAnimator = createFadeAnimator(this.imageView, true);
                this.showAnimator.addListener(new CardCollapseListener(this));
                this.showAnimator.start();
                if (this.uiObserver != null)
                {
                    ActionParams localActionParams2 = ActionParams.obtain();
                    localActionParams2.put(ParamKeys.KEY_AUDIO_PLAYING, true);
                    this.uiObserver.handleAction(423, localActionParams2, null);
                    localActionParams2.recycle();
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
                // Kept visible during the fade-out so the alpha drop can be seen. The hide
                // listener runs when the fade ends.
                this.imageView.setVisibility(0);
                this.hideAnimator = createFadeAnimator(this.imageView, false);
                this.hideAnimator.addListener(new CardHideListener(this));
                this.hideAnimator.start();
                if (this.uiObserver != null)
                {
                    ActionParams localActionParams1 = ActionParams.obtain();
                    localActionParams1.put(ParamKeys.KEY_AUDIO_PLAYING, false);
                    this.uiObserver.handleAction(423, localActionParams1, null);
                    localActionParams1.recycle();
                }
            }
        }
    }

    /**
     * In every other mode the check is left to AudioItemHelper. An empty or missing track list in
     * mode 2 counts as not in the album.
     */
    private boolean isInAlbum(String paramString)
    {
        // In mode 2 membership is decided by the album's cached track list.
        if (this.mode == 2)
        {
            List localList = AudioModelManager.Holder.getInstance().subscribeModel.getAlbumTracks(this.albumId);
            if ((localList != null) && (localList.size() > 0))
            {
                Iterator localIterator = localList.iterator();
                while (localIterator.hasNext())
                {
                    if (StringUtils.equals(paramString, ((AudioItem2) localIterator.next()).getId()))
                        return true;
                }
            }
            return false;
        }
        return AudioItemHelper.belongsToAlbum(paramString, this.albumId);
    }

    @Override
    public final void onAudioCompleteCallBack(String paramString)
    {
        if (isInAlbum(paramString))
            fadeIndicator(false);
    }

    @Override
    public final void onAudioErrorCallBack(String paramString, int paramInt1, int paramInt2)
    {
    }

    @Override
    public final void onAudioIdChange(String paramString1, String paramString2)
    {
        if (isInAlbum(paramString1))
            fadeIndicator(false);
    }

    @Override
    public final void onAudioPauseCallBack(String paramString)
    {
        if (isInAlbum(paramString))
            fadeIndicator(false);
    }

    @Override
    public final void onAudioPlayCallBack(String paramString)
    {
        if (isInAlbum(paramString))
            fadeIndicator(true);
    }

    @Override
    public final void onAudioPrepareCallBack(String paramString)
    {
        // The result is discarded, so preparing a track never changes the indicator.
        isInAlbum(paramString);
    }

    @Override
    public final void onThemeChange()
    {
        // Rebuilds every animation frame from framePattern with frame index i. Each frame is
        // tinted with the theme's constant_yellow, which replaces its colours through the zero
        // multiplier.
        for (int i = 0; i < this.frameDrawables.length; i++)
        {
            Drawable localDrawable = ResTools.getDrawable(String.format(this.imageNameFormat, new Object[]{Integer.valueOf(i)}));
            localDrawable.setColorFilter(new LightingColorFilter(0, ResTools.getColor("constant_yellow")));
            this.frameDrawables[i] = localDrawable;
        }
        this.defaultDrawable = this.frameDrawables[0];
        // While audio plays, the icon is left alone. Only an idle icon is reset to frame 0.
        if (!AudioServiceClient.getInstance().isPlaying())
            this.imageView.setImageDrawable(this.defaultDrawable);
    }

    /**
     * Syncs the indicator at once with the service's current track. A playing track of this album
     * fades in; otherwise the indicator is hidden without animation and a "not playing" event is
     * still sent.
     */
    public final void setAlbumId(String paramString)
    {
        this.albumId = paramString;
        if ((isInAlbum(AudioServiceClient.getInstance().getCurrentUri())) && (AudioServiceClient.getInstance().isPlaying()))
        {
            fadeIndicator(true);
            return;
        }
        this.imageView.setVisibility(4);
        if (this.uiObserver != null)
        {
            ActionParams localActionParams = ActionParams.obtain();
            localActionParams.put(ParamKeys.KEY_AUDIO_PLAYING, false);
            this.uiObserver.handleAction(423, localActionParams, null);
            localActionParams.recycle();
        }
    }
}
