package com.uc.framework;

import com.uc.framework.core.ControllerContext;

/**
 * The name the feature controllers that own windows extend (AccountController): a controller the
 * controller manager creates, answering its windows' default callbacks as ModuleRevision does.
 */
public class ControllerWindow extends ModuleRevision {
    public ControllerWindow(ControllerContext controllerContext) {
        super(controllerContext);
    }
}
