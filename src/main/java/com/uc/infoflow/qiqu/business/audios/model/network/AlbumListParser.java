package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.ResponseParser;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.AlbumTracksResponse;

final class AlbumListParser extends ResponseParser {
    final AudioAlbumApi owner;

    AlbumListParser(AudioAlbumApi audioAlbumApi) {
    	super();
        owner = audioAlbumApi;
    }

    @Override
    public final Object parse(byte[] bytes) {
        // Decodes the body with the platform default charset and leaves all parsing to
        // AlbumTracksResponse.
        return AlbumTracksResponse.parse(new String(bytes));
    }
}
