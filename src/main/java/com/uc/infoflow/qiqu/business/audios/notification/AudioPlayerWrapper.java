/*
 * Singleton that owns one AudiosPlayer and a playlist of AudioTrack objects, starts playback by id
 * and forwards playback events to a single remote callback. playById is the central path: it stops
 * a different current track, selects the matching playlist entry, picks a cached, smart or
 * callback-resolved uri, falls back to a preloaded source when offline, requests a stream address
 * when no uri exists, and preloads the following track. playTrackById and playAdjacentTrack report
 * the previous play duration and send event 1007 before delegating to playById. The sleep-timer
 * controller, when set, is driven through handleTimerCommand and the handleAction codes. The
 * constructor passes this instance to its listener, receiver, service stub and focus helper.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.model.vps.FlvDataRequester;
import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.AudioPreloader;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.channel.widget.audio.AudiosPlayer;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 音频播放器封装（单例），管理播放列表并通过回调与客户端通信。
 */
public final class AudioPlayerWrapper implements IUiObserver {
    
    /**
     * Id last passed to playById; it is assigned even when no playlist entry matches that id.
     */
    String                       currentId;
    
    /**
     * 当前正在播放的音频对象
     */
    AudioTrack                   currentTrack;
    
    /**
     * Remote client for all events; while null, events are dropped, isForeground is false and http
     * uris are not rewritten.
     */
    IAudioCallback               callback;
    
    AudiosPlayer                 player;
    /**
     * 当前播放列表
     */
    ArrayList                    playlist;
    boolean                      autoPlayEnabled;
    
    private BroadcastReceiver    headsetReceiver;
    private AudioFocusHelper     focusHelper;
    IAudioService.Stub           serviceStub;
    private AudiosPlayer.AudioPlayCallBackListener playCallback;
    
    /**
     * While null, handleTimerCommand does nothing and getTimerMode reports 0.
     */
    SleepTimerController         playbackController = null;
    
    private FlvDataRequester trackRequester;
    
    /**
     * Holder idiom: the instance is built on the first getInstance call, with class initialization
     * guarding against concurrent creation.
     */
    private static final class InstanceHolder {
        private static final AudioPlayerWrapper INSTANCE = new AudioPlayerWrapper();
    }
    
