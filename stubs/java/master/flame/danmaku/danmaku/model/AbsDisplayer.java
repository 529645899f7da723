// Stand-in for the DanmakuFlameMaster bullet-comment library as UC shrank it (callers use its
// shrunk names; not served under these names by any registry): the drawing settings of comments. Shrunk names: Ob = resetSlopPixel,
// L(factor) = setScaleTextSizeFactor.
package master.flame.danmaku.danmaku.model;

/**
 * Style, margin and text scale used to draw comments.
 */
public class AbsDisplayer {
    public int danmakuStyle;
    public float[] danmakuStyleValues;
    public int margin;
    public float scaleTextSize = 1.0f;
    public float slopPixel;

    public void setDanmakuStyle(int style, float[] values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
    }

    public void setMargin(int m) {
        margin = m;
    }

    public void Ob() {
        slopPixel = 0;
    }

    public void L(float factor) {
        scaleTextSize = factor;
    }
}
