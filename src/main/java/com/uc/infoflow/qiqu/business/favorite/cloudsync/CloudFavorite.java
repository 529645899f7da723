package com.uc.infoflow.qiqu.business.favorite.cloudsync;

import android.text.TextUtils;

import com.uc.base.util.endecode.Md5Utils;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.syncapi.constdef.SyncItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync item wrapping one FavoriteItem. Its fingerprint identifies the favorite for sync.
 */
public final class        CloudFavorite extends SyncItem {
    public FavoriteItem favorite;

    public CloudFavorite(FavoriteItem favoriteItem) {
        super();
        this.favorite = favoriteItem;
    }

    public CloudFavorite() {
        this.favorite = new FavoriteItem();
    }

     /**
      * Only the fields meaningful for the kind are written. Kind 0 gets the link fields, kind 1
      * only the type and kind 2 only the title. Any other kind yields "{}".
      */
     final String buildContentJson() {
        JSONObject json = new JSONObject();
        try {
            if (this.favorite.kind == 0) {
                json.put(  "url" , this.favorite.detail.article.url);
                json.put(  "title" , this.favorite.detail.article.mTitle);
                json.put(  "original_url" , this.favorite.detail.article.oriUrl);
                json.put(  "source" , this.favorite.detail.article.sourceName);
                if (!TextUtils.isEmpty(this.favorite.detail.getIconUrl())) {
                    json.put(  "icon_url" , this.favorite.detail.getIconUrl());
                }
            } else if (this.favorite.kind == 1) {
                json.put(  "type" , this.favorite.detail.favoriteType);
            } else if (this.favorite.kind == 2) {
                json.put(  "title" , this.favorite.detail.article.mTitle);
            }
        } catch (JSONException e) {
            e.toString();
        }
        return json.toString();
    }

    public final String getFp() {
        // Fingerprint is the MD5 of the kind followed by the key
        if (TextUtils.isEmpty(this.mFp) && !TextUtils.isEmpty(this.favorite.getKey())) {
            this.mFp = Md5Utils.getMD5(this.favorite.kind + this.favorite.getKey());
        }
        return super.getFp();
    }

    /**
     * Reports a change unless the fingerprints match case-insensitively and the title and guid are
     * equal. An item of another type never counts as modified.
     */
    public final boolean isModified(SyncItem syncItem) {
        if (!(syncItem instanceof CloudFavorite)) {
            return false;
        }
        String fp = getFp();
        CloudFavorite cloudFavorite = (CloudFavorite) syncItem;
        if ((fp != null && fp.equalsIgnoreCase(cloudFavorite.getFp())) && TextUtils.equals(cloudFavorite.favorite.detail.article.mTitle, this.favorite.detail.article.mTitle) && TextUtils.equals(cloudFavorite.favorite.guid, this.favorite.guid)) {
            return false;
        }
        return true;
    }
}
