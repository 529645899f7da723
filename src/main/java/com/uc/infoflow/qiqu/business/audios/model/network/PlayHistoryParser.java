package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.ResponseParser;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.TrackPageResponse;

final class PlayHistoryParser extends ResponseParser {
    final AudioAlbumApi owner;

    PlayHistoryParser(AudioAlbumApi audioAlbumApi) {
    	super();
        owner = audioAlbumApi;
    }

    @Override
    public final Object parse(byte[] bytes) {
        // Decodes the body with the platform default charset and leaves all parsing to
        // TrackPageResponse.
        return TrackPageResponse.parse(new String(bytes));
    }
}
