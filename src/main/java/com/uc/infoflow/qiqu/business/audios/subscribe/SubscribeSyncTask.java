/*
 * Reads every locally stored subscription and, unless a device flag is set, uploads the album ids
 * to the server. The ids are turned into strings and wrapped in AudioBase objects, which
 * AudioAlbumApi renders as the JSON body of a POST to /1/sub/change_follow. The response is parsed
 * by the feed api's page parser and delivered to a SubscribeObserver. Before the request starts,
 * the audio subscribe model also reloads from its own database. When the query returns null or no
 * rows, the task does nothing.
 */
package com.uc.infoflow.qiqu.business.audios.subscribe;

import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.AudioSubscribeModel;
import com.uc.infoflow.qiqu.business.audios.model.SubscribeObserver;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioAlbumApi;
import com.uc.infoflow.qiqu.business.audios.model.network.AlbumMasterRequest;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.List;

public final class SubscribeSyncTask implements Runnable {

    final SubscribeModel model;

    public SubscribeSyncTask(SubscribeModel subscribemodel) {
        model = subscribemodel;
    }

    @Override
    public final void run() {
        // This query runs synchronously on whichever thread calls run.
        List items = model.database.queryAll();
        if (items != null && !items.isEmpty()) {
            String[] ids = new String[items.size()];
            // Example: rows with ids 12 and 40 give {"12","40"}, and the next loop turns them into
            // two AudioBase objects in the same order.
            for (int i = 0; i < items.size(); i++) {
                ids[i] = String.valueOf(((SubscribeItem) items.get(i)).id);
            }
            ArrayList albums = new ArrayList();
            for (int j = 0; j < ids.length; j++) {
                AudioBase audioBase = new AudioBase();
                audioBase.setId(ids[j]);
                albums.add(audioBase);
            }
            AudioSubscribeModel subscribeModel = AudioModelManager.Holder.getInstance().subscriptionModel;
            // When the flag is true, no sync is done; if the key has never been stored, the
            // default false lets the sync run.
            if (!DeviceStore.getBoolean("8CA53B62D2B5621588213C52EEDA9407", false)) {
                // The asynchronous reload from the database is started before the network request
                // and does not depend on its result.
                subscribeModel.subscribeDb.queryAllAsync(subscribeModel.createDbObserver(true, BaseModel.LoadType.DEFAULT));
                AudioAlbumApi audioalbumapi = subscribeModel.feedApi;
                SubscribeObserver observer = new SubscribeObserver(subscribeModel);
                AlbumMasterRequest albummasterrequest = new AlbumMasterRequest();
                // The URL gets the path and then "?" appended. The body bytes come from
                // String.getBytes(), which uses the platform default charset.
                RequestBuilder requestbuilder = albummasterrequest.appendToUrl("/1/sub/change_follow").appendToUrl("?");
                requestbuilder.mMethod = "POST";
                requestbuilder.mBody = AudioAlbumApi.buildAlbumListJson(albums).getBytes();
                requestbuilder.mBytesConverter = audioalbumapi.audioPageParser;
                albummasterrequest.build().execute(observer);
            }
        }
    }
}
