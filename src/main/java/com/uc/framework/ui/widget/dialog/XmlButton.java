package com.uc.framework.ui.widget.dialog;

import android.content.Context;

import com.uc.framework.ui.widget.Button;

/**
 * 由xml文件生成的按钮
 */
public final class XmlButton extends Button {
    /**
     * The XML description has to be loaded before initViews so that the views are built from it.
     */
    public XmlButton(Context context, String xmlName) {
        super(context);
        loadXmlDescription(xmlName);
        initViews();
    }
}
