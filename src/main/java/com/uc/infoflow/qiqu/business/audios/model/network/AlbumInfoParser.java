package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.ResponseParser;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.SearchKeywordsResponse;

final class AlbumInfoParser extends ResponseParser {
    final AudioAlbumApi owner;

    AlbumInfoParser(AudioAlbumApi audioAlbumApi) {
    	super();
        owner = audioAlbumApi;
    }

    @Override
    public final Object parse(byte[] bytes) {
        // Decodes the body with the platform default charset and leaves all parsing to
        // SearchKeywordsResponse.
        return SearchKeywordsResponse.parse(new String(bytes));
    }
}
