/*
 * Static helpers for the audio feature. They convert tracks between the AudioItem2, AlbumTrack,
 * AudioBean, AudioBase and AudioTrack shapes, format durations, play counts and sizes for display,
 * and move through play lists by track id. Several helpers read live state from the
 * AudioServiceClient singleton or the subscription model in AudioModelManager. Two static fields
 * are shared by all callers: a union-free flag set through setUnionFreeFlag and read by
 * canPlayAudio, and a cache of parsed cut points keyed by track id.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.util.Pair;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.download.AudioBean;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.media.myvideo.MyVideoUtil;
import com.uc.infoflow.qiqu.business.media.myvideo.playback.WifiPlayGuard;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AudioListUtil {
    /**
     * Set only by setUnionFreeFlag and read only by canPlayAudio; as a static field it applies to
     * every caller in the process.
     */
    private static boolean unionFreeFlag;
    private static HashMap cutPointsCache = new HashMap();

    /**
     * True only when the category text equals one of two category names read from string
     * resources.
     */
    public static final boolean isBlockedCategory(String mCategory) {
        if (StringUtils.equals(mCategory, ResTools.getUCString(R.string.audio_album_category_noval)) || StringUtils.equals(mCategory, ResTools.getUCString(R.string.audio_album_category_horror))) {
            return true;
        }
        return false;
    }

    public static ArrayList toAudioTracks(List audioTracks2) {
        ArrayList audioTracks = new ArrayList();
        // A null or empty input still returns a new, empty list rather than null.
        if (audioTracks2 == null || audioTracks2.isEmpty()) {
            return audioTracks;
        }
        for (AudioItem2 audio : (List<AudioItem2>) audioTracks2) {
            // Null entries are skipped because toAudioTrack reads the item without a null check.
            if (audio != null) {
                audioTracks.add(toAudioTrack(audio));
            }
        }
        return audioTracks;
    }

    /**
     * Each element must be an AlbumTrack; the article and channel ids are stamped on every track,
     * and any track left without an id is dropped.
     */
    public static ArrayList toAudioTracksWithIds(List albums, String articleId, String channelId) {
        ArrayList albumList = new ArrayList();
        if (albums != null && albums.size() > 0) {
            Iterator it = albums.iterator();
            while (it.hasNext()) {
                AudioTrack track = convertToTrack((AlbumTrack) it.next(), articleId, channelId);
                if (StringUtils.isNotEmpty(track.getId())) {
                    albumList.add(track);
                }
            }
        }
        return albumList;
    }

    /**
     * bean must be non-null, since its fields are read directly; album title and cover are taken
     * only when the nested album and poster objects exist, and duration is copied unscaled.
     */
    public static AudioItem2 toNetworkBean(AlbumTrack bean) {
        AudioItem2 track = new AudioItem2();
        track.setId(bean.id);
        track.setTitle(bean.title);
        track.duration = bean.duration;
        track.setId(bean.id);
        track.setAlbumId(bean.albumId);
        track.playCount = bean.viewCount;
        if (bean.album != null) {
            track.albumTitle = bean.album.title;
        }
        if (bean.poster != null) {
            track.setCoverUrl(bean.poster.url);
        }
        track.umsId = bean.umsId;
        track.pageUrl = bean.url;
        track.cutPoints = bean.cutPoints;
        track.brandIcon = bean.brandIcon;
        track.brandName = bean.brandName;
        return track;
    }

    /**
     * Collects the map's values in the map's own iteration order; a null map gives an empty list.
     */
    public static ArrayList valuesToList(Map sMap) {
        ArrayList addList = new ArrayList();
        if (sMap != null) {
            Iterator it = sMap.entrySet().iterator();
            while (it.hasNext()) {
                addList.add(((Map.Entry) it.next()).getValue());
            }
        }
        return addList;
    }

    /** Parses "scheme:host:key=value&key=value" style audio links. */
    public static AudioItem2 parseAudioUri(String uri) {
        // Only the third colon-separated part is read, so "x:y:audio_id=7&duration=30" gives id
        // "7" and duration 30. Unknown keys and pairs with an empty value are ignored, and an
        // empty uri or one with fewer than three parts returns a blank item.
        AudioItem2 adItem = new AudioItem2();
        if (StringUtils.isEmpty(uri)) {
            return adItem;
        }
        String[] items = uri.split(":");
        if (items == null || items.length <= 2) {
            return adItem;
        }
        String[] infos = items[2].split("&");
        int i = 0;
        while (true) {
            if (i >= infos.length) {
                break;
            }
            String[] info = infos[i].split("=");
            if (info != null && info.length > 1 && !StringUtils.isEmpty(info[1])) {
                if (info[0].equals("audio_id")) {
                    adItem.setId(info[1]);
                } else if (info[0].equals("audio_title")) {
                    adItem.setTitle(info[1]);
                } else if (info[0].equals("audio_url")) {
                    // The page URL and cover URL are percent-decoded with the platform default
                    // charset; the other values are used as given.
                    adItem.pageUrl = URLDecoder.decode(info[1]);
                } else if (info[0].equals("album_id")) {
                    adItem.setAlbumId(info[1]);
                } else if (info[0].equals("album_title")) {
                    adItem.albumTitle = info[1];
                } else if (info[0].equals("artwork_img")) {
                    adItem.setCoverUrl(URLDecoder.decode(info[1]));
                } else if (info[0].equals("duration")) {
                    // A duration that is not a whole number makes Long.parseLong throw
                    // NumberFormatException out of this method.
                    adItem.duration = Long.parseLong(info[1]);
                }
            }
            i++;
        }
        return adItem;
    }

    public static AudioBase toAlbumItem(AudioItem2 track) {
        AudioBase album = new AudioBase();
        if (track != null) {
            album.setId(track.getAlbumId());
            album.setTitle(track.albumTitle);
            album.setIntro(track.getIntro());
            album.setCoverUrl(track.getCoverUrl());
            album.setPlayCount(track.playCount);
            album.setAlbumCategory(track.trackCategory);
        }
        return album;
    }

    /**
     * Every element is cast to AudioTrack; a null element becomes an empty AudioItem2 rather than
     * being skipped.
     */
    public static ArrayList toBeans(List audioTrackList) {
        ArrayList beans = new ArrayList();
        if (audioTrackList != null) {
            Iterator it = audioTrackList.iterator();
            while (it.hasNext()) {
                beans.add(toBean((AudioTrack) it.next()));
            }
        }
        return beans;
    }

    public static AudioItem2 toBean(AudioTrack track) {
        AudioItem2 albumTrack = new AudioItem2();
        if (track != null) {
            albumTrack.setId(track.getId());
            albumTrack.pageUrl = track.getPageUrl();
            albumTrack.setTitle(track.getTitle());
            albumTrack.setCoverUrl(track.getCoverUrl());
            // Reverses the factor of 1000 applied in toAudioTrack, so 90000 becomes 90.
            albumTrack.duration = track.getDuration() / 1000;
            albumTrack.setAlbumId(track.getAlbumId());
            albumTrack.albumTitle = track.getAlbumTitle();
            albumTrack.setCreated_at(track.getCreated_at());
            albumTrack.umsId = track.getUmsId();
            albumTrack.cutPoints = track.getCutPoints();
            albumTrack.isSelectedInPlayList = track.getIsSelectedInPlayList();
            albumTrack.setPos(track.getPos());
            albumTrack.brandIcon = track.getBrandIcon();
            albumTrack.brandName = track.getBrandName();
        }
        return albumTrack;
    }

    public static AudioBase fromBaseAlbum(AlbumTrack.ArticleAlbum video) {
        AudioBase album = new AudioBase();
        if (video != null) {
            album.setId(video.id);
            album.setTitle(video.title);
            album.setCoverUrl(video.cover);
            album.setPlayCount(video.playCount);
            album.setAlbumCategory(video.category);
            album.brandIcon = video.brandIcon;
            album.brandName = video.brandName;
        }
        return album;
    }

    public static AudioTrack fromAudioBean(AudioBean data) {
        AudioTrack track = new AudioTrack();
        if (!(data == null || StringUtils.isEmpty(data.id))) {
            track.setId(data.id);
            track.setTitle(data.title);
            track.setAlbumId(data.albumId);
            track.setAlbumTitle(data.albumTitle);
            track.setParser(data.parser);
            track.setUmsId(data.umsId);
            track.setPlayUrl(data.uri);
            track.setPageUrl(data.url);
        }
        return track;
    }

    /**
     * The item must be non-null. Its cover URL is stored as both cover and original cover, and the
     * subscribe flag is 1 only when the subscription model contains the item's album id.
     */
    public static AudioTrack toAudioTrack(AudioItem2 audioItem) {
        AudioTrack track = new AudioTrack();
        track.setId(audioItem.getId());
        track.setTitle(audioItem.getTitle());
        track.setAlbumId(audioItem.getAlbumId());
        track.setProgress(audioItem.progress);
        track.setPageUrl(audioItem.getPageUrl());
        track.setCoverUrl(audioItem.getCoverUrl());
        track.setOriginCoverUrl(audioItem.getCoverUrl());
        // Scaled by 1000, so 90 on the item becomes 90000 on the track; getProgressTimes divides
        // the service values by 1000 again.
        track.setDuration(audioItem.duration * 1000);
        track.setCreated_at(audioItem.getCreated_at());
        track.setUmsId(audioItem.umsId);
        track.setArticleId(audioItem.xssItemId);
        track.setAlbumTitle(audioItem.albumTitle);
        track.setSubscribe(AudioModelManager.getInstance().subscriptionModel.containsId(audioItem.getAlbumId()) ? 1 : 0);
        track.setCategory(audioItem.trackCategory);
        track.setCutPoints(audioItem.cutPoints);
        track.setIsSelectedInPlayList(audioItem.isSelectedInPlayList);
        track.setPos(audioItem.getPos());
        track.setBrandIcon(audioItem.brandIcon);
        track.setBrandName(audioItem.brandName);
        return track;
    }

    /**
     * Removes from sourceList, in place, every element that destList contains by equals; destList
     * is left unchanged.
     */
    public static void removeContained(List destList, List sourceList) {
        Iterator<AudioTrack> itr = sourceList.iterator();
        while (itr.hasNext()) {
            if (destList.contains(itr.next())) {
                itr.remove();
            }
        }
    }

    /**
     * Zero or negative input returns the empty string. Minutes and seconds are each padded to two
     * digits, so 125 seconds gives "02" and "05"; 100 minutes or more print without padding, as in
     * "100".
     */
    public static String formatDuration(long currentDuration, String dividerStr) {
        String result = "";
        if (!(currentDuration == 0 || currentDuration < 0)) {
            int minuteCount = (int) (currentDuration / 60);
            int secondCount = (int) (currentDuration % 60);
            result = new StringBuilder().append(minuteCount < 10 ? "0" + minuteCount : Integer.valueOf(minuteCount)).append(dividerStr).append(secondCount < 10 ? "0" + secondCount : Integer.valueOf(secondCount)).append(dividerStr).append(dividerStr).toString();
        }
        return result;
    }

    /**
     * Zero or negative counts give the empty string. Above 100,000,000 the count is shown in units
     * of 10^8, and above 10,000 in units of 10^4, each with one decimal and its own resource
     * suffix, so 15,000 becomes "1.5" plus that suffix. Exactly 10,000 or less prints the plain
     * number, and two spaces end any non-empty result.
     */
    public static String formatPlayCount(int playCount) {
        String result = "";
        if (playCount > 0) {
            StringBuilder playCountStr = new StringBuilder();
            DecimalFormat df = new DecimalFormat("0.0");
            if (playCount > 100000000) {
                playCountStr.append(df.format(((float) playCount) / 1.0E8f) + ResTools.getUCString(R.string.audio_album_play_count_billion));
            } else if (playCount > 10000) {
                playCountStr.append(df.format(((float) playCount) / 10000.0f) + ResTools.getUCString(R.string.ximalaya_album_play_count));
            } else {
                playCountStr.append(playCount + ResTools.getUCString(R.string.audio_album_play_count));
            }
            result = playCountStr.append("  ").toString();
        }
        return result;
    }

    /**
     * Divides by 1024 twice and rounds half up to one decimal, so 1,572,864 gives "1.5" and 0
     * gives "0.0".
     */
    public static String formatSizeMb(int size) {
        return new BigDecimal((1.0f * ((float) size)) / 1024.0f / 1024.0f).setScale(1, RoundingMode.HALF_UP).toString();
    }

    /** Parses the track's cut points once and caches the result by track id. */
    public static List getCutPointList(AudioTrack audio) {
        List cutPoints = null;
        if (!(audio == null || StringUtils.isEmpty(audio.getCutPoints()))) {
            // An entry stored as null is treated as absent, so a list that parsed to null is
            // parsed again on the next call.
            if (cutPointsCache.containsKey(audio.getId()) && cutPointsCache.get(audio.getId()) != null) {
                cutPoints = (List) cutPointsCache.get(audio.getId());
            } else {
                // The cached list is the same object handed to callers, so changes a caller makes
                // to it show up in later lookups for that id.
                cutPoints = AudioItem2.TrackSegment.parseList(JsonUtils.createJOSNArray(audio.getCutPoints()));
                cutPointsCache.put(audio.getId(), cutPoints);
            }
        }
        return cutPoints;
    }

    /**
     * True when any of the four parts exceeds 2000 in absolute value; getProgressTimes then
     * returns null instead of a label.
     */
    public static boolean isOutOfRange(int cMinute_min, int cSec_min, int cMinute_max, int cSec_max) {
        if (Math.abs(cMinute_min) > 2000 || Math.abs(cSec_min) > 2000 || Math.abs(cMinute_max) > 2000 || Math.abs(cSec_max) > 2000) {
            return true;
        }
        return false;
    }

    /**
     * Returns "mm:ss" labels for position first and length second, from the audio service values
     * divided by 1000. A length of 185000 and a position of 65000 give ("01:05", "03:05").
     */
    public static Pair getProgressTimes() {
        float current;
        float max = (float) (AudioServiceClient.getInstance().getDuration() / 1000);
        float cur = (float) (AudioServiceClient.getInstance().getCurrentMsec() / 1000);
        // Clamping keeps the position label from passing the length label: a position of 190
        // against a length of 185 shows 185.
        if (cur > max) {
            current = max;
        } else {
            current = cur;
        }
        int cMinute_min = (int) (current / 60.0f);
        int cSec_min = (int) (current % 60.0f);
        int cMinute_max = (int) (max / 60.0f);
        int cSec_max = (int) (max % 60.0f);
        // Null is returned when any part is out of range, so callers must handle a null pair.
        if (isOutOfRange(cMinute_min, cSec_min, cMinute_max, cSec_max)) {
            return null;
        }
        return new Pair(new StringBuilder().append(cMinute_min < 10 ? "0" + cMinute_min : Integer.valueOf(cMinute_min)).append(":").append(cSec_min < 10 ? "0" + cSec_min : Integer.valueOf(cSec_min)).toString(), new StringBuilder().append(cMinute_max < 10 ? "0" + cMinute_max : Integer.valueOf(cMinute_max)).append(":").append(cSec_max < 10 ? "0" + cSec_max : Integer.valueOf(cSec_max)).toString());
    }

    public static boolean canPlayAudio() {
        // Plays without asking when connected off mobile data, or when either union-free signal
        // is set; otherwise the data-use question comes first.
        return MyVideoUtil.isApolloSupported() || unionFreeFlag || InfoFlowUtils.isUnionFreeState();
    }

    /**
     * Lists longer than eight are cut to a new list of their first eight entries, and lists of
     * eight or fewer come back as the same object. A null list throws on size().
     */
    public static List trimToEight(List cutPointList) {
        if (cutPointList.size() >= 8 && cutPointList.size() != 8) {
            List cutPoints = new ArrayList();
            for (int i = 0; i < 8; i++) {
                cutPoints.add(cutPointList.get(i));
            }
            return cutPoints;
        }
        return cutPointList;
    }

    /**
     * Shows the dialog from WifiPlayGuard, with a DialogClickListener that carries the tag,
     * position and free-stream flag.
     */
    public static void showConfirmDialog(String dialogTag, int position, boolean isFreeStreamOnly) {
        BaseButtonDialog dialog = WifiPlayGuard.getConfirmDialog(AppContextHolder.getContext());
        dialog.clickListener = new DialogClickListener(dialogTag, position, isFreeStreamOnly);
        dialog.show();
    }

    public static boolean isEqualNonEmpty(String albumId, String audioAlbumId) {
        if (StringUtils.isEmpty(albumId) || StringUtils.isEmpty(audioAlbumId) || !StringUtils.equals(albumId, audioAlbumId)) {
            return false;
        }
        return true;
    }

    /**
     * Each list element must be an AlbumTrack whose id is compared; an empty id, or a null or
     * empty list, gives false.
     */
    public static boolean containsId(String albumId, List videoLists) {
        if (!(StringUtils.isEmpty(albumId) || videoLists == null || videoLists.isEmpty())) {
            Iterator it = videoLists.iterator();
            while (it.hasNext()) {
                if (StringUtils.equals(((AlbumTrack) it.next()).id, albumId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static AudioBase createSubscribeEntry() {
        AudioBase album = new AudioBase();
        album.setId("199999");
        album.setTitle(ResTools.getUCString(R.string.audio_subcribe_manager_title));
        return album;
    }

    public static boolean isCurrentAudio(String mId) {
        return StringUtils.equals(mId, AudioServiceClient.getInstance().getCurrentAudioId());
    }

    /**
     * True when the service's current track belongs to the same album as the item; the item must
     * have a non-empty album id.
     */
    public static boolean isCurrentlyPlaying(AudioItem2 audioAlbum) {
        if (audioAlbum != null && !StringUtils.isEmpty(audioAlbum.getAlbumId())) {
            AudioTrack audioTrack = AudioServiceClient.getInstance().getCurrentTrack();
            if (audioTrack == null || !StringUtils.equals(audioTrack.getAlbumId(), audioAlbum.getAlbumId())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A null albumTrack yields a blank track. The url goes to the page URL when umsId is non-empty
     * and to the play URL otherwise, and duration is copied unscaled.
     */
    public static AudioTrack convertToTrack(AlbumTrack albumTrack, String id, String channelId) {
        AudioTrack track = new AudioTrack();
        if (albumTrack != null) {
            track.setId(albumTrack.id);
            track.setTitle(albumTrack.title);
            track.setDuration(albumTrack.duration);
            track.setAlbumId(albumTrack.albumId);
            if (albumTrack.album != null) {
                track.setAlbumCover(albumTrack.album.cover);
                track.setCategory(albumTrack.album.category);
                if (StringUtils.isNotEmpty(albumTrack.album.title)) {
                    track.setAlbumTitle(albumTrack.album.title);
                }
                track.setSubscribe(AudioModelManager.getInstance().subscriptionModel.containsId(albumTrack.albumId) ? 1 : 0);
            }
            if (albumTrack.poster != null) {
                track.setCoverUrl(albumTrack.poster.url);
            }
            track.setUmsId(albumTrack.umsId);
            if (StringUtils.isNotEmpty(albumTrack.umsId)) {
                track.setPageUrl(albumTrack.url);
            } else {
                track.setPlayUrl(albumTrack.url);
            }
            track.setArticleId(id);
            // Falls back to the column name when the album gave no title.
            if (StringUtils.isEmpty(track.getAlbumTitle())) {
                track.setAlbumTitle(albumTrack.columnName);
            }
            track.setCutPoints(albumTrack.cutPoints);
            track.setChannelId(channelId);
            track.setBrandName(albumTrack.brandName);
            track.setBrandIcon(albumTrack.brandIcon);
        }
        return track;
    }

    /**
     * A null or empty list gives null. Otherwise this returns the entry after the first id match
     * that has a successor. If the id matches only the last entry, or nothing, the result is the
     * first entry when isListRecycle is set and null when it is not. For [A, B, C], B gives C, and
     * C gives A or null.
     */
    public static AudioTrack findNextTrack(List trackList, String mId, boolean isListRecycle) {
        if (trackList == null || trackList.isEmpty()) {
            return null;
        }
        int idx = 0;
        while (idx < trackList.size()) {
            if (((AudioTrack) trackList.get(idx)).Equals(null, mId) && idx + 1 < trackList.size()) {
                return (AudioTrack) trackList.get(idx + 1);
            }
            idx++;
        }
        if (isListRecycle) {
            return (AudioTrack) trackList.get(0);
        }
        return null;
    }

    /**
     * The first track of the list with the id, or null.
     */
    public static AudioTrack findTrack(List trackList, String mId) {
        if (trackList != null) {
            for (Object track : trackList) {
                if (track != null && ((AudioTrack) track).Equals(null, mId)) {
                    return (AudioTrack) track;
                }
            }
        }
        return null;
    }

    /**
     * An id at index 0 wraps to the last entry. Any other match returns the entry before it, and
     * an id with no match gives the first entry. For [A, B, C], A gives C, C gives B, and an
     * unknown id gives A.
     */
    public static AudioTrack findPreviousTrack(List trackList, String mId) {
        if (trackList == null || trackList.isEmpty()) {
            return null;
        }
        for (int idx = 0; idx < trackList.size(); idx++) {
            if (((AudioTrack) trackList.get(idx)).Equals(null, mId)) {
                if (idx == 0) {
                    return (AudioTrack) trackList.get(trackList.size() - 1);
                }
                if (idx - 1 < trackList.size()) {
                    return (AudioTrack) trackList.get(idx - 1);
                }
            }
        }
        return (AudioTrack) trackList.get(0);
    }

    /**
     * Returns the first track whose selected flag is 1, or the first track when none is flagged;
     * an empty list throws because it has no first entry.
     */
    public static AudioTrack findSelectedTrack(List allTrackList) {
        AudioTrack selectedTrack = null;
        Iterator it = allTrackList.iterator();
        while (it.hasNext()) {
            AudioTrack track = (AudioTrack) it.next();
            if (track.getIsSelectedInPlayList() == 1) {
                selectedTrack = track;
                break;
            }
        }
        if (selectedTrack == null) {
            return (AudioTrack) allTrackList.get(0);
        }
        return selectedTrack;
    }

    /**
     * Clears every selected flag and then sets the one at index, so only that track stays flagged.
     * Null lists and indexes at or beyond the size are ignored, but a negative index throws.
     */
    public static void setSelectedIndex(List allTrackList, int index) {
        if (allTrackList != null && index < allTrackList.size()) {
            Iterator it = allTrackList.iterator();
            while (it.hasNext()) {
                ((AudioTrack) it.next()).setIsSelectedInPlayList(0);
            }
            ((AudioTrack) allTrackList.get(index)).setIsSelectedInPlayList(1);
        }
    }

    /** Maps 3 and 14 to 3, 15 to 0, anything else to -1. */
    public static int mapPlayMode(int repeatOne) {
        switch (repeatOne) {
            case 3:
            case 14:
                return 3;
            case 15:
                return 0;
            default:
                return -1;
        }
    }

    public static void setUnionFreeFlag(boolean isUnionFree) {
        unionFreeFlag = isUnionFree;
    }
}
