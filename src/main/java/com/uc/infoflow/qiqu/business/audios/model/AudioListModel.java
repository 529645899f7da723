package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioModelOwner;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioTrackListTable;
import com.uc.infoflow.qiqu.business.audios.model.db.ItemQuery;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioExtraInfoTable;
import com.uc.infoflow.qiqu.business.audios.model.event.AudioLoadNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.event.PlayRequestNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioConstDef;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioRequestParams;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioAlbumApi;
import com.uc.infoflow.qiqu.business.audios.model.network.AlbumMasterRequest;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.TrackProgress;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.AlbumTracksResponse;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.audios.tracking.AudioLoadReporter;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps per-content track lists in memory and mirrors them to the database; all lists are keyed by
 * content id.
 */
public final class AudioListModel extends BaseModel {
    public Map trackListCache;
    public Map albumTrackCache;
    public Map progressCache;
    private AudioAlbumApi requestHelper;
    public DatabaseHelper trackDao;
    public DatabaseHelper albumDao;
    public DatabaseHelper categoryDao;
    AudioSubscribeModel netModel;
    LocalAudioModel localModel;

    /**
     * Handles a page of tracks returned by the server: caches and persists it, then notifies observers.
     */
    static void notifyAlbumResult(AudioListModel model, AudioRequestParams params, AlbumTracksResponse response) {
        if (response != null && response.tracks != null) {
            int size;
            if (response.tracks != null) {
                size = response.tracks.size();
                // An AUTO request replaces the whole cached list, while other requests append a
                // page after dropping entries already present.
                if (params.requestFrom == AudioConstDef.RequestFrom.AUTO) {
                    model.trackListCache.put(params.contentId, response.tracks);
                } else {
                    List list = model.getOrCreateTracks(params.contentId);
                    AudioItemHelper.removeDuplicates(list, response.tracks);
                    list.addAll(response.tracks);
                }
                // Progress is applied to the fresh page only; items already in the cache keep what
                // they had.
                model.applyProgress(response.tracks);
                // An empty page ends paging with NO_MORE and returns before anything is written to
                // the database; the last page ends paging after it is stored.
                if (response.tracks.isEmpty()) {
                    model.dispatchNotify(new PlayRequestNotifyItem(NotifyItem.State.NO_MORE, params.contentId, 0, params.pageSize));
                    return;
                }
            } else {
                size = 0;
            }
            String contentId = params.contentId;
            List list = (List) model.trackListCache.get(contentId);
            if (list != null && !list.isEmpty()) {
                // sortIndex is rewritten from list position so the stored rows keep the in-memory
                // order, e.g. the third item gets 2.
                for (int i = 0; i < list.size(); i++) {
                    AudioItem2 audioItem2 = (AudioItem2) list.get(i);
                    if (audioItem2 != null) {
                        audioItem2.sortIndex = i;
                    }
                }
                // Rows for this parent are deleted before the insert, so the table holds exactly
                // the cached list and no duplicates from earlier pages.
                model.trackDao.deleteWhere(new ColumnDef[]{AudioTrackListTable.parentId}, new String[]{String.valueOf(contentId)},
                        null);
                model.trackDao.insertAll(list);
            }
            PlayRequestNotifyItem loadNotifyItem = new PlayRequestNotifyItem(NotifyItem.State.LOAD_SUCCESS,
                    params.contentId, size, true, true, params.pageSize);
            loadNotifyItem.requestFrom = params.requestFrom;
            model.dispatchNotify(loadNotifyItem);
            if (response.whole) {
                model.dispatchNotify(new PlayRequestNotifyItem(NotifyItem.State.NO_MORE, params.contentId, 0, params.pageSize));
            }
            StatsReporter reporter = StatsReporter.getInstance();
            List tracks = response.tracks;
            // Stats are posted off this thread, and are skipped for enter types 14 and 2.
            if (tracks != null && tracks.size() != 0 && reporter.enterType != 14 && reporter.enterType != 2) {
                ThreadManager.post(0, new AudioLoadReporter(reporter, tracks));
            }
        }
    }

    public AudioListModel() {
        this.trackListCache = new HashMap();
        this.albumTrackCache = new HashMap();
        this.progressCache = new HashMap();
        this.requestHelper = new AudioAlbumApi();
        AudioModelOwner owner = AudioModelOwner.InstanceHolder.getInstance();
        DatabaseHelper databaseHelper = new DatabaseHelper(owner.database, new AudioTrackListTable(), owner.workerExecutor, owner.uiExecutor);
        // Tracks are read back ascending by orderNum, while album items below are read descending
        // by pos.
        databaseHelper.where = new OrderByClause(new ColumnDef[]{AudioTrackListTable.orderNum}, new Boolean[]{true});
        this.trackDao = databaseHelper;
        DatabaseHelper databaseHelper2 = AudioModelOwner.InstanceHolder.getInstance().createDatabase();
        databaseHelper2.where = new OrderByClause(new ColumnDef[]{ItemQuery.posColumn}, new Boolean[]{false});
        this.albumDao = databaseHelper2;
        AudioModelOwner instance = AudioModelOwner.InstanceHolder.getInstance();
        this.categoryDao = new DatabaseHelper(instance.database, new AudioExtraInfoTable(), instance.workerExecutor, instance.uiExecutor);
        // Loading starts during construction, so the observer may run before the caller has
        // finished setting up.
        this.categoryDao.loadAll(new AlbumDaoObserver(this));
    }

