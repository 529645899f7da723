/*
 * Converts article HTML into a list of line nodes for an HtmlPage, and adds title, comment, poll,
 * share and divider lines to it. analysisPageContent calls parseNextSegment again and again. Each
 * call cuts the input at one break tag and passes the text before it to parseText, which splits
 * that text on image markers into image lines and text lines. mSkipLineIndex is state shared
 * across calls and numbers each skipline badge. Content parsing replaces page.lines, so the other
 * methods, which insert the title at the front and append everything else, should run after it.
 */
package com.uc.framework.html;

import android.text.TextUtils;
import android.view.Gravity;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.html.node.ArticleNode;
import com.uc.framework.html.node.BreakNode;
import com.uc.framework.html.node.BaseNode;
import com.uc.framework.html.node.ContainerNode;
import com.uc.framework.html.node.ImageNode;
import com.uc.framework.html.node.LinkNode;
import com.uc.framework.html.node.PairNode;
import com.uc.framework.html.node.SpacerNode;
import com.uc.framework.html.node.TextNode;
import com.uc.framework.html.node.BoundsNode;
import com.uc.framework.html.widget.IAnalysePollWidget;
import com.uc.framework.html.widget.IAnalyseShareWidget;
import com.uc.application.infoflow.model.bean.channelarticles.VoteInfo;
import com.uc.framework.html.data.ArticleTitle;

import java.util.ArrayList;
import java.util.List;

public final class HtmlAnalyser implements IAnalysisHtml, IAnalysePollWidget, IAnalyseShareWidget {

    /**
     * Break tags end a line; a tag counts only when it equals one of these whole, ignoring case.
     */
    private String[] mBreakTags = {"<p>", "</p>", "<p/>", "<br/>", "<br>", "</br>", "<skipline>"};
    
    /**
     * A tag that contains any of these, ignoring case, stays in the string while scanning; every
     * other tag is deleted from the input. Every break tag is also here, so a deleted tag can
     * never be a break.
     */
    private String[] mInlineTags = {
        "<strong>", "</strong>", "<img", "<!--{img:", "<p>", "</p>", "<p/>", "<br/>", "<br>", "</br>", 
        "<skipline>"
    };
    
    /**
     * Badge counter starting at 1: each skipline badge takes the current value and then it grows,
     * so badges get 1, 2, 3 and the count carries on into later pages parsed by the same analyser.
     */
    private int mSkipLineIndex;

    public HtmlAnalyser() {
        mSkipLineIndex = 1;
    }


    @Override
    public final HtmlPage analysisPageContent(String pageContent, HtmlPage page) {
        // A null page is replaced by a new one, so callers may pass null and use the returned
        // page.
        if (page == null)
            page = new HtmlPage();
        if (!StringUtils.isEmpty(pageContent)) {
            ArrayList lines = new ArrayList();
            // Each call consumes text up to and including one break tag and returns the rest; the
            // loop stops when the rest is null or empty.
            for (; pageContent != null && pageContent.length() > 0; pageContent = parseNextSegment(pageContent, lines));
            // Empty content leaves the page's lines as they were.
            page.lines = lines;
        }
        return page;
    }

