package com.uc.framework.core;

/**
 * Base of the feature controllers that open windows of their own.
 */
public abstract class AbstractController extends BaseController {
    public AbstractController(ControllerContext controllerContext) {
        super(controllerContext);
    }

    public AbstractController() {
        super();
    }

    /** Whether this controller holds the back key from leaving the app; nothing does by default. */
    protected boolean isExitBlocked() {
        return false;
    }
}
