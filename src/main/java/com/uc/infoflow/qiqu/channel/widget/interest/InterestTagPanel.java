/*
 * Interest card that builds two rows of four selectable tags, sports and others, and themes them
 * as capsule buttons. After a selection upload succeeds, it removes its own card from the article
 * model if the guide was already shown, marks the guide shown, fires action 25 and sends the
 * interest id. The base class runs the selection flow; this class supplies the header, the width
 * limit, the selected list and the card type.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.channel.controller.InterestCardManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class InterestTagPanel extends BaseInterestCard {
    /**
     * Names, keywords and selected flags form parallel triples passed together to addItemGroups,
     * so entry i of each describes the same tag.
     */
    private static final String[] sportsNames = new String[]{"NBA", "CBA", "中国足球", "国际足球"};
    private static final String[] sportsKeywords = new String[]{"NBA", "CBA", "中国足球", "国际足球"};
    private static final int[] sportsSelected = new int[]{1, 1, 1, 1};
    private static final String[] lifeNames = new String[]{"F1", "网球", "户外运动", "性感花边"};
    private static final String[] lifeKeywords = new String[]{"F1", "网球", "户外运动", "性感花边"};
    private static final int[] lifeSelected = new int[]{1, 1, 1, 1};
    /**
     * Static, so every panel instance returns this same list from getSelectedItems.
     */
    private static ArrayList tagItems = new ArrayList();

    public InterestTagPanel(Context context) {
        super(context);
        InterestCardManager cardManager = InterestCardManager.getInstance();
        // The shared manager flag limits the persisted counter to one increment while it stays
        // set; a missing stored value starts at 0.
        if (!cardManager.hasPendingReport) {
            cardManager.hasPendingReport = true;
            SharedPreferencesUtil.putIntValue("9EC69ADF5C5889B5CC9D21E0307721EF", SharedPreferencesUtil.getIntValue("9EC69ADF5C5889B5CC9D21E0307721EF", 0) + 1);
        }
    }

    @Override
    final View createHeaderView(Context context) {
        // Assigned before the groups are added, because addItemGroups takes no size argument.
        itemTextSize = 13.0F;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.addItemGroups(layout, sportsNames, sportsKeywords, sportsSelected);
        this.addItemGroups(layout, lifeNames, lifeKeywords, lifeSelected);
        return layout;
    }

    @Override
    final int getButtonMaxWidth() {
        // Room for four items and the three gaps between them; for example, itemWidth 100 and
        // itemSpacing 10 give 4*100 + 3*10 = 430.
        return 4 * itemWidth + 3 * itemSpacing;
    }

    @Override
    protected final ArrayList getSelectedItems() {
        return tagItems;
    }

    @Override
    public final int getCardType() {
        return CardTypes.INTEREST_TAG_CARD;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        int color = ResTools.getColor("constant_yellow");
        Iterator iterator = this.getItemViews().iterator();

        // Each item gets new capsule drawables with the same size arguments: a gray-blue one when
        // unselected and a yellow one when selected, both read from the current theme. Every item
        // view must be a SelectionTextView, or the cast throws.
        while(iterator.hasNext()) {
            SelectionTextView item = (SelectionTextView)iterator.next();
            item.unselectedDrawable = CustomizedUiUtils.getCapsuleDrawable(ResTools.dpToPxI(30.0F), ResTools.dpToPxI(1.0F), ResTools.getColor("default_grayblue"));
            item.selectedDrawable = CustomizedUiUtils.getCapsuleDrawable(ResTools.dpToPxI(30.0F), ResTools.dpToPxI(1.0F), ResTools.getColor("constant_yellow"));
            item.setTextColor(Utilities.getColorStateList(favColor, color, color));
        }

    }

    @Override
    protected final void onConfirmClicked() {
        super.onConfirmClicked();
    }

    @Override
    protected final void onUploadSucceeded() {
        // The flag is read before markCardGuideShown runs, so the card is removed, by its fixed id
        // and the tag card type, only if the guide was already marked by an earlier success.
        if (InterestCardManager.getInstance().hasShownGuide) {
            InfoFlowChannelArticleModel.getInstance().removeArticle(923258246L, CardTypes.INTEREST_TAG_CARD);
        }

        InterestCardManager.getInstance();
        InterestCardManager.markCardGuideShown();
        this.handleAction(25, null, null);
        // Reports the same fixed id that the removal above uses.
        sendInterestId(923258246L);
    }

    @Override
    protected final void toggleItem(SelectionTextView item) {
        super.toggleItem(item);
    }

    @Override
    protected final void uploadSelection() {
        super.uploadSelection();
    }
}
