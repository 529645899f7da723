// Stand-in for the DanmakuFlameMaster bullet-comment library as UC shrank it (callers use its
// shrunk names; not served under these names by any registry): the drawing loop's callbacks.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Drawing loop of a comment view.
 */
public class DrawHandler {

    /** Events of the drawing loop. */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