    /**
     * Returns the unparsed remainder, or null once the input is all parsed.
     */
    private String parseNextSegment(String html, ArrayList lineList) {
        if (StringUtils.isEmpty(html)) {
            return null;
        }
        
        // k ends as the index of the found tag in mBreakTags, or -1 when it is not a break tag.
        String tagText = null;
        int tagStartPos = 0;
        int tagEndPos = 0;
        int k = -1;
        // Keeps scanning past strong, image and unknown tags, and stops only at the first break
        // tag.
        while (tagText == null || k < 0) {
            // Example: "x<span>y<p>z" first drops "<span>", giving "xy<p>z", then finds "<p>" at
            // 2, so "xy" becomes a line and "z" is returned for the next call, which turns it into
            // the last line.
            tagStartPos = html.indexOf("<", tagEndPos);
            tagEndPos = html.indexOf(">", tagStartPos);
            // With no more complete tags, the remainder is the last text: it becomes lines and
            // parsing ends.
            if (tagStartPos < 0 || tagStartPos > tagEndPos) {
                List lastTexts = parseText(html);
                if (lastTexts != null) {
                    lineList.addAll(lastTexts);
                }
                return null;
            }
            
            if (html.length() > tagEndPos) {
                tagText = html.substring(tagStartPos, tagEndPos + 1);
            }
            // drop tags that are not handled here
            if (!containsInlineTag(tagText)
                    && tagText != null) {
                // This replaces every copy of the tag, not just this one. The scan goes on from
                // where the removed tag began, so the tag right after it is not skipped.
                html = html.replace(tagText, "");
                tagEndPos = tagStartPos;
            }
            
            // check the tag is a row break
            k = 0;
            // Linear search of mBreakTags, ignoring case; k stays the matched index, or -1 after
            // the whole array is checked.
            do {
                if (k >= mBreakTags.length) {
                    k = -1;
                    break;
                }
                
                if (StringUtils.equalsIgnoreCase(tagText, mBreakTags[k])) {
                    break;
                }
                ++k;
            } while (true);
            
            // A tag ending exactly at the last character makes the whole input the final segment.
            // Example: "abc<br>" loses "<br>" and yields one text line "abc". A non-break tag in
            // that spot stays in the text.
            if (html.length() == tagEndPos + 1) {
                if (k >= 0 && tagText != null) {
                    html = html.replace(tagText, "");
                }
                List parsedTexts = parseText(html);
                if (parsedTexts != null) {
                    lineList.addAll(parsedTexts);
                }
                
                return null;
            }
        }
        
        // At a skipline tag, the text before it becomes lines and a badge line follows, so the
        // badge sits between that text and the rest.
        if (StringUtils.equalsIgnoreCase(tagText, "<skipline>")) {
            
            if (tagStartPos > 0) {
                List textLines = parseText(html.substring(0, tagStartPos));
                if (textLines != null) {
                    lineList.addAll(textLines);
                }
            }
            
            // These are dp paddings that createLine applies to in-chain lines: 30 on the right, 15
            // above and below.
            ContainerNode skipLineNode = new ContainerNode();
            skipLineNode.right = 30;
            skipLineNode.bottom = 15;
            skipLineNode.top = 15;
            
            ImageNode imgNode = new ImageNode();
            imgNode.index = mSkipLineIndex;
            imgNode.textSize = 20;
            // Resource name handed to the badge node.
            imgNode.fontName = "constant_yellow";
            skipLineNode.addChild(imgNode);
            
            lineList.add(skipLineNode);

            mSkipLineIndex++;
            return html.substring(tagEndPos + 1);
        } else if (tagStartPos == 0 && k >= 0 && lineList.size() == 0) {
            return html.substring(tagEndPos + 1);
        } else {
            if (k != -1) {
                // it is a row break
                List list = parseText(html.substring(0, tagStartPos));
                if (list != null) {
                    lineList.addAll(list);
                }
                
                html = html.substring(tagEndPos + 1);
            }
            return html;
        }
    }

