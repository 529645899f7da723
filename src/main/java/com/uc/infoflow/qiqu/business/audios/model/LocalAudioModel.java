/*
 * Keeps local audio state: the saved play list, per-album play info, the played-track records, and
 * a list of recent ids read from device storage. Writes go straight to the three tables. Loads
 * report through dispatchNotify, directly when the data is cached and otherwise through observers
 * or posted runnables. AudioListModel.findAndLoadTrack reads recentTracks as its fallback source.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DatabaseHelper;
import com.uc.infoflow.qiqu.business.audios.model.db.AlbumPlayInfoTable;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioLastMusicInfoTable;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioModelOwner;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioPlayedListTable;
import com.uc.infoflow.qiqu.business.audios.model.event.ItemsState;
import com.uc.infoflow.qiqu.business.audios.model.event.ListNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalAudioModel extends BaseModel {
    private List pendingList;
    List recentTracks;
    /**
     * Maps an album id to its list of AudioItem2; saveAllTracks persists every list, and
     * loadAlbumTracks serves them from memory.
     */
    public Map albumTracks;
    List pendingTracks;
    /**
     * Filled by loadRecentIds from the '#'-separated value in DeviceStore.
     */
    public ArrayList recentIds;
    private DatabaseHelper trackDao;
    DatabaseHelper albumDao;
    public DatabaseHelper recordDao;

    LocalAudioModel() {
        this.pendingList = new ArrayList();
        this.recentTracks = new ArrayList();
        this.albumTracks = new HashMap();
        this.pendingTracks = new ArrayList();
        this.recentIds = new ArrayList();
        AudioModelOwner instance = AudioModelOwner.InstanceHolder.getInstance();
        // All three tables share one connection and executor pair from AudioModelOwner.
        this.trackDao = new DatabaseHelper(instance.database, new AudioLastMusicInfoTable(), instance.workerExecutor, instance.uiExecutor);
        instance = AudioModelOwner.InstanceHolder.getInstance();
        this.albumDao = new DatabaseHelper(instance.database, new AlbumPlayInfoTable(), instance.workerExecutor, instance.uiExecutor);
        instance = AudioModelOwner.InstanceHolder.getInstance();
        this.recordDao = new DatabaseHelper(instance.database, new AudioPlayedListTable(), instance.workerExecutor, instance.uiExecutor);
    }

    public final void loadLocalTracks() {
        // Reads every row of the play-list table and hands the result to HistoryDaoObserver.
        this.trackDao.loadAll(new HistoryDaoObserver(this));
    }

    /**
     * Keeps the track about to be played as the current one of the saved play list.
     */
    public final void setPlayItem(AudioTrack audioTrack) {
        saveTrackList(audioTrack);
    }

    public final void update(AudioTrack audioTrack) {
        saveTrackList(audioTrack);
    }

    /**
     * Replaces the whole play-list table with the player's current playlist. Only when the player
     * has none does the list hold just the given track, so an empty playlist stores one row. A
     * null track or an empty id writes nothing.
     */
    public final void saveTrackList(AudioTrack audioTrack) {
        if (audioTrack != null && !StringUtils.isEmpty(audioTrack.getId())) {
            List trackList = AudioServiceClient.getInstance().getPlaylist();
            if (trackList == null) {
                trackList = new ArrayList();
            }
            if (trackList.isEmpty()) {
                trackList.add(audioTrack);
            }
            this.trackDao.clear();
            this.trackDao.insertAll(trackList);
        }
    }

    /**
     * Cached non-empty tracks are announced at once; otherwise a QueryRunnable is posted to
     * ThreadManager queue 1 to read them. An empty album id does nothing.
     */
    public final void loadAlbumTracks(String albumId) {
        if (!StringUtils.isEmpty(albumId)) {
            List tracks = null;
            if (!this.albumTracks.isEmpty() && this.albumTracks.containsKey(albumId)) {
                tracks = (List) this.albumTracks.get(albumId);
            }
            if (tracks == null || tracks.size() <= 0) {
                ThreadManager.post(1, new QueryRunnable(this, albumId));
            } else {
                dispatchNotify(new ListNotifyItem(NotifyItem.State.LOAD_SUCCESS, tracks));
            }
        }
    }

    /**
     * Deleting by id before saving keeps one record per track id. pendingTracks gains the track
     * only when contains finds no equal item. The ItemsState notice carries the track's album id
     * in categoryId.
     */
    public final void saveTrack(AudioItem2 audioItem2) {
        if (audioItem2 != null && !StringUtils.isEmpty(audioItem2.getId())) {
            if (!this.pendingTracks.contains(audioItem2)) {
                this.pendingTracks.add(audioItem2);
            }
            this.recordDao.deleteWhere(new ColumnDef[]{AudioPlayedListTable.id}, new String[]{audioItem2.getId()}, null);
            this.recordDao.save(audioItem2);
            ItemsState itemsState = new ItemsState(NotifyItem.State.LOAD_SUCCESS, null);
            itemsState.categoryId = audioItem2.getAlbumId();
            dispatchNotify(itemsState);
        }
    }

    /**
     * Flattens every album's list and collects one album id per track, so three tracks of album A
     * give A three times. It then deletes stored rows for those album ids and inserts all the
     * tracks again, so those albums' stored rows are replaced by the in-memory ones.
     */
    public final void saveAllTracks() {
        List tracks = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) this.albumTracks.entrySet()) {
            tracks.addAll((List) entry.getValue());
        }
        if (!tracks.isEmpty()) {
            String[] albumIds = new String[tracks.size()];
            for (int i = 0; i < tracks.size(); i++) {
                albumIds[i] = ((AudioItem2) tracks.get(i)).getAlbumId();
            }
            this.albumDao.deleteWhere(AlbumPlayInfoTable.parentIdColumn, albumIds);
            this.albumDao.insertAll(tracks);
        }
    }

    /**
     * An empty stored value leaves recentIds as it was. Otherwise the list is rebuilt from the
     * non-empty segments, so "a##b" gives a and b.
     */
    public final void loadRecentIds() {
        String storedIds = DeviceStore.getStringValue("DAE252A8C5E270C35D76A99025A2A367");
        if (!StringUtils.isEmpty(storedIds)) {
            this.recentIds.clear();
            String[] ids = StringUtils.split(storedIds, "#");
            for (int i = 0; i < ids.length; i++) {
                if (StringUtils.isNotEmpty(ids[i])) {
                    this.recentIds.add(ids[i]);
                }
            }
        }
    }
}
