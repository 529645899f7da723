// Stand-in for the UC video engine's com.uc.apollo.util.StateUtils (Apollo player SDK): the state
// that picks the default shell's state image. The stand-in has no engine states and always
// answers the default state.
package com.uc.apollo.util;

import android.content.Context;

/**
 * State of the engine as its shell shows it.
 */
public final class StateUtils {

    /** State values. */
    public static final class State {
        public static final int DEFAULT = 0;
        public static final int PRIMARY = 1;
        public static final int SECONDARY = 2;

        private State() {
        }
    }

    private StateUtils() {
    }

    public static int getState(Context context) {
        return State.DEFAULT;
    }
}
