package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.ResponseParser;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.TimestampResponse;

final class UnfollowResultParser extends ResponseParser {
    final AudioAlbumApi owner;

    UnfollowResultParser(AudioAlbumApi audioAlbumApi) {
    	super();
        owner = audioAlbumApi;
    }

    @Override
    public final Object parse(byte[] bytes) {
        // Decodes the body with the platform default charset and leaves all parsing to
        // TimestampResponse.
        return TimestampResponse.parse(new String(bytes));
    }
}
