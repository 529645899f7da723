/*
 * Controller base whose no-argument constructor passes a static shared ControllerContext.
 * setSharedCore must run before construction; otherwise super receives null or whatever context
 * was set last.
 */
package com.uc.framework;

import com.uc.framework.core.ControllerBase;
import com.uc.framework.core.ControllerContext;

@Deprecated
public class LegacyWindowBase extends ControllerBase {
    protected static ControllerContext sCore = null;

    public static void setSharedCore(ControllerContext controllerContext) {
        sCore = controllerContext;
    }

    public static ControllerContext getSharedCore() {
        return sCore;
    }

    public LegacyWindowBase() {
        super(sCore);
    }
}
