/*
 * Decodes a response body with the platform default charset and returns whatever
 * FollowResponse.parse builds from that text, the same as AudioPageParser.
 */
package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.ResponseParser;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.FollowResponse;

final class AudioListParser extends ResponseParser {
    final AudioAlbumApi owner;

    AudioListParser(AudioAlbumApi audioAlbumApi) {
    	super();
        owner = audioAlbumApi;
    }

    @Override
    public final Object parse(byte[] bytes) {
        return FollowResponse.parse(new String(bytes));
    }
}
