package com.uc.infoflow.qiqu.business.pushrecord;

import android.content.Context;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.infoflow.qiqu.R;

/**
 * The message box: a titled window whose content is the push record view that the push record
 * controller made (PUSH_RECORD_CREATE_VIEW); going back leaves it.
 */
public final class PushRecordBoxWindow extends AbstractWindow2 {

    public PushRecordBoxWindow(Context context, IDefaultWindowCallBacks callBacks, View recordView) {
        super(context, callBacks);
        setTitle(ResTools.getUCString(R.string.my_message));
        setBackgroundColor(ResTools.getColor("default_white"));
        baseLayer.addView(recordView, createContentViewParams());
    }
}
