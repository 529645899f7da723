/*
 * Builds two ordered lists of SlotStrategy grouping rules when constructed: the constructor
 * registers ten strategies, sending the four flagged true (ArticleSlotArranger and the Type66,
 * Type67 and Type68 mergers) to enabledRules and the other six to disabledRules.
 */
package com.uc.application.infoflow.model.util;

import com.uc.application.infoflow.model.util.grouping.SlotStrategy;

import java.util.ArrayList;
import java.util.List;

public final class ActionRegistry {
    /**
     * Each list keeps registration order, so anything iterating it sees the strategies in the
     * order the constructor adds them.
     */
    List disabledRules = new ArrayList();
    List enabledRules = new ArrayList();

    public ActionRegistry() {
        this.register(new com.uc.application.infoflow.model.util.grouping.Type38GroupMerger(), false);
        this.register(new com.uc.application.infoflow.model.util.grouping.TripleImageMerger(), false);
        this.register(new com.uc.application.infoflow.model.util.grouping.Type100TopicMerger(), false);
        this.register(new com.uc.application.infoflow.model.util.grouping.PictureSetGrouper(), false);
        this.register(new com.uc.application.infoflow.model.util.grouping.HighlightStrategy(), false);
        this.register(new com.uc.application.infoflow.model.util.grouping.ArticleSlotArranger(), true);
        this.register(new com.uc.application.infoflow.model.util.grouping.Type66GroupMerger(), true);
        this.register(new com.uc.application.infoflow.model.util.grouping.Type67GroupMerger(), true);
        this.register(new com.uc.application.infoflow.model.util.grouping.Type68GroupMerger(), true);
        this.register(new com.uc.application.infoflow.model.util.grouping.Type75GroupMerger(), false);
    }

    /**
     * The flag places each strategy in exactly one of the two lists.
     */
    private void register(SlotStrategy slotStrategy, boolean isEnabled) {
        if (isEnabled) {
            this.enabledRules.add(slotStrategy);
        } else {
            this.disabledRules.add(slotStrategy);
        }
    }
}
