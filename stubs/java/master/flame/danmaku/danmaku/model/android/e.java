// Stand-in for the DanmakuFlameMaster bullet-comment library as UC shrank it (callers use its
// shrunk names; not served under these names by any registry): the comment factory (DanmakuFactory), shrunk to e. Shrunk members: dKZ = the
// scrolling comments' duration, dLa = the longest duration, dLe = the context last used,
// Ow() = updateDurationFactor, a(type, context) = createDanmaku.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.d;

/**
 * Makes comments with the durations of a context.
 */
public class e {
    public static final long COMMON_DANMAKU_DURATION = 3800;

    /** Duration of scrolling comments (MAX_Duration_Scroll_Danmaku). */
    public Duration dKZ = new Duration(COMMON_DANMAKU_DURATION);
    /** Longest duration of any comment (MAX_DANMAKU_DURATION). */
    public Duration dLa = new Duration(COMMON_DANMAKU_DURATION);
    /** The context the factory belongs to (sLastConfig). */
    public DanmakuContext dLe;

    /** Applies the context's scroll speed factor to the durations (updateDurationFactor). */
    public void Ow() {
        if (dLe != null) {
            dKZ.c(dLe.dKz);
            dLa.value = Math.max(dLa.value, dKZ.value);
        }
    }

    /** Makes a comment of a type (1 = right to left) for a context; null for other types. */
    public BaseDanmaku a(int type, DanmakuContext context) {
        if (context != null) {
            dLe = context;
        }
        if (type != 1) {
            return null;
        }
        return new d(dKZ.value);
    }
}
