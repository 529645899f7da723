/*
 * Builds a settings sub-window that lists three agreement entries. Each entry is a TextSettingItem
 * built with the window's IUiObserver and given its own click action code. The constructor stacks
 * the entries in a vertical LinearLayout, with a divider before, between and after them, and adds
 * that column to the base layer. It then colours everything once through onThemeChange, which
 * passes the theme on to the three items.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class AgreementWindow extends AbstractWindow2 {
    private Context mContext;
    private LinearLayout container;
    private TextSettingItem experienceItem;
    private TextSettingItem privateAgreementItem;
    private TextSettingItem softwareAgreementItem;
    private IUiObserver uiObserver;

    public AgreementWindow(Context context, IDefaultWindowCallBacks callBacks, IUiObserver base) {
        super(context, callBacks, AbstractWindow.WindowLayerType.ONLY_USE_BASE_LAYER);
        this.uiObserver = base;
        this.mContext = context;
        setTitle(ResTools.getUCString(R.string.agreement_setting_item));
        this.container = new LinearLayout(this.mContext);
        this.container.setOrientation(LinearLayout.VERTICAL);
        addSeparator();
        // One LayoutParams instance serves all three items: full parent width (-1) and the height
        // from inner_setting_item_linear_height.
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.inner_setting_item_linear_height));
        this.softwareAgreementItem = new TextSettingItem(this.mContext, this.uiObserver, ResTools.getUCString(R.string.setting_software_agreement));
        this.softwareAgreementItem.setItemClickAction(262);
        this.container.addView(this.softwareAgreementItem, lp);
        addSeparator();
        this.privateAgreementItem = new TextSettingItem(this.mContext, this.uiObserver, ResTools.getUCString(R.string.setting_private_agreement));
        this.privateAgreementItem.setItemClickAction(263);
        this.container.addView(this.privateAgreementItem, lp);
        addSeparator();
        this.experienceItem = new TextSettingItem(this.mContext, this.uiObserver, ResTools.getUCString(R.string.setting_user_experience_improvement));
        this.experienceItem.setItemClickAction(264);
        this.container.addView(this.experienceItem, lp);
        addSeparator();
        this.mBaseLayer.addView(this.container, createContentViewParams());
        // Runs last because the override touches all three item fields, and those are only set in
        // the lines above.
        onThemeChange();
    }

    /**
     * Appends a divider at the current end of the container, so the order of calls decides where
     * the dividers fall.
     */
    private void addSeparator() {
        DividerHelper.addInnerDivider(this.mContext, this.container);
    }

    @Override
    public final void onThemeChange() {
        // The window restyles first, then each item restyles itself.
        super.onThemeChange();
        this.softwareAgreementItem.onThemeChange();
        this.privateAgreementItem.onThemeChange();
        this.experienceItem.onThemeChange();
    }
}
