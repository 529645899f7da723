/*
 * Holds one named group of mock cards: its children mapped by name, the ordered child names, the
 * selected names and a checked flag.
 */
package com.uc.infoflow.qiqu.business.test;

import java.util.ArrayList;
import java.util.HashMap;

public final class MockCardGroup {
    public ArrayList childNames;
    public ArrayList selectedNames = new ArrayList();
    public String mName = null;
    public boolean checked = false;
    public HashMap children = null;

    public MockCardGroup(String name, HashMap hashMap, ArrayList arrayList) {
        this.mName = name;
        this.children = hashMap;
        this.childNames = arrayList;
    }

    /**
     * Returns the group name, so any list that shows the object displays that name.
     */
    @Override public final String toString() {
        return this.mName;
    }
}
