/*
 * Holds an item list and a vertical range reaching a quarter of the window height above and below
 * the window.
 */
package com.uc.framework.html;

import com.uc.base.util.device.HardwareUtil;

import java.util.ArrayList;

public final class ViewportBounds {
    public ArrayList items;
    public int top;
    public int bottom;

    public ViewportBounds() {
        this.items = new ArrayList();
        int screenHeight = HardwareUtil.windowHeight;
        // Example: windowHeight 1920 gives spread 480, so top is -480 and bottom 2400.
        int spread = screenHeight / 4;
        this.top = -spread;
        this.bottom = spread + screenHeight;
    }
}