    public static AudioPlayerWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    /**
     * The player listener is attached before the receiver is registered for the three notification
     * actions and headset plugs; a failed registration is reported as fatal but construction still
     * completes.
     */
    AudioPlayerWrapper() {
        playlist = new ArrayList();
        autoPlayEnabled = true;
        playCallback = new Requirement(this);
        headsetReceiver = new AudioActionReceiver(this);
        serviceStub = new AudioServiceStub(this);
        player = new AudiosPlayer();
        player.addCallbackListener(playCallback);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("notification.audio.PLAY");
        intentfilter.addAction("notification.audio.NEXT");
        intentfilter.addAction("notification.audio.CLOSE");
        intentfilter.addAction("android.intent.action.HEADSET_PLUG");
        try {
            AppContextHolder.getApplicationContext()
                    .registerReceiver(headsetReceiver, intentfilter);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        trackRequester = new FlvDataRequester();
        focusHelper = new AudioFocusHelper(this);
    }

    /**
     * The list must hold at least one element, since its first element is read before the switch;
     * the notification is refreshed only when the playlist actually changed.
     */
    void updatePlayList(int type, List list) {
        new StringBuilder("updatePlayList ").append(type).append(" ").append(((AudioTrack) list.get(0)).getSubTitle())
                .append(" size = ").append(list.size());
        boolean changed = false;
        switch (type) {
            case AudioPlayerConst.UPDATE_TYPE_MERGE_AHEAD:
                // 新音频按原顺序插入到列表头部，已存在的只合并地址
                for (int i = list.size() - 1; i >= 0; i--) {
                    AudioTrack track = (AudioTrack) list.get(i);
                    AudioTrack existing = findInPlaylist(track);
                    if (existing == null) {
                        // Walking backwards while inserting at index 0 keeps the incoming order:
                        // merging [A,B] into [C] inserts B, then A, giving [A,B,C].
                        playlist.add(0, track);
                        changed = true;
                    } else {
                        existing.mergeUri(track);
                    }
                }
                break;
            case AudioPlayerConst.UPDATE_TYPE_REPLACE:
                // An element-wise equal list leaves the playlist untouched and skips the refresh.
                if (!playlist.equals(list)) {
                    playlist.clear();
                    playlist.addAll(list);
                    changed = true;
                }
                break;
            default:
                break;
        }
        if (changed) {
            refreshNotification();
        }
    }

    /**
     * Writes the id into the play info stored under that same key, if the player has one.
     */
    void syncPlayInfoId(String id) {
        AudiosPlayer.PlayInfo info = (AudiosPlayer.PlayInfo) player.playInfoMap.get(id);
        if (info != null) {
            info.id = id;
        }
    }

    /**
     * Reason 4 looks up the next track with false, every other reason with true; the same reason
     * is passed on to the play statistics.
     */
    void playAdjacentTrack(String id, int reason) {
        if (playlist != null) {
            AudioTrack track;
            if (reason == 4) {
                track = AudioListUtil.findNextTrack(playlist, id, false);
            } else {
                track = AudioListUtil.findNextTrack(playlist, id, true);
            }
            if (track != null) {
                // The elapsed duration is reported, with event type 4, only when the target does
                // not match currentId according to Equals.
                if (!track.Equals(null, currentId)) {
                    reportDuration(4, StatsReporter.getInstance().getPlayDuration());
                }
                Bundle bundle = createIdBundle(currentId);
                bundle.putString("newId", track.getId());
                // Event 1007 carries the outgoing id and the new id before playback switches.
                handleEvent(1007, 0, currentId, bundle);
                // The play is counted only when playById returns true, which it does for any
                // non-null id.
                if (playById(track.getId())) {
                    StatsReporter.getInstance().reportPlay(reason, currentTrack);
                }
            }
        }
    }

    /**
     * Commands act only while the controller's timerMode is -2; 1004 is the single command that
     * returns true, after cancelling the timer, sending action 476 to the controller's observer
     * and resetting timerMode to 0.
     */
    boolean handleTimerCommand(int command) {
        boolean handled = false;
        if (playbackController != null) {
            SleepTimerController controller = playbackController;
            if (controller.timerMode == -2) {
                switch (command) {
                    case 1001:
                        controller.queryCountdown();
                        break;
                    case 1002:
                        if (controller.timer != null) {
                            controller.timer.cancel();
                        }
                        break;
                    case 1003:
                        // The timer start is posted to thread type 2 with a 300 ms delay rather
                        // than run inline.
                        ThreadManager.postDelayed(2, new StartTimerTask(controller), 300L);
                        break;
                    case 1004:
                        if (controller.timer != null) {
                            controller.timer.cancel();
                        }
                        controller.uiObserver.handleAction(476, null, null);
                        controller.timerMode = 0;
                        handled = true;
                        break;
                    default:
                        break;
                }
            }
        }
        return handled;
    }

    void postPlayerEvent(int event) {
        // Runs the event asynchronously on thread type 2.
        ThreadManager.post(2, new PlayerEventTask(this, event));
    }

    /**
     * Same sequence as playAdjacentTrack, but the track is found by its own id and the play is
     * reported with reason 9.
     */
    void playTrackById(String id) {
        if (playlist != null) {
            AudioTrack track = AudioListUtil.findTrack(playlist, id);
            if (track != null) {
                if (!track.Equals(null, currentId)) {
                    reportDuration(4, StatsReporter.getInstance().getPlayDuration());
                }
                Bundle bundle = createIdBundle(currentId);
                bundle.putString("newId", track.getId());
                handleEvent(1007, 0, currentId, bundle);
                if (playById(track.getId())) {
                    StatsReporter.getInstance().reportPlay(9, currentTrack);
                }
            }
        }
    }

    void notifyPlayingState() {
        Bundle bundle = createIdBundle(currentId);
        bundle.putBoolean("isplaying", player.isPlaying());
        handleEvent(1008, 0, currentId, bundle);
    }

    /**
     * Builds a new map from each track id to its progressPercent, so the caller does not hold the
     * player's own map.
     */
    HashMap getPlayProgressMap() {
        HashMap map = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) player.playInfoMap.entrySet()) {
            AudiosPlayer.PlayInfo info = (AudiosPlayer.PlayInfo) entry.getValue();
            map.put((String) entry.getKey(), info.progressPercent);
        }
        return map;
    }

    int getTimerMode() {
        return playbackController != null ? playbackController.timerMode : 0;
    }

    static Bundle createIdBundle(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return bundle;
    }
    
    /**
     * Sends event 1010 with the current track, the event type and the duration; nothing is sent
     * without a current track or when the duration is zero or negative.
     */
    final void reportDuration(int eventType, long duration) {
        if (currentTrack != null && duration > 0L) {
            Bundle args = new Bundle();
            args.putParcelable("getcurrentaudiotrack", currentTrack);
            args.putInt("client_event_id", eventType);
            args.putLong("duration", duration);
            handleEvent(1010, 0, "", args);
        }
    }
    
    final void showToast(String content) {
        Bundle args = new Bundle();
        args.putString("toast_string", content);
        handleEvent(1017, 0, null, args);
    }
    
    /**
     * Does nothing until a track is current; otherwise title, subtitle and cover are written into
     * the notification views before it is shown.
     */
    final void refreshNotification() {
        NotificationAudioManipulator manipulator = NotificationAudioManipulator.getInstance();
        AudioTrack track = currentTrack;
        if (track != null) {
            manipulator.remoteViews.setTextViewText(R.id.audio_notification_title, track.getTitle());
            manipulator.remoteViews.setTextViewText(R.id.audio_notification_subtitle, track.getSubTitle());
            manipulator.setCoverUrl(track.getCoverUrl());
            manipulator.showNotification();
        }
    }
    
    /**
     * Any exception from the client, including a RemoteException, is swallowed so a failing
     * callback never interrupts playback.
     */
    public final void handleEvent(int event, int arg1, String id, Bundle args) {
        try {
            if (callback != null) {
                callback.handleEvent(event, arg1, id, args);
            }
        } catch (RemoteException e) {
            ExceptionHandler.processSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
    }
    
    /**
     * Returns false only for a null id; every other path returns true, including the offline
     * failure that shows a toast.
     */
    final boolean playById(String id) {
        if (id == null) {
            return false;
        }
        boolean changeAudio = false;
        focusHelper.requestFocus();
        // A cached uri takes precedence over the track's smart play uri.
        Uri playUri = AudioTrack.getCacheUri(id);
        // 切换到其他音频时先停止并重置当前音频
        if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(player.currentAudioId)
                && !StringUtils.equals(player.currentAudioId, id)) {
            // Switching tracks: pending player messages are dropped, the outgoing track's info is
            // cleared and the media player is reset before the new one loads.
            player.mHandler.removeMessages(1);
            // preparing holds back progress and play callbacks until the new track is prepared.
            player.preparing = true;
            player.pauseAudios();
            // The outgoing track's play info is set to -1 and its buffer to 0 before the media
            // player is reset, as playAudios does for a new uri.
            player.updatePlayInfo(player.currentAudioId, -1L, -1F);
            player.setBufferPercent(player.currentAudioId, 0);
            player.mMediaPlayer.reset();
            player.prepared = false;
            changeAudio = true;
        }
        // The first matching entry becomes current; if none matches, currentTrack keeps the
        // previous track, whose uri and duration are then used below.
        for (int i = 0; i < playlist.size(); i++) {
            AudioTrack track = (AudioTrack) playlist.get(i);
            if (track != null && track.Equals(null, id)) {
                AudioListUtil.setSelectedIndex(playlist, i);
                currentTrack = track;
                break;
            }
        }
        if (playUri == null && currentTrack != null) {
            playUri = currentTrack.getSmartPlayUri(false);
        }
        // currentId still holds the outgoing id here, since it is reassigned just after.
        if (!player.isPlaying() && changeAudio) {
            Bundle bundle = createIdBundle(currentId);
            bundle.putString("newId", id);
            handleEvent(1007, 0, currentId, bundle);
        }
        currentId = id;
        // A duration of 0 means unknown, so it is not stored; the -1 progress is passed unchanged.
        if (currentTrack != null && currentTrack.getDuration() != 0L) {
            player.updatePlayInfo(currentId, currentTrack.getDuration(), -1F);
        }
        playUri = resolveHttpUri(playUri);
        // Offline with no uri: the preloaded source is used only if buffering is ahead of
        // playback, e.g. buffer 40 against progress -25 gives 40 > 25 and plays the preloaded url;
        // otherwise a toast is shown and nothing plays or preloads.
        if (playUri == null && !NetworkUtil.isNetworkConnected()) {
            VideoSource source = null;
            if (currentTrack != null) {
                source = AudioPreloader.InstanceHolder.getInstance().getVideoSource(currentTrack.getPageUrl());
            }
            boolean localCacheAvailable = source != null && source.getCurrentUrl() != null
                    && getBufferedProgress(currentId) > Math.abs(player.getProgress());
            if (localCacheAvailable) {
                playUri = Uri.parse(source.getCurrentUrl());
            }  else {
                showToast(ResTools.getUCString(R.string.audio_load_network_error));
                return true;
            }
        }
        // Without any uri the stream address is requested asynchronously, with FlvRequestCallback
        // holding the id and track; nothing is requested when no track is current.
        if (playUri == null) {
            AudioTrack track = currentTrack;
            if (track != null) {
                Bundle bundle = createIdBundle(currentId);
                handleEvent(1013, 0, currentId, bundle);
                trackRequester.requestFlv(track.getPageUrl(), track.getUmsId(), new FlvRequestCallback(this, id, track), 3, 1,
                        VideoRequestInfo.FlvRequestInfo.DEFAULT);
                StatsReporter.getInstance();
                StatsReporter.reportVpsError(0, 0, track.getId(), "", "", null, 1);
                StatsReporter.getInstance().markPlayStart(id);
            }
        }  else {
            // A uri is available, so playback starts directly and the notification is refreshed.
            handleEvent(1013, 0, currentId, createIdBundle(currentId));
            player.playAudios(playUri, id);
            refreshNotification();
        }
        // Preloads one track: the one findNextTrack returns with false after the new currentId,
        // the same lookup playAdjacentTrack uses for reason 4.
        AudioPreloader preloader = AudioPreloader.InstanceHolder.getInstance();
        AudioTrack track = AudioListUtil.findNextTrack(playlist, currentId, false);
        List tracksToPreload = new ArrayList();
        tracksToPreload.add(track);
        preloader.preloadTracks(tracksToPreload);
        return true;
    }
    
    /**
     * Matches with AudioTrack.equals, not Equals, and returns the first equal playlist element or
     * null.
     */
    final AudioTrack findInPlaylist(AudioTrack track) {
        if (track == null || playlist == null) {
            return null;
        }
        Iterator iterator = playlist.iterator();
        AudioTrack target;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            target = (AudioTrack) iterator.next();
        } while (!track.equals(target));
        return target;
    }
    
    /**
     * Asks the client synchronously with event 1009; a missing callback, any exception or a
     * non-Boolean value yields false.
     */
    public final boolean isForeground() {
        boolean isForeground = false;
        if (callback != null) {
            try {
                Map argsBundle = callback.handleEventSync(1009, 0, "", null);
                if (argsBundle.get("isForeground") instanceof Boolean) {
                    isForeground = (Boolean) argsBundle.get("isForeground");
                }
            } catch (RemoteException e) {
                ExceptionHandler.processSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }
        }
        return isForeground;
    }
    
    /**
     * Only http and https uris are sent to the client via event 1011; the returned result_play_url
     * replaces them, and any exception falls back to the original uri.
     */
    private Uri resolveHttpUri(Uri uri) {
        if (callback == null) {
            return uri;
        }
        if (uri != null
                && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            Bundle data = new Bundle();
            data.putString("src_play_url", uri.toString());
            try {
                Map bundle = callback.handleEventSync(1011, 0, "", data);
                Uri playUri = Uri.parse((String) bundle.get("result_play_url"));
                return playUri;
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }
        }
        return uri;
    }
    
    /**
     * Returns 0 for an empty id or an id the player has no info for.
     */
    final int getBufferedProgress(String id) {
        int progress = 0;
        HashMap playInfoMap = player.playInfoMap;
        if (StringUtils.isNotEmpty(id) && playInfoMap != null && playInfoMap.containsKey(id)) {
            progress = ((AudiosPlayer.PlayInfo) playInfoMap.get(id)).bufferPercent;
        }
        return progress;
    }

    /**
     * Always returns false, whatever the action.
     */
    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams results) {
        switch (actionId) {
        case 480:
            if (results != null && currentTrack != null) {
                // Remaining seconds round up by adding one after integer division: 125000 ms
                // duration minus 5500 ms played gives 119500, 119 seconds, reported as 120.
                long time = (player.getDuration(currentId) - player.getCurrentMsec()) / 1000L + 1L;
                results.put(ParamKeys.REMAINING_SECONDS, time);
            }
            break;
            
        case 475:
            // The remaining seconds travel as arg1 of event 1012; action 476 sends -1 in the same
            // slot.
            handleEvent(1012, (Integer) args.get(ParamKeys.REMAINING_SECONDS), "", null);
            break;
            
        case 476:
            handleEvent(1012, -1, "", null);
            if (args != null && (Boolean) args.get(ParamKeys.RESET_ON_FINISH)) {
                player.pauseAudios();
            }
            break;
            
        case 507:
            // Replays the current id through the full playById path.
            playById(currentId);
            break;
            
        case 508:
            // The playing state is recorded before pausing, so it reflects the state prior to this
            // action; results must not be null.
            results.put(ParamKeys.IS_PLAYING, player.isPlaying());
            player.pauseAudios();
            break;

        default:
            break;
        }
        return false;
    }

}
