package com.uc.infoflow.qiqu.business.audios;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio list helpers of {@link AudioListUtil} under the names the cards, models and the audio
 * service client call them by.
 */
public final class AudioItemHelper extends AudioListUtil {

    private AudioItemHelper() {
    }

    public static boolean isSameAudio(String audioId, String otherId) {
        return isEqualNonEmpty(audioId, otherId);
    }

    /** True when the id is the audio the service is on now. */
    public static boolean isAudioAvailable(String audioId) {
        return isCurrentAudio(audioId);
    }

    public static boolean isSameId(String audioId, String otherId) {
        return isEqualNonEmpty(audioId, otherId);
    }

    /** True when the album is one the user has subscribed to. */
    public static boolean isFreeAccessible(String albumId) {
        return AudioModelManager.getInstance().subscriptionModel.containsId(albumId);
    }

    /** True when the item is the track the service is on now. */
    public static boolean isPlayingItem(AudioItem2 item) {
        return item != null && isCurrentAudio(item.getId());
    }

    /** True when the id is the current track and that track belongs to the album. */
    public static boolean belongsToAlbum(String audioId, String albumId) {
        AudioTrack current = AudioServiceClient.getInstance().getCurrentTrack();
        return current != null && isEqualNonEmpty(audioId, current.getId())
                && StringUtils.equals(albumId, current.getAlbumId());
    }

    public static ArrayList buildAudioItems(List albumTracks, String articleId, String channelId) {
        return toAudioTracksWithIds(albumTracks, articleId, channelId);
    }

    public static ArrayList buildPlayList(List albumTracks, String articleId, String channelId) {
        return toAudioTracksWithIds(albumTracks, articleId, channelId);
    }

    public static ArrayList toAudioTracks(List albumTracks, String articleId, String channelId) {
        return toAudioTracksWithIds(albumTracks, articleId, channelId);
    }

    public static ArrayList toPlayList(List audioItems) {
        return toAudioTracks(audioItems);
    }

    public static AudioBase toAudioBase(AlbumTrack.ArticleAlbum album) {
        return fromBaseAlbum(album);
    }

    public static AudioBase getSubscribeManagerAlbum() {
        return createSubscribeEntry();
    }

    public static AudioItem2 parseAudioItem(String uri) {
        return parseAudioUri(uri);
    }

    public static String formatCount(int playCount) {
        return formatPlayCount(playCount);
    }

    public static String convertSize(int size) {
        return formatSizeMb(size);
    }

    /** Seconds as "mm:ss"; zero or negative gives "". */
    public static String formatDuration(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        long minutes = seconds / 60;
        long rest = seconds % 60;
        return (minutes < 10 ? "0" : "") + minutes + ":" + (rest < 10 ? "0" : "") + rest;
    }

    public static boolean canPlayDirectly() {
        return canPlayAudio();
    }

    /** Asks the user first; the dialog's confirm button starts the playback. */
    public static void requestPlay(String uri, int enterType, boolean updatePlaylist) {
        showConfirmDialog(uri, enterType, updatePlaylist);
    }

    public static int getPlaylistSource(int enterType) {
        return mapPlayMode(enterType);
    }

    /** Removes from list every item that fresh holds, so that fresh can be appended in their place. */
    public static void removeDuplicates(List list, List fresh) {
        if (list != null && fresh != null) {
            removeContained(fresh, list);
        }
    }

    public static List snapshot(List list) {
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    /** The album's top tracks as the audio service plays them: AudioTracks in an ArrayList. */
    public static List topOf(List list) {
        return toPlayList(list);
    }

    public static List arrange(List list) {
        return list;
    }
}
