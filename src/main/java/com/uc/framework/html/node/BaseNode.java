/*
 * Base fields shared by the node classes: an id and four edge coordinates.
 */
package com.uc.framework.html.node;

public class BaseNode {

    public int bottom;
    public String id;
    public int left;
    public int right;
    public int top;
}
