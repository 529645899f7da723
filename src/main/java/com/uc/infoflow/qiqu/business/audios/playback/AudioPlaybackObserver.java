/*
 * Keeps the floating audio player panel in step with the audio service and the audio data model.
 * The constructor subscribes this observer to play and seek-bar callbacks from AudioServiceClient
 * and to the subscribe model, so events arrive from both sides. A successful album load fills the
 * panel, sets a one-item playlist and slides the panel in, while play, pause, seek and completion
 * callbacks for currentAudioId drive the play button, cover rotation and progress. Action 509 arms
 * a fade-in that the next play callback turns into a volume ramp; pause cancels it and restores
 * full volume.
 */
package com.uc.infoflow.qiqu.business.audios.playback;

import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.view.View;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.controller.AudioPlayerPanel;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.FetchTrackTask;
import com.uc.infoflow.qiqu.business.audios.model.LocalAudioModel;
import com.uc.infoflow.qiqu.business.audios.model.event.AudioLoadNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioSeekBarCallBackListener;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Audio card ui 逻辑协调
 */
public final class AudioPlaybackObserver implements IUiObserver, DataObserver, IAudioPlayCallbackListener, IAudioSeekBarCallBackListener {

    /**
     * Receives visibility action 489 and every action this observer does not consume; handleAction
     * calls it without a null check.
     */
    public IUiObserver parentObserver;
    public AudioPlayerPanel playerPanel;
    /**
     * Set by action 509 and cleared by the next play callback for the current audio; while set,
     * the start callback mutes the output.
     */
    private boolean fadeInPending;
    /**
     * Callbacks carrying any other id are ignored, so this must name the audio the panel shows.
     */
    public String currentAudioId;
    public String currentAlbumId;
    /**
     * When not empty, replaces the title of every successfully loaded album.
     */
    public String pendingTitle;
    public String pendingCoverUrl;
    /**
     * At most one fade runs: it is cancelled before a new one starts, on pause and by
     * cancelPendingTasks.
     */
    private CountDownTimer volumeFadeTimer;
    /**
     * Fetched from the application context on the first fade and reused after that.
     */
    public AudioManager audioManager;

    public AudioPlaybackObserver(){
        AudioServiceClient.getInstance().addPlayCallbackListener((IAudioPlayCallbackListener) this);
        AudioServiceClient.getInstance().addSeekBarListener((IAudioSeekBarCallBackListener) this);

        //注册音频的监听扩展接口
        AudioModelManager.Holder.getInstance().subscribeModel.addObserver(this);
    }

    /**
     * The panel is created on first use and hidden at once, which also sends action 489 to
     * parentObserver with IS_VISIBLE false.
     */
    public final AudioPlayerPanel getPlayerPanel() {
        if (playerPanel == null) {
            playerPanel = new AudioPlayerPanel(AppContextHolder.getContext());
            updatePanelVisibility(false);
        }
        return playerPanel;
    }

