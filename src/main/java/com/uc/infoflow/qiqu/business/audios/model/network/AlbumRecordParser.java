package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.ResponseParser;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.StatusResponse;

final class AlbumRecordParser extends ResponseParser {
    final AudioAlbumApi owner;

    AlbumRecordParser(AudioAlbumApi audioAlbumApi) {
    	super();
        owner = audioAlbumApi;
    }

    @Override
    public final Object parse(byte[] bytes) {
        // Decodes the body with the platform default charset and leaves all parsing to
        // StatusResponse.
        return StatusResponse.parse(new String(bytes));
    }
}
