/*
 * Contract for windows that can hand out their WebWidget.
 */
package com.uc.infoflow.qiqu.webcontent.webclient;

import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;

public interface IWebWindow {
    WebWidget getWebWidget();
}
