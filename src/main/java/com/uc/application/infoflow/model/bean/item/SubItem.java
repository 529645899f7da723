package com.uc.application.infoflow.model.bean.item;

/**
 * One entry of a card that groups several (a we-media card's updates): count is how many it
 * holds.
 */
public final class SubItem {
    public int count;
}
