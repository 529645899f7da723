/*
 * Hands out consecutive integer ids from a static counter while the class initializes, so the
 * counter equals the number of types once every constant is set.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

public final class ItemTypeIds {
    private static int nextId = 0;
    /**
     * IDs run 0..5 in declaration order, so getItemTypeCount returns 6.
     */
    public final static int ITEM_TYPE_LEFT = generateID();
    public final static int ITEM_TYPE_RIGHT = generateID();
    public final static int ITEM_TYPE_TIME = generateID();
    public final static int ITEM_TYPE_SYSTEM = generateID();
    public final static int ITEM_TYPE_UNSUPPORTED_LEFT = generateID();
    public final static int ITEM_TYPE_UNSUPPORTED_RIGHT = generateID();

    /**
     * Post-increment returns the value before it is raised, so the first constant gets 0 and the
     * counter ends one past the last id.
     */
    private static int generateID() {
        return nextId++;
    }

    /**
     * A constant added above raises this count with no other change.
     */
    public static int getItemTypeCount() {
        return nextId;
    }
}
