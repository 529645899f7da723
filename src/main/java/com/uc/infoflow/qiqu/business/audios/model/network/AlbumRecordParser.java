package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.ResponseParser;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.AlbumRecordResponse;

final class AlbumRecordParser extends ResponseParser {
    final AudioAlbumApi owner;

    AlbumRecordParser(AudioAlbumApi audioAlbumApi) {
    	super();
        owner = audioAlbumApi;
    }

    @Override
    public final Object parse(byte[] bytes) {
        // Decodes the body with the platform default charset and leaves all parsing to
        // AlbumRecordResponse.
        return AlbumRecordResponse.parse(new String(bytes));
    }
}
