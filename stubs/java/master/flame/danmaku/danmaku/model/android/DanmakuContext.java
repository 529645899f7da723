// Stand-in for the DanmakuFlameMaster bullet-comment library as UC shrank it (callers use its
// shrunk names; not served under these names by any registry): the comment settings. Shrunk members: dKL = the displayer, dKM = the change
// counters, dKO = the comment factory, dIB = duplicate merging, dKz = scroll speed factor,
// dJx = text scale, dJz = margin, dKJ = maximum lines on, dKK = overlap prevention on,
// c(tag, values) = notifyConfigureChanged, e(name, data) = setFilterData.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.AbsDisplayer;
import master.flame.danmaku.danmaku.model.GlobalFlagValues;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one comment view.
 */
public class DanmakuContext {

    /** What changed, as told to the view. */
    public enum DanmakuConfigTag {
        DANMAKU_STYLE, DUPLICATE_MERGING_ENABLED, SCROLL_SPEED_FACTOR, SCALE_TEXTSIZE, MAXIMUN_LINES,
        OVERLAPPING_ENABLE, DANMAKU_MARGIN
    }

    /** Listener of setting changes. */
    public interface ConfigChangedCallback {
        void onDanmakuConfigChanged(DanmakuContext config, DanmakuConfigTag tag, Object... values);
    }

    public final AbsDisplayer dKL = new AbsDisplayer();
    public final GlobalFlagValues dKM = new GlobalFlagValues();
    public final e dKO = new e();
    public boolean dIB = true;
    public float dKz = 1.0f;
    public float dJx = 1.0f;
    public int dJz;
    public boolean dKJ;
    public boolean dKK;
    private final Map<String, Object> mFilterData = new HashMap<String, Object>();
    private ConfigChangedCallback mCallback;

    public DanmakuContext() {
        dKO.dLe = this;
    }

    public void setConfigChangedCallback(ConfigChangedCallback callback) {
        mCallback = callback;
    }

    /** Tells the view that a setting changed (notifyConfigureChanged). */
    public void c(DanmakuConfigTag tag, Object... values) {
        if (mCallback != null) {
            mCallback.onDanmakuConfigChanged(this, tag, values);
        }
    }

    /** Stores the data of a named filter (setFilterData), e.g. "1018_Filter" for the line limit. */
    public void e(String name, Object data) {
        mFilterData.put(name, data);
    }

    public Object getFilterData(String name) {
        return mFilterData.get(name);
    }

    /** The most lines comments may use (MAXIMUN_LINES filter for scrolling comments), or 0. */
    public int getMaximumLines() {
        Object data = mFilterData.get("1018_Filter");
        if (dKJ && data instanceof Map) {
            Object lines = ((Map) data).get(Integer.valueOf(1));
            if (lines instanceof Integer) {
                return (Integer) lines;
            }
        }
        return 0;
    }
}