    public final void requestTrackPage(AudioRequestParams audioRequestParams, boolean z) {
        long j = -1;
        long pos = 0;
        // AUTO requests always start from position 0; other requests continue after the pos of the
        // last cached track, or -1 when the cache is empty.
        if (audioRequestParams.requestFrom != AudioConstDef.RequestFrom.AUTO) {
            List tracks = getOrCreateTracks(audioRequestParams.contentId);
            if (!(tracks == null || tracks.size() <= 0 || tracks.size() - 1 < 0)) {
                j = ((AudioItem2) tracks.get(tracks.size() - 1)).getPos();
            }
            pos = j;
        }
        // The page size sent is always 15, whatever pageSize the params carry.
        this.requestHelper.requestAlbumsBySize(audioRequestParams.contentId, pos, z, 15, new AlbumDetailObserver(this, audioRequestParams));
    }

    public final void loadTrack(String str, int i) {
        AudioItem2 findTrackInCache = findTrackInCache(str);
        AudioLoadNotifyItem audioLoadNotifyItem;
        // A cache hit answers synchronously without any network call.
        if (findTrackInCache != null) {
            audioLoadNotifyItem = new AudioLoadNotifyItem(NotifyItem.State.LOAD_SUCCESS);
            audioLoadNotifyItem.count = i;
            audioLoadNotifyItem.album = findTrackInCache;
            dispatchNotify(audioLoadNotifyItem);
            return;
        }
        AudioAlbumApi audioAlbumApi = this.requestHelper;
        ItemDetailObserver itemDetailObserver = new ItemDetailObserver(this, i, str);
        AlbumMasterRequest albumMasterRequest = new AlbumMasterRequest();
        RequestBuilder requestBuilder = albumMasterRequest.appendToUrl("/1/obj/tracks/").appendToUrl(str).appendToUrl("?");
        requestBuilder.mMethod = "GET";
        requestBuilder.mBytesConverter = audioAlbumApi.subscriptionParser;
        albumMasterRequest.build().addObserver(itemDetailObserver);
    }

    public final void loadTracks(String str, int i, boolean z) {
        getOrCreateTracks(str).size();
        // An empty memory list falls back to the database; otherwise the cached list is reported
        // at once.
        if (getOrCreateTracks(str).isEmpty()) {
            this.trackDao.queryWhere(new ColumnDef[]{AudioTrackListTable.parentId}, new String[]{str}, new LocalTrackObserver(this, str, i));
        } else {
            applyProgress(getOrCreateTracks(str));
            dispatchNotify(new PlayRequestNotifyItem(NotifyItem.State.LOAD_SUCCESS, str, getOrCreateTracks(str).size(), i));
        }
        // When the album list is cached, a network refresh is still started after the cached
        // result is reported.
        if (getOrCreateAlbumTracks(str).isEmpty()) {
            this.albumDao.queryWhere(new ColumnDef[]{ItemQuery.idColumn}, new String[]{String.valueOf(str)}, new CategoryLoadObserver(this, str, true, z, i));
            return;
        }
        dispatchNotify(new PlayRequestNotifyItem(NotifyItem.State.LOAD_SUCCESS, str, getOrCreateAlbumTracks(str).size(), false, true, i));
        requestTracks(str, isTrackLoaded(str), i);
    }

    final void requestTracks(String str, boolean z, int i) {
        AudioRequestParams audioRequestParams = new AudioRequestParams();
        audioRequestParams.contentId = str;
        audioRequestParams.pageSize = i;
        audioRequestParams.requestFrom = AudioConstDef.RequestFrom.AUTO;
        requestTrackPage(audioRequestParams, z);
    }

    public final boolean isTrackLoaded(String str) {
        AudioBase findTrackById = findTrackById(str);
        if (findTrackById != null) {
            return findTrackById.isLoaded();
        }
        return false;
    }

    public final void updateTrackState(String str, boolean z) {
        AudioBase findTrackById = findTrackById(str);
        if (findTrackById != null) {
            findTrackById.setLoaded(z);
        }
        this.albumTrackCache.get(str);
    }

    /**
     * Keeps the album's track order on its cached album (true asks order=asc, as the header's sort
     * asks it); the album window compares it with the order it shows when it closes.
     */
    public final void saveSortOrder(String albumId, boolean ascending) {
        updateTrackState(albumId, ascending);
    }

    public final AudioBase findTrackById(String str) {
        // Linear search over every album list; the first match by id wins.
        for (Map.Entry entry : (Set<Map.Entry>) this.albumTrackCache.entrySet()) {
            for (AudioBase audioBase : (List<AudioBase>) entry.getValue()) {
                if (StringUtils.equals(audioBase.getId(), str)) {
                    return audioBase;
                }
            }
        }
        return null;
    }

