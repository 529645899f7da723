/*
 * Lets legacy code build a BaseWindow with no argument; setCoreContext must run first, or the
 * constructor passes on the null static context.
 */
package com.uc.framework;

import com.uc.framework.core.ControllerContext;

@Deprecated
public class LegacyWindow extends BaseWindow {
    protected static ControllerContext sCoreContext = null;

    public LegacyWindow() {
        super(sCoreContext);
    }

    public static void setCoreContext(ControllerContext coreContext) {
        LegacyWindow.sCoreContext = coreContext;
    }

}
