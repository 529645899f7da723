/*
 * Interest-selection card that lays out three row groups of tag capsules, styles them from the
 * theme and keeps their selection in a list shared by every instance. createHeaderView builds the
 * rows through the base class's addItemGroups, and bind re-syncs each capsule with isKeySelected.
 * toggleItem routes taps to the base class, except for one tag that acts as a button and sends
 * action 227 with the current selection. When the base class reports a successful upload, the card
 * clears the manager's card articles, marks the card dismissed and notifies its owner.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.controller.InterestCardManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class InterestTagCard extends BaseInterestCard {

    // Politics & society tags
    private static final String[] politicsSocialTags = {"\u65f6\u653f", "\u793e\u4f1a", "\u5a31\u4e50", "\u4f53\u80b2"};
    private static final String[] politicsSocialStarTags = {"\u65f6\u653f", "\u793e\u4f1a", "\u660e\u661f\u5a31\u4e50", "\u5176\u5b83\u4f53\u80b2"};
    private static final int[] politicsSocialTagFlags = {1, 1, 1, 1};

    // Finance & history tags
    private static final String[] financeHistoryTags = {"\u8d22\u7ecf", "\u5386\u53f2", "\u519b\u4e8b", "\u79d1\u6280"};
    private static final String[] financeHistoryTagsAlt = {"\u8d22\u7ecf", "\u5386\u53f2", "\u519b\u4e8b", "\u79d1\u6280"};
    private static final int[] financeHistoryTagFlags = {1, 1, 1, 1};

    // Fun tags
    private static final String[] funTags = {"\u5947\u95fb", "\u51b7\u77e5\u8bc6", "\u66f4\u591a..."};
    private static final String[] funTagsAlt = {"\u5947\u95fb", "\u51b7\u77e5\u8bc6", "\u66f4\u591a"};
    /**
     * Flags run parallel to the two string arrays; only the last fun entry, the one whose
     * alternate string toggleItem tests for, has flag 2, and all others are 1.
     */
    private static final int[] funTagFlags = {1, 1, 2};

    /**
     * Static, so every card shares one selection list and it outlives any single card;
     * getSelectedItems and the action-227 payload both hand out this same list.
     */
    private static ArrayList selectedTags = new ArrayList();
    /**
     * Time of the last accepted tap on the button-like tag, used to debounce it in toggleItem.
     */
    private long lastMoreClickTime;

    public InterestTagCard(Context context) {
        super(context);
        // The hasUploaded flag is set before the increment, so only the first card built while the
        // flag is false bumps the persisted counter.
        InterestCardManager instance = InterestCardManager.getInstance();
        if (!instance.hasUploaded) {
            instance.hasUploaded = true;
            SharedPreferencesUtil.putIntValue("2FF7C790F3F8005D19A020604E085082", SharedPreferencesUtil.getIntValue("2FF7C790F3F8005D19A020604E085082", 0) + 1);
        }
    }

    @Override
    protected final ArrayList getSelectedItems() {
        return selectedTags;
    }

    @Override
    final View createHeaderView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Each call appends one group from parallel arrays of tag strings, alternate strings and
        // flags; the three groups have 4, 4 and 3 entries.
        addItemGroups(linearLayout, politicsSocialTags, politicsSocialStarTags, politicsSocialTagFlags);
        addItemGroups(linearLayout, financeHistoryTags, financeHistoryTagsAlt, financeHistoryTagFlags);
        addItemGroups(linearLayout, funTags, funTagsAlt, funTagFlags);
        return linearLayout;
    }

    @Override
    final int getButtonMaxWidth() {
        // Sized for the widest row of four items with three gaps between them; e.g. itemWidth 100
        // and itemSpacing 10 give 430.
        return (this.itemWidth * 4) + (this.itemSpacing * 3);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        int color = ResTools.getColor("constant_yellow");
        // Both capsule drawables are rebuilt per item so a theme switch picks up the new colours;
        // the text uses favColor plus constant_yellow for its other two states.
        Iterator it = getItemViews().iterator();
        while (it.hasNext()) {
            SelectionTextView textView = (SelectionTextView) it.next();
            textView.unselectedDrawable = CustomizedUiUtils.getCapsuleDrawable(ResTools.dpToPxI(30.0f), ResTools.dpToPxI(1.0f), ResTools.getColor("default_grayblue"));
            textView.selectedDrawable = CustomizedUiUtils.getCapsuleDrawable(ResTools.dpToPxI(30.0f), ResTools.dpToPxI(1.0f), ResTools.getColor("constant_yellow"));
            textView.setTextColor(Utilities.getColorStateList(this.favColor, color, color));
        }
    }

    @Override
    public void bind(int position, BaseChannelArticle article) {
        super.bind(position, article);
        // Runs after super.bind so a reused card shows the current shared selection rather than
        // whatever state its views last held.
        Iterator it = getItemViews().iterator();
        while (it.hasNext()) {
            SelectionTextView textView = (SelectionTextView) it.next();
            textView.setSelectedAnimated(isKeySelected(textView.tag), false);
        }
    }

    @Override
    public int getCardType() {
        return CardTypes.INTEREST_TAG_CARD;
    }

    @Override
    protected final void uploadSelection() {
        super.uploadSelection();
    }

    @Override
    protected final void onConfirmClicked() {
        super.onConfirmClicked();
    }

    @Override
    protected final void toggleItem(SelectionTextView selectionTextView) {
        // Matches the last entry of funTagsAlt; this tag is not passed to super.toggleItem, so it
        // never enters the selection through this path and is forced unselected.
        if ("\u66f4\u591a".equals(selectionTextView.tag)) {
            // Taps within 500 ms of the last accepted one are dropped; e.g. accepted at 1000 ms, a
            // tap at 1300 ms is ignored and lastMoreClickTime stays 1000. Math.abs also treats a
            // clock that moved backwards as elapsed time.
            if (Math.abs(System.currentTimeMillis() - this.lastMoreClickTime) > 500) {
                selectionTextView.setSelected(false);
                ActionParams instance = ActionParams.obtain();
                instance.put(ParamKeys.SELECTED_TAGS, selectedTags);
                handleAction(227, instance, null);
                // The params object is recycled right after the call, so the action handler must
                // not keep a reference to it.
                instance.recycle();
                this.lastMoreClickTime = System.currentTimeMillis();
            }
            return;
        }
        super.toggleItem(selectionTextView);
    }

    @Override
    protected final void onUploadSucceeded() {
        // Articles are cleared before the card is marked dismissed and the owner is sent action
        // 25; sendInterestId then reports the fixed id 100.
        InterestCardManager.getInstance().clearCardArticles();
        InterestCardManager.getInstance().setCardDismissed();
        handleAction(25, null, null);
        sendInterestId(100L);
    }
}
