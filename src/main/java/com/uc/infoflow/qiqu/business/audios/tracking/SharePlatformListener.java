/*
 * Logs a share event when the user picks a platform in the share window, using the track and album
 * ids given at construction. The other listener callbacks do nothing, and getSharePlatformInfoList
 * returns null.
 */
package com.uc.infoflow.qiqu.business.audios.tracking;

import android.content.Intent;

import com.uc.application.infoflow.model.bean.StatRecord;
import com.uc.infoflow.qiqu.business.share.SharePlatformWindow;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;
import com.uc.util.base.log.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SharePlatformListener implements SharePlatformWindow.IPlatformWindowListener {
    private String albumId;
    private String audioId;

    public SharePlatformListener(String audioId, String albumId) {
        this.audioId = audioId;
        this.albumId = albumId;
    }

    @Override
    public final void onPlatformWindowPop() {
    }

    @Override
    public final void onSharePlatformSeleted(ShareItem shareItem) {
        Log.i("AudioLog", "platform:" + shareItem.id + " audioId:" + this.audioId + " albumId:" + this.albumId);
        EventLogUploader uploader = EventLogUploader.InstanceHolder.getInstance();
        String platformId = shareItem.id;
        String audioId = this.audioId;
        String albumId = this.albumId;
        // Builds a type 2 record the same way addLog does. The difference is that upload receives
        // the chosen platform id, so it is sent as the from_pf parameter.
        StatRecord event = EventLogUploader.createLogEntry(2);
        JSONObject logJson = uploader.buildLogJson(audioId, albumId);
        new StringBuilder("mAlbumWindowEnterType:").append(uploader.source);
        event.data = logJson;
        uploader.pendingBuffer.records.add(event);
        // If a batch is still in flight, this record waits in pendingBuffer and the platform id
        // for this call is not sent.
        uploader.upload(platformId);
    }

    @Override
    public final ArrayList getSharePlatformInfoList() {
        return null;
    }

    @Override
    public final void onDoodleClick(Intent intent) {
    }
}
