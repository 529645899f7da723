// Stand-in for the DanmakuFlameMaster bullet-comment library as UC shrank it (callers use its
// shrunk names; not served under these names by any registry): counters that tell cached comments to be measured, shown or filtered again.
// Shrunk names: On = updateMeasureFlag, Oo = updateVisibleFlag, Op = updateFilterFlag.
package master.flame.danmaku.danmaku.model;

/**
 * Change counters of the comment settings.
 */
public class GlobalFlagValues {
    public int measureResetFlag;
    public int visibleResetFlag;
    public int filterResetFlag;

    public void On() {
        measureResetFlag++;
    }

    public void Oo() {
        visibleResetFlag++;
    }

    public void Op() {
        filterResetFlag++;
    }
}
