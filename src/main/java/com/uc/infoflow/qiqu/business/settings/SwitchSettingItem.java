/*
 * A setting row with a SwitchButton at its right edge. Clicks do nothing until setItemClickAction
 * sets an action id and registers the row as its own click listener. After that, a click sends the
 * id to the observer and reads ALLOW_SWITCH_TOGGLE from the returned params. For a click that did
 * not come from switchView, the switch flips when that value is true or absent.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

public class SwitchSettingItem extends SettingItemView
    implements android.view.View.OnClickListener {

    /**
     * -1 means no action. setItemClickAction replaces it and registers the click listener at the
     * same time.
     */
    private int actionId;
    protected com.uc.framework.ui.widget.SwitchButton switchView;

    public SwitchSettingItem(Context context, IUiObserver uiObserver, String title)
    {
        super(context, uiObserver, title, false);
        actionId = -1;
        initSwitch();
    }

    /**
     * The parameter only selects this overload, which passes true to the superclass where the
     * other constructor passes false.
     */
    public SwitchSettingItem(Context context, IUiObserver uiObserver, String title, boolean ignored)
    {
        super(context, uiObserver, title, true);
        actionId = -1;
        initSwitch();
    }

    @Override
    public void onClick(View view)
    {
        boolean checked = true;
        if(actionId != -1)
        {
            ActionParams rets = ActionParams.obtain();
            observer.handleAction(actionId, null, rets);
            boolean allowToggle;
            // A missing or non-Boolean value counts as allowed.
            if(rets.get(ParamKeys.ALLOW_SWITCH_TOGGLE) instanceof Boolean)
                allowToggle = ((Boolean)rets.get(ParamKeys.ALLOW_SWITCH_TOGGLE)).booleanValue();
            else
                allowToggle = true;
            // When the clicked view is switchView itself, the switch is not flipped here.
            if(view != switchView && allowToggle)
            {
                com.uc.framework.ui.widget.SwitchButton switchButton = switchView;
                if(switchView.isChecked())
                    checked = false;
                switchButton.setChecked(checked);
            }
            // Recycled only after ALLOW_SWITCH_TOGGLE has been read.
            rets.recycle();
        }
    }

    protected void initSwitch()
    {
        android.widget.RelativeLayout.LayoutParams switchParams = new android.widget.RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.inner_setting_switch_width), ResTools.getDimenInt(R.dimen.inner_setting_switch_heigth));
        // 11 is ALIGN_PARENT_RIGHT and 15 is CENTER_VERTICAL, so the switch sits at the right,
        // centered vertically and inset by the item margin.
        switchParams.addRule(11);
        switchParams.addRule(15);
        switchParams.rightMargin = ResTools.getDimenInt(R.dimen.setting_item_margin);
        switchView = new com.uc.framework.ui.widget.SwitchButton(getContext());
        switchView.setSwitchHeight(ResTools.getDimenInt(R.dimen.inner_setting_switch_heigth));
        switchView.onThemeChanged();
        addView(switchView, switchParams);
    }

    public final void setChecked(boolean checked)
    {
        switchView.setChecked(checked);
    }

    @Override
    public void onThemeChange()
    {
        // The row is recolored by the superclass first, then the switch follows the theme.
        super.onThemeChange();
        switchView.onThemeChanged();
    }

    @Override
    public final void setItemClickAction(int clickActionId)
    {
        setOnClickListener(this);
        actionId = clickActionId;
    }
}
