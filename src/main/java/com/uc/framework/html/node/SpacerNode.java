/*
 * Has no fields beyond the base id and the four edges.
 */
package com.uc.framework.html.node;

public final class SpacerNode extends BaseNode {
}
