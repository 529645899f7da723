package com.uc.framework;

import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;

/**
 * A controller created by the controller manager that also answers its windows' default callbacks:
 * going back leaves the window, menu clicks are ignored unless a subclass handles them.
 */
public class ModuleRevision extends BaseController implements IDefaultWindowCallBacks {
    public ModuleRevision(ControllerContext controllerContext) {
        super(controllerContext);
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
    }

    @Override
    public void onGoBackClicked() {
        onWindowExitEvent(true);
    }
}
