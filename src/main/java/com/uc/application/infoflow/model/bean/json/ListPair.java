/*
 * Holder pairing a primary and a secondary list, with no logic.
 */
package com.uc.application.infoflow.model.bean.json;

import java.util.List;

public final class ListPair {
    public List primaryItems;
    public List secondaryItems;
}
