/*
 * Holds two text nodes, start and end, beside the base fields.
 */
package com.uc.framework.html.node;

public final class PairNode extends BaseNode {

    public TextNode end;
    public TextNode start;
}
