// Stand-in for android.support.v7.graphics.Target (Android support palette library, served only
// from Google's repository), with the fields public as the app's ImageUtil reads them: the
// saturation, lightness and weight targets a palette scores swatches against.
package android.support.v7.graphics;

/**
 * What a palette looks for: target saturation and lightness (min, target, max) and the weights
 * of saturation, lightness and population.
 */
public final class Target {
    static final int INDEX_MIN = 0;
    static final int INDEX_TARGET = 1;
    static final int INDEX_MAX = 2;

    public static final Target LIGHT_VIBRANT = new Target(0.35f, 1f, 1f, 0.55f, 0.74f, 1f);
    public static final Target VIBRANT = new Target(0.35f, 1f, 1f, 0.3f, 0.5f, 0.7f);
    public static final Target DARK_VIBRANT = new Target(0.35f, 1f, 1f, 0f, 0.26f, 0.45f);
    public static final Target LIGHT_MUTED = new Target(0f, 0.3f, 0.4f, 0.55f, 0.74f, 1f);
    public static final Target MUTED = new Target(0f, 0.3f, 0.4f, 0.3f, 0.5f, 0.7f);
    public static final Target DARK_MUTED = new Target(0f, 0.3f, 0.4f, 0f, 0.26f, 0.45f);

    public final float[] mSaturationTargets;
    public final float[] mLightnessTargets;
    /** Weights of saturation, lightness and population. */
    public final float[] mWeights = {0.24f, 0.52f, 0.24f};
    public boolean mIsExclusive = true;

    private Target(float minSat, float targetSat, float maxSat, float minLight, float targetLight, float maxLight) {
        mSaturationTargets = new float[]{minSat, targetSat, maxSat};
        mLightnessTargets = new float[]{minLight, targetLight, maxLight};
    }

    /** A copy of a default target, so its weights can be normalised without changing the default. */
    Target copy() {
        Target t = new Target(mSaturationTargets[0], mSaturationTargets[1], mSaturationTargets[2],
                mLightnessTargets[0], mLightnessTargets[1], mLightnessTargets[2]);
        System.arraycopy(mWeights, 0, t.mWeights, 0, mWeights.length);
        t.mIsExclusive = mIsExclusive;
        return t;
    }
}
