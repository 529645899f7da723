/*
 * Wraps one Apollo MediaPlayer as a single-track audio player keyed by an audio id and a Uri, and
 * sends its events to AudioPlayCallBackListener objects held through weak references. playAudios
 * either resumes the prepared current Uri or resets the player, sets the new source and prepares
 * it asynchronously. PreparedListener then starts playback, marks the player prepared and
 * schedules message 1 on the handler. Per-id progress and buffer state live in playInfoMap, which
 * getDuration and handleCompletion read back. The prepared flag gates resume, duration lookup and
 * completion handling, and a new source, stop or completion clears it.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.UCMobile.Apollo.Global;
import com.uc.apollo.Initializer;
import com.uc.apollo.Settings;
import com.uc.apollo.media.MediaPlayer;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.ApolloSoPathResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AudiosPlayer implements IAudiosPlayListener {
    /**
     * Created in the constructor around this player; scheduleProgressUpdate posts its delayed
     * message here.
     */
    public Handler mHandler;
    public MediaPlayer mMediaPlayer;
    /**
     * Set only by onPrepared. While it is set, playAudios with the same uri resumes instead of
     * reloading, and getDuration asks the player rather than the map.
     */
    public boolean prepared;
    public String currentAudioId = null;
    /**
     * Maps an audio id to its PlayInfo; entries are created by updatePlayInfo, and this class
     * never removes them.
     */
    public HashMap playInfoMap = new HashMap();
    /**
     * While true, play and seek-bar notifications are suppressed; onPrepared sets it back to
     * false.
     */
    public boolean preparing = false;
    /**
     * Holds WeakReferences to AudioPlayCallBackListener and is created on the first
     * addCallbackListener, so it stays null until then and every notify loop checks for that;
     * references whose listener was collected stay in the list and are skipped.
     */
    List listeners = null;
    /**
     * Last uri given to playAudios, compared with equals to choose between resume and a fresh
     * prepare.
     */
    private Uri currentUri = null;

    public AudiosPlayer() {
        this.mHandler = new ProgressHandler(this);
        // Apollo is initialised and given its native library path before the MediaPlayer is
        // constructed.
        Initializer.init(AppContextHolder.getApplicationContext());
        ApolloSoPathResolver.resolveSoPath();
        Settings.setApolloSoPath(Global.gApolloSoPath);
        Settings.setOption(3011, false);
        this.mMediaPlayer = new MediaPlayer(false);
        // The byte argument only selects the package-visible constructor; these five listeners are
        // attached once and serve every later source.
        this.mMediaPlayer.setOnCompletionListener(new CompletionListener((byte) 0));
        this.mMediaPlayer.setOnErrorListener(new ErrorListener((byte) 0));
        this.mMediaPlayer.setOnPreparedListener(new PreparedListener((byte) 0));
        this.mMediaPlayer.setOnInfoListener(new InfoListener((byte) 0));
        this.mMediaPlayer.setOnExtraInfoListener(new ExtraInfoListener((byte) 0));
    }

    @Override
    public final void playAudios(Uri uri, String audioId) {
        if (uri != null) {
            // A null uri is ignored. For the same uri while prepared, playback resumes from the
            // current position with no reset.
            if (uri.equals(this.currentUri) && this.prepared) {
                this.mMediaPlayer.start();
                notifyPlayCallback(this.currentAudioId);
                scheduleProgressUpdate(1, 1000L);
                return;
            }
            this.currentUri = uri;
            this.currentAudioId = audioId;
            Uri playUri = this.currentUri;
            if (playUri != null) {
                this.mMediaPlayer.reset();
                updatePlayInfo(this.currentAudioId, -1L, -1.0f);
                // The buffer percent goes back to 0 only when the id already has a PlayInfo entry.
                setBufferPercent(this.currentAudioId, 0);
                try {
                    this.mMediaPlayer.setDataSource(AppContextHolder.getApplicationContext(), playUri);
                    this.mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    // A failure in setDataSource or prepareAsync is reported with codes 1 and -1.
                    // prepared is cleared and no prepare callback is sent.
                    notifyErrorCallback(this.currentAudioId, 1, -1);
                    if (!"file".equals(playUri.getScheme())) {
                        "content".equals(playUri.getScheme());
                    }
                    this.prepared = false;
                    return;
                }
                // Cleared so a later call with this uri goes through prepare again.
                this.prepared = false;
                // Prepare callbacks go out as soon as prepareAsync returns, before onPrepared has
                // run for this source.
                if (this.listeners != null && !this.listeners.isEmpty()) {
                    for (int i = 0; i < this.listeners.size(); i++) {
                        AudioPlayCallBackListener audioPlayCallBackListener = (AudioPlayCallBackListener) ((WeakReference) this.listeners.get(i)).get();
                        if (audioPlayCallBackListener != null) {
                            audioPlayCallBackListener.onAudioPrepareCallBack(this.currentAudioId);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void pauseAudios() {
        // Does nothing, and sends no callback, when the player is not playing.
        if (isPlaying()) {
            this.mMediaPlayer.pause();
            notifyPauseCallback(this.currentAudioId);
        }
    }

    @Override
    public final void stopAudios() {
        if (isPlaying()) {
            this.mMediaPlayer.stop();
            // Cleared so the next playAudios with the same uri goes through reset and prepare
            // again; listeners receive the pause callback.
            this.prepared = false;
            notifyPauseCallback(this.currentAudioId);
        }
    }

    @Override
    public final boolean isPlaying() {
        return this.mMediaPlayer.isPlaying();
    }

    @Override
    public final void seekTo(float percent) {
        // percent is a percentage. With a duration of 200000 ms and percent = 50, the seek goes to 100000 ms.
        this.mMediaPlayer.seekTo((int) (((((float) getDuration(this.currentAudioId)) * percent) / 100.0f) * 1.0f));
        // Stores percent as the current id's progress, creating a PlayInfo entry if there is none.
        updatePlayInfo(this.currentAudioId, -1L, percent);
    }

    @Override
    public final long getCurrentMsec() {
        return this.mMediaPlayer.getCurrentPosition();
    }

    @Override
    public final long getDuration(String audioId) {
        long duration;
        // Returns 0 for an empty id. Example: when unprepared and the map holds mDuration 180000
        // for the id, that value is returned; when prepared, a player duration of 500 ms is still
        // replaced by the stored 180000. An entry whose duration was never set holds 0.
        if (StringUtils.isEmpty(audioId) || this.mMediaPlayer == null) {
            return 0L;
        }
        if (this.prepared || !this.playInfoMap.containsKey(audioId)) {
            duration = this.mMediaPlayer.getDuration();
        } else {
            duration = ((PlayInfo) this.playInfoMap.get(audioId)).mDuration;
        }
        // fall back to the stored duration when the player reports one second or less
        return (((float) duration) <= 1000.0f && this.playInfoMap.containsKey(audioId)) ? ((PlayInfo) this.playInfoMap.get(audioId)).mDuration : duration;
    }

    @Override
    public final float getProgress() {
        // Percentage of position over duration, so 30000 ms into a 120000 ms track gives 25.0; a
        // zero duration returns 0 so there is no division by zero.
        if (getDuration(this.currentAudioId) == 0) {
            return 0.0f;
        }
        return (((float) getCurrentMsec()) * 100.0f) / ((float) getDuration(this.currentAudioId));
    }

    @Override
    public final Uri getCurrentMusicUri() {
        return this.currentUri;
    }

    void notifySeekBarChanged(float progress) {
        // Forwards progress for the current id to each live listener, unless preparing is set.
        if (this.preparing || this.listeners == null || this.listeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < this.listeners.size(); i++) {
            AudioPlayCallBackListener audioPlayCallBackListener = (AudioPlayCallBackListener) ((WeakReference) this.listeners.get(i)).get();
            if (audioPlayCallBackListener != null) {
                audioPlayCallBackListener.onAudioSeekBarChangedCallBack(this.currentAudioId, progress);
            }
        }
    }

    /**
     * Runs on player completion. It acts only for a non-empty current id while prepared, and only
     * when the stored progress is above 99; otherwise the event is dropped.
     */
    private static void handleCompletion(AudiosPlayer audiosPlayer) {
        if (StringUtils.isNotEmpty(audiosPlayer.currentAudioId)) {
            float progress = 0.0f;
            if (audiosPlayer.playInfoMap.containsKey(audiosPlayer.currentAudioId)) {
                progress = ((PlayInfo) audiosPlayer.playInfoMap.get(audiosPlayer.currentAudioId)).progressPercent;
            }
            // Example: a stored progress of 99.5 passes, while 99.0 or an id with no entry
            // (progress 0) returns. On a pass, progress is pinned to 100, the player is reset, and
            // listeners get pause and then complete before prepared is cleared.
            if (!audiosPlayer.prepared || progress <= 99.0f) {
                return;
            }
            audiosPlayer.updatePlayInfo(audiosPlayer.currentAudioId, -1L, 100.0f);
            audiosPlayer.mMediaPlayer.reset();
            audiosPlayer.notifyPauseCallback(audiosPlayer.currentAudioId);
            if (audiosPlayer.listeners != null && !audiosPlayer.listeners.isEmpty()) {
                for (int i = 0; i < audiosPlayer.listeners.size(); i++) {
                    AudioPlayCallBackListener audioPlayCallBackListener = (AudioPlayCallBackListener) ((WeakReference) audiosPlayer.listeners.get(i)).get();
                    if (audioPlayCallBackListener != null) {
                        audioPlayCallBackListener.onAudioCompleteCallBack(audiosPlayer.currentAudioId);
                    }
                }
            }
            audiosPlayer.prepared = false;
        }
    }

    private final class CompletionListener implements MediaPlayer.OnCompletionListener {
        private CompletionListener() {
        }

        CompletionListener(byte b) {
            this();
        }

        @Override
        public final void onCompletion(MediaPlayer mediaPlayer) {
            AudiosPlayer.handleCompletion(AudiosPlayer.this);
        }
    }

    private final class ErrorListener implements MediaPlayer.OnErrorListener {
        private ErrorListener() {
        }

        ErrorListener(byte b) {
            this();
        }

        @Override
        public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Errors are reported to listeners before and after prepare; false is returned either way.
            AudiosPlayer.this.notifyErrorCallback(AudiosPlayer.this.currentAudioId, what, extra);
            return false;
        }
    }

    private final class PreparedListener implements MediaPlayer.OnPreparedListener {
        private PreparedListener() {
        }

        PreparedListener(byte b) {
            this();
        }

        @Override
        public final void onPrepared(MediaPlayer mediaPlayer, int i, int i2, int i3) {
            // Playback starts once preparation ends; prepared is set last, after the play callback
            // and the progress schedule.
            mediaPlayer.start();
            AudiosPlayer.this.preparing = false;
            AudiosPlayer.this.notifyPlayCallback(AudiosPlayer.this.currentAudioId);
            AudiosPlayer.this.scheduleProgressUpdate(1, 1000L);
            AudiosPlayer.this.prepared = true;
        }
    }

    private final class InfoListener implements MediaPlayer.OnInfoListener {
        private InfoListener() {
        }

        InfoListener(byte b) {
            this();
        }

        @Override
        public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            // Code 602 passes extra to StatsReporter.reportPerformance, 607 is handled below, and
            // every code returns true.
            switch (what) {
                case 602:
                    StatsReporter.getInstance();
                    StatsReporter.reportPerformance(extra);
                    return true;
                case 607:
                    break;
                default:
                    return true;
            }
            // 607 carries the buffering percentage
            AudiosPlayer.this.setBufferPercent(AudiosPlayer.this.currentAudioId, extra);
            if (AudiosPlayer.this.listeners != null && !AudiosPlayer.this.listeners.isEmpty()) {
                for (int index = 0; index < AudiosPlayer.this.listeners.size(); index++) {
                    AudioPlayCallBackListener audioPlayCallBackListener = (AudioPlayCallBackListener) ((WeakReference) AudiosPlayer.this.listeners.get(index)).get();
                    if (audioPlayCallBackListener != null) {
                        audioPlayCallBackListener.onAudioBufferingUpdate(AudiosPlayer.this.currentAudioId, extra);
                    }
                }
                return true;
            }
            return true;
        }
    }

    private final class ExtraInfoListener implements MediaPlayer.OnExtraInfoListener {
        private ExtraInfoListener() {
        }

        ExtraInfoListener(byte b) {
            this();
        }

        @Override
        public final boolean onExtraInfo(MediaPlayer mediaPlayer, int what, int extra, Object info) {
            if (what == 91) {
                // the entries are walked but not used
                for (Object entry : ((HashMap) info).entrySet()) {
                }
                return false;
            }
            return false;
        }
    }

    /**
     * Per-id state; each numeric field reads 0 until it is updated.
     */
    public final class PlayInfo {
        public int bufferPercent;
        public String id;
        public long mDuration;
        public float progressPercent;

        public PlayInfo() {
        }
    }

    // always posts message 1 after one second, whatever the arguments
    final void scheduleProgressUpdate(int what, long delayMillis) {
        if (this.mHandler != null) {
            // Any pending message 1 is removed first, so only one progress update is queued at a
            // time.
            this.mHandler.removeMessages(1);
            Message message = this.mHandler.obtainMessage();
            message.what = 1;
            this.mHandler.sendMessageDelayed(message, 1000L);
        }
    }

    private void notifyPlayCallback(String audioId) {
        // Play callbacks are skipped while preparing is set; pause and error callbacks below are
        // not.
        if (this.preparing || this.listeners == null || this.listeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < this.listeners.size(); i++) {
            AudioPlayCallBackListener audioPlayCallBackListener = (AudioPlayCallBackListener) ((WeakReference) this.listeners.get(i)).get();
            if (audioPlayCallBackListener != null) {
                audioPlayCallBackListener.onAudioPlayCallBack(audioId);
            }
        }
    }

    private void notifyPauseCallback(String audioId) {
        if (this.listeners == null || this.listeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < this.listeners.size(); i++) {
            AudioPlayCallBackListener audioPlayCallBackListener = (AudioPlayCallBackListener) ((WeakReference) this.listeners.get(i)).get();
            if (audioPlayCallBackListener != null) {
                audioPlayCallBackListener.onAudioPauseCallBack(audioId);
            }
        }
    }

    private void notifyErrorCallback(String audioId, int what, int extra) {
        if (this.listeners == null || this.listeners.isEmpty()) {
            return;
        }
        for (int index = 0; index < this.listeners.size(); index++) {
            AudioPlayCallBackListener audioPlayCallBackListener = (AudioPlayCallBackListener) ((WeakReference) this.listeners.get(index)).get();
            if (audioPlayCallBackListener != null) {
                audioPlayCallBackListener.onAudioErrorCallBack(audioId, what, extra);
            }
        }
    }

    /**
     * Null is ignored. A listener equal to one already held is not added again. Only a
     * WeakReference is stored, so the caller must keep its own strong reference or the listener
     * stops receiving callbacks once collected.
     */
    public final void addCallbackListener(AudioPlayCallBackListener audioPlayCallBackListener) {
        if (audioPlayCallBackListener != null) {
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            }
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                WeakReference weakReference = (WeakReference) it.next();
                if (weakReference != null && audioPlayCallBackListener != null && audioPlayCallBackListener.equals(weakReference.get())) {
                    return;
                }
            }
            this.listeners.add(new WeakReference(audioPlayCallBackListener));
        }
    }

    public final void updatePlayInfo(String audioId, long duration, float percent) {
        // -1 means leave that value unchanged; when both are -1 nothing happens and no entry is
        // created. Example: ("a", -1, 40) for a new id creates a PlayInfo with mDuration 0 and
        // progressPercent 40.
        if (StringUtils.isEmpty(audioId) || (duration == -1 && percent == -1.0f)) {
            return;
        }
        if (this.playInfoMap.containsKey(audioId)) {
            if (duration != -1) {
                ((PlayInfo) this.playInfoMap.get(audioId)).mDuration = duration;
            }
            if (percent != -1.0f) {
                ((PlayInfo) this.playInfoMap.get(audioId)).progressPercent = percent;
                return;
            }
            return;
        }
        PlayInfo playInfo = new PlayInfo();
        if (duration != -1) {
            playInfo.mDuration = duration;
        }
        if (percent != -1.0f) {
            playInfo.progressPercent = percent;
        }
        this.playInfoMap.put(audioId, playInfo);
    }

    public final void setBufferPercent(String audioId, int percent) {
        // Updates only an existing entry and never creates one, unlike updatePlayInfo; a percent
        // of -1 is ignored.
        if (StringUtils.isEmpty(audioId) || percent == -1 || !this.playInfoMap.containsKey(audioId)) {
            return;
        }
        ((PlayInfo) this.playInfoMap.get(audioId)).bufferPercent = percent;
    }

    /**
     * Events AudiosPlayer fans out to its registered listeners, each tagged with the audio id it
     * concerns.
     */
    public interface AudioPlayCallBackListener {
        void onAudioBufferingUpdate(String audioId, int percent);

        void onAudioCompleteCallBack(String audioId);

        void onAudioErrorCallBack(String audioId, int what, int extra);

        void onAudioPauseCallBack(String audioId);

        void onAudioPlayCallBack(String audioId);

        void onAudioPrepareCallBack(String audioId);

        void onAudioSeekBarChangedCallBack(String audioId, float percent);

        void onAudioUriChange(String oldId, String newId);
    }
}
