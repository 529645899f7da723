/*
 * Takes an HtmlPage and returns the HtmlPage to carry on with.
 */
package com.uc.framework.html.widget;

import com.uc.framework.html.HtmlPage;

public interface IAnalyseShareWidget {
    HtmlPage analyseSharePage(HtmlPage page);
}
