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
     * Links the audio card UI to the playback service and the subscribe model. Callbacks only act
     * when their id matches currentAudioId.
     */
    public IUiObserver parentObserver;
    public AudioCardListener playerPanel;
    /**
     * Set by action 509. The next play callback for the current audio starts from silence and
     * fades the volume in.
     */
    private boolean fadeInPending;
    public String currentAudioId;
    public String currentAlbumId;
    public String pendingTitle;
    public String pendingCoverUrl;
    private CountDownTimer volumeFadeTimer;
    public AudioManager audioManager;

    public AudioPlaybackObserver(){
        AudioServiceClient.getInstance().addPlayListener((IAudioPlayCallbackListener) this);
        AudioServiceClient.getInstance().addSeekBarListener((IAudioSeekBarCallBackListener) this);

        //注册音频的监听扩展接口
        AudioModelManager.Holder.getInstance().subscribeModel.registerObserver(this);
    }

    /**
     * Creates the panel lazily and starts it hidden. Other code uses playerPanel directly and
     * expects this to have run first.
     */
    public final AudioCardListener getPlayerPanel() {
        if (playerPanel == null) {
            playerPanel = new AudioCardListener(AppContextHolder.getContext());
            updatePanelVisibility(false);
        }
        return playerPanel;
    }

    @Override
    public void onDataChanged(NotifyItem item) {
        // Only successful loads are handled. Any other state leaves the panel as it is.
        if (item instanceof AudioLoadNotifyItem && ((AudioLoadNotifyItem) item).state == NotifyItem.State.LOAD_SUCCESS) {
            AudioItem2 currentAudio = ((AudioLoadNotifyItem) item).audioItem;

            AudioModelManager.Holder.getInstance().dataModel.loadLocalTracks();
            if (StringUtils.isNotEmpty(pendingTitle)) {
                ((AudioLoadNotifyItem) item).audioItem.setTitle(pendingTitle);
            }

            if (AudioItemHelper.isPlayingItem(currentAudio)
                    && AudioServiceClient.getInstance().isPlaying()) {
                playerPanel.setPlaying(true);
            }

            // refresh the panel only when a different audio was loaded
            AudioCardListener panel = playerPanel;
            AudioItem2 loadedAudio = ((AudioLoadNotifyItem) item).audioItem;
            // Ids are compared ignoring case. When the same audio is reloaded, the panel, track
            // fetch and playlist are left untouched.
            if (loadedAudio != null && (panel.currentAudio == null || !loadedAudio.getId().equalsIgnoreCase(panel.currentAudio.getId()))) {
                panel.currentAudio = loadedAudio;
                panel.title = loadedAudio.getTitle();
                panel.titleView.setText(panel.title);
                panel.audioId = loadedAudio.getId();
                panel.coverView.setImage(loadedAudio.getCoverUrl(), loadedAudio.getId(), panel.coverSize, panel.coverSize);
                if (panel.currentAudio != null) {
                    panel.progressBar.setProgress(panel.currentAudio.progress);
                }
                LocalAudioModel dataModel = AudioModelManager.Holder.getInstance().dataModel;
                String audioId = loadedAudio.getId();
                ThreadManager.post(1, new FetchTrackTask(dataModel, audioId));
                List playList = new ArrayList<>();
                playList.add(loadedAudio);
                // The service playlist becomes just the loaded audio.
                AudioServiceClient.getInstance().setPlayList(AudioItemHelper.toPlayList(playList));
            }
            // The panel is shown after every successful load, even when its content did not
            // change.
            updatePanelVisibility(true);
        }
    }

    @Override
    public void onAudioSeekBarChangedCallBack(String audioID, float progress) {
        if (AudioItemHelper.isSameId(audioID, currentAudioId)) {
            getPlayerPanel().refreshPlayState();
            syncProgress();

            if (AudioServiceClient.getInstance().isPlaying()) {
                if (getPlayerPanel().progressBar.state != 1) {
                    getPlayerPanel().progressBar.switchState(1);
                }
                getPlayerPanel().coverView.startAnimation();
            }
        }
    }

    private void syncProgress() {
        getPlayerPanel().progressBar.setProgress(AudioServiceClient.getInstance().getProgress());
    }

    @Override
    public void onVpsStartCallback(String id) {
        if(AudioItemHelper.isSameId(id, currentAudioId)) {
            getPlayerPanel().progressBar.setLoadingState(2);
            getPlayerPanel().setPlaying(true);
            // Mutes at start so that nothing plays at full volume before the play callback starts
            // the fade.
            if(fadeInPending) AudioServiceClient.getInstance().setVolume(0, 0);
        }
    }

    @Override
    public void onAudioPrepareCallBack(String id) {}

    @Override
    public void onAudioPlayCallBack(String id) {
        if (AudioItemHelper.isSameId(id, currentAudioId)) {
            if(fadeInPending) {
                fadeInPending = false;
                AudioServiceClient.getInstance().setVolume(0, 0);
                cancelVolumeFade();
                final int duration = getVolumeDuration();
                // The fade lasts the whole duration and ticks ten times. For example, 3000 ms
                // gives a 300 ms interval.
                volumeFadeTimer = new VolumeFadeTimer(this, duration, duration / 10, duration);
                volumeFadeTimer.start();
            }
            getPlayerPanel().refreshPlayState();
            syncProgress();

            getPlayerPanel().progressBar.setPlayState(1);
            getPlayerPanel().coverView.startAnimation();
        }
    }

    @Override
    public void onAudioPauseCallBack(String id) {
        if (AudioItemHelper.isSameId(id, currentAudioId)) {
            getPlayerPanel().refreshPlayState();
            syncProgress();

            getPlayerPanel().progressBar.setPlayState(3);
            getPlayerPanel().coverView.stopAnimation();
            // The playlist is saved on every pause of the current audio.
            AudioModelManager.Holder.getInstance().dataModel.saveTrackList(AudioServiceClient.getInstance().getPlayList());

            getPlayerPanel().setPlaying(false);

            // Any running fade is stopped and the volume reset to full, so a fade cut off by pause
            // does not leave the audio quiet.
            cancelVolumeFade();
            AudioServiceClient.getInstance().setVolume(1, 1);
        }
    }

    @Override
    public void onAudioCompleteCallBack(String id) {
        if (AudioItemHelper.isSameId(id, currentAudioId)) {
            getPlayerPanel().refreshPlayState();
            syncProgress();

            getPlayerPanel().coverView.stopAnimation();
        }
    }

    @Override
    public void onAudioErrorCallBack(String id, int reason, int extra) {
    }

    @Override
    public void onAudioIdChange(String oldId, String newId) {}

    @Override
    public void onAudioBufferingUpdate(String id, int percent) {}

    private void updatePanelVisibility(boolean byManual) {
        final ActionParams writableParams = ActionParams.obtain();

        if (byManual) {
            playerPanel.show(false);
            writableParams.put(ParamKeys.IS_VISIBLE, true);
        } else {
            playerPanel.setVisibility(View.GONE);
            writableParams.put(ParamKeys.IS_VISIBLE, false);
        }

        // The params are only recycled when a parent observer exists.
        if (parentObserver != null) {
            parentObserver.handleAction(489, writableParams, null);
            writableParams.recycle();
        }
    }

    @Override
    public boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        boolean result1 = false;
        switch(actionId) {
            // prepare for fade in
            case 509:
                fadeInPending = true;
                result1 = true;
                break;
        }

        boolean handled = result1;
        if (!handled) {
            // Unhandled actions go to parentObserver. This throws if it has not been set.
            return parentObserver.handleAction(actionId, params, result);
        }
        return handled;
    }

    public static int getDefaultPaddingPx() {
        return ResTools.dpToPxI(30f);
    }

    public void cancelVolumeFade() {
        if (volumeFadeTimer != null) {
            volumeFadeTimer.cancel();
            volumeFadeTimer = null;
        }
    }

    /**
     * @return current pending fade in duration
     */
    private int getVolumeDuration() {
        // If the AudioManager call fails, current stays 0 and system stays 1, so the ratio is 0
        // and the fade is 1000 ms.
        int system = 1, current = 0;
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) AppContextHolder.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            }
            current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            system = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception ignore) {}
        final float reciprocal = (float) current * 1f / system;
        // A longer fade is used at higher volume. For example, 10 of 15 gives about 0.67, so 2000
        // ms. 11 of 15 gives about 0.73, so 3000 ms.
        return reciprocal >= 0.7 ? 3000 : reciprocal < 0.7 && reciprocal >= 0.5 ? 2000 : 1000;
    }
}
