// Stand-in for the DanmakuFlameMaster bullet-comment library as UC shrank it (callers use its
// shrunk names; not served under these names by any registry): turns a comment source into comments; rZ() = parse().
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Parses the comments a view is prepared with.
 */
public abstract class BaseDanmakuParser {

    /** Parses the source into comments (parse). */
    protected abstract IDanmakus rZ();

    public IDanmakus getDanmakus() {
        return rZ();
    }
}