    public final List findAndLoadTrack(String str) {
        // The lookup runs only while the dispatcher reports a playing id.
        if ((String) MessageDispatcher.getInstance().sendMessageSync(MessageIds.MSG_AUDIO_GET_PLAYING_ID) != null) {
            List list;
            for (Map.Entry entry : (Set<Map.Entry>) this.trackListCache.entrySet()) {
                list = (List) entry.getValue();
                for (AudioItem2 audioItem2 : (List<AudioItem2>) list) {
                    if (StringUtils.equals(audioItem2.getId(), str)) {
                        applyProgress(list);
                        return list;
                    }
                }
            }
            List list2 = this.localModel.recentTracks;
            AudioTrack audioTrack = new AudioTrack();
            audioTrack.setId(str);
            // The recent list is searched with an AudioTrack carrying only the id, so the match
            // depends on how AudioTrack defines equality.
            if (list2 == null || list2.isEmpty() || !list2.contains(audioTrack)) {
                return null;
            }
            list = new ArrayList();
            list.addAll(AudioItemHelper.snapshot(list2));
            // Only the recent-track snapshot is grouped into the cache; the whole list is still
            // returned.
            groupAndCache(list);
            return list;
        }
        return null;
    }

    /**
     * Groups tracks by album id and caches only albums with at least 6 tracks, e.g. 5 tracks of
     * one album are dropped.
     */
    private void groupAndCache(List list) {
        Map hashMap = new HashMap();
        for (AudioItem2 audioItem2 : (List<AudioItem2>) list) {
            if (audioItem2 != null) {
                if (hashMap.containsKey(audioItem2.getAlbumId())) {
                    List arrayList = (List) hashMap.get(audioItem2.getAlbumId());
                    if (arrayList != null) {
                        arrayList.add(audioItem2);
                    }
                    continue;
                }
                List arrayList = new ArrayList();
                arrayList.add(audioItem2);
                hashMap.put(audioItem2.getAlbumId(), arrayList);
            }
        }
        Iterator it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            List list2 = (List) ((Map.Entry) it.next()).getValue();
            if (list2 == null || list2.size() < 6) {
                it.remove();
            }
        }
        if (hashMap.size() > 0) {
            // putAll replaces any existing cached list for the same album id.
            this.trackListCache.putAll(hashMap);
        }
    }

    /**
     * Creates and stores an empty list on a miss, so callers always get a non-null list they may
     * change in place.
     */
    public final List getOrCreateTracks(String str) {
        List list = (List) this.trackListCache.get(str);
        if (list == null) {
            list = new ArrayList();
            this.trackListCache.put(str, list);
        }
        return list;
    }

    private List getOrCreateAlbumTracks(String str) {
        List list = (List) this.albumTrackCache.get(str);
        if (list == null) {
            list = new ArrayList();
            this.albumTrackCache.put(str, list);
        }
        return list;
    }

    public final AudioItem2 findTrackInCache(String str) {
        for (Map.Entry entry : (Set<Map.Entry>) this.trackListCache.entrySet()) {
            List list = (List) entry.getValue();
            // A null list stops the whole search and returns null instead of moving on to the next
            // entry.
            if (list == null) {
                return null;
            }
            for (AudioItem2 audioItem2 : (List<AudioItem2>) list) {
                if (StringUtils.equals(audioItem2.getId(), str)) {
                    return audioItem2;
                }
            }
        }
        return null;
    }

    /**
     * Returns a copy, so callers can change it without touching the cache.
     */
    public final List copyTracks(String str) {
        List arrayList = new ArrayList();
        List orCreateTracks = getOrCreateTracks(str);
        if (orCreateTracks != null && !orCreateTracks.isEmpty()) {
            arrayList.addAll(orCreateTracks);
        }
        return arrayList;
    }

    /**
     * The album's cached tracks, as a copy.
     */
    public final List getAlbumTracks(String albumId) {
        return copyTracks(albumId);
    }

    public final List getAlbumItems(String albumId) {
        return copyTracks(albumId);
    }

    public final List getTopTracks(String str) {
        List arrayList = new ArrayList();
        List orCreateTracks = getOrCreateTracks(str);
        if (orCreateTracks == null || orCreateTracks.isEmpty()) {
            return AudioItemHelper.topOf(arrayList);
        }
        // Takes at most the first 3 tracks, e.g. 5 cached tracks give 3.
        if (orCreateTracks.size() > 3) {
            for (int i = 0; i < 3; i++) {
                arrayList.add(orCreateTracks.get(i));
            }
        } else {
            arrayList.addAll(orCreateTracks);
        }
        return AudioItemHelper.topOf(arrayList);
    }

    /**
     * Overwrites progress only for items that have a progressCache entry; the others keep their
     * value.
     */
    final void applyProgress(List list) {
        if (this.progressCache != null) {
            for (AudioItem2 audioItem2 : (List<AudioItem2>) list) {
                TrackProgress progressBean = (TrackProgress) this.progressCache.get(audioItem2.getId());
                if (progressBean != null) {
                    audioItem2.progress = progressBean.progress;
                }
            }
        }
    }
}
