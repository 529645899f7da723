/*
 * Forwards arrange to each strategy in the owning ArticleStore's registry, using enabledRules when
 * the store's useAlternate flag is set and disabledRules otherwise, with the same list and map, in
 * iteration order.
 */
package com.uc.application.infoflow.model.util;

import com.uc.application.infoflow.model.util.grouping.SlotStrategy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class DispatchAdapter extends SlotStrategy {
    final ArticleStore parent;

    DispatchAdapter(final ArticleStore parent) {
        this.parent = parent;
    }

    @Override
    public final void arrange(final List list, final HashMap map) {
        Iterator iterator;
        // ArticleStore.dispatch sets this flag just before calling arrange.
        if (this.parent.useAlternate) {
            iterator = this.parent.store.enabledRules.iterator();
        } else {
            iterator = this.parent.store.disabledRules.iterator();
        }
        while (iterator.hasNext()) {
            ((SlotStrategy)iterator.next()).arrange(list, map);
        }
    }
}
