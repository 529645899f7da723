// Stand-in for the DanmakuFlameMaster bullet-comment library as UC shrank it (callers use its
// shrunk names; not served under these names by any registry): one comment with its text, style and time. Shrunk field names: dHW = textSize,
// dHU = textShadowColor, dHY = underlineColor, dIh = isLive.
package master.flame.danmaku.danmaku.model;

/**
 * One comment: text, style and the time it appears.
 */
public abstract class BaseDanmaku {
    public String text;
    public int textColor;
    /** Text size in pixels (textSize). */
    public float dHW;
    /** Shadow colour of the text (textShadowColor). */
    public int dHU;
    /** Colour of the underline, 0 for none (underlineColor). */
    public int dHY;
    /** Whether the comment was sent live (isLive). */
    public boolean dIh;
    public int padding;
    /** Lines of the view the comment scrolls on; set when it is first shown. */
    public int line = -1;
    private long mTime;
    /** How long the comment stays on screen, in milliseconds. */
    public long duration = 3800;

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    /** Type of the comment: 1 scrolls right to left. */
    public abstract int getType();
}
