/*
 * Keeps per-album track lists in memory, mirrors them into a track table, and reports changes to
 * observers through dispatchNotify. loadTracks is the entry point: it serves cached tracks or
 * queries trackDao and albumDao, then asks the server for the first page through requestTracks and
 * requestTrackPage. Later, non-AUTO pages use the last cached track's position as the cursor.
 * notifyAlbumResult takes a server page, merges it into or replaces the cache, writes the whole
 * list back and signals LOAD_SUCCESS or NO_MORE. progressCache lays saved play progress onto track
 * lists as they are loaded or served, and each cached album entry carries a flag that becomes the
 * sort order of its requests.
 */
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

public final class AudioListModel extends BaseModel {
    /**
     * Maps a content id to its List of AudioItem2 in display order. notifyAlbumResult,
     * LocalTrackObserver and groupAndCache replace entries, and getOrCreateTracks adds an empty
     * list for any id it is asked about.
     */
    public Map trackListCache;
    /**
     * Maps a content id to the List of AudioBase rows that CategoryLoadObserver read from
     * albumDao; findTrackById and isTrackLoaded search across all of these lists.
     */
    public Map albumTrackCache;
    /**
     * Maps a track id to its TrackProgress, which applyProgress reads.
     */
    public Map progressCache;
    private AudioAlbumApi requestHelper;
    /**
     * Holds rows keyed by parentId; for each content id they are the full ordered list that
     * notifyAlbumResult wrote.
     */
    public DatabaseHelper trackDao;
    /**
     * loadTracks queries this by ItemQuery.idColumn to fill albumTrackCache.
     */
    public DatabaseHelper albumDao;
    /**
     * The constructor loads all of its rows once, handing the result to AlbumDaoObserver.
     */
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
                if (params.requestFrom == AudioConstDef.RequestFrom.AUTO) {
                    // AUTO requests start from position 0, so the page replaces whatever was
                    // cached for this content id.
                    model.trackListCache.put(params.contentId, response.tracks);
                } else {
                    // Other requests continue from the last cached track.
                    // AudioItemHelper.removeDuplicates runs on the cached list and the page, and
                    // then the page is appended at the end.
                    List list = model.getOrCreateTracks(params.contentId);
                    AudioItemHelper.removeDuplicates(list, response.tracks);
                    list.addAll(response.tracks);
                }
                // Progress is laid onto the page's items, which are the same objects now held in
                // the cache.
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
            // The list is read back from the cache, so the rows written below are the whole merged
            // list for this content, not only the new page. Deleting by parentId first stops the
            // table from keeping older copies.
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
                model.trackDao.deleteWhere(new ColumnDef[]{AudioTrackListTable.parentId}, new String[]{String.valueOf(contentId)},
                        null);
                model.trackDao.insertAll(list);
            }
            // The count reported is this page's size: a full page reports 15 even if the cache now
            // holds 45 tracks.
            PlayRequestNotifyItem loadNotifyItem = new PlayRequestNotifyItem(NotifyItem.State.LOAD_SUCCESS,
                    params.contentId, size, true, true, params.pageSize);
            loadNotifyItem.requestFrom = params.requestFrom;
            model.dispatchNotify(loadNotifyItem);
            // whole marks the last page. NO_MORE is sent after LOAD_SUCCESS, so observers get the
            // data before paging stops.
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

    /**
     * Opens three DAOs on AudioModelOwner's shared database and executors. trackDao orders by
     * orderNum and albumDao by ItemQuery.posColumn. categoryDao starts a full load straight away,
     * and AlbumDaoObserver receives the result.
     */
    public AudioListModel() {
        this.trackListCache = new HashMap();
        this.albumTrackCache = new HashMap();
        this.progressCache = new HashMap();
        this.requestHelper = new AudioAlbumApi();
        AudioModelOwner owner = AudioModelOwner.InstanceHolder.getInstance();
        DatabaseHelper databaseHelper = new DatabaseHelper(owner.database, new AudioTrackListTable(), owner.workerExecutor, owner.uiExecutor);
        databaseHelper.where = new OrderByClause(new ColumnDef[]{AudioTrackListTable.orderNum}, new Boolean[]{true});
        this.trackDao = databaseHelper;
        DatabaseHelper databaseHelper2 = AudioModelOwner.InstanceHolder.getInstance().createDatabase();
        databaseHelper2.where = new OrderByClause(new ColumnDef[]{ItemQuery.posColumn}, new Boolean[]{false});
        this.albumDao = databaseHelper2;
        AudioModelOwner instance = AudioModelOwner.InstanceHolder.getInstance();
        this.categoryDao = new DatabaseHelper(instance.database, new AudioExtraInfoTable(), instance.workerExecutor, instance.uiExecutor);
        this.categoryDao.loadAll(new AlbumDaoObserver(this));
    }

    /**
     * Requests one page of 15 tracks for contentId; 15 is sent whatever pageSize the params hold.
     * The cursor is 0 for AUTO. Any other request sends getPos() of the last cached track, or -1
     * when nothing is cached; for example, a cache whose last track has pos 42 asks from 42.
     */
    public final void requestTrackPage(AudioRequestParams audioRequestParams, boolean ascending) {
        long lastPos = -1;
        long pos = 0;
        if (audioRequestParams.requestFrom != AudioConstDef.RequestFrom.AUTO) {
            List tracks = getOrCreateTracks(audioRequestParams.contentId);
            if (!(tracks == null || tracks.size() <= 0 || tracks.size() - 1 < 0)) {
                lastPos = ((AudioItem2) tracks.get(tracks.size() - 1)).getPos();
            }
            pos = lastPos;
        }
        this.requestHelper.requestAlbumsBySize(audioRequestParams.contentId, pos, ascending, 15, new AlbumDetailObserver(this, audioRequestParams));
    }

    /**
     * A cached track is served at once as LOAD_SUCCESS, with position echoed in count. Otherwise a
     * GET to /1/obj/tracks/<trackId>? is built, parsed by the API's subscriptionParser, and
     * ItemDetailObserver receives the answer together with position and trackId.
     */
    public final void loadTrack(String trackId, int position) {
        AudioItem2 cached = findTrackInCache(trackId);
        AudioLoadNotifyItem audioLoadNotifyItem;
        if (cached != null) {
            audioLoadNotifyItem = new AudioLoadNotifyItem(NotifyItem.State.LOAD_SUCCESS);
            audioLoadNotifyItem.count = position;
            audioLoadNotifyItem.album = cached;
            dispatchNotify(audioLoadNotifyItem);
            return;
        }
        AudioAlbumApi audioAlbumApi = this.requestHelper;
        ItemDetailObserver itemDetailObserver = new ItemDetailObserver(this, position, trackId);
        AlbumMasterRequest albumMasterRequest = new AlbumMasterRequest();
        RequestBuilder requestBuilder = albumMasterRequest.appendToUrl("/1/obj/tracks/").appendToUrl(trackId).appendToUrl("?");
        requestBuilder.mMethod = "GET";
        requestBuilder.mBytesConverter = audioAlbumApi.subscriptionParser;
        albumMasterRequest.build().addObserver(itemDetailObserver);
    }

    /**
     * The track list and the album entry are handled independently, so one call can give up to two
     * LOAD_SUCCESS notices plus a server request. A cached track list is served at once with
     * progress applied; an empty one is filled from trackDao by LocalTrackObserver. The album
     * entry decides when the server is asked: if it is cached, the request goes out now; if not,
     * CategoryLoadObserver sends it after the albumDao query.
     */
    public final void loadTracks(String contentId, int position, boolean ascending) {
        // This call leaves an empty list cached for an unseen id, so the lookups below never get
        // null.
        getOrCreateTracks(contentId).size();
        if (getOrCreateTracks(contentId).isEmpty()) {
            this.trackDao.queryWhere(new ColumnDef[]{AudioTrackListTable.parentId}, new String[]{contentId}, new LocalTrackObserver(this, contentId, position));
        } else {
            applyProgress(getOrCreateTracks(contentId));
            dispatchNotify(new PlayRequestNotifyItem(NotifyItem.State.LOAD_SUCCESS, contentId, getOrCreateTracks(contentId).size(), position));
        }
        if (getOrCreateAlbumTracks(contentId).isEmpty()) {
            this.albumDao.queryWhere(new ColumnDef[]{ItemQuery.idColumn}, new String[]{String.valueOf(contentId)}, new CategoryLoadObserver(this, contentId, true, ascending, position));
            return;
        }
        dispatchNotify(new PlayRequestNotifyItem(NotifyItem.State.LOAD_SUCCESS, contentId, getOrCreateAlbumTracks(contentId).size(), false, true, position));
        // The album's stored flag becomes the ascending argument, and position is passed on as the
        // request's pageSize.
        requestTracks(contentId, isTrackLoaded(contentId), position);
    }

    /**
     * Builds AUTO params, so requestTrackPage starts from position 0 and notifyAlbumResult
     * replaces the cached list.
     */
    final void requestTracks(String contentId, boolean ascending, int pageSize) {
        AudioRequestParams audioRequestParams = new AudioRequestParams();
        audioRequestParams.contentId = contentId;
        audioRequestParams.pageSize = pageSize;
        audioRequestParams.requestFrom = AudioConstDef.RequestFrom.AUTO;
        requestTrackPage(audioRequestParams, ascending);
    }

    /**
     * Returns the loaded flag of the first cached album whose id equals contentId. It returns
     * false when no cached album matches, for example before CategoryLoadObserver has filled the
     * cache.
     */
    public final boolean isTrackLoaded(String contentId) {
        AudioBase album = findTrackById(contentId);
        if (album != null) {
            return album.isLoaded();
        }
        return false;
    }

    /**
     * Sets the flag on the first matching cached album; when none matches, nothing is stored and
     * the value is lost.
     */
    public final void updateTrackState(String contentId, boolean loaded) {
        AudioBase album = findTrackById(contentId);
        if (album != null) {
            album.setLoaded(loaded);
        }
        this.albumTrackCache.get(contentId);
    }

    /**
     * Keeps the album's track order on its cached album (true asks order=asc, as the header's sort
     * asks it); the album window compares it with the order it shows when it closes.
     */
    public final void saveSortOrder(String albumId, boolean ascending) {
        updateTrackState(albumId, ascending);
    }

    /**
     * Searches every list in albumTrackCache in turn and returns the first id match, or null when
     * none matches.
     */
    public final AudioBase findTrackById(String id) {
        for (Map.Entry entry : (Set<Map.Entry>) this.albumTrackCache.entrySet()) {
            for (AudioBase audioBase : (List<AudioBase>) entry.getValue()) {
                if (StringUtils.equals(audioBase.getId(), id)) {
                    return audioBase;
                }
            }
        }
        return null;
    }

    /**
     * Returns null unless the player reports a playing id through the synchronous
     * MSG_AUDIO_GET_PLAYING_ID message. It first returns the cached list that holds trackId, the
     * list itself and not a copy, with progress applied. Otherwise it falls back to
     * localModel.recentTracks, probing contains with an AudioTrack that has only the id set. On a
     * hit the whole recent list comes back as a new list, after being grouped into the cache by
     * album.
     */
    public final List findAndLoadTrack(String trackId) {
        if ((String) MessageDispatcher.getInstance().sendMessageSync(MessageIds.MSG_AUDIO_GET_PLAYING_ID) != null) {
            List tracks;
            for (Map.Entry entry : (Set<Map.Entry>) this.trackListCache.entrySet()) {
                tracks = (List) entry.getValue();
                for (AudioItem2 audioItem2 : (List<AudioItem2>) tracks) {
                    if (StringUtils.equals(audioItem2.getId(), trackId)) {
                        applyProgress(tracks);
                        return tracks;
                    }
                }
            }
            List recentTracks = this.localModel.recentTracks;
            AudioTrack audioTrack = new AudioTrack();
            audioTrack.setId(trackId);
            if (recentTracks == null || recentTracks.isEmpty() || !recentTracks.contains(audioTrack)) {
                return null;
            }
            tracks = new ArrayList();
            tracks.addAll(AudioItemHelper.snapshot(recentTracks));
            groupAndCache(tracks);
            return tracks;
        }
        return null;
    }

    /**
     * Groups tracks by album id in list order and caches only albums with at least six tracks,
     * overwriting any list already cached under that id. For example, 8 tracks of album A and 3 of
     * album B cache A with 8 tracks and drop B.
     */
    private void groupAndCache(List tracks) {
        Map byAlbum = new HashMap();
        for (AudioItem2 audioItem2 : (List<AudioItem2>) tracks) {
            if (audioItem2 != null) {
                if (byAlbum.containsKey(audioItem2.getAlbumId())) {
                    List albumTracks = (List) byAlbum.get(audioItem2.getAlbumId());
                    if (albumTracks != null) {
                        albumTracks.add(audioItem2);
                    }
                    continue;
                }
                List albumTracks = new ArrayList();
                albumTracks.add(audioItem2);
                byAlbum.put(audioItem2.getAlbumId(), albumTracks);
            }
        }
        Iterator it = byAlbum.entrySet().iterator();
        while (it.hasNext()) {
            List albumTracks = (List) ((Map.Entry) it.next()).getValue();
            if (albumTracks == null || albumTracks.size() < 6) {
                it.remove();
            }
        }
        if (byAlbum.size() > 0) {
            this.trackListCache.putAll(byAlbum);
        }
    }

    /**
     * Never returns null: a missing id gets a new empty list that is stored, so anything added to
     * the result is added to the cache.
     */
    public final List getOrCreateTracks(String contentId) {
        List list = (List) this.trackListCache.get(contentId);
        if (list == null) {
            list = new ArrayList();
            this.trackListCache.put(contentId, list);
        }
        return list;
    }

    private List getOrCreateAlbumTracks(String contentId) {
        List list = (List) this.albumTrackCache.get(contentId);
        if (list == null) {
            list = new ArrayList();
            this.albumTrackCache.put(contentId, list);
        }
        return list;
    }

    /**
     * Returns the first track with this id found across the cached lists, or null.
     */
    public final AudioItem2 findTrackInCache(String trackId) {
        for (Map.Entry entry : (Set<Map.Entry>) this.trackListCache.entrySet()) {
            List tracks = (List) entry.getValue();
            if (tracks == null) {
                return null;
            }
            for (AudioItem2 audioItem2 : (List<AudioItem2>) tracks) {
                if (StringUtils.equals(audioItem2.getId(), trackId)) {
                    return audioItem2;
                }
            }
        }
        return null;
    }

    /**
     * Makes a shallow copy, so changing the returned list leaves the cache alone, but the
     * AudioItem2 objects are shared.
     */
    public final List copyTracks(String contentId) {
        List copy = new ArrayList();
        List tracks = getOrCreateTracks(contentId);
        if (tracks != null && !tracks.isEmpty()) {
            copy.addAll(tracks);
        }
        return copy;
    }

    /**
     * The album's cached tracks, as a copy.
     */
    public final List getAlbumTracks(String albumId) {
        return copyTracks(albumId);
    }

    /**
     * Gives the same result as getAlbumTracks, a copy of the tracks cached under albumId.
     */
    public final List getAlbumItems(String albumId) {
        return copyTracks(albumId);
    }

    /**
     * Takes at most the first three cached tracks and passes them to AudioItemHelper.topOf. For
     * example, 5 tracks give indices 0 to 2, 2 tracks give both, and an empty cache passes an
     * empty list.
     */
    public final List getTopTracks(String contentId) {
        List top = new ArrayList();
        List tracks = getOrCreateTracks(contentId);
        if (tracks == null || tracks.isEmpty()) {
            return AudioItemHelper.topOf(top);
        }
        if (tracks.size() > 3) {
            for (int i = 0; i < 3; i++) {
                top.add(tracks.get(i));
            }
        } else {
            top.addAll(tracks);
        }
        return AudioItemHelper.topOf(top);
    }

    /**
     * Writes the cached progress onto each track in place; a track with no entry keeps its current
     * progress.
     */
    final void applyProgress(List tracks) {
        if (this.progressCache != null) {
            for (AudioItem2 audioItem2 : (List<AudioItem2>) tracks) {
                TrackProgress progressBean = (TrackProgress) this.progressCache.get(audioItem2.getId());
                if (progressBean != null) {
                    audioItem2.progress = progressBean.progress;
                }
            }
        }
    }
}
