package com.uc.infoflow.qiqu.business.novel.reader;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public final class ReaderPage {
    public int endOffset = 0;
    public boolean isLastPage = false;
    public int lineIndex;
    public int paragraphIndex = 0;
    public String text;
    public String title = "";
    public String tag = "";
    public int charCount = 0;
    public int startOffset = 0;
    List<PageElement> elements = null;
    /**
     * Both start at the page rect top, which is always 0.
     */
    public float lastElementTop = NovelPageStyle.getInstance().getPageRect().top;
    public float contentHeight = NovelPageStyle.getInstance().getPageRect().top;

    public final boolean addElement(PageElement element) {
        if (this.elements == null) {
            this.elements = new ArrayList<>();
        }
        this.elements.add(element);
        this.lastElementTop = element.top;
        // After layout an element's top is the bottom of its text, so its height is that less the
        // top of its bounds; the content height is the sum of these heights.
        this.contentHeight += element.top - element.getBounds().top;
        return true;
    }

    /**
     * Elements draw in the order they were added, and an empty page draws nothing.
     */
    public final void draw(Canvas canvas) {
        if (this.elements != null) {
            for (PageElement element : this.elements) {
                element.draw(canvas, true);
            }
        }
    }
}
