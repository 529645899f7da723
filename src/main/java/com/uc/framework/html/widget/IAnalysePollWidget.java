/*
 * Contract for merging a VoteInfo poll into an HtmlPage and returning the page to use.
 */
package com.uc.framework.html.widget;

import com.uc.application.infoflow.model.bean.channelarticles.VoteInfo;
import com.uc.framework.html.HtmlPage;

public interface IAnalysePollWidget {
    HtmlPage analysePollPage(VoteInfo pollItem, HtmlPage page);
}
