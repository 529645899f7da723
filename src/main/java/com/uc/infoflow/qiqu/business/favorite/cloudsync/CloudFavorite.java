/*
 * Wraps a FavoriteItem as a sync item so it can be uploaded, fingerprinted and compared by the
 * cloud sync layer. buildContentJson flattens the item's detail into the JSON text sent as the
 * protobuf content field. getFp derives the fingerprint once from kind and key, and isModified
 * compares it, together with title and guid, with another copy.
 */
package com.uc.infoflow.qiqu.business.favorite.cloudsync;

import android.text.TextUtils;

import com.uc.base.util.endecode.Md5Utils;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.syncapi.constdef.SyncItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class        CloudFavorite extends SyncItem {
    public FavoriteItem item;

    public CloudFavorite(FavoriteItem favoriteItem) {
        super();
        this.item = favoriteItem;
    }

    public CloudFavorite() {
        this.item = new FavoriteItem();
    }

     /**
      * The fields written depend on kind: 0 writes url, title, original_url, source and a
      * non-empty icon_url, 1 writes only type, 2 writes only title, and any other kind yields
      * "{}". A JSONException keeps the fields already put.
      */
     final String buildContentJson() {
        JSONObject json = new JSONObject();
        try {
            if (this.item.kind == 0) {
                json.put(  "url" , this.item.detail.article.url);
                json.put(  "title" , this.item.detail.article.mTitle);
                json.put(  "original_url" , this.item.detail.article.oriUrl);
                json.put(  "source" , this.item.detail.article.sourceName);
                if (!TextUtils.isEmpty(this.item.detail.getIconUrl())) {
                    json.put(  "icon_url" , this.item.detail.getIconUrl());
                }
            } else if (this.item.kind == 1) {
                json.put(  "type" , this.item.detail.favoriteType);
            } else if (this.item.kind == 2) {
                json.put(  "title" , this.item.detail.article.mTitle);
            }
        } catch (JSONException e) {
            e.toString();
        }
        return json.toString();
    }

    public final String getFp() {
        // Fingerprint is the MD5 of the kind followed by the key
        if (TextUtils.isEmpty(this.mFp) && !TextUtils.isEmpty(this.item.getKey())) {
            // Int and string are concatenated, so kind 0 with key "abc" hashes "0abc"; the result
            // stays cached in mFp while it is non-empty.
            this.mFp = Md5Utils.getMD5(this.item.kind + this.item.getKey());
        }
        return super.getFp();
    }

    public final boolean isModified(SyncItem syncItem) {
        if (!(syncItem instanceof CloudFavorite)) {
            return false;
        }
        String fp = getFp();
        CloudFavorite cloudFavorite = (CloudFavorite) syncItem;
        // Equal only when fingerprints match ignoring case and both title and guid match; a null
        // fingerprint always counts as modified.
        if ((fp != null && fp.equalsIgnoreCase(cloudFavorite.getFp())) && TextUtils.equals(cloudFavorite.item.detail.article.mTitle, this.item.detail.article.mTitle) && TextUtils.equals(cloudFavorite.item.guid, this.item.guid)) {
            return false;
        }
        return true;
    }
}
