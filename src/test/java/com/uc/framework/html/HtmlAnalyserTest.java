package com.uc.framework.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uc.framework.html.data.ArticleTitle;
import com.uc.framework.html.node.BaseNode;
import com.uc.framework.html.node.ContainerNode;
import com.uc.framework.html.node.ImageNode;
import com.uc.framework.html.node.LinkNode;
import com.uc.framework.html.node.PairNode;
import com.uc.framework.html.node.TextNode;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.util.List;

import org.junit.Test;

/**
 * Job 9, first stage: the analyser cuts an article's HTML into lines at paragraph and break tags,
 * turns image markers into centred image links with the text after them on a line of its own,
 * drops tags it does not know, numbers the skip-line dividers, and puts the title line first.
 */
public class HtmlAnalyserTest {

    private static BaseNode only(Object line) {
        List children = ((ContainerNode) line).children;
        assertEquals(1, children.size());
        return (BaseNode) children.get(0);
    }

    private static String text(Object line) {
        return ((TextNode) only(line)).content;
    }

    @Test
    public void articleHtmlBecomesLinesOfTextImagesAndDividers() {
        HtmlAnalyser analyser = new HtmlAnalyser();
        HtmlPage page = analyser.analysisPageContent(
                "<p>First <span>para</span></p><p>Look<!--{img:2}-->after it</p><skipline>"
                        + "<p>Second</p><skipline><p>Last</p>", null);
        List lines = page.getLines();

        assertEquals("First para", text(lines.get(0)));
        assertEquals("Look", text(lines.get(1)));
        ContainerNode imageLine = (ContainerNode) lines.get(2);
        assertEquals(17, imageLine.gravity);
        assertEquals(2, ((LinkNode) only(imageLine)).index);
        assertEquals("after it", text(lines.get(3)));
        assertEquals(1, ((ImageNode) only(lines.get(4))).index);
        assertEquals("Second", text(lines.get(5)));
        assertEquals(2, ((ImageNode) only(lines.get(6))).index);
        assertEquals("Last", text(lines.get(7)));
        assertEquals(8, lines.size());

        ArticleTitle title = new ArticleTitle();
        title.title = "Headline";
        title.subtitle = "Source";
        analyser.analysisPageTitle(title, page);
        PairNode titleNode = (PairNode) only(page.getLines().get(0));
        assertEquals("article_title", titleNode.id);
        assertEquals("Headline", titleNode.start.content);
        assertEquals("Source", titleNode.end.content);
        assertTrue(page.getLines().size() == 9);
    }

    /** Text after the last complete tag (or with no tag at all) is the last line, and parsing ends. */
    @Test(timeout = RunningApp.WAIT_MILLIS)
    public void textAfterTheLastTagIsTheLastLine() {
        HtmlAnalyser analyser = new HtmlAnalyser();
        List lines = analyser.analysisPageContent("<h2>a</h2>", null).getLines();
        assertEquals(1, lines.size());
        assertEquals("a", text(lines.get(0)));

        lines = analyser.analysisPageContent("<p>a</p>tail", null).getLines();
        assertEquals(2, lines.size());
        assertEquals("a", text(lines.get(0)));
        assertEquals("tail", text(lines.get(1)));

        lines = analyser.analysisPageContent("plain words", null).getLines();
        assertEquals(1, lines.size());
        assertEquals("plain words", text(lines.get(0)));
    }

    /** A tag that is not a break (an upper-case image tag, a '<' in the text) does not end the scan. */
    @Test(timeout = RunningApp.WAIT_MILLIS)
    public void tagsThatAreNotBreaksDoNotStopTheScan() {
        HtmlAnalyser analyser = new HtmlAnalyser();
        List lines = analyser.analysisPageContent("<p>a<IMG src=\"x\">b</p><p>c</p>", null).getLines();
        assertEquals(2, lines.size());
        assertEquals("c", text(lines.get(1)));

        lines = analyser.analysisPageContent("<p>1 <2 or 3</p>", null).getLines();
        assertEquals(1, lines.size());
    }
}
