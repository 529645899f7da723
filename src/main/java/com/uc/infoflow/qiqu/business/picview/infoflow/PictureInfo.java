/*
 * Holds one picture's url, description, size and type, plus checked and placeholder flags.
 * fromModel copies the five data fields from an ArticleImageItem and leaves both flags false.
 * Equality and hashing look only at the url, so two entries with the same url but different sizes
 * or descriptions count as one in sets and maps.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import com.uc.application.infoflow.model.bean.card.ArticleImageItem;

public final class PictureInfo {
    public String url;
    public String description;
    public int width;
    public int height;
    public String type;
    public boolean checked;
    /** Set for the entries of a picture list that only hold a place (itemType other than 2). */
    public boolean isPlaceHolder;

    public static PictureInfo fromModel(ArticleImageItem articleImageItem) {
        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.url = articleImageItem.url;
        pictureInfo.description = articleImageItem.description;
        pictureInfo.width = articleImageItem.width;
        pictureInfo.height = articleImageItem.height;
        pictureInfo.type = articleImageItem.type;
        return pictureInfo;
    }

    // Two pictures are equal when they point to the same url.
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        PictureInfo pictureInfo = (PictureInfo) other;
        // Two pictures with null urls are equal, matching hashCode's 0 for a null url.
        if (url == null) {
            if (pictureInfo.url != null) {
                return false;
            }
        } else if (!url.equals(pictureInfo.url)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Built from the url alone, the only field equals compares, so equal objects always share
        // a hash.
        return url != null ? url.hashCode() : 0;
    }
}
