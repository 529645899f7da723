/*
 * Converts between CloudFavorite sync items and the Favorite and FavoriteParams protobuf messages
 * for the sync framework. convertSyncItemToPb encodes strings as UTF-8 bytes and packs the detail
 * through buildContentJson, while setupSyncItemByPb decodes them and unpacks the content JSON back
 * into the detail. initMetadataPbBySyncItem marks every part as present, and
 * updateSyncItemByMetaFlag later copies only the flagged parts from a source item into a target.
 * The framework gets a processor handler on the shared work looper.
 */
package com.uc.infoflow.qiqu.business.favorite.cloudsync;

import android.os.Handler;
import android.text.TextUtils;

import com.uc.base.data.core.protobuf.Message;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.favorite.TextCodec;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.proto.Favorite;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.proto.FavoriteParams;
import com.uc.infoflow.qiqu.business.favorite.export.FavoriteContent;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.syncapi.adapter.SyncContentAdapter;
import com.uc.syncapi.constdef.SyncItem;
import com.uc.util.base.thread.HandlerEx;
import com.uc.util.base.thread.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteSyncAdapter extends SyncContentAdapter {
    public final Message convertSyncItemToPb(SyncItem syncItem) {
        // The cast assumes the framework only passes CloudFavorite items; any other SyncItem
        // throws ClassCastException.
        CloudFavorite cloudFavorite = (CloudFavorite) syncItem;
        Favorite favorite = new Favorite();
        favorite.addTime = cloudFavorite.item.addTime;
        favorite.favId = TextCodec.encodeUtf8(cloudFavorite.item.getKey());
        favorite.pid = TextCodec.encodeUtf8(cloudFavorite.item.guid);
        favorite.platform = TextCodec.encodeUtf8(cloudFavorite.getPlatformType());
        favorite.type = cloudFavorite.item.kind;
        // The content carries only the per-kind subset from buildContentJson, so a kind 1 item
        // uploads just its type.
        favorite.content = TextCodec.encodeUtf8(cloudFavorite.buildContentJson());
        return favorite;
    }

    public final Message createInstanceMetadataPb() {
        return new FavoriteParams();
    }

    public final Message createInstancePb() {
        return new Favorite();
    }

    public final SyncItem createInstanceSyncItem() {
        return new CloudFavorite();
    }

    /**
     * All four flags are set to 1 whatever the item holds, so updateSyncItemByMetaFlag will copy
     * every part; a null message is returned as null.
     */
    public final Message initMetadataPbBySyncItem(Message message, SyncItem syncItem) {
        FavoriteParams favoriteParams = (FavoriteParams) message;
        if (favoriteParams != null) {
            favoriteParams.flagAddTime = 1;
            favoriteParams.flagContent = 1;
            favoriteParams.flagPid = 1;
            favoriteParams.flagPlatform = 1;
        }
        return favoriteParams;
    }

    /**
     * A null sync item is returned unchanged and the message is not read; a non-null item is
     * filled in place and returned.
     */
    public final SyncItem setupSyncItemByPb(SyncItem syncItem, Message message) {
        CloudFavorite cloudFavorite = (CloudFavorite) syncItem;
        Favorite favorite = (Favorite) message;
        if (cloudFavorite != null) {
            cloudFavorite.item.kind = favorite.type;
            cloudFavorite.item.addTime = favorite.addTime;
            cloudFavorite.item.key = TextCodec.decodeUtf8(favorite.favId);
            cloudFavorite.item.guid = TextCodec.decodeUtf8(favorite.pid);
            String favContent = TextCodec.decodeUtf8(favorite.content);
            if (!StringUtils.isEmpty(favContent)) {
                JSONObject contentJson;
                try {
                    contentJson = new JSONObject(favContent);
                } catch (JSONException e) {
                    e.toString();
                    contentJson = null;
                }
                // Malformed content is skipped, the remaining fields are still applied
                if (contentJson != null) {
                    // optString yields "" for absent keys, so every setter runs; for a kind 1 item
                    // the article fields become empty and setIconUrl still appends a thumbnail
                    // entry.
                    cloudFavorite.item.detail.setUrl(contentJson.optString("url"));
                    cloudFavorite.item.detail.setTitle(contentJson.optString("title"));
                    cloudFavorite.item.detail.setOriginalUrl(contentJson.optString("original_url"));
                    cloudFavorite.item.detail.setSource(contentJson.optString("source"));
                    // optInt gives 0 when "type" is missing, as it is for kind 0 and 2 content.
                    cloudFavorite.item.detail.favoriteType = contentJson.optInt("type");
                    cloudFavorite.item.detail.setIconUrl(contentJson.optString("icon_url"));
                }
            }
            cloudFavorite.setPlatformType(TextCodec.decodeUtf8(favorite.platform));
        }
        return cloudFavorite;
    }

    /**
     * Merges the source into the target in place; nothing happens if either is null, the source
     * has no metadata, or the metadata fails to parse.
     */
    public final void updateSyncItemByMetaFlag(SyncItem syncItem, SyncItem sourceItem) {
        CloudFavorite cloudFavorite = (CloudFavorite) syncItem;
        CloudFavorite sourceFavorite = (CloudFavorite) sourceItem;
        if (cloudFavorite != null && sourceFavorite != null) {
            byte[] metaData = sourceFavorite.getMetaData();
            if (metaData != null) {
                FavoriteParams favoriteParams = new FavoriteParams();
                // Only the parts flagged in the source metadata are copied over
                if (favoriteParams.parseFrom(metaData)) {
                    if (favoriteParams.flagAddTime == 1) {
                        cloudFavorite.item.addTime = sourceFavorite.item.addTime;
                    }
                    if (favoriteParams.flagContent == 1) {
                        FavoriteItem favoriteItem = cloudFavorite.item;
                        FavoriteContent favoriteContent = sourceFavorite.item.detail;
                        // Empty source strings never overwrite target values, so an upload that
                        // omitted a field keeps the local one.
                        if (!TextUtils.isEmpty(favoriteContent.article.url)) {
                            favoriteItem.detail.article.url = favoriteContent.article.url;
                        }
                        if (!TextUtils.isEmpty(favoriteContent.article.mTitle)) {
                            favoriteItem.detail.setTitle(favoriteContent.article.mTitle);
                        }
                        if (!TextUtils.isEmpty(favoriteContent.article.oriUrl)) {
                            favoriteItem.detail.setOriginalUrl(favoriteContent.article.oriUrl);
                        }
                        if (!TextUtils.isEmpty(favoriteContent.article.sourceName)) {
                            favoriteItem.detail.setSource(favoriteContent.article.sourceName);
                        }
                        if (!TextUtils.isEmpty(favoriteContent.getIconUrl())) {
                            favoriteItem.detail.setIconUrl(favoriteContent.getIconUrl());
                        }
                        // Unlike the strings, favoriteType is copied unconditionally, so a source
                        // without a type resets the target's to whatever the source holds,
                        // typically 0.
                        favoriteItem.detail.favoriteType = favoriteContent.favoriteType;
                    }
                    if (favoriteParams.flagPid == 1) {
                        cloudFavorite.item.guid = sourceFavorite.item.guid;
                    }
                    if (favoriteParams.flagPlatform == 1) {
                        cloudFavorite.setPlatformType(sourceFavorite.getPlatformType());
                    }
                }
            }
        }
    }

    public final Handler getProcessorHandler() {
        // A new handler is built on every call, all on the shared work looper from ThreadManager.
        return new HandlerEx("FavoriteProcessorHandler", ThreadManager.getWorkLooper());
    }
}
