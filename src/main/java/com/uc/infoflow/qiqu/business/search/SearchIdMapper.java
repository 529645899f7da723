/*
 * Maps a search type and a source tag to the search id placed in the search URL; type 1 with tag
 * "3" gives 10003. Any other pair, including a null tag, gives -1, because equalsIgnoreCase(null)
 * is false.
 */
package com.uc.infoflow.qiqu.business.search;

public final class SearchIdMapper {
    public static int getSearchId(int searchType, String sourceTag) {
        if (searchType == 0 && "0".equalsIgnoreCase(sourceTag)) {
            return 10000;
        }
        if (searchType == 1 && "2".equalsIgnoreCase(sourceTag)) {
            return 10002;
        }
        if (searchType == 1 && "3".equalsIgnoreCase(sourceTag)) {
            return 10003;
        }
        if (searchType == 1 && "4".equalsIgnoreCase(sourceTag)) {
            return 10004;
        }
        if (searchType == 1 && "5".equalsIgnoreCase(sourceTag)) {
            return 10005;
        }
        if (searchType == 3 && "1".equalsIgnoreCase(sourceTag)) {
            return 10001;
        }
        return -1;
    }
}
