/*
 * Reads the history file on a background thread and merges its keyword arrays into the owner's
 * in-memory lists. The JSON root must hold a search_history object with the arrays
 * infoflow_search, wemedia_search, video_search and audio_search. Each array goes through the same
 * loop: every string not already in the matching list is appended. Entries already in memory keep
 * their place at the front, and loaded ones follow in file order. Any exception is swallowed, so
 * lists filled before a failure keep what they received.
 */
package com.uc.infoflow.qiqu.business.search.history;

import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

final class LoadHistoryTask implements Runnable {
    final SearchHistory owner;

    LoadHistoryTask(SearchHistory owner) {
        this.owner = owner;
    }

    public final void run() {
        // Reads the file at the path shared with SaveHistoryTask.
        String content = FileUtils.readSmallFileTextContent(SearchHistory.historyFilePath, true);
        // With empty content, nothing is parsed and the lists are left as they are.
        if (!StringUtils.isEmpty(content)) {
            try {
                // If search_history is absent, optJSONObject returns null. The first optJSONArray
                // call then throws, and the catch below ends the load with no list changed.
                JSONObject historyObject = (new JSONObject(content)).optJSONObject("search_history");
                JSONArray array = historyObject.optJSONArray("infoflow_search");
                // Always 0. It is the audio loop's start, so all four loops begin at the first
                // element.
                byte firstIndex = 0;
                Iterator iterator;
                boolean found;
                int i;
                String text;
                // A missing or empty array skips its list, and parsing goes on with the next key.
                if (array != null && array.length() > 0) {
                    for(i = 0; i < array.length(); ++i) {
                        // An empty string skips the duplicate scan below. found stays false, so
                        // the empty text is still appended.
                        text = array.optString(i);
                        found = false;
                        // A linear scan that compares entries by text. A keyword already held in
                        // memory, for example one added before this task ran, is not added a
                        // second time.
                        if (this.owner.infoflowHistory != null && StringUtils.isNotEmpty(text)) {
                            iterator = this.owner.infoflowHistory.iterator();

                            while(iterator.hasNext()) {
                                HistoryEntry entry = (HistoryEntry)iterator.next();
                                if (entry != null && StringUtils.equals(entry.text, text)) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        // Appends at the end. For example, memory [b] and file [a, b, c] give [b,
                        // a, c].
                        if (!found) {
                            this.owner.infoflowHistory.add(new HistoryEntry(text));
                        }
                    }
                }

                // Same merge for the wemedia list.
                array = historyObject.optJSONArray("wemedia_search");
                if (array != null && array.length() > 0) {
                    for(i = 0; i < array.length(); ++i) {
                        text = array.optString(i);
                        found = false;
                        if (this.owner.wemediaHistory != null && StringUtils.isNotEmpty(text)) {
                            iterator = this.owner.wemediaHistory.iterator();

                            while(iterator.hasNext()) {
                                HistoryEntry entry = (HistoryEntry)iterator.next();
                                if (entry != null && StringUtils.equals(entry.text, text)) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if (!found) {
                            this.owner.wemediaHistory.add(new HistoryEntry(text));
                        }
                    }
                }

                // Same merge for the video list.
                array = historyObject.optJSONArray("video_search");
                if (array != null && array.length() > 0) {
                    for(i = 0; i < array.length(); ++i) {
                        text = array.optString(i);
                        found = false;
                        if (this.owner.videoHistory != null && StringUtils.isNotEmpty(text)) {
                            iterator = this.owner.videoHistory.iterator();

                            while(iterator.hasNext()) {
                                HistoryEntry entry = (HistoryEntry)iterator.next();
                                if (entry != null && StringUtils.equals(entry.text, text)) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if (!found) {
                            this.owner.videoHistory.add(new HistoryEntry(text));
                        }
                    }
                }

                // Same merge for the audio list.
                array = historyObject.optJSONArray("audio_search");
                if (array != null && array.length() > 0) {
                    for(i = firstIndex; i < array.length(); ++i) {
                        text = array.optString(i);
                        found = false;
                        if (this.owner.audioHistory != null && StringUtils.isNotEmpty(text)) {
                            iterator = this.owner.audioHistory.iterator();

                            while(iterator.hasNext()) {
                                HistoryEntry entry = (HistoryEntry)iterator.next();
                                if (entry != null && StringUtils.equals(entry.text, text)) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if (!found) {
                            this.owner.audioHistory.add(new HistoryEntry(text));
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }
}
