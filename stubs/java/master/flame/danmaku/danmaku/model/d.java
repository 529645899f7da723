// Stand-in for the DanmakuFlameMaster bullet-comment library as UC shrank it (callers use its
// shrunk names; not served under these names by any registry): the right-to-left scrolling comment (R2LDanmaku), shrunk to d.
package master.flame.danmaku.danmaku.model;

/**
 * A comment that scrolls from right to left.
 */
public class d extends BaseDanmaku {

    public d(long duration) {
        this.duration = duration;
    }

    @Override
    public int getType() {
        return 1;
    }
}
