/*
 * Process-wide singleton that talks to AudioPlayService through a bound IAudioService. Commands go
 * out through sendCommand, which queues them as EventMessage entries while service is null. State
 * reads go through query, which calls the service synchronously and falls back to a default.
 * Events coming back through the callback stub are spread to three weakly held listener lists by
 * the static notify methods. App notifications registered in the constructor become pause or
 * lifecycle commands. play decides between deferring to AudioItemHelper and starting playback
 * directly, and for some enter types it rebuilds the playlist first.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoSoUpgradeService;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioSeekBarCallBackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AudioServiceClient implements INotify, AudioPlayerConst{
    private ServiceConnection serviceConnection;
    /**
     * Stub passed with every command and query so the service can report events back; it is an
     * AudioPlayerProxyClosure2 bound to this client.
     */
    IAudioCallback.Stub callback;
    /**
     * Each listener list holds WeakReference entries, is created on the first add and may stay
     * null; cleared references remain and are skipped when notifying.
     */
    List playCallbackListeners;
    List extBusinessListeners;
    List seekBarListeners;
    /**
     * EventMessage entries waiting for a service, appended by sendCommand while service is null
     * and drained by sendPendingCommands.
     */
    List pendingCommands;
    /**
     * While null, commands are queued and every query returns its default.
     */
    IAudioService service;

    /**
     * Holder idiom: the instance, and with it the service start and binding, is created on the
     * first call.
     */
    public static AudioServiceClient getInstance() {
        return InstanceHolder.instance;
    }

    private AudioServiceClient() {
        // Created before binding starts, so commands have somewhere to queue until the connection
        // delivers a service.
        pendingCommands = new ArrayList();
        serviceConnection = new AudioServiceConnection(this);
        callback = new AudioPlayerProxyClosure2(this);
        try {
            // A failure to start or bind is swallowed; the client then keeps queuing commands and
            // answering queries with defaults.
            Intent intent = new Intent(AppContextHolder.getContext(), AudioPlayService.class);
            intent.setAction("com.uc.infoflow.qiqu.service.audio");
            intent.setPackage(AppContextHolder.getApplicationContext().getPackageName());
            AppContextHolder.getApplicationContext().startService(intent);
            // The service is started before it is bound, so it can keep running after this binding
            // goes away.
            AppContextHolder.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception exception) {
        }
        // Registration runs even if binding failed, so notifications still turn into commands that
        // wait in the queue.
        NotificationCenter.getInstance().register(this, NotificationIds.PLAYER_STATE_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.PLAYBACK_INTERRUPTED);
        NotificationCenter.getInstance().register(this, NotificationIds.FOREGROUND_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.VISIBILITY_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.LIFECYCLE_CHANGED);
    }

    private static final class InstanceHolder {

        private static final AudioServiceClient instance = new AudioServiceClient();

    }

    // Sends the commands queued while the service was not bound yet
    static void sendPendingCommands(AudioServiceClient client) {
        // Replays the queue in FIFO order from a copy: sendCommand never throws, a failed send is
        // dropped rather than retried, and a connection without a service queues the command again.
        List queued = new ArrayList(client.pendingCommands);
        client.pendingCommands.clear();
        for (Object entry : queued) {
            EventMessage message = (EventMessage) entry;
            client.sendCommand(message.command, message.what, message.id, message.data);
        }
    }

    /**
     * Walks the list by index and calls only listeners still reachable; a null or empty list does
     * nothing, as in every notify method below. Event 1 carries a countdown and event 2 a jump
     * part, and the second callback argument is always null.
     */
    static void notifyExtBusinessListeners(AudioServiceClient client, int event, Bundle bundle) {
        if (client.extBusinessListeners != null && !client.extBusinessListeners.isEmpty()) {
            for (int index = 0; index < client.extBusinessListeners.size(); index++) {
                IAudioExtBussinessListener listener = (IAudioExtBussinessListener) ((WeakReference) client.extBusinessListeners.get(index))
                        .get();
                if (listener != null) {
                    listener.OnAudioExtBussinessCallback(event, null, bundle);
                }
            }
        }
    }

    static void notifyVpsStart(AudioServiceClient client, String audioId) {
        if (client.playCallbackListeners != null && !client.playCallbackListeners.isEmpty()) {
            for (int index = 0; index < client.playCallbackListeners.size(); index++) {
                IAudioPlayCallbackListener listener = (IAudioPlayCallbackListener) ((WeakReference) client.playCallbackListeners.get(index)).get();
                if (listener != null) {
                    listener.onVpsStartCallback(audioId);
                }
            }
        }
    }

    /**
     * Feeds the seek-bar list, not the play list; AudioEventRunnable supplies an int progress that
     * arrives here as a float.
     */
    static void notifySeekBarChanged(AudioServiceClient client, String audioId, float progress) {
        if (client.seekBarListeners != null && !client.seekBarListeners.isEmpty()) {
            for (int index = 0; index < client.seekBarListeners.size(); index++) {
                IAudioSeekBarCallBackListener listener = (IAudioSeekBarCallBackListener) ((WeakReference) client.seekBarListeners.get(index))
                        .get();
                if (listener != null) {
                    listener.onAudioSeekBarChangedCallBack(audioId, progress);
                }
            }
        }
    }

    static void notifyAudioError(AudioServiceClient client, String audioId, int error) {
        if (client.playCallbackListeners != null && !client.playCallbackListeners.isEmpty()) {
            for (int index = 0; index < client.playCallbackListeners.size(); index++) {
                IAudioPlayCallbackListener listener = (IAudioPlayCallbackListener) ((WeakReference) client.playCallbackListeners.get(index))
                        .get();
                if (listener != null) {
                    // The third callback argument is always 0.
                    listener.onAudioErrorCallBack(audioId, error, 0);
                }
            }
        }
    }

    static void notifyAudioIdChange(AudioServiceClient client, String audioId, String newId) {
        if (client.playCallbackListeners != null && !client.playCallbackListeners.isEmpty()) {
            for (int index = 0; index < client.playCallbackListeners.size(); index++) {
                IAudioPlayCallbackListener listener = (IAudioPlayCallbackListener) ((WeakReference) client.playCallbackListeners.get(index)).get();
                if (listener != null) {
                    listener.onAudioIdChange(audioId, newId);
                }
            }
        }
    }

    static void notifyAudioPrepare(AudioServiceClient client, String audioId) {
        if (client.playCallbackListeners != null && !client.playCallbackListeners.isEmpty()) {
            for (int index = 0; index < client.playCallbackListeners.size(); index++) {
                IAudioPlayCallbackListener listener = (IAudioPlayCallbackListener) ((WeakReference) client.playCallbackListeners.get(index)).get();
                if (listener != null) {
                    listener.onAudioPrepareCallBack(audioId);
                }
            }
        }
    }

    static void notifyBufferingUpdate(AudioServiceClient client, String audioId, int percent) {
        if (client.seekBarListeners != null && !client.seekBarListeners.isEmpty()) {
            for (int index = 0; index < client.seekBarListeners.size(); index++) {
                IAudioSeekBarCallBackListener listener = (IAudioSeekBarCallBackListener) ((WeakReference) client.seekBarListeners.get(index))
                        .get();
                if (listener != null) {
                    listener.onAudioBufferingUpdate(audioId, percent);
                }
            }
        }
    }

    static void notifyAudioPlay(AudioServiceClient client, String audioId) {
        if (client.playCallbackListeners != null && !client.playCallbackListeners.isEmpty()) {
            for (int index = 0; index < client.playCallbackListeners.size(); index++) {
                IAudioPlayCallbackListener listener = (IAudioPlayCallbackListener) ((WeakReference) client.playCallbackListeners.get(index)).get();
                if (listener != null) {
                    listener.onAudioPlayCallBack(audioId);
                }
            }
        }
    }

    /**
     * Maps the service's client event id to one stat call. Ids 2 and 4 log the bundle's duration
     * with type 0; id 3 logs type 2 and id 5 logs type 1, both with zero duration. Other ids and a
     * null bundle log nothing. The enter type is the one that startPlay stored last.
     */
    static void logClientEvent(Bundle bundle) {
        if (bundle != null) {
            AudioTrack audioTrack = (AudioTrack) bundle.getParcelable("getcurrentaudiotrack");
            long millis = bundle.getLong("duration");
            switch (bundle.getInt("client_event_id")) {
                case 2:
                case 4:
                    InfoFlowStatManager.getInstance()
                            .logAudioEvent(audioTrack, millis, StatsReporter.getInstance().enterType, 0);
                    break;
                case 3:
                    InfoFlowStatManager.getInstance()
                            .logAudioEvent(audioTrack, 0L, StatsReporter.getInstance().enterType, 2);
                    break;
                case 5:
                    InfoFlowStatManager.getInstance()
                            .logAudioEvent(audioTrack, 0L, StatsReporter.getInstance().enterType, 1);
                    break;
                default:
                    break;
            }
        }
    }

    static void notifyAudioPause(AudioServiceClient client, String audioId) {
        if (client.playCallbackListeners != null && !client.playCallbackListeners.isEmpty()) {
            for (int index = 0; index < client.playCallbackListeners.size(); index++) {
                IAudioPlayCallbackListener listener = (IAudioPlayCallbackListener) ((WeakReference) client.playCallbackListeners.get(index)).get();
                if (listener != null) {
                    listener.onAudioPauseCallBack(audioId);
                }
            }
        }
    }

    static void notifyAudioComplete(AudioServiceClient client, String audioId) {
        if (client.playCallbackListeners != null && !client.playCallbackListeners.isEmpty()) {
            for (int index = 0; index < client.playCallbackListeners.size(); index++) {
                IAudioPlayCallbackListener listener = (IAudioPlayCallbackListener) ((WeakReference) client.playCallbackListeners.get(index)).get();
                if (listener != null) {
                    listener.onAudioCompleteCallBack(audioId);
                }
            }
        }
    }

    /**
     * Sends the float under "seekTo" and the long under "duration" as a CMD_UPDATE_AUDIO_PLAYINFO
     * command; a null or empty id sends nothing.
     */
    public final void seekTo(final String audioId, final float oldPosition, final long currentMsec) {
        if (StringUtils.isEmpty(audioId)) {
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putFloat("seekTo", oldPosition);
            bundle.putLong("duration", currentMsec);
            sendCommand(CMD_UPDATE_AUDIO_PLAYINFO, 0, audioId, bundle);
            return;
        }
    }

    /** Keeps a track's progress in the service without seeking what plays (the command seekTo sends). */
    public final void saveProgress(String audioId, float progress, long duration) {
        seekTo(audioId, progress, duration);
    }

    public final void stop() {
        sendCommand(108, 0, "", null);
    }

    public final AudioTrack getCurrentAudioTrack() {
        // Returns null when the service is unbound or the reply lacks the track.
        AudioTrack object = (AudioTrack) query(CMD_GET_CURRENT_AUDIO_TRACK, "", null, "getcurrentaudiotrack");
        return object;
    }

    public final List getPlaylist() {
        List list = (List) query(CMD_GET_CURRENT_PLAY_LIST, "", null, "playlist");
        return list;
    }

    public final void setVolume(float leftVolume, float rightVolume) {
        Bundle bundle = new Bundle();
        bundle.putFloat("leftVolume", leftVolume);
        bundle.putFloat("rightVolume", rightVolume);
        sendCommand(CMD_SET_VOLUME, 0, "", bundle);
    }

    public final void setPlaylist(List playlist) {
        // Only an ArrayList is sent, flagged with "needpresource" true; any other List is ignored.
        if (playlist instanceof ArrayList) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", (ArrayList) playlist);
            bundle.putBoolean("needpresource", true);
            sendCommand(CMD_PRELOAD_AUDIO, 0, "", bundle);
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // When a player reports Playing while this service plays and mixing is not allowed, the
        // position is saved with duration -1 and the audio is paused.
        if (notificationEvent.id == NotificationIds.PLAYER_STATE_CHANGED) {
            if (notificationEvent.extObj == MediaPlayerStateData.PlayStatus.Playing
                    && isPlaying() && !PlayerCallBackData.getInstance().allowAudioMix)
            {
                // Saving comes first, so the uri and progress are read before the pause command is
                // sent.
                seekTo(getCurrentUri(), getProgress(), -1L);
               pauseAudios();
            }
        } else {
            if (notificationEvent.id == NotificationIds.PLAYBACK_INTERRUPTED) {
                // Pauses only when SystemUtil says playback cannot continue, but forwards the
                // interruption to the service either way, with a null uri and no data.
                if (!SystemUtil.canKeepPlaying()) {
                    pauseAudios();
                }
                sendCommand(CMD_ACTIVITY_LIFE_CHANGE, NotificationIds.PLAYBACK_INTERRUPTED, null, null);
            } else if (notificationEvent.id == NotificationIds.FOREGROUND_CHANGED
                    || notificationEvent.id == NotificationIds.VISIBILITY_CHANGED
                    || notificationEvent.id == NotificationIds.LIFECYCLE_CHANGED)
            {
                Bundle bundle = new Bundle();
                // The foreground flag is added only when extObj is a Boolean; otherwise the
                // service gets an empty bundle, with the notification id as what.
                if (notificationEvent.extObj instanceof Boolean) {
                    bundle.putBoolean("foreground", ((Boolean) notificationEvent.extObj).booleanValue());
                }
                sendCommand(CMD_ACTIVITY_LIFE_CHANGE, notificationEvent.id, null, bundle);
            }
        }
    }

    /**
     * Returns true only when playback was started directly. Deferring to AudioItemHelper, or
     * finding the same track already playing, returns false. Enter types 1, 2, 3, 11, 14 and 16
     * also rebuild the playlist around the uri; for example, enterType 5 with that uri already
     * playing sends nothing and returns false.
     */
    public final boolean play(String uri, int enterType) {
        boolean needPlay = false;
        boolean updatePlaylist = false;
        if (enterType == 1 || enterType == 2 || enterType == 3 || enterType == 14
                || enterType == 16 || enterType == 11)
        {
            updatePlaylist = true;
        }

        if (!AudioItemHelper.canPlayDirectly()) {
            // The current audio is paused before the request goes to AudioItemHelper along with
            // the playlist flag.
            pauseAudios();
            AudioItemHelper.requestPlay(uri, enterType, updatePlaylist);
        } else {
            // Starts when the uri is a different track or nothing is playing.
            if (!AudioItemHelper.isCurrentAudio(uri) || !isPlaying()) {
                needPlay = true;
                startPlay(uri, enterType, updatePlaylist);
            }
        }

        return needPlay;
    }

    public final void startPlay(String uri, int enterType, boolean refreshPlayList) {
        // The playlist update is sent before CMD_PLAY, so the new list precedes the play command,
        // both when sent at once and when replayed from the FIFO queue.
        VideoSoUpgradeService.getInstance().checkUpgrade();
        if (StringUtils.isNotEmpty(uri) && refreshPlayList) {
            updatePlaylistForUri(uri, AudioItemHelper.getPlaylistSource(enterType));
        }
        sendCommand(CMD_PLAY, enterType, uri, null);
        // Stored for logClientEvent; it is set after the command is sent.
        StatsReporter.getInstance().enterType = enterType;
        AdStatReporter.reportClick(12, 4);
    }

    public final void pauseAudios() {
        sendCommand(CMD_PAUSE, 0, "", null);
    }

    /**
     * Like the getters around it, returns its default (false, 0, 0.0F or an empty string) when
     * unbound, when the reply is null or when the key is missing.
     */
    public final boolean isPlaying() {
        return ((Boolean) query(CMD_IS_PLAYING, "", Boolean.valueOf(false), "playing")).booleanValue();
    }

    public final long getCurrentMsec() {
        return ((Long) query(CMD_GET_CURRENT_MSC, "", Long.valueOf(0L), "currentMsec")).longValue();
    }

    public final long getDuration() {
        return ((Long) query(CMD_GET_DURATION, "", Long.valueOf(0L), "duration")).longValue();
    }

    public final float getProgress() {
        return ((Float) query(CMD_GET_PROGRESS, "", Float.valueOf(0.0F), "progress")).floatValue();
    }

    public final String getCurrentUri() {
        return (String) query(CMD_GET_CURRENT_URI, "", "", "currentUri");
    }

    /**
     * playAudio, getBufferProgress, getCurrentAudioId and getCurrentTrack forward to play,
     * getBufferPercent, getCurrentUri and getCurrentAudioTrack.
     */
    public final boolean playAudio(String uri, int enterType) {
        return play(uri, enterType);
    }

    public final int getBufferProgress() {
        return getBufferPercent();
    }

    public final String getCurrentAudioId() {
        return getCurrentUri();
    }

    public final AudioTrack getCurrentTrack() {
        return getCurrentAudioTrack();
    }

    /**
     * The client binds the service when it is first created, so this only makes sure it exists.
     */
    public final void init() {
    }

    /**
     * Hands the playlist to the service and plays its first track.
     */
    public final void playList(List tracks, int enterType) {
        // A null or empty list does nothing. Otherwise a copy is sent with UPDATE_TYPE_REPLACE and
        // updateFrom -1, then the first track's id goes through play, so the list command is
        // queued ahead of the play command.
        if (tracks != null && !tracks.isEmpty()) {
            updateTrackList(new ArrayList(tracks), -1);
            play(((AudioTrack) tracks.get(0)).getId(), enterType);
        }
    }

    /**
     * Tells the play listeners whether the current track plays now, so that a view registered
     * after playback started shows the right state.
     */
    public final void syncPlayState() {
        // Two separate queries; with no service bound, listeners hear a pause for an empty id.
        String audioId = getCurrentUri();
        if (isPlaying()) {
            notifyAudioPlay(this, audioId);
        } else {
            notifyAudioPause(this, audioId);
        }
    }

    public final HashMap getPlayProgressList() {
        return (HashMap) query(CMD_GET_CURRENT_PROGRESS_LIST, "", null, "progresslist");
    }

    public final int getBufferPercent() {
        return ((Integer) query(CMD_GET_CURRENT_BUFFER_PERCENT, "", Integer.valueOf(0), "bufferpercent")).intValue();
    }

    /**
     * Null is ignored, and a listener equal to any live reference already in the list is not added
     * again; the other two add methods follow the same rule.
     */
    public final void addPlayCallbackListener(IAudioPlayCallbackListener listener) {
        if(listener != null){
            if(playCallbackListeners == null){
                playCallbackListeners = new ArrayList();
            }
            for(Iterator iterator = playCallbackListeners.iterator();iterator.hasNext();){
                WeakReference ref = (WeakReference) iterator.next();
                if(ref != null
                        && listener != null
                        && listener.equals(ref.get()))
                    return;
            }
            playCallbackListeners.add(new WeakReference(listener));
        }
    }

    public final void addExtBusinessListener(IAudioExtBussinessListener listener) {
        if(listener != null){
            if(extBusinessListeners == null){
                extBusinessListeners = new ArrayList();
            }
            for(Iterator iterator = extBusinessListeners.iterator();iterator.hasNext();){
                WeakReference ref = (WeakReference) iterator.next();
                if(ref != null
                        && listener != null
                        && listener.equals(ref.get()))
                    return;
            }
            extBusinessListeners.add(new WeakReference(listener));
        }
    }

    public final void addSeekBarListener(IAudioSeekBarCallBackListener iAudioSeekBarCallBackListener) {
        if(iAudioSeekBarCallBackListener != null){
            if(seekBarListeners == null){
                seekBarListeners = new ArrayList();
            }
            for(Iterator iterator = seekBarListeners.iterator();iterator.hasNext();){
                WeakReference ref = (WeakReference) iterator.next();
                if(ref != null
                        && iAudioSeekBarCallBackListener != null
                        && iAudioSeekBarCallBackListener.equals(ref.get()))
                    return;
            }
            seekBarListeners.add(new WeakReference(iAudioSeekBarCallBackListener));
        }
    }

    /**
     * Never throws: a bound service receives the command at once together with the callback stub,
     * an unbound state appends it to pendingCommands, and a remote or other failure drops it.
     */
    public final void sendCommand(int command, int what, String uri, Bundle data) {
        try {
            if (service != null) {
                service.sendCommand(command, what, uri, data, callback);
                return;
            } else {
                EventMessage msg = new EventMessage(command, what, uri, data);
                pendingCommands.add(msg);
                return;
            }
        } catch (RemoteException remoteException) {
            return;
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * Blocks on sendCommandSync and sets this class's loader on the reply so parcelable values
     * such as AudioTrack can be read, then returns the value under key. A null reply, a missing
     * key or any exception yields defaultValue.
     */
    public final Object query(int command, String uri, Object defaultValue, String key) {
        try {
            if (service != null) {
                Bundle bundle = service.sendCommandSync(command, 0, uri, callback);
                if (bundle != null) {
                    bundle.setClassLoader(getClass().getClassLoader());
                    Object obj = bundle.get(key);
                    if (obj != null) {
                        defaultValue = obj;
                    }
                }
            }
        } catch (RemoteException remoteException) {
        } catch (Exception exception) {
        }
        return defaultValue;
    }

    /**
     * Only an ArrayList is sent, with updateFrom stored under "updateFrom"; any other List sends
     * nothing.
     */
    public final void updatePlaylist(List list, int updateFrom) {
        if (list instanceof ArrayList) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", (ArrayList) list);
            bundle.putInt("updateFrom", updateFrom);
            // updateTrackList sends the same command with UPDATE_TYPE_REPLACE.
            sendCommand(CMD_UPDATE_PLAY_LIST, UPDATE_TYPE_MERGE_AHEAD, "", bundle);
        }
    }

    /**
     * Takes an ArrayList by type and checks only for null, so an empty list is still sent.
     */
    public final void updateTrackList(ArrayList list, int updateFrom) {
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", list);
            bundle.putInt("updateFrom", updateFrom);
            sendCommand(CMD_UPDATE_PLAY_LIST, UPDATE_TYPE_REPLACE, "", bundle);
        }
    }

    public final void refreshCurrentPlaylist() {
        // Passes -1 as the position, the same value playList uses.
        updatePlaylistForUri(getCurrentUri(), -1);
    }

    /**
     * position is forwarded as updateFrom; startPlay passes
     * AudioItemHelper.getPlaylistSource(enterType) here. An empty uri or a null result from
     * findAndLoadTrack sends nothing.
     */
    public final void updatePlaylistForUri(String uri, int position) {
        if (!StringUtils.isEmpty(uri)) {
            List audioList = AudioModelManager.getInstance().subscribeModel.findAndLoadTrack(uri);
            if (audioList != null) {
                updateTrackList(AudioItemHelper.toAudioTracks(audioList), position);
            }
        }
    }
}
