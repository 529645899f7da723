package com.uc.infoflow.qiqu.webcontent.webclient;

import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.core.BaseWindowController;
import com.uc.framework.core.ControllerContext;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;

public abstract class WebClientBase extends BaseWindowController implements IDefaultWindowCallBacks {
    public WebClientBase(ControllerContext controllerContext) {
        super(controllerContext);
    }

    @Override
    public boolean onBackPressed() {
        if (getWebWidget() != null && getWebWidget().isBlank()) {
            return true;
        }
        if (getWebWidget() == null || !getWebWidget().canGoBack()) {
            return super.onBackPressed();
        }
        getWebWidget().goBack();
        return true;
    }

    @Override
    public void onGoBackClicked() {
        if (getWebWidget() != null && !getWebWidget().isBlank()) {
            if (getWebWidget().canGoBack()) {
                getWebWidget().goBack();
                return;
            }
            getWebWidget().onPause();
            this.adManager.popWindow(true);
        }
    }

    public abstract WebWidget getWebWidget();
}
