// Stand-in for the DanmakuFlameMaster bullet-comment library as UC shrank it (callers use its
// shrunk names; not served under these names by any registry): a set of comments.
package master.flame.danmaku.danmaku.model;

import java.util.List;

/**
 * An ordered set of comments.
 */
public interface IDanmakus {

    void addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    List<BaseDanmaku> items();
}
