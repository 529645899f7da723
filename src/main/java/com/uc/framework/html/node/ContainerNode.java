/*
 * Groups child nodes in a list that addChild creates on the first non-null child.
 */
package com.uc.framework.html.node;

import java.util.ArrayList;
import java.util.List;

public final class ContainerNode extends BaseNode {

    public List children;
    public int gravity = 19;

    /**
     * Null children are skipped, so the list stays null until a real child arrives; duplicates are
     * kept.
     */
    public final void addChild(BaseNode baseNode) {
        if (baseNode != null) {
            if (this.children == null) {
                this.children = new ArrayList();
            }
            this.children.add(baseNode);
        }
    }
}
