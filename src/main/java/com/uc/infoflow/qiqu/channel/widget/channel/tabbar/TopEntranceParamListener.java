/*
 * Passes the value of the "top_activity_entrance" parameter to the entrance view's loadConfig
 * whenever it changes. Changes to other keys are ignored, yet every call returns true.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

import com.uc.business.us.UcParamService;

final class TopEntranceParamListener
        implements UcParamService.IUcParamChangeListener
{
    final TopActivityEntranceView owner;

    TopEntranceParamListener(TopActivityEntranceView view)
    {
        owner = view;
    }

    @Override
    public final boolean onUcParamChange(UcParamService.IUcParamChangeListener.UcParamChangeType changeType, String paramKey, String paramValue)
    {
        if ("top_activity_entrance".equals(paramKey))
        {
            owner.loadConfig(paramValue);
        }
        return true;
    }
}
