package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.ResponseParser;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.FollowResponse;

/**
 * Parses a response body into a FollowResponse by decoding the bytes with the platform default
 * charset, the same as AudioListParser.
 */
final class AudioPageParser extends ResponseParser {
	final AudioAlbumApi owner;

    AudioPageParser(AudioAlbumApi audioAlbumApi) {
    	super();
        owner = audioAlbumApi;
    }

    @Override
    public final Object parse(byte[] bytes) {
        return FollowResponse.parse(new String(bytes));
    }
}
