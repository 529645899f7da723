/*
 * Turns chapter text and error messages into lists of ReaderPage objects. Each page is built from
 * PageTextLayout elements sized from the NovelPageStyle singleton's page rect and paints, and for
 * chapter text the offset layoutText returns becomes the next page's start. Pages store their own
 * index in charCount and the page total in paragraphIndex; the error builders use the same scheme
 * for their single page, index 0 of 1.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.graphics.RectF;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageLayout {
    private static final String TAG = PageLayout.class.getSimpleName();
    private static final String[] htmlBreakTags = new String[]{ "<p>", "<br>", "</p>", "<br/>" };

    /**
     * Each page stores the chapter title in text along with its start and end offsets. lineIndex
     * is set on each page, but isLastPage and tag are set only when isLastPage is true.
     */
    public static List buildPages(int lineIndex, boolean isLastPage, String tag, String title, String content) {
        String text = content == null ? "" : content;
        Log.d(TAG, "layout,title:" + title);
        int offset = 0;
        boolean isFirstPage = true;
        List pages = new ArrayList();
        // Trailing blanks and line breaks are excluded from the length the loop must reach, so
        // they never start a page of their own. For empty text, countTrailingSpaces(text, -1)
        // returns 0, which makes textLength 0.
        int textLength = text.length() - TextLayoutUtil.countTrailingSpaces(text, text.length() - 1);
        // Because this is a do-while, even null or empty content still yields one page, which
        // holds the title.
        do {
            PageTextLayout pageTextLayout;
            ReaderPage readerPage = new ReaderPage();
            readerPage.startOffset = offset;
            readerPage.text = title;
            if (isFirstPage) {
                RectF pageRect = NovelPageStyle.getInstance().getPageRect();
                pageRect.top = NovelPageStyle.getInstance().chapterTitleMarginBottom;
                pageTextLayout = new PageTextLayout(pageRect);
                pageTextLayout.mPaint = NovelPageStyle.getInstance().titlePaint;
                pageTextLayout.layoutText(title, 0, 2, false);
                readerPage.addElement(pageTextLayout);
                RectF bodyRect = NovelPageStyle.getInstance().getPageRect();
                // The body starts at the title layout's top plus chapterTitleMarginBottom, minus
                // one lineHeight; for example, a title top of 100, a margin of 40 and a line
                // height of 30 give a body top of 110.
                bodyRect = new RectF(bodyRect.left, pageTextLayout.top + NovelPageStyle.getInstance().chapterTitleMarginBottom - NovelPageStyle.getInstance().lineHeight, bodyRect.right, bodyRect.bottom);
                pageTextLayout = new PageTextLayout(bodyRect);
                // Only the first page's body layout passes true as the last argument; later pages
                // use the default rect and pass false.
                offset = pageTextLayout.layoutText(text, offset, 2, true);
                isFirstPage = false;
            } else {
                pageTextLayout = new PageTextLayout();
                offset = pageTextLayout.layoutText(text, offset, 2, false);
            }
            readerPage.addElement(pageTextLayout);
            readerPage.endOffset = offset;
            pages.add(readerPage);
        } while (offset < textLength);
        int pageCount = pages.size();
        for (int j = 0; j < pageCount; j++) {
            ReaderPage page = (ReaderPage) pages.get(j);
            if (page != null) {
                // For example, three pages get charCount 0, 1 and 2, each with paragraphIndex 3.
                page.charCount = j;
                page.paragraphIndex = pageCount;
            }
        }
        Iterator it = pages.iterator();
        while (it.hasNext()) {
            ReaderPage page = (ReaderPage) it.next();
            if (page != null) {
                if (isLastPage) {
                    page.isLastPage = true;
                    page.tag = tag;
                }
                page.lineIndex = lineIndex;
            }
        }
        return pages;
    }

    public static List buildErrorPage(String leftPageText, String errorMsg) {
        Log.d(TAG, "layoutErrorPage,errorMsg:" + errorMsg);
        List pages = new ArrayList();
        ReaderPage readerPage = new ReaderPage();
        RectF pageRect = NovelPageStyle.getInstance().getPageRect();
        // The message block starts halfway down the page: a page rect bottom of 800 gives a top of
        // 400.
        pageRect.top = pageRect.bottom / 2.0f;
        PageTextLayout pageTextLayout = new PageTextLayout(pageRect);
        pageTextLayout.mPaint = NovelPageStyle.getInstance().decoratePaint;
        pageTextLayout.layoutText(errorMsg, 0, 4, false);
        pageTextLayout.top = pageRect.bottom;
        readerPage.addElement(pageTextLayout);
        readerPage.text = leftPageText;
        readerPage.charCount = 0;
        readerPage.paragraphIndex = 1;
        pages.add(readerPage);
        return pages;
    }

    /**
     * Builds one page holding an error message, a hint title and hint text. A single pageRect is
     * shifted before each of these layouts is built.
     */
    public static List buildErrorPageWithHints(String leftPageText, String errorMsg, String hintTitle, String hintMsg) {
        List pages = new ArrayList();
        ReaderPage readerPage = new ReaderPage();
        RectF pageRect = NovelPageStyle.getInstance().getPageRect();
        // The message starts two fifths of the way down; for example, a bottom of 1000 gives a top
        // of 400.
        pageRect.top = (pageRect.bottom * 2.0f) / 5.0f;
        PageTextLayout msgLayout = new PageTextLayout(pageRect);
        NovelPageStyle novelPageStyle = NovelPageStyle.getInstance();
        // The highlight paint is created once on the shared style object and reused by later
        // calls, so its text size comes from the theme at first use.
        if (novelPageStyle.highlightPaint == null) {
            novelPageStyle.highlightPaint = new FontPaint();
            novelPageStyle.highlightPaint.setAntiAlias(true);
            novelPageStyle.highlightPaint.setFakeBoldText(false);
            novelPageStyle.highlightPaint.setTextSkewX(0.0f);
            novelPageStyle.highlightPaint.setSubpixelText(true);
            Theme theme = ThemeManager.getInstance().theme;
            novelPageStyle.highlightPaint.setTextSize(theme.getDimen(R.dimen.novel_innerreader_error_textsize));
            // This colours highlightPaint, and only the first time highlightPaint
            // is created.
            novelPageStyle.highlightPaint.setColor(ReaderResources.getContentTextColor(ReaderSettingsManager.getInstance().settings.readerSettings.fontSizeIndex));
        }
        msgLayout.mPaint = novelPageStyle.highlightPaint;
        msgLayout.layoutText(errorMsg, 0, 4, false);
        readerPage.addElement(msgLayout);
        
        //提示文字和错误信息的间距
        Theme theme = ThemeManager.getInstance().theme;
        float lineSpace = theme.getDimen(R.dimen.novel_reader_page_error_line_space);
        // The hint title goes lineSpace below the message layout's top value after layout, and
        // lines up with the message's originX.
        pageRect.top = msgLayout.top + lineSpace;
        pageRect.left = msgLayout.originX;
        PageTextLayout hintTitleLayout = new PageTextLayout(pageRect);
        hintTitleLayout.mPaint = NovelPageStyle.getInstance().decoratePaint;
        hintTitleLayout.layoutText(hintTitle, 0, 2, false);
        readerPage.addElement(hintTitleLayout);
        
        // The hint text is indented half a lineSpace past the hint title's left edge. pageRect.top
        // is not moved again, so the hint text's rect has the same top as the hint title's.
        pageRect.left = hintTitleLayout.left + lineSpace / 2.0f;
        PageTextLayout hintMessageLayout = new PageTextLayout(pageRect);
        hintMessageLayout.mPaint = NovelPageStyle.getInstance().decoratePaint;
        hintMessageLayout.layoutText(hintMsg, 0, 2, false, false);
        readerPage.addElement(hintMessageLayout);
        
        readerPage.text = leftPageText;
        readerPage.charCount = 0;
        readerPage.paragraphIndex = 1;
        pages.add(readerPage);
        return pages;
    }

    /**
     * Trims first, then replaces each break tag with a newline, so "<p>a<br/>b</p>" becomes
     * "\na\nb\n". Matching is case-sensitive, other tags are kept, and null content throws on
     * trim.
     */
    public static String htmlToText(String content) {
        String target = content.trim();
        for (int i=0;i < htmlBreakTags.length;i++) {
            target = target.replace(htmlBreakTags[i], "\n");
        }
        return target;
    }
}
