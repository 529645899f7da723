/*
 * Turns a response body into an ItemResponse by decoding the bytes with the platform default
 * charset and handing all parsing to ItemResponse.parse.
 */
package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.ResponseParser;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.ItemResponse;

final class AlbumSubscriptionParser extends ResponseParser {
    final AudioAlbumApi owner;

    AlbumSubscriptionParser(AudioAlbumApi audioAlbumApi) {
    	super();
        owner = audioAlbumApi;
    }

    @Override
    public final Object parse(byte[] bytes) {
        return ItemResponse.parse(new String(bytes));
    }
}
