/*
 * Turns the four in-memory keyword lists into the JSON layout that LoadHistoryTask reads and
 * writes it to the shared history file. The root holds a search_history object, which holds the
 * infoflow_search, wemedia_search, video_search and audio_search arrays, each with its strings in
 * list order. It runs on the background thread that SearchHistory.save posts it to, and reads the
 * lists as they are at that time.
 */
package com.uc.infoflow.qiqu.business.search.history;

import com.uc.base.util.file.FileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SaveHistoryTask implements Runnable {
    final SearchHistory owner;

    SaveHistoryTask(SearchHistory owner) {
        this.owner = owner;
    }

    public final void run() {
        // If any put throws JSONException, control jumps to the empty catch and nothing is written
        // to the file.
        try {
            JSONObject historyObject = new JSONObject();
            JSONArray infoflowArray = new JSONArray();

            // Each size is read once before its loop. Index i fills array slot i, so the saved
            // order matches the list, with most recent first.
            int infoflowCount = this.owner.infoflowHistory.size();
            for(int i = 0; i < infoflowCount; ++i) {
                infoflowArray.put(i, ((HistoryEntry)this.owner.infoflowHistory.get(i)).text);
            }

            // putOpt stores the array under its key; the next three arrays follow the same
            // pattern.
            historyObject.putOpt("infoflow_search", infoflowArray);   //信息流搜索历史记录

            JSONArray wemediaArray = new JSONArray();
            int wemediaCount = this.owner.wemediaHistory.size();
            for(int i = 0; i < wemediaCount; ++i) {
                wemediaArray.put(i, ((HistoryEntry)this.owner.wemediaHistory.get(i)).text);
            }

            historyObject.putOpt("wemedia_search", wemediaArray);    //自媒体搜索历史记录

            JSONArray videoArray = new JSONArray();
            int videoCount = this.owner.videoHistory.size();
            for(int i = 0; i < videoCount; ++i) {
                videoArray.put(i, ((HistoryEntry)this.owner.videoHistory.get(i)).text);
            }
            historyObject.putOpt("video_search", videoArray);

            JSONArray audioArray = new JSONArray();
            int audioCount = this.owner.audioHistory.size();
            for(int i = 0; i < audioCount; ++i) {
                audioArray.put(i, ((HistoryEntry)this.owner.audioHistory.get(i)).text);
            }
            historyObject.putOpt("audio_search", audioArray);

            // Wrapping in search_history matches the optJSONObject call in LoadHistoryTask.
            JSONObject root = new JSONObject();
            root.putOpt("search_history", historyObject);
            // An existing file is deleted before the write; when the file does not exist, an empty
            // one is created first.
            File file = new File(SearchHistory.historyFilePath);
            if (file.exists())
                file.delete();
            else
                FileUtils.createNewFile(SearchHistory.historyFilePath);
            // Writes the whole JSON text as UTF-8 to the same path that LoadHistoryTask reads.
            FileUtils.writeSmallFileTextContent(SearchHistory.historyFilePath, root.toString(), "UTF-8", true);

        } catch (JSONException e) {
        }

    }
}
