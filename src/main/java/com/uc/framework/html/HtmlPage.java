package com.uc.framework.html;

import java.util.ArrayList;
import java.util.List;

/**
 * An analysed article page: the lines (nodes) HtmlAnalyser made from the HTML, in the order
 * HtmlComposer lays them out.
 */
public final class HtmlPage {
    public List lines;

    /** The lines, created empty on first use. */
    public List getLines() {
        if (lines == null) {
            lines = new ArrayList();
        }
        return lines;
    }
}
