package com.uc.framework.core;

/**
 * The controller type that ControllerManager creates and caches, and that MsgDispatcher routes
 * message ids to.
 */
public class BaseController extends BaseWindowController {
    public BaseController(ControllerContext controllerContext) {
        super(controllerContext);
    }

    public BaseController() {
        super();
    }
}
