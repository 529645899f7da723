/*
 * Flips the follow state of one album. It checks the subscribe table for a row with the album's id
 * under parent id 199999, then either removes the album from both tables and both in-memory lists
 * or adds it to them. Either way it reports the change to statistics, posts the result through
 * AudioSubscribeModel and logs an event. It finally posts a ProgressRunnable carrying the
 * position.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.tracking.EventLogUploader;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.util.base.thread.ThreadManager;

public final class ToggleSubscribeTask implements Runnable {
    final AudioSubscribeModel model;
    final AudioBase audio;
    final int position;

    public ToggleSubscribeTask(AudioSubscribeModel audioSubscribeModel, AudioBase audioRecord, int position) {
        this.model = audioSubscribeModel;
        this.audio = audioRecord;
        this.position = position;
    }

    @Override
    public final void run() {
        // The database row, not the in-memory lists, decides which way the toggle goes.
        boolean isSubscribed = this.model.subscribeDb.queryOne(String.valueOf(this.audio.getId()), "199999") != null;
        AudioSubscribeModel audioSubscribeModel = this.model;
        AudioBase audioRecord = this.audio;
        if (isSubscribed) {
            if (audioRecord != null) {
                audioSubscribeModel.subscribeDb.deleteByKeys(audioRecord.getId(), "199999");
                audioSubscribeModel.cacheDb.deleteByKeys("199999", audioRecord.getId());
                AudioSubscribeModel.removeById(audioRecord.getId(), audioSubscribeModel.subscribeList);
                AudioSubscribeModel.removeById(audioRecord.getId(), audioSubscribeModel.cachedList);
            }
            StatsReporter.getInstance();
            StatsReporter.reportAlbumFollow(false, this.audio.getTitle(), this.position);
            AudioSubscribeModel.postSubscribeResult(this.model, false, this.audio, this.position);
            // The unfollow branch logs code 11 and the follow branch logs code 10, each with the
            // album id.
            EventLogUploader.InstanceHolder.getInstance().addLog(11, "", this.audio.getId());
        } else {
            audioSubscribeModel = this.model;
            AudioBase audio = this.audio;
            addToList:
            if (audio != null) {
                // An album already in subscribeList, matched by id, skips every insert, but the
                // follow is still reported and posted below.
                for (int i = 0; i < audioSubscribeModel.subscribeList.size(); i++) {
                    if (StringUtils.equals(((AlbumBean) audioSubscribeModel.subscribeList.get(i)).getId(), audio.getId())) {
                        // already in the subscribe list, nothing to add
                        break addToList;
                    }
                }
                AlbumBean albumBean = new AlbumBean();
                albumBean.lastFollowTime = System.currentTimeMillis();
                albumBean.copyFrom(audio);
                albumBean.setParentId("199999");
                audioSubscribeModel.subscribeDb.insert(albumBean);
                AudioSubscribeModel.addIfAbsent(albumBean, audioSubscribeModel.subscribeList);
                // cachedList.contains uses equals on the record, unlike the id match above. Only a
                // record that is absent gets parent id 199999 and is written to the cache table.
                if (!audioSubscribeModel.cachedList.contains(audio)) {
                    audio.setParentId("199999");
                    audioSubscribeModel.cacheDb.insert(audio);
                    AudioSubscribeModel.addIfAbsent(audio, audioSubscribeModel.cachedList);
                }
            }
            StatsReporter.getInstance();
            StatsReporter.reportAlbumFollow(true, this.audio.getTitle(), this.position);
            AudioSubscribeModel.postSubscribeResult(this.model, true, this.audio, this.position);
            EventLogUploader.InstanceHolder.getInstance().addLog(10, "", this.audio.getId());
        }
        // Runs after both branches, so every toggle ends with a SubscribeState carrying this
        // position.
        ThreadManager.post(2, new ProgressRunnable(this));
    }
}
