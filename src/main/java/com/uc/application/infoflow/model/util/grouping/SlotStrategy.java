/*
 * Base for list-arranging strategies: arrange gets the article list and a stats map, and
 * ArticleStatKeys supplies the map key KEY_SLOT, which is 0.
 */
package com.uc.application.infoflow.model.util.grouping;

import java.util.HashMap;
import java.util.List;

public abstract class SlotStrategy {
    public abstract void arrange(List list, HashMap stats);

    public static final class ArticleStatKeys {
        public static final int KEY_SLOT;
        private static int sInitCount = 0;

        static {
            sInitCount = 1;
            KEY_SLOT = 0;
        }
    }
}
