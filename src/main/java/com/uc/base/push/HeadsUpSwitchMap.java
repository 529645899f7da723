/*
 * Maps each HeadsUpView.ScrollOrientation constant, by its ordinal, to a small case number: NONE
 * is 1, HORIZONTAL is 2 and VERTICAL is 3.
 */
package com.uc.base.push;

final class HeadsUpSwitchMap {
    /**
     * Sized to the enum's constant count. Any constant without an entry keeps 0.
     */
    static final int[] CASE_BY_SCROLL_ORIENTATION = new int[HeadsUpView.ScrollOrientation.values().length];

    static {
        // Each catch covers one constant that is absent at run time and leaves its entry at 0.
        try {
            CASE_BY_SCROLL_ORIENTATION[HeadsUpView.ScrollOrientation.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_SCROLL_ORIENTATION[HeadsUpView.ScrollOrientation.HORIZONTAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_SCROLL_ORIENTATION[HeadsUpView.ScrollOrientation.VERTICAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
