/*
 * Holds one album entry for the subscription panel; equality looks at albumId alone, so list
 * contains and equals treat two entries for the same album as equal.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.subscribe;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;

public final class SubscribeItem {
    String albumId;
    AlbumTrack.ArticleAlbum detail;
    AlbumBean album;
    String coverUrl;
    String title;

    @Override
    public final boolean equals(Object obj) {
        return !(obj instanceof SubscribeItem) ? false : StringUtils.equals(albumId, ((SubscribeItem) obj).albumId);
    }
}
