package com.uc.framework.html.widget;

import com.uc.application.infoflow.model.bean.channelarticles.PollItem;
import com.uc.framework.html.HtmlPage;

/**
 * Lets a poll bean be merged into a page, returning the resulting page.
 */
public interface IAnalysePollWidget {
    HtmlPage analysePollPage(PollItem pollItem, HtmlPage page);
}
