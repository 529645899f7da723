/*
 * Adds text content, a font name and a text size to the base node.
 */
package com.uc.framework.html.node;

public final class TextNode extends BaseNode {

    public String content;
    public String fontName;
    public int textSize;
}
