/*
 * Holder for a comment's text and whether its icon is shown.
 */
package com.uc.framework.ui.widget.hotcomment;

public final class HotCommentData {
    public boolean showIcon;
    public String text;

    public HotCommentData(String text, boolean showIcon) {
        this.text = text;
        this.showIcon = showIcon;
    }
}