    /**
     * Matches by substring, so "<img src=...>" counts through "<img". Null or empty input is
     * false.
     */
    private boolean containsInlineTag(String tag) {
        if (!StringUtils.isEmpty(tag)) {
            for (int i = 0; i < mInlineTags.length; i++) {
                if (StringUtils.indexOfIgnoreCase(tag, mInlineTags[i], 0) >= 0) {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * Splits text on the "<!--{img:" marker. Each non-empty piece that contains "}-->" gives a
     * centered image line whose index is the number before the marker end, followed by a text line
     * for any text after it. Any other piece gives one text line. Example:
     * "intro<!--{img:2}-->caption" yields text "intro", image index 2, then text "caption". Empty
     * input returns null, not an empty list.
     */
    private static List parseText(String text) {
        ArrayList pageLines = null;
        if (StringUtils.isEmpty(text)) {
            return pageLines;
        }
        pageLines = new ArrayList();
        
        String[] segments = StringUtils.split(text, "<!--{img:");
        
        for (int i = 0; i < segments.length; i++) {
            
            if (!StringUtils.isEmpty(segments[i])) {
                ContainerNode line = new ContainerNode();
                line.right = 0;
                // Text lines get 15 dp above and below and no right padding.
                line.bottom = 15;
                line.top = 15;
                
                String segment = segments[i];
                if (segment.contains("}-->")) {
                    String[] gifParts = StringUtils.split(segment, "}-->");
                    if (gifParts.length <= 0) {
                        continue;
                    }
                    
                    ContainerNode gifLine = new ContainerNode();
                    gifLine.right = 0;
                    gifLine.gravity = Gravity.CENTER;
                    LinkNode link = new LinkNode();
                    link.index = StringUtils.parseInt(gifParts[0]);
                    gifLine.addChild(link);
                    // The image line is added before its caption line, so the caption shows
                    // beneath the image.
                    pageLines.add(gifLine);
                    // With no caption, only the image line is kept and the prepared text line is
                    // dropped.
                    if (gifParts.length <= 1 || !StringUtils.isNotEmpty(gifParts[1])) {
                        continue;
                    }
                    
                    TextNode textNode = new TextNode();
                    textNode.content = gifParts[1];
                    textNode.textSize = 17;
                    // The composer uses fontName as the color resource name for the TextView.
                    textNode.fontName = "default_grayblue";
                    line.addChild(textNode);
                } else {
                    TextNode textNode = new TextNode();
                    textNode.content = segment;
                    textNode.textSize = 17;
                    textNode.fontName = "default_grayblue";
                    line.addChild(textNode);
                }
                pageLines.add(line);
            }
        }
        
        return pageLines;
    }

    /**
     * Null title gives null. Otherwise title and subtitle become the start and end text of a
     * PairNode, which the composer shows as a HeaderTitleView.
     */
    private static PairNode transform(ArticleTitle title) {
        if (title == null) {
            return null;
        } else {
            TextNode header = new TextNode();
            header.content = title.title;
            TextNode footer = new TextNode();
            footer.content = title.subtitle;
            PairNode pageTitle = new PairNode();
            pageTitle.start = header;
            pageTitle.end = footer;
            return pageTitle;
        }
    }

    @Override
    public final HtmlPage analysisPageTitle(ArticleTitle title, HtmlPage page) {
        // Needs both title and page. The title line is centered and inserted at index 0 so it
        // comes before the content lines.
        if (title != null && page != null) {
            PairNode pageTitle = transform(title);
            pageTitle.id = "article_title";
            if (pageTitle != null) {
                ContainerNode line = new ContainerNode();
                line.gravity = Gravity.CENTER;
                line.addChild(pageTitle);
                page.getLines().add(0, line);
            }
        }
        
        return page;
    }

    @Override
    public final HtmlPage analysisPageComment(String articleId, List comments, HtmlPage page) {
        // An empty article id leaves the page unchanged. The comment list becomes the
        // ArticleNode's children, and the composer treats the line holding this node as the
        // comment area.
        if (!TextUtils.isEmpty(articleId)) {
            ArticleNode articleNode = new ArticleNode();
            articleNode.id = "article_comment";
            articleNode.articleId = articleId;
            articleNode.children = comments;
            return appendItem(articleNode, page);
        } else
            return page;
    }


    @Override
    public final HtmlPage analysePollPage(VoteInfo pollItem, HtmlPage page) {
        if (pollItem != null) {
            // The four vote counts travel in the padding fields; the composer reads them back as
            // counts for its four mood bars, in the same left, top, right, bottom order.
            BoundsNode boundsNode = new BoundsNode();
            boundsNode.id = "article_attitude";
            boundsNode.paddingLeft = pollItem.qiquVoteDiao;
            boundsNode.paddingRight = pollItem.qiquVoteAi;
            boundsNode.paddingBottom = pollItem.qiquVoteJian;
            boundsNode.paddingTop = pollItem.qiquVoteKeng;
            page = appendItem(boundsNode, page);
        }
        return page;
    }


    @Override
    public final HtmlPage analyseSharePage(HtmlPage page) {
        // A SpacerNode line is rendered by the composer as the share icons row.
        return appendItem(new SpacerNode(), page);
    }

    public static HtmlPage appendEmptyItem(HtmlPage page) {
        // A BreakNode line is rendered by the composer as a divider.
        return appendItem(new BreakNode(), page);
    }

    /**
     * Wraps the item in a new line with default padding and appends it. A null page is returned as
     * null with nothing added.
     */
    public static HtmlPage appendItem(BaseNode item, HtmlPage doc) {
        if (doc != null) {
            ContainerNode line = new ContainerNode();
            line.addChild(item);
            doc.getLines().add(line);
        }
        return doc;
    }
}
