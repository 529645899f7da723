/*
 * Reassigns styles among three slot card types so that runs of eligible picture cards cycle
 * through them, anchored on the first article that already carries a slot type. arrange acts only
 * when the stats map holds the expected marker under KEY_SLOT. It then walks backward from the
 * anchor and forward from it. Each eligible card gets the style in slotStyles and the item id in
 * slotIds at the same index. A card with fewer than three media gets index 0, which restarts the
 * cycle.
 */
package com.uc.application.infoflow.model.util.grouping;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;

import java.util.HashMap;
import java.util.List;

public final class ArticleSlotArranger extends SlotStrategy {
    // 各 slot 对应的卡型
    private static final int[] slotStyles = {
            CardTypes.idConst41,
            CardTypes.idConst42,
            CardTypes.idConst43
    };

    /**
     * Item ids parallel to slotStyles: the same index is always applied from both arrays together.
     */
    private static final int[] slotIds = {35, 36, 37};

    /**
     * Maps a slot card type to its index in slotStyles; any other type also yields 0.
     */
    private static int slotIndexOf(int slotType) {
        int idx = 0;
        if (slotType == CardTypes.idConst41) {
            idx = 0;
        } else if (slotType == CardTypes.idConst42) {
            idx = 1;
        } else if (slotType == CardTypes.idConst43) {
            idx = 2;
        }
        return idx;
    }

    /**
     * Cards that can be restyled: card type idConst08, an Article, with secondary status 0.
     */
    private static boolean isCardArticle(BaseChannelArticle article) {
        return (article.getCardType() == CardTypes.idConst08
                && article instanceof Article
                && ((Article) article).getSecondaryInfo().status == 0);
    }

    /**
     * Anchors: Articles with status 0 that already carry one of the three slot types.
     */
    private static boolean isSlotCandidate(BaseChannelArticle article) {
        return (article instanceof Article
                && ((Article) article).getSecondaryInfo().status == 0
                && (article.getCardType() == CardTypes.idConst41
                || article.getCardType() == CardTypes.idConst42
                || article.getCardType() == CardTypes.idConst43));
    }

    /**
     * True only for a non-null map whose KEY_SLOT entry is a Long equal to this exact constant; a
     * missing entry, other type or other value makes arrange return untouched.
     */
    private static boolean hasMagicKey(HashMap stats) {
        boolean isSlot = false;
        if (stats != null) {
            Object slotFlag = stats.get(ArticleStatKeys.KEY_SLOT);
            try {
                isSlot = slotFlag instanceof Long && ((Long) slotFlag).longValue() == 1964289243L;
            } catch (Exception ignore) {
            }
        }

        return isSlot;
    }

    @Override
    public final void arrange(List list, HashMap stats) {
        if (list == null
                || list.isEmpty()) {
            return;
        }

        if (!hasMagicKey(stats)) {
            return;
        }

        // 从前向后遍历找到第一张 潜在 slot 卡片的位置
        int slot = 0;
        int startIdx = 0;
        for (; startIdx < list.size(); ++startIdx) {
            BaseChannelArticle article = (BaseChannelArticle) list.get(startIdx);
            if (isSlotCandidate(article)) {
                break;
            }
        }
        // 未找到时从头开始
        if (startIdx >= list.size()) {
            startIdx = 0;
        }

        // 从第一张潜在卡开始向回套用 slot id 和卡型
        for (int i = startIdx; i >= 0; --i) {
            BaseChannelArticle article = (BaseChannelArticle) list.get(i);
            if (isSlotCandidate(article)) {
                // An anchor sets slot to the index before its own. For example, in [A, B, anchor
                // idConst42, C, D] the anchor gives slot 0, so B gets index 0, slot wraps to 2,
                // and A gets index 2.
                slot = slotIndexOf(article.getCardType()) - 1;
            } else if (isCardArticle(article)) {
                if (((Article) article).getInfo().mediaList == null || ((Article) article).getInfo().mediaList.size() < 3) {
                    slot = 0;
                }
                article.cardType = slotStyles[slot];
                ((Article) article).setItemType(slotIds[slot]);
                --slot;
            }
            // Wraps -1 to the last index, so the backward walk cycles 2, 1, 0, 2.
            if (slot < 0) {
                slot = slotIds.length - 1;
            }
        }

        // 从第一个潜在卡向后套用 slot id 和卡型
        for (int i = startIdx; i < list.size(); ++i) {
            BaseChannelArticle article = (BaseChannelArticle) list.get(i);
            if (isSlotCandidate(article)) {
                // Going forward, slot restarts after the anchor's index: idConst42 gives (1+1)%3 =
                // 2, so C gets index 2 and D index 0.
                slot = (slotIndexOf(article.getCardType()) + 1) % slotIds.length;
            } else if (isCardArticle(article)) {
                if (((Article) article).getInfo().mediaList == null || ((Article) article).getInfo().mediaList.size() < 3) {
                    slot = 0;
                }
                article.cardType = slotStyles[slot];
                ((Article) article).setItemType(slotIds[slot]);
                slot = (slot + 1) % slotIds.length;
            }
        }
    }
}
