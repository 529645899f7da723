/*
 * Adds four padding values to the base node's id and edges.
 */
package com.uc.framework.html.node;

public final class BoundsNode extends BaseNode {

    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
}
