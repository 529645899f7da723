/*
 * Builds press-aware backgrounds and text colors from names looked up in the current ThemeManager
 * theme. Each result pairs a pressed state with a default state. The pressed entry is added first
 * because a state list uses the first entry that matches, and the empty default state matches
 * everything.
 */
package com.uc.base.util.assistant;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;

import com.uc.framework.resources.StateDrawable;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;

public class ResourceUtils {

    public static StateDrawable getBgFromColor(String normalColorName, String pressedColorName) {
        final Theme theme = ThemeManager.getInstance().theme;
        StateDrawable d = new StateDrawable();
        final int[] pressed_state_set = {
                android.R.attr.state_pressed
        };
        d.addState(pressed_state_set, new ColorDrawable(theme.getColor(pressedColorName)));
        final int[] normal_state_set = {};
        d.addState(normal_state_set, new ColorDrawable(theme.getColor(normalColorName)));
        // Applies the theme's filter (night mode) to the drawable, which getBg does not do.
        theme.applyFilter(d);
        return d;
    }

    public static StateDrawable getBg(String normalDrawableName, String pressedDrawableName) {
        final Theme theme = ThemeManager.getInstance().theme;
        StateDrawable d = new StateDrawable();
        // A null or empty name skips its entry. With only a normal name, that drawable shows in
        // every state; with neither name, the drawable has no entries.
        if (pressedDrawableName != null && pressedDrawableName.length() > 0) {
            final int[] state_set = {
                    android.R.attr.state_pressed
            };
            d.addState(state_set, theme.getDrawable(pressedDrawableName));
        }
        if (normalDrawableName != null && normalDrawableName.length() > 0) {
            // new int[0] is the catch-all state, so it must be added after the pressed entry or it
            // would hide it.
            d.addState(new int[0], theme.getDrawable(normalDrawableName));
        }
        return d;
    }

    public static ColorStateList getColor(String normalColorName, String pressedColorName) {
        final Theme theme = ThemeManager.getInstance().theme;
        // states and colors are parallel arrays: index 0 pairs the pressed state with the pressed
        // color, and index 1 pairs the empty default state with the normal color.
        int states[][] = new int[][] {
                new int[] {
                    android.R.attr.state_pressed
                }, new int[0]
        };
        int colors[] = new int[] {
                theme.getColor(pressedColorName), theme.getColor(normalColorName)
        };
        return new ColorStateList(states, colors);
    }
}