    @Override
    public void onDataChanged(NotifyItem item) {
        // Only successful audio loads matter; other states and item types are ignored.
        if (item instanceof AudioLoadNotifyItem && ((AudioLoadNotifyItem) item).state == NotifyItem.State.LOAD_SUCCESS) {
            AudioItem2 currentAudio = ((AudioLoadNotifyItem) item).album;

            AudioModelManager.Holder.getInstance().dataModel.loadLocalTracks();
            // This runs before the panel copy below, which reads the same album object, so the
            // panel shows the pending title.
            if (StringUtils.isNotEmpty(pendingTitle)) {
                ((AudioLoadNotifyItem) item).album.setTitle(pendingTitle);
            }

            if (AudioItemHelper.isPlayingItem(currentAudio)
                    && AudioServiceClient.getInstance().isPlaying()) {
                // Uses the field rather than getPlayerPanel, as the refill below does, so the
                // panel must already exist when a load succeeds.
                playerPanel.setOriginVisible(true);
            }

            // refresh the panel only when a different audio was loaded
            AudioPlayerPanel panel = playerPanel;
            AudioItem2 loadedAudio = ((AudioLoadNotifyItem) item).album;
            // Ids compare without regard to case; reloading the audio already in the panel skips
            // the refill, fetch and playlist reset but still shows the panel.
            if (loadedAudio != null && (panel.audioItem == null || !loadedAudio.getId().equalsIgnoreCase(panel.audioItem.getId()))) {
                panel.audioItem = loadedAudio;
                panel.titleText.setText(loadedAudio.getTitle());
                panel.audioId = loadedAudio.getId();
                panel.coverView.loadCover(loadedAudio.getCoverUrl(), loadedAudio.getId(), panel.coverSize, panel.coverSize);
                if (panel.audioItem != null) {
                    // The button starts at the progress stored on the loaded item.
                    panel.playButton.setProgress(panel.audioItem.progress);
                }
                LocalAudioModel dataModel = AudioModelManager.Holder.getInstance().dataModel;
                String audioId = loadedAudio.getId();
                // The album's tracks are fetched through a FetchTrackTask posted to ThreadManager
                // with type 1.
                ThreadManager.post(1, new FetchTrackTask(dataModel, audioId));
                // The service playlist is replaced by a list holding only this album, converted by
                // AudioItemHelper.
                List playList = new ArrayList<>();
                playList.add(loadedAudio);
                AudioServiceClient.getInstance().setPlaylist(AudioItemHelper.toPlayList(playList));
            }
            // Runs for every successful load, including one for the audio already shown.
            updatePanelVisibility(true);
        }
    }

    @Override
    public void onAudioSeekBarChangedCallBack(String audioID, float progress) {
        // Seek updates for other audio are dropped; for the current one the time text and progress
        // are refreshed.
        if (AudioItemHelper.isSameId(audioID, currentAudioId)) {
            getPlayerPanel().updateTimeText();
            syncProgress();

            // While playing, the button moves to state 1, the state the play callback also sets,
            // unless it is already there.
            if (AudioServiceClient.getInstance().isPlaying()) {
                if (getPlayerPanel().playButton.state != 1) {
                    getPlayerPanel().playButton.animateToState(1);
                }
                getPlayerPanel().coverView.startRotation();
            }
        }
    }

    /**
     * Copies the service's current progress onto the play button.
     */
    private void syncProgress() {
        getPlayerPanel().playButton.setProgress(AudioServiceClient.getInstance().getProgress());
    }

    @Override
    public void onVpsStartCallback(String id) {
        if(AudioItemHelper.isSameId(id, currentAudioId)) {
            getPlayerPanel().playButton.setState(2);
            getPlayerPanel().setOriginVisible(true);
            // With a fade-in armed, output is muted as soon as playback starts, so it stays silent
            // until the play callback begins the ramp.
            if(fadeInPending) AudioServiceClient.getInstance().setVolume(0, 0);
        }
    }

    @Override
    public void onAudioPrepareCallBack(String id) {}

    @Override
    public void onAudioPlayCallBack(String id) {
        if (AudioItemHelper.isSameId(id, currentAudioId)) {
            // The flag is cleared first so one 509 action yields one fade; any older fade is
            // cancelled before the new timer replaces it.
            if(fadeInPending) {
                fadeInPending = false;
                AudioServiceClient.getInstance().setVolume(0, 0);
                cancelVolumeFade();
                final int duration = getVolumeDuration();
                // Built from the duration that getVolumeDuration picks and a tenth of it, e.g.
                // 2000 and 200.
                volumeFadeTimer = new VolumeFadeTimer(this, duration, duration / 10, duration);
                volumeFadeTimer.start();
            }
            getPlayerPanel().updateTimeText();
            syncProgress();

            getPlayerPanel().playButton.animateToState(1);
            getPlayerPanel().coverView.startRotation();
        }
    }

