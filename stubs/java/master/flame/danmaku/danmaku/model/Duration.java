// Stand-in for the DanmakuFlameMaster bullet-comment library as UC shrank it (callers use its
// shrunk names; not served under these names by any registry): the on-screen duration of comments with its speed factor; c(factor) = setFactor.
package master.flame.danmaku.danmaku.model;

/**
 * Base duration times a factor.
 */
public class Duration {
    private final long mInitial;
    private float mFactor = 1.0f;
    public long value;

    public Duration(long initial) {
        mInitial = initial;
        value = initial;
    }

    /** Sets the factor (setFactor); a larger factor makes comments stay shorter. */
    public void c(float factor) {
        if (factor > 0) {
            mFactor = factor;
            value = (long) (mInitial / factor);
        }
    }

    public float getFactor() {
        return mFactor;
    }
}
