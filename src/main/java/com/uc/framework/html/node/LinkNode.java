/*
 * Adds a url and an index to the base node's id and edges.
 */
package com.uc.framework.html.node;

public final class LinkNode extends BaseNode {

    public int index;
    public String url;
}
