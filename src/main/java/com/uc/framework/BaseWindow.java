package com.uc.framework;

import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;

/**
 * All callbacks are no-ops except go-back. A BaseController, so that the controller table creates
 * the controllers built on it.
 */
public class BaseWindow extends BaseController implements IDefaultWindowCallBacks {

    public BaseWindow(ControllerContext coreContext) {
        super(coreContext);
    }

    @Override
    public void onWindowStateChange(AbstractWindow window, byte reason) {
    	
    }


    @Override
    public void onMenuItemClick(MenuItem item) {

    }

    @Override
    public void onGoBackClicked() {
        onWindowExitEvent(true);
    }


}
