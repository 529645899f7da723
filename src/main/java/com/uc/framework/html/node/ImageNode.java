/*
 * Adds a font name, a text size and an index to the base fields.
 */
package com.uc.framework.html.node;

public final class ImageNode extends BaseNode {

    public String fontName;
    public int index;
    public int textSize;
}
