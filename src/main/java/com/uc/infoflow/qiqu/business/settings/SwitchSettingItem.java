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

    private int actionId;
    protected com.uc.framework.ui.widget.SwitchButton switchView;

    /**
     * Both constructors leave actionId at -1, so clicks do nothing until bindAction is called.
     */
    public SwitchSettingItem(Context context, IUiObserver iuiobserver, String s)
    {
        super(context, iuiobserver, s, false);
        actionId = -1;
        initSwitch();
    }

    public SwitchSettingItem(Context context, IUiObserver iuiobserver, String s, boolean flag)
    {
        // The extra flag is ignored; this constructor always passes true to the superclass.
        super(context, iuiobserver, s, true);
        actionId = -1;
        initSwitch();
    }

    @Override
    public void onClick(View view)
    {
        boolean flag = true;
        if(actionId != -1)
        {
            ActionParams actionparams = ActionParams.obtain();
            observer.handleAction(actionId, null, actionparams);
            boolean flag1;
            // The handler can veto the visual toggle by putting Boolean false under
            // ALLOW_SWITCH_TOGGLE; a missing or non-Boolean value allows it.
            if(actionparams.get(ParamKeys.ALLOW_SWITCH_TOGGLE) instanceof Boolean)
                flag1 = ((Boolean)actionparams.get(ParamKeys.ALLOW_SWITCH_TOGGLE)).booleanValue();
            else
                flag1 = true;
            // Row clicks flip the switch here; a click whose view is the switch itself is skipped
            // because the switch changes its own state.
            if(view != switchView && flag1)
            {
                com.uc.framework.ui.widget.SwitchButton switchButton = switchView;
                if(switchView.isChecked())
                    flag = false;
                switchButton.setChecked(flag);
            }
            // Params are recycled only on the path that obtained them.
            actionparams.recycle();
        }
    }

    protected void initSwitch()
    {
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.inner_setting_switch_width), ResTools.getDimenInt(R.dimen.inner_setting_switch_heigth));
        // Rules 11 and 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL.
        layoutparams.addRule(11);
        layoutparams.addRule(15);
        layoutparams.rightMargin = ResTools.getDimenInt(R.dimen.setting_item_margin);
        switchView = new com.uc.framework.ui.widget.SwitchButton(getContext());
        switchView.setSwitchHeight(ResTools.getDimenInt(R.dimen.inner_setting_switch_heigth));
        switchView.onThemeChanged();
        addView(switchView, layoutparams);
    }

    public final void setChecked(boolean flag)
    {
        switchView.setChecked(flag);
    }

    @Override
    public void onThemeChange()
    {
        super.onThemeChange();
        switchView.onThemeChanged();
    }

    @Override
    public final void setItemClickAction(int i)
    {
        // The whole row becomes the click target; the switch is flipped in onClick.
        setOnClickListener(this);
        actionId = i;
    }
}
