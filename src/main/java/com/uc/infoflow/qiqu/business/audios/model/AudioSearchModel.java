/*
 * Runs paged keyword searches for albums and for audio tracks against the same search endpoint;
 * the two are told apart by the type parameter, the parser and the observer. Results build up per
 * keyword in two maps that the observers fill, and the size of a keyword's cached list picks the
 * next page to request. getAlbums and getAudios return copies of the lists for the current
 * keyword. loadKeywords fetches the keyword list, which KeywordObserver stores in the albums
 * field.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioAlbumApi;
import com.uc.infoflow.qiqu.business.audios.model.network.AlbumMasterRequest;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AudioSearchModel extends BaseModel {
    public List albums;
    public String keyword;
    private String lastKeyword;
    HashMap albumResultsByKeyword = new HashMap();
    HashMap audioResultsByKeyword = new HashMap();
    private AudioAlbumApi urls = new AudioAlbumApi();

    public final void search(boolean isAlbum, String keyword) {
        // A null or empty keyword makes the call do nothing, so no notice is sent.
        if (!StringUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            if (!StringUtils.equals(this.lastKeyword, this.keyword)) {
                // When the keyword changes, cached album results for the new keyword are cleared,
                // so album paging for it restarts at page 1.
                List list = (List) this.albumResultsByKeyword.get(keyword);
                if (list != null) {
                    list.clear();
                }
                list = (List) this.audioResultsByKeyword.get(this.lastKeyword);
                if (list != null) {
                    list.clear();
                }
                this.lastKeyword = keyword;
            }
            // Stays empty if encoding throws. Every Java platform must support UTF-8, so the catch
            // is not expected to run.
            String encode = "";
            try {
                encode = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            List list;
            int page;
            if (isAlbum) {
                AudioAlbumApi aAPI = this.urls;
                list = (List) this.albumResultsByKeyword.get(keyword);
                // next page to load, 15 results per page
                page = Math.max(list != null ? (list.size() / 15) + 1 : 1, 1);
                AlbumSearchObserver albumSearchObserver = new AlbumSearchObserver(this, keyword);
                AlbumMasterRequest albumSearchRequest = new AlbumMasterRequest();
                RequestBuilder append = albumSearchRequest.appendToUrl("/1/obj/albums/actions/search").appendToUrl("?")
                        .addParam("keyword", encode).addIntParam("size", 15).addIntParam("page", page)
                        .addParam("type", "1");
                append.mMethod = "GET";
                append.mBytesConverter = aAPI.albumSearchParser;
                albumSearchRequest.build().addObserver(albumSearchObserver);
                // Album searches stop here; the code below builds the same request with type 2 for
                // tracks.
                return;
            }
            AudioAlbumApi aAPI2 = this.urls;
            list = (List) this.audioResultsByKeyword.get(keyword);
            // Same paging rule as for albums, counted on the track list for this keyword.
            page = Math.max(list != null ? (list.size() / 15) + 1 : 1, 1);
            SearchResultObserver searchResultObserver = new SearchResultObserver(this, keyword);
            AlbumMasterRequest audioSearchRequest = new AlbumMasterRequest();
            RequestBuilder append2 = audioSearchRequest.appendToUrl("/1/obj/albums/actions/search").appendToUrl("?")
                    .addParam("keyword", encode).addIntParam("size", 15).addIntParam("page", page)
                    .addParam("type", "2");
            append2.mMethod = "GET";
            append2.mBytesConverter = aAPI2.audioSearchParser;
            audioSearchRequest.build().addObserver(searchResultObserver);
        }
    }

    public final List getAudioResults(String keyword) {
        List list = (List) this.audioResultsByKeyword.get(keyword);
        if (list == null) {
            // Returns a new empty list rather than null, but that list is not stored in the map.
            return new ArrayList();
        }
        return list;
    }

    public final List getAudios() {
        List list = new ArrayList();
        // Copies into a new list, so callers can change what they receive without touching the
        // cached results.
        list.addAll(getAudioResults(this.keyword));
        return list;
    }

    public final List getAlbums() {
        List list = new ArrayList();
        List list2 = (List) this.albumResultsByKeyword.get(this.keyword);
        if (list2 == null) {
            list2 = new ArrayList();
        }
        list.addAll(list2);
        return list;
    }

    public final void loadKeywords() {
        AudioAlbumApi aAPI = this.urls;
        KeywordObserver keywordObserver = new KeywordObserver(this);
        AlbumMasterRequest keywordsRequest = new AlbumMasterRequest();
        RequestBuilder append = keywordsRequest.appendToUrl("/1/obj/keywords").appendToUrl("?");
        append.mMethod = "GET";
        append.mBytesConverter = aAPI.albumInfoParser;
        keywordsRequest.build().addObserver(keywordObserver);
    }
}
