/*
 * Mutable per-window transition settings: enter and exit animations, an optional
 * TransitionAnimator, and flags for animation, transparency, layering and view reuse. Defaults
 * enable animation, clipping and visibility at end, use the base layer only, and set both indices
 * to -1.
 */
package com.uc.framework;

import android.view.animation.Animation;

public final class WindowTransitionState {
    Animation enterAnimation;
    Animation exitAnimation;
    TransitionAnimator windowAnimation;
    boolean animating = false;
    private boolean locked = false;
    boolean animateEnabled = true;
    boolean transparent = false;
    boolean singleTop = false;
    boolean clipChildren = true;
    boolean reuseView = true;
    boolean visibleOnEnd = true;
    private boolean autoRelease = true;
    boolean fullScreen = false;
    boolean hasEnded = false;
    boolean fromBackground = false;
    AbstractWindow.WindowLayerType layerType = AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER;
    int enterIndex = -1;
    private int exitIndex = -1;
}