    @Override
    public void onAudioPauseCallBack(String id) {
        if (AudioItemHelper.isSameId(id, currentAudioId)) {
            getPlayerPanel().updateTimeText();
            syncProgress();

            getPlayerPanel().playButton.animateToState(3);
            getPlayerPanel().coverView.stopRotation();
            // Pausing saves the service's current track through the data model.
            AudioModelManager.Holder.getInstance().dataModel.saveTrackList(AudioServiceClient.getInstance().getCurrentAudioTrack());

            getPlayerPanel().setOriginVisible(false);

            // A pause during a fade stops it and sets full volume, so a later play without 509 is
            // not left quiet.
            cancelVolumeFade();
            AudioServiceClient.getInstance().setVolume(1, 1);
        }
    }

    @Override
    public void onAudioCompleteCallBack(String id) {
        if (AudioItemHelper.isSameId(id, currentAudioId)) {
            getPlayerPanel().updateTimeText();
            syncProgress();

            // Completion stops the cover but leaves the play button state as it was.
            getPlayerPanel().coverView.stopRotation();
        }
    }

    @Override
    public void onAudioErrorCallBack(String id, int reason, int extra) {
    }

    @Override
    public void onAudioIdChange(String oldId, String newId) {}

    @Override
    public void onAudioBufferingUpdate(String id, int percent) {}

    /**
     * With byManual true the panel slides in and is reported visible; with false it is hidden at
     * once with GONE. The params are recycled only after a non-null parentObserver has received
     * them.
     */
    private void updatePanelVisibility(boolean byManual) {
        final ActionParams writableParams = ActionParams.obtain();

        if (byManual) {
            playerPanel.animateSlide(false);
            writableParams.put(ParamKeys.IS_VISIBLE, true);
        } else {
            playerPanel.setVisibility(View.GONE);
            writableParams.put(ParamKeys.IS_VISIBLE, false);
        }

        if (parentObserver != null) {
            parentObserver.handleAction(489, writableParams, null);
            writableParams.recycle();
        }
    }

    @Override
    public boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        boolean result1 = false;
        // Only 509 is consumed here; it arms the fade-in for the next start and play callbacks.
        switch(actionId) {
            // prepare for fade in
            case 509:
                fadeInPending = true;
                result1 = true;
                break;
        }

        boolean handled = result1;
        if (!handled) {
            // Every other action goes to parentObserver, so it must be set before actions arrive.
            return parentObserver.handleAction(actionId, params, result);
        }
        return handled;
    }

    public final AudioPlayerPanel getView() {
        return getPlayerPanel();
    }

    /**
     * Stops what this observer still has running, that is a volume fade in progress.
     */
    public final void cancelPendingTasks() {
        cancelVolumeFade();
    }

    public static int getDefaultPaddingPx() {
        // 30 dp converted to pixels for the current display density.
        return ResTools.dpToPxI(30f);
    }

    public void cancelVolumeFade() {
        // With no timer this does nothing, and clearing the field lets the next fade start from
        // scratch.
        if (volumeFadeTimer != null) {
            volumeFadeTimer.cancel();
            volumeFadeTimer = null;
        }
    }

    /**
     * @return current pending fade in duration
     */
    private int getVolumeDuration() {
        // If the volume query throws, these defaults give a ratio of 0, which selects the shortest
        // fade.
        int system = 1, current = 0;
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) AppContextHolder.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            }
            current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            system = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception ignore) {}
        final float reciprocal = (float) current * 1f / system;
        // Louder output gets a longer fade: a ratio of at least 0.7 gives 3000, from 0.5 to below
        // 0.7 gives 2000, and lower gives 1000. Volume 10 of 15 gives about 0.67, so 2000; a
        // maximum of 0 with current 0 yields NaN, which fails both tests and gives 1000.
        return reciprocal >= 0.7 ? 3000 : reciprocal < 0.7 && reciprocal >= 0.5 ? 2000 : 1000;
    }
}
