/*
 * Holds a list that getItems creates as an empty ArrayList on first access and returns on every
 * later call.
 */
package com.uc.framework.html;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
    List items;

    public final List getItems() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        return this.items;
    }
}
