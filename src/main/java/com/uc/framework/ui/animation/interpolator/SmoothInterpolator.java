package com.uc.framework.ui.animation.interpolator;

/**
 * The quartic ease-in (see ui.fade.interpolator.SmoothInterpolator) under the name the main and
 * splash windows use.
 */
public final class SmoothInterpolator extends com.uc.framework.ui.fade.interpolator.SmoothInterpolator {
}
