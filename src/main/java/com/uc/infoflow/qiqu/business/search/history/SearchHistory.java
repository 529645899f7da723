/*
 * Keeps four keyword lists (infoflow, wemedia, video and audio) in a single instance created on
 * first use, and stores them in one file under the base path. Keywords are added through the add
 * methods, which put each at the front and keep at most 10. They are read or removed by index.
 * loadHistory and save pass the file work to a background thread through LoadHistoryTask and
 * SaveHistoryTask. Loading merges into the lists already held rather than replacing them.
 */
package com.uc.infoflow.qiqu.business.search.history;

import com.uc.base.util.string.StringUtils;
import com.uc.base.system.SystemPaths;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistory {
    /**
     * Built once when the class is initialized; both tasks read and write this path.
     */
    static final String historyFilePath = SystemPaths.getBasePath() + "search/search_history";
    public List wemediaHistory = new ArrayList();
    /**
     * This class has no add, get or remove method for this list. Within these files, only the load
     * and save tasks touch it.
     */
    List infoflowHistory = new ArrayList();
    public List videoHistory = new ArrayList();
    public List audioHistory = new ArrayList();

    public static SearchHistory getInstance() {
        return HistoryHolder.instance;
    }

    // Moves the text to the front of the list, keeping at most 10 entries
    private static void addEntry(String targetText, List targetList) {
        // Null or empty text and a null list are ignored.
        if (!StringUtils.isEmpty(targetText) && targetList != null) {
            int targetIndex = -1;

            int newEntryIndex;
            for(newEntryIndex = 0; newEntryIndex < targetList.size(); ++newEntryIndex) {
                // Matches with a case-sensitive String.equals, stopping at the first match.
                if (targetText.equals(((HistoryEntry)targetList.get(newEntryIndex)).text)) {
                    targetIndex = newEntryIndex;
                    break;
                }
            }

            if (targetIndex >= 0) {
                targetList.remove(targetIndex);
            }

            // Worked example: full [a..j] plus "k" drops j and gives [k, a..i]. Full [a..j] plus
            // "c" removes c first, so the size is 9, nothing else is dropped, and the result is
            // [c, a, b, d..j].
            if (targetList.size() >= 10) {
                newEntryIndex = targetList.size() - 1;
                targetList.remove(newEntryIndex);
            }

            HistoryEntry newEntry = new HistoryEntry(targetText);
            targetList.add(0, newEntry);
        }

    }

    public final void addVideoSearch(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            addEntry(keyword, this.videoHistory);
        }
    }

    /**
     * Reads the singleton's list even when called on another instance. An index outside 0 to
     * size-1 returns null; for example, with 3 entries, index 3 returns null.
     */
    public static String getVideoSearch(int index) {
        List history = HistoryHolder.instance.videoHistory;
        return index >= 0 && index <= history.size() - 1 ? ((HistoryEntry)history.get(index)).text : null;
    }

    /**
     * Returns true only when an entry was removed. An out-of-range index leaves the list unchanged
     * and returns false.
     */
    public static boolean removeVideoSearch(int index) {
        List history = HistoryHolder.instance.videoHistory;
        if (index >= 0 && index <= history.size() - 1) {
            history.remove(index);
            return true;
        } else {
            return false;
        }
    }

    public final void addWemediaSearch(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            addEntry(keyword, this.wemediaHistory);
        }
    }

    public static String getWemediaSearch(int index) {
        List history = HistoryHolder.instance.wemediaHistory;
        return index >= 0 && index <= history.size() - 1 ? ((HistoryEntry)history.get(index)).text : null;
    }

    public static boolean removeWemediaSearch(int index) {
        List history = HistoryHolder.instance.wemediaHistory;
        if (index >= 0 && index <= history.size() - 1) {
            history.remove(index);
            return true;
        } else {
            return false;
        }
    }

    public final void addAudioSearch(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            addEntry(keyword, this.audioHistory);
        }
    }

    /**
     * An instance method, unlike the video and wemedia getters. It gives the same result when
     * called on getInstance().
     */
    public final String getAudioSearch(int index) {
        List history = this.audioHistory;
        return index >= 0 && index <= history.size() - 1 ? ((HistoryEntry)history.get(index)).text : null;
    }

    /**
     * Returns at once. The list contents are read when the task runs on the background thread, not
     * at this call.
     */
    public final void save() {
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new SaveHistoryTask(this));
    }
    /**
     * Entries loaded from the file are appended after any already in memory, without duplicates.
     */
    public final void loadHistory() {
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new LoadHistoryTask(this));
    }



    /**
     * The JVM creates instance when HistoryHolder is first initialized, on the first getInstance
     * or static accessor call, and creates it only once.
     */
    private static final class HistoryHolder {
        private static SearchHistory instance = new SearchHistory();

        private HistoryHolder() {
        }
    }
}
